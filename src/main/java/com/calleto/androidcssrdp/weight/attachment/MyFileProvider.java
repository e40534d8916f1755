/*
 * Subclasses the AndroidX FileProvider; onCreate only delegates to the parent.
 */
package com.calleto.androidcssrdp.weight.attachment;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
