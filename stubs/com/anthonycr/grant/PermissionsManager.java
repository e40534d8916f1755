// Stand-in for Grant (com.anthonycr.grant), not served: a small working permission helper.
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks permissions and asks for the missing ones. When all are already granted the action runs
 * at once; otherwise it waits until the activity's onRequestPermissionsResult hands the answers to
 * {@link #notifyPermissionsChange(String[], int[])}.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager sInstance;

    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public synchronized boolean hasPermission(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        String[] missing = missingPermissions(activity, permissions);
        if (missing.length == 0) {
            // With nothing missing, onGranted runs at once on the calling thread; in the library
            // the result passes through the action, which posts its callback to the main looper.
            action.onGranted();
            return;
        }
        addPending(missing, action);
        ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
    }

    /** For a fragment the answers arrive in the fragment's onRequestPermissionsResult. */
    @SuppressWarnings("deprecation")
    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions,
                                                                    PermissionsResultAction action) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        String[] missing = missingPermissions(activity, permissions);
        if (missing.length == 0) {
            action.onGranted();
            return;
        }
        addPending(missing, action);
        fragment.requestPermissions(missing, REQUEST_CODE);
    }

    /** Hands the system's answers to every action waiting for them. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        int size = Math.min(permissions.length, results.length);
        // A copy, so an action that asks for more permissions from its callback is safe.
        for (PermissionsResultAction action : new ArrayList<>(mPendingActions)) {
            for (int i = 0; i < size; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    mPendingActions.remove(action);
                    break;
                }
            }
        }
    }

    private void addPending(String[] missing, PermissionsResultAction action) {
        action.registerPermissions(missing);
        mPendingActions.add(action);
    }

    private String[] missingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
