// Stand-in for the private star dialog library (com.star.dialog), not served: shows a framework Toast.
package com.star.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast helper, shaped like a Kotlin object: call through {@link #INSTANCE}.
 */
public final class CustomToast {
    public static final CustomToast INSTANCE = new CustomToast();

    private Toast mToast;

    private CustomToast() {
    }

    /** Shows the message briefly, replacing a toast still on screen. */
    public void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
