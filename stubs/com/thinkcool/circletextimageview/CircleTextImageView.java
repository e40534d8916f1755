// Stand-in for CircleTextImageView (com.thinkcool.circletextimageview), not served: a small round
// avatar view.
package com.thinkcool.circletextimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar: the image clipped to a circle, or, with no image, a circle in the fill colour
 * with the text (e.g. a name's first character) centred on it.
 */
public class CircleTextImageView extends ImageView {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private String mText;
    private int mFillColor = Color.TRANSPARENT;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        // The attrs reach only ImageView, so none of the library's own XML attributes, such as
        // fill colour, text or border, are read. No border is ever drawn.
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidate();
    }

    public int getFillColor() {
        return mFillColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (getDrawable() != null) {
            mClipPath.reset();
            mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        if (mFillColor != Color.TRANSPARENT) {
            mFillPaint.setColor(mFillColor);
            canvas.drawCircle(cx, cy, radius, mFillPaint);
        }
        if (mText != null && mText.length() > 0) {
            mTextPaint.setTextSize(radius * 0.8f);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            canvas.drawText(mText, cx, cy - (metrics.ascent + metrics.descent) / 2f, mTextPaint);
        }
    }
}
