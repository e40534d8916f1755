// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), not served here: tells the app's main
// process from the SDK's own ones by process name.
package com.netease.nimlib.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class NIMUtil {
    public static boolean isMainProcess(Context context) {
        String name = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    name = info.processName;
                    break;
                }
            }
        }
        // A process that is not listed is the only one there is, so it is the main one.
        return name == null || name.equals(context.getPackageName());
    }
}
