/*
 * Decodes, shrinks, re-encodes, saves and rotates camera images. compressBitmapWithSize and
 * compressBitmapWithZoom reduce resolution, by decoder subsampling and by Matrix scaling
 * respectively. compressBitmapWithQuality keeps the resolution and lowers JPEG quality, writing
 * the result to a file named by creatFileName. saveBitmapToFile writes a bitmap, registers it with
 * the gallery and triggers a media scan. reviewPicRotate reads the EXIF angle through
 * getPicRotate, then halves the bitmap and rotates it.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.utils.OCRUtils.Base64Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bitmap工具类
 */
public class BitmapUtils {
    /**
     * 通过指定图片路径和图片大小以及容量从而去压缩图片( 先从指定路径解析图片,在压缩成指定分辨率的图片,从而达到有效避免执行GC的目的。
     * 在加载图片时,一定要先测量图片的大小，然后获取图片的配置信息，根据内存情况指定一个合适的压缩比例
     *
     * @param path 图片路径
     */
    public static Bitmap compressBitmapWithSize(String path) {
        // The first decode reads only the dimensions without allocating pixels, and the second
        // decodes for real with inSampleSize set.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  // 返回true,表示不获取图片,但是可以获取图片的边界等属性
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;  // 获取图片资源
        // 缩放显示
        int scale = 1;
        // The longer side is divided by 640 and truncated: a 4000x3000 photo gives 6. Square
        // images, and images whose longer side is 640 or less, keep a scale of 1.
        if (options.outWidth > options.outHeight && options.outWidth > 640) {  // 以宽为看点
            scale = (int) (options.outWidth / 640f);   // 设置最终显示的图片是640的分辨率的图片
        } else {  // 以高为看点
            if (options.outWidth < options.outHeight && options.outHeight > 640) {
                scale = (int) (options.outHeight / 640f);  //设置最终显示的图片是640的分辨率的图片
            }
        }
        if (scale <= 0) {
            scale = 1;
        }
        // inSampleSize asks the decoder for roughly 1/scale of each dimension.
        options.inSampleSize = scale;  // sdk doc:If set to a value > 1, requests the decoder to subsample the original image, returning a smaller image to save memory.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            LogUtil.i("aa", "bitmap=" + bitmap.getWidth() + ";" + bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * 通过Matrix矩阵缩放产生一张大小压缩的照片
     *
     * @param path 图片路径
     */
    public static Bitmap compressBitmapWithZoom(String path) {
        // Reads the original dimensions first, because they serve both as the source rectangle and
        // as the basis for the scale factor.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  // 设置可以获取图片的边界等属性
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;  // 获取图片资源
        int imgWidth = options.outWidth;   // 原始图片的宽度
        int imgHeight = options.outHeight;   // 原始图片的高度

        // 1.设置缩放比率
        options.inSampleSize = 1;  // 等比例缩放,直接原分辨率显示
        // 根据设置的inSampleSize值去执行按比例来加载图片资源
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded returns null before any scaling.
        if (bmp == null) {
            return null;
        }

        // 2.计算缩放比例（宽高等比）
        Matrix matrix = new Matrix();  // 设置缩放比例
        float scale = 1.0f;
        // A landscape image is capped at 720 wide and a portrait image at 1280 tall, keeping the
        // aspect ratio. For example, 1440x1080 scales by 0.5 to 720x540, and a square image stays
        // unscaled.
        if (imgWidth > imgHeight) {  // 按宽度缩放
            if (imgWidth > 720) {
                scale = 720 / (float) imgWidth;
            }
        } else {  // 按高度缩放
            if (imgWidth < imgHeight) {
                if (imgHeight > 1280) {
                    scale = 1280 / (float) imgHeight;
                }
            }
        }
        // Both axes use the same factor, and createBitmap with filtering on applies it to the
        // full-resolution bitmap.
        matrix.postScale(scale, scale);

        // 3.进行矩阵缩放
        return Bitmap.createBitmap(bmp, 0, 0, imgWidth, imgHeight, matrix, true);
    }

    /**
     * 通过设置JPEG的压缩参数,以JPEG的压缩方式来进行有效压缩,这样处理的效果就是保证图片的分辨率不变,但是容量会得到有效压缩
     *
     * @param bitmap 图片资源
     */
    public static String compressBitmapWithQuality(Bitmap bitmap) {
        // Each step from quality 100 goes down by 5 while the URL-encoded "image=<base64>" form is
        // over 4096 KB, measured with integer division by 1024. The encoded string is used only
        // for this size check.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bitmapBytes = baos.toByteArray();
        String img = Base64Util.encode(bitmapBytes);
        try {
            img = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(img, "UTF-8");
            while (img.length() / 1024 > 4096) {
                baos.reset();
                quality -= 5;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                bitmapBytes = baos.toByteArray();
                img = Base64Util.encode(bitmapBytes);
                img = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(img, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final JPEG bytes are written under a ".png" name from creatFileName. If storage is
        // not mounted the name is "", the write fails and is only logged, and "" is returned.
        String fName = "";
        try {
            fName = creatFileName();
            FileOutputStream foS = new FileOutputStream(fName);
            foS.write(baos.toByteArray());
            foS.flush();
            foS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fName;
    }

    /**
     * Builds a path in a "ScreenShot" folder at the external storage root, named by time to the
     * second, so two calls within the same second get the same name. It returns "" when external
     * storage is not mounted.
     */
    public static String creatFileName() {
        String fName = "";
        // 获取SD卡对象
        String state = Environment.getExternalStorageState();
        // 如果状态不是mounted，无法读写
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "ScreenShot");
            if (!file.exists()) {
                try {
                    file.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
            fName = file.getPath() + "/" + s.format(new Date()) + ".png";
        }
        return fName;
    }

    /**
     * 保存图片到指定路径
     *
     * @param bmp  保存的图片资源
     * @param picPath 图片路径，为空则使用默认路径
     */
    public static File saveBitmapToFile(Context context, Bitmap bmp, String picPath) {
        // 首先保存图片
        File appDir = null;
        // When external storage is not mounted nothing is written and null is returned.
        String state = Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            // An empty picPath selects the default folders; each is created with a single mkdir,
            // so the parent folder must be made before the child.
            if (Utils.stringIsEmpty(picPath)) {
                // 创建父类文件夹对象
                File file = new File(MyApp.BASE_PATH);
                if (!file.exists())
                    file.mkdir();
                // 创建子文件夹对象
                File file1 = new File(MyApp.SHOT_BASE_PATH);
                if (!file1.exists())
                    file1.mkdir();

                // 生成图片文件名
                String fileName = DateUtils.getDate() + ".png";
                // 将要保存图片的路径
                appDir = new File(file1, fileName);
            } else {
                appDir = new File(picPath);
            }
            try {
                // Writes the bitmap as JPEG at quality 100, whatever extension the path has. A
                // write error is only logged, and the steps below still run.
                FileOutputStream fos = new FileOutputStream(appDir);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 其次把文件插入到系统图库
            Log.i("aa", "保存的路径getAbsolutePath ： " + appDir.getAbsolutePath());
            Log.i("aa", "保存的路径getPath： " + appDir.getPath());

            try {
                // Asks MediaStore to insert the saved file into the system image library under the
                // file's name; a failure is logged and ignored.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        appDir.getAbsolutePath(), appDir.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + appDir.getPath()));
            context.sendBroadcast(intent);
        }
        return appDir;
    }

    /**
     * 预览图片旋转指定角度
     */
    public static Bitmap reviewPicRotate(Bitmap bmp, String path) {
        //旋转图片动作
        int degree = getPicRotate(path);
        LogUtil.i("aa", "degree=" + degree);
        // The bitmap is always halved in both dimensions first, then rotated only when EXIF
        // reports an angle. For example, a 4000x3000 image tagged 90 becomes 2000x1500 and then
        // 1500x2000.
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        if (degree != 0) //旋转图片 角度
        {
            Matrix m = new Matrix();
            int width = resizeBmp.getWidth();
            int height = resizeBmp.getHeight();
            m.setRotate(degree);
            //旋转后的图片
            resizeBmp = Bitmap.createBitmap(resizeBmp, 0, 0, width, height, m, true);
        }
        return resizeBmp;
    }

    /**
     * 获取图片旋转角度
     *
     * @param path 图片路径
     */
    public static int getPicRotate(String path) {
        // Only the 90, 180 and 270 rotation tags are mapped; normal, flipped and transposed
        // orientations, a missing tag and an unreadable file all give 0.
        int digree = 0;
        ExifInterface exif = null;
        try { //读取图片中相机方向信息
            exif = new ExifInterface(path);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }
}
