// Stand-in for the yongchun image selector (com.yongchun.library), a private fork not served here: reads
// the device's pictures (type 1) or videos (type 2) from MediaStore through the ContentResolver, newest
// first, grouped by folder; the folders arrive on the main thread.
package com.yongchun.library.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.model.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMediaLoader {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private final Activity activity;
    private final int type;

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    public LocalMediaLoader(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void loadAllImage(final LocalMediaLoadListener listener) {
        final List<LocalMediaFolder> folders = query();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.loadComplete(folders);
            }
        });
    }

    private List<LocalMediaFolder> query() {
        boolean video = type == TYPE_VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        String selection = video ? null : MediaStore.MediaColumns.MIME_TYPE + "=? or " + MediaStore.MediaColumns.MIME_TYPE + "=?";
        String[] args = video ? null : new String[]{"image/jpeg", "image/png"};
        Map<String, LocalMediaFolder> byPath = new LinkedHashMap<>();
        Cursor cursor = activity.getContentResolver().query(uri, projection, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    File parent = file.getParentFile();
                    if (!file.exists() || parent == null) {
                        continue;
                    }
                    LocalMediaFolder folder = byPath.get(parent.getAbsolutePath());
                    if (folder == null) {
                        folder = new LocalMediaFolder();
                        folder.setName(parent.getName());
                        folder.setPath(parent.getAbsolutePath());
                        folder.setFirstImagePath(path);
                        folder.setVedio(video);
                        byPath.put(folder.getPath(), folder);
                    }
                    LocalMedia media = new LocalMedia(path);
                    media.setVedio(video);
                    folder.getImages().add(media);
                    folder.setImageNum(folder.getImages().size());
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(byPath.values());
    }
}
