// Stand-in for Grant (com.anthonycr.grant), not served: a small working permission helper.
package com.anthonycr.grant;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once the requested permissions are answered: {@link #onGranted()} when all are
 * granted, or {@link #onDenied(String)} for the first one refused. Exactly one of them is called.
 */
public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>();
    private boolean mDone;

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /** Records the permissions still awaiting an answer. */
    synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * Takes one answer; returns true when this action has finished (all granted, or one denied).
     */
    synchronized boolean onResult(String permission, int result) {
        if (mDone) {
            return true;
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            mPermissions.remove(permission);
            if (mPermissions.isEmpty()) {
                mDone = true;
                // Called directly on whatever thread delivered the answer, unlike the library's
                // action, which posts onGranted and onDenied to the main looper.
                onGranted();
            }
        } else if (mPermissions.contains(permission)) {
            mDone = true;
            onDenied(permission);
        }
        return mDone;
    }
}
