// Stand-in for Umeng share (com.umeng.socialize), not served here: the SDK's work-queue switch. This
// stand-in answers on the main thread either way.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
