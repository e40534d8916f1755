/*
 * Handles attachment and media files by their extension. extension() normalises the name,
 * getMIMEType looks it up in a fixed table and then in the platform's, and getFileDrawableId and
 * openFileApp build on that type. Other helpers report sizes, look for an earlier download in a
 * folder, delete the temporary video and cover copies of a sent form, and stamp the time on a
 * picture. No state is shared beyond the type table, which is filled once when the class loads.
 */
package com.calleto.androidcssrdp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.MyApp;
import com.star.dialog.CustomToast;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Files of attachments, pictures and videos: types, sizes, opening with another app, and the
 * temporary video copies made for uploads.
 */
public class FileUtils {

    /**
     * Keys are lower-case extensions without the dot, matching what extension() returns, and this
     * table is consulted before the platform's MimeTypeMap.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("amr", "audio/amr");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
    }

    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // No dot, or a trailing dot as in "report.", gives no extension. Otherwise the part after
        // the last dot comes back in lower case, e.g. "Scan.PDF" gives "pdf".
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** MIME type by the file extension, "*&#47;*" when unknown. */
    public static String getMIMEType(String fileName) {
        String ext = extension(fileName);
        String type = MIME_TYPES.get(ext);
        // An empty extension skips the platform lookup and falls through to the wildcard type.
        if (type == null && ext.length() > 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "*/*" : type;
    }

    /** The icon of an attachment row by its file type. */
    public static int getFileDrawableId(String fileName) {
        String ext = extension(fileName);
        String type = getMIMEType(fileName);
        if (type.startsWith("image/")) {
            return R.drawable.ic_file_image;
        }
        // Audio files share the video icon.
        if (type.startsWith("video/") || type.startsWith("audio/")) {
            return R.drawable.ic_file_video;
        }
        if (ext.equals("pdf")) {
            return R.drawable.ic_file_pdf;
        }
        // Prefix checks also cover the newer formats, e.g. "docx" and "xlsx" match "doc" and
        // "xls".
        if (ext.startsWith("doc") || ext.startsWith("xls") || ext.startsWith("ppt") || ext.equals("txt")) {
            return R.drawable.ic_file_doc;
        }
        return R.drawable.ic_file_other;
    }

    /** Size of the file as text, e.g. "1.25MB"; "0B" when it does not exist. */
    public static String getFileSize(String path) {
        if (Utils.stringIsEmpty(path)) {
            return "0B";
        }
        File file = new File(path);
        // A missing file counts as 0 bytes and prints as "0B".
        long size = file.exists() ? file.length() : 0;
        DecimalFormat df = new DecimalFormat("0.00");
        // Each step divides by the next power of 1024 and keeps two decimals, e.g. 1310720 bytes
        // is 1310720 / 1048576 = 1.25 and prints "1.25MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /** Whether the folder already holds a file of that name (a former download). */
    public static boolean searchOldFile(String fileName, File dir) {
        if (Utils.stringIsEmpty(fileName) || dir == null || !dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            // The match is exact and case-sensitive, and a folder with the same name does not
            // count.
            if (f.isFile() && f.getName().equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a downloaded attachment (a file name in the attachment folder) with an app that
     * shows its type.
     */
    public static void openFileApp(Context context, String fileName) {
        File file = new File(MyApp.ATTACHEMNT_BASE_PATH, fileName);
        if (!file.exists()) {
            CustomToast.INSTANCE.showToast(context, "文件不存在");
            return;
        }
        Uri uri;
        try {
            // The authority must match a FileProvider declared with this package name plus
            // ".fileprovider". A file outside its configured paths makes the call throw, and the
            // plain file uri is used instead.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiving app may read the content uri only through this granted permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, getMIMEType(fileName));
        // ActivityNotFoundException is itself a RuntimeException, so it must be caught first to
        // get its own message.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.INSTANCE.showToast(context, "没有可以打开此文件的应用");
        } catch (RuntimeException e) {
            // without a FileProvider in the manifest, a file:// uri is refused from Android 7 on
            LogUtil.i("aa", "cannot open " + file.getPath() + ": " + e);
            CustomToast.INSTANCE.showToast(context, "无法打开此文件");
        }
    }

    /**
     * Deletes the temporary copies of a form upload once it was sent: the compressed videos and
     * their cover pictures (keys "..._video_n" and "..._cover_n"). Pictures taken from the
     * gallery are left alone.
     */
    public static void deleteVideo(Map<String, Object> fileMap) {
        if (fileMap == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : fileMap.entrySet()) {
            String key = entry.getKey();
            // Form text values and null keys are passed over, since only File values can be
            // removed.
            if (!(entry.getValue() instanceof File) || key == null) {
                continue;
            }
            File file = (File) entry.getValue();
            // Only keys carrying a video or cover marker are touched, and only when they name an
            // existing regular file.
            if ((key.contains("_video_") || key.contains("_cover_")) && file.isFile()) {
                if (!file.delete()) {
                    LogUtil.i("aa", "could not delete " + file.getPath());
                }
            }
        }
    }

    /** A copy of the picture with the current date and time written in its lower right corner. */
    public static Bitmap addTimeWatermark(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The copy is mutable because a Canvas can only draw on a mutable bitmap, and the caller's
        // bitmap is left unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // Text scales with the picture's width, with a floor of 12px, e.g. a 1080px wide picture
        // gets 1080 / 25 = 43.2px text.
        float textSize = Math.max(12f, result.getWidth() / 25f);
        paint.setTextSize(textSize);
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Text ends half a text size from the right edge, with its baseline half a text size above
        // the bottom. On a picture narrower than the text, x is clamped to 0 at the draw call.
        float x = result.getWidth() - paint.measureText(text) - textSize / 2;
        float y = result.getHeight() - textSize / 2;
        canvas.drawText(text, Math.max(0, x), y, paint);
        return result;
    }
}
