// Stand-in for Umeng share (com.umeng.socialize), not served here: shows or closes a dialog, ignoring
// null and windows that are gone.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {
    public static void safeShowDialog(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (RuntimeException e) {
            // the activity behind the dialog has already finished
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // the dialog's window is already gone
        }
    }
}
