/*
 * init builds the log directory from DemoCache's context, so it does nothing until
 * DemoCache.setContext has run.
 */
package com.calleto.androidcssrdp.nim.common;

import com.calleto.androidcssrdp.nim.DemoCache;
import com.calleto.androidcssrdp.nim.NimSDKOptionConfig;
import com.calleto.androidcssrdp.utils.LogUtil;

import java.io.File;

/**
 * The IM part's log directory, under the app cache directory ("app/log"); init() makes it.
 */
public class LogHelper {
    public static void init() {
        if (DemoCache.getContext() == null) {
            return;
        }
        File dir = new File(NimSDKOptionConfig.getAppCacheDir(DemoCache.getContext()) + "/app/log");
        // mkdirs also makes missing parents; a failure is only logged, so callers are not told.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.i("aa", "IM日志目录创建失败：" + dir);
        }
    }
}
