/*
 * Builds an avatar bitmap from a list of entries, sets it on an ImageView, and redraws it as
 * pictures arrive. setAvatar sorts up to MAX_TILES entries into text tiles with a colour or
 * picture slots. It draws once straight away, with grey tiles standing in for pictures, then
 * starts one xUtils load per picture; each success stores the bitmap in pictures and reruns the
 * same draw. compose lays the tiles out in a centred grid of 1 to 3 columns and clips the group to
 * a circle, and drawTile paints one tile. A request object stored on the view lets only the latest
 * setAvatar call for that view draw.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * Round avatars: a picture (an entry that is a URL or a file path) or a name on a coloured
 * disc. Several entries make a group avatar of up to 3 x 3 small tiles.
 * <p>
 * Pictures load in the background. When a tag is given, the avatar is only set while the image
 * view still carries that tag (list rows get reused).
 */
public class AvatarUtils {

    private static final int MAX_TILES = 9;
    private static final int GROUP_BACKGROUND = 0xFFDDDEE0;

    public static void setAvatar(Context context, ImageView imageView, int sizeDp, List<String> items, List<String> colors) {
        setAvatar(context, imageView, sizeDp, items, colors, null);
    }

    /**
     * @param sizeDp size of the avatar
     * @param items  per tile a picture URL/path or the text to show (see Utils.getFirtName)
     * @param colors the disc colours of the text tiles, one per item or one per text item
     * @param tag    the tag the caller set on the image view for this row, or null
     */
    public static void setAvatar(Context context, final ImageView imageView, int sizeDp, List<String> items,
                                 List<String> colors, final String tag) {
        // An empty list leaves the image view as it is, and an earlier request on it may still
        // draw.
        if (Utils.listIsEmpty(items)) {
            return;
        }
        // At least 1 px, so createBitmap never gets a zero size.
        final int size = Math.max(1, DisplayUtil.dip2px(context, sizeDp));
        // Entries after the ninth are ignored.
        final int count = Math.min(items.size(), MAX_TILES);
        final String[] texts = new String[count];
        final int[] tileColors = new int[count];
        final Bitmap[] pictures = new Bitmap[count];
        int colorIndex = 0;
        // When colors has an entry for every item, colours match items by position and picture
        // entries skip theirs; otherwise text entries take colours in order. For example, items
        // [url, "A", "B"] with colors [c0, c1, c2] give A c1 and B c2, while colors [c0, c1] give
        // A c0 and B c1.
        boolean colorPerItem = colors != null && colors.size() >= items.size();
        for (int i = 0; i < count; i++) {
            String item = items.get(i);
            String color = null;
            if (isPicture(item)) {
                if (colorPerItem) {
                    colorIndex++;
                }
            } else {
                // A null entry counts as text with an empty string, so it shows as a coloured tile
                // with no letters.
                texts[i] = item == null ? "" : item;
                if (colors != null && colorIndex < colors.size()) {
                    color = colors.get(colorIndex);
                }
                colorIndex++;
            }
            // Picture slots get a colour too, but drawTile never uses it for them.
            tileColors[i] = parseColor(color);
        }
        // a request id on the view, so that an older request does not overwrite a newer one
        final Object request = new Object();
        imageView.setTag(R.id.avatar_request, request);
        final Runnable draw = new Runnable() {
            @Override
            public void run() {
                // A newer setAvatar on this view has replaced the request, so this older draw is
                // dropped, late picture loads included.
                if (imageView.getTag(R.id.avatar_request) != request) {
                    return;
                }
                // tag is compared with the view's plain tag, which is separate from the keyed
                // avatar_request tag, so both can be set at once.
                if (tag != null && !tag.equals(imageView.getTag())) {
                    return;
                }
                imageView.setImageBitmap(compose(size, count, texts, tileColors, pictures));
            }
        };
        // The first draw happens on the calling thread before any picture loads, so text tiles
        // show at once.
        draw.run();
        // Pictures are requested at tile size; e.g. a 4-entry avatar 120 px wide asks for 55 px
        // tiles.
        int tile = tileSize(size, count);
        for (int i = 0; i < count; i++) {
            if (texts[i] != null) {
                continue;
            }
            final int index = i;
            ImageOptions options = new ImageOptions.Builder().setSize(tile, tile).setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
            x.image().loadDrawable(items.get(i), options, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // Each callback fills its own slot and redraws all tiles, so pictures appear
                    // in whatever order they arrive.
                    pictures[index] = toBitmap(result);
                    draw.run();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed picture keeps its grey tile and is not retried.
                    LogUtil.i("aa", "avatar not loaded: " + ex);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    private static boolean isPicture(String item) {
        // Only these prefixes count as pictures; anything else, such as a name or a relative path,
        // is drawn as text.
        return item != null && (item.startsWith("http://") || item.startsWith("https://")
                || item.startsWith("/") || item.startsWith("file:"));
    }

    private static int parseColor(String color) {
        // An empty or unparsable colour falls back to the theme colour.
        String c = Utils.stringIsEmpty(color) ? Constant.theme.themeColor : color.trim();
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(Constant.theme.themeColor);
        }
    }

    private static int columns(int count) {
        // One entry gives one tile, 2 to 4 entries give two columns, and 5 to 9 give three
        // columns.
        return count <= 1 ? 1 : (count <= 4 ? 2 : 3);
    }

    private static int tileSize(int size, int count) {
        int columns = columns(count);
        if (columns == 1) {
            return size;
        }
        // For example, size 120 with 9 entries gives a gap of 3 and tiles of (120 - 3 * 4) / 3 =
        // 36.
        int gap = Math.max(1, size / 40);
        return (size - gap * (columns + 1)) / columns;
    }

    private static Bitmap compose(int size, int count, String[] texts, int[] colors, Bitmap[] pictures) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (count == 1) {
            // A single entry fills the whole bitmap as a circle and skips the group background.
            drawTile(canvas, new RectF(0, 0, size, size), texts[0], colors[0], pictures[0], true);
            return result;
        }
        paint.setColor(GROUP_BACKGROUND);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        int columns = columns(count);
        int tile = tileSize(size, count);
        int gap = Math.max(1, size / 40);
        int rows = (count + columns - 1) / columns;
        // Centres the rows vertically; e.g. 3 entries in 120 px make 2 rows of 55 px with a gap of
        // 3, so top is (120 - 110 - 3) / 2 = 3.5.
        float top = (size - rows * tile - (rows - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // A short last row is centred on its own, so with 3 entries the third tile sits in the
            // middle of the second row (left 32.5 at size 120).
            int inRow = Math.min(columns, count - row * columns);
            float left = (size - inRow * tile - (inRow - 1) * gap) / 2f + (i % columns) * (tile + gap);
            float y = top + row * (tile + gap);
            drawTile(canvas, new RectF(left, y, left + tile, y + tile), texts[i], colors[i], pictures[i], false);
        }
        // the whole group avatar is round as well
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The square grid is painted again through a shader inside a circle, which cuts off the
        // tile corners outside it.
        shaderPaint.setShader(new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, shaderPaint);
        return round;
    }

    private static void drawTile(Canvas canvas, RectF rect, String text, int color, Bitmap picture, boolean round) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A single-entry tile is a full circle; group tiles are squares with corner radii of an
        // eighth of their width.
        float radius = round ? rect.width() / 2f : rect.width() / 8f;
        if (picture != null) {
            BitmapShader shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Scales the picture to cover the tile: a 100 x 50 picture in a 36 px tile scales by
            // 0.72 and shifts 18 px left so that its middle lines up.
            float scale = Math.max(rect.width() / picture.getWidth(), rect.height() / picture.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(rect.left + (rect.width() - picture.getWidth() * scale) / 2f,
                    rect.top + (rect.height() - picture.getHeight() * scale) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawRoundRect(rect, radius, radius, paint);
            return;
        }
        // A picture tile that has not loaded yet (text null) shows the grey group background
        // colour.
        paint.setColor(text == null ? GROUP_BACKGROUND : color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (Utils.stringIsEmpty(text)) {
            return;
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // Text of two or more characters is drawn smaller, at 0.34 of the tile width, than a
        // single character at 0.45.
        textPaint.setTextSize(rect.width() * (text.length() > 1 ? 0.34f : 0.45f));
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float x = rect.centerX() - textPaint.measureText(text) / 2f;
        // The baseline is placed so the glyph bounds, measured relative to the baseline, are
        // centred vertically in the tile.
        float y = rect.centerY() + bounds.height() / 2f - bounds.bottom;
        canvas.drawText(text, x, y, textPaint);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is used directly. Other drawables are rendered into a new
        // bitmap at their intrinsic size, at least 1 x 1.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
