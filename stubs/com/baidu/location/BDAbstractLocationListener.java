// Stand-in for the Baidu location SDK (com.baidu.location), not served here: receives the fixes of a
// LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Nearby places; this stand-in finds none, so the SDK's default does nothing. */
    public void onReceivePoi(BDLocation location) {
    }
}
