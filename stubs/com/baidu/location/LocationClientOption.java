// Stand-in for the Baidu location SDK (com.baidu.location), not served here: what a LocationClient is
// asked for.
package com.baidu.location;

public class LocationClientOption {
    String coorType = "gcj02";
    boolean needAddress;
    boolean needLocationDescribe;
    boolean openGps;
    int scanSpan;

    /** "bd09ll", "gcj02" or "wgs84"; the location setting is taken to be in the coordinates asked for. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Below 1000 ms one fix per start(); from 1000 ms on, a fix every scanSpan ms until stop(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
