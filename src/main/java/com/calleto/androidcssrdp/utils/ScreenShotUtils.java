/*
 * Renders views and whole windows into Bitmaps and post-processes them. Scrolling containers and
 * adapter-backed lists are captured by measuring and drawing each child or item off-screen and
 * stacking the results vertically. shotScreen instead uses the decor view's drawing cache.
 * mergeBitmap_TB_My stacks two bitmaps, compressImage re-encodes as JPEG until under a size limit,
 * and savePic writes a PNG to external storage and registers it with the media store. Several
 * methods read the screen size from Constant.display, which must be filled before they run.
 */
package com.calleto.androidcssrdp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.constant.Constant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScreenShotUtils {
    /**
     * 获取scrollView快照
     *
     * @param scrollView
     * @return
     */
    public static Bitmap shotScrollView(ScrollView scrollView) {
        // Sum of the children's laid-out heights; a ScrollView's content can be taller than the
        // view itself, so this, not getHeight(), sizes the bitmap.
        int h = 0;
        Bitmap bitmap;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha, so unpainted areas would come out black; painting children and
            // the ScrollView white prevents that, and the background change stays on the live
            // views afterwards.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // Falls back to the screen height when every child height is 0, e.g. before the first
        // layout pass.
        if (h == 0) {
            h = Constant.display.heightPixels;
        }
        // 创建对应大小的bitmap
        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));


        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);

        scrollView.draw(canvas);
        return bitmap;

    }

    /**
     * 获取listview快照
     *
     * @param listView
     * @return
     */
    public static Bitmap shotListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int itemscount = adapter.getCount();
        int allitemsheight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();
        // 统一高度
        for (int i = 0; i < itemscount; i++) {
            // Passing null as convertView makes the adapter build a new view for every position,
            // including ones not currently visible.
            View childView = adapter.getView(i, null, listView);

            // Width is forced to the list's width and height is left unconstrained, so each row
            // reports its natural full height.
            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            childView.layout(0, 0, childView.getMeasuredWidth(),
                    childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            bmps.add(childView.getDrawingCache());
            // Running total that becomes the output height, e.g. rows of 120 and 80 px give 200,
            // and the second row is later drawn at y = 120.
            allitemsheight += childView.getMeasuredHeight();
        }

        // With zero items the height is 0 and createBitmap throws IllegalArgumentException.
        Bitmap bigbitmap = Bitmap.createBitmap(listView.getMeasuredWidth(),
                allitemsheight, Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bigbitmap);

        Paint paint = new Paint();
        int iHeight = 0;

        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();

            bmp.recycle();
        }

        return bigbitmap;
    }

    /**
     * * @param rView * 要截屏的RecyclerView * @return 截屏以后的Bitmap
     */
    public static Bitmap shotRecyclerView(RecyclerView rView) {
        Bitmap pBitmap = null;
        RecyclerView.Adapter pAdapter = rView.getAdapter();
        if (pAdapter == null) {
            return null;
        }
        int count = pAdapter.getItemCount();
        int height = 0;
        Paint pPaint = new Paint();
        // Max heap in KB divided by 8 sets the LruCache limit; sizeOf is not overridden, so each
        // bitmap counts as 1 and the limit acts as an entry count.
        int targetMaxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(targetMaxMemory / 8);

        for (int i = 0; i < count; i++) {
            // A new ViewHolder of the matching view type is created and bound per position, so
            // every item is rendered, not only the attached ones.
            RecyclerView.ViewHolder pViewHolder = pAdapter.createViewHolder(rView, pAdapter.getItemViewType(i));
            pAdapter.onBindViewHolder(pViewHolder, i);
            pViewHolder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(rView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            pViewHolder.itemView.layout(
                    0,
                    0,
                    pViewHolder.itemView.getMeasuredWidth(),
                    pViewHolder.itemView.getMeasuredHeight()
            );
            pViewHolder.itemView.setDrawingCacheEnabled(true);
            pViewHolder.itemView.buildDrawingCache();
            Bitmap pLruBmp = pViewHolder.itemView.getDrawingCache();
            // Positions are keyed by their index as a string so the second loop can fetch them in
            // adapter order; a null cache is simply not stored.
            if (null != pLruBmp) {
                lruCache.put(String.valueOf(i), pLruBmp);
            }
            height += pViewHolder.itemView.getMeasuredHeight();
        }
        // Width is the RecyclerView's measured width and height is the sum of item heights; a
        // total of 0 makes createBitmap throw.
        pBitmap = Bitmap.createBitmap(rView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pBitmap);
        Drawable bgDrawable = rView.getBackground();
        // Only a solid-colour background is reproduced; other drawable types leave the ARGB canvas
        // transparent behind the items.
        if (bgDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) bgDrawable;
            int color = colorDrawable.getColor();
            canvas.drawColor(color);
        }
        int iHeight = 0;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = lruCache.get(String.valueOf(i));
            // 没有缓存的条目（如高度为0）跳过
            if (bitmap == null) {
                continue;
            }
            canvas.drawBitmap(bitmap, 0, iHeight, pPaint);
            iHeight += bitmap.getHeight();
            bitmap.recycle();
        }
        return pBitmap;
    }

    /**
     * 屏幕截图
     *
     * @param activity
     * @return
     */
    public static Bitmap shotScreen(Activity activity) {

        View v = activity.getWindow().getDecorView();
        // Captures the window's root decor view; the drawing cache is left enabled on it
        // afterwards.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return Bitmap.createBitmap(v.getDrawingCache());

    }

    public static Bitmap mergeBitmap_TB_My(Bitmap topBitmap, Bitmap bottomBitmap) {
        // Output width is the screen width, not either bitmap's width, and RGB_565 drops any
        // alpha.
        int with = Constant.display.widthPixels;
        int h1 = topBitmap.getHeight();
        // 第二张
        int h2 = bottomBitmap.getHeight();

        Bitmap img = Bitmap.createBitmap(with, h1 + h2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(img);

        Rect src = new Rect(0, 0, with, h1);
        Rect dst = new Rect(0, 0, with, h2);

        // The bottom image goes directly below the top one: with h1 = 300 and h2 = 200 the result
        // is 500 high and the bottom fills y 300 to 500.
        RectF rectF = new RectF(0, h1, with, h1 + h2);

        canvas.drawBitmap(topBitmap, src, src, null);
        canvas.drawBitmap(bottomBitmap, dst, rectF, null);

        return img;
    }

    public static Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED in both directions lets the view report its natural height;
        // the width used for layout is then the screen width rather than the measured width.
        int specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specSize, specSize);
        int width = Constant.display.widthPixels;
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);//必须执行之后，view的实际绘制区域才确定下来
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, which the view can rebuild or
        // release later.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    public static Bitmap convertViewToBitmap1(View view) {
        // Relies on an earlier measure pass; an unmeasured view gives 0 and createBitmap throws.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int left = (int) view.getX();
        int top = (int) view.getY();
        int right = width + left;
        int bottom = height + top;
        // Re-lays the view at its current x/y so its position is kept while draw() paints it onto
        // the white canvas.
        view.layout(left, top, right, bottom);
        view.draw(canvas);
        return bitmap;
    }

    //将图片压缩
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Quality steps through 100, 100, 90, ... 0 until length/1024 is at most 250 (so anything
        // under 257,024 bytes passes) or quality runs out; e.g. an 80 KB first encode skips the
        // loop entirely.
        int options = 100;
        while (baos.toByteArray().length / 1024 > 250 && options >= 0) {    //循环判断如果压缩后图片是否大于250kb,大于继续压缩

            baos.reset();//重置
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据存放到ByteArrayInputStream
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        return bitmap;
    }


    //保存图片到SDCard 这个方法是保存到保存机身内存根目录
    public static void savePic(Context context, Bitmap b) {

        // Returns silently when external storage is not mounted, so callers get no signal that
        // nothing was saved.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File parent = new File(Environment.getExternalStorageDirectory().getPath(), "ScreenShot");
        if (!parent.exists()) {
            try {
                // mkdir creates only the single ScreenShot folder directly under the storage root.
                parent.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Locale.US keeps the timestamp digits ASCII; names resolve to the second, so two saves
        // within one second write the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        String strDate = sdf.format(new Date());

        String fileName = strDate + ".png";


        FileOutputStream fos = null;
        File file = new File(parent, fileName);
        try {
            fos = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("aa", "截图保存的路径getAbsolutePath ： " + file.getAbsolutePath());
        Log.i("aa", "截图保存的路径getPath： " + file.getPath());
        /**
         * 把文件插入到系统图库
         */
        try {
            // insertImage adds the saved file to the system media store, using the timestamp name
            // as its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.parse("file://" + file.getPath());
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

}
