/*
 * Scans one file into the media store: the constructor connects at once, the connected callback
 * starts the scan, and the completion callback disconnects and notifies the listener.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private ScanListener listener;
    private MediaScannerConnection mMs;

    private String filePath;
    private String mimeType;

    public SingleMediaScanner(Context context, String filePath, String mimeType, ScanListener listener) {
        this.listener = listener;
        this.filePath = filePath;
        this.mimeType = mimeType;

        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mMs.scanFile(filePath, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mMs.disconnect();
        // The listener is called without a null check, so one must be supplied.
        listener.onScanFinish();
    }

    public interface ScanListener {
        void onScanFinish();
    }
}
