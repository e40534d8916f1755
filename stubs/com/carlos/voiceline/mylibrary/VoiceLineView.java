// Stand-in for VoiceLineView (com.carlos.voiceline.mylibrary), not served: a small volume-line view.
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the recording volume: a straight middle line, and over it a wave whose height follows the
 * last volume given (0 to 100 fills the height; larger values are capped).
 */
public class VoiceLineView extends View {
    private static final int MAX_VOLUME = 100;

    private final Paint mMiddlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mVoicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mVolume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMiddlePaint.setColor(Color.BLACK);
        mMiddlePaint.setStrokeWidth(2);
        mVoicePaint.setColor(Color.BLACK);
        mVoicePaint.setStyle(Paint.Style.STROKE);
        mVoicePaint.setStrokeWidth(3);
    }

    public void setVolume(int volume) {
        mVolume = Math.max(0, volume);
        invalidate();
    }

    public void setVoiceLineColor(int color) {
        mVoicePaint.setColor(color);
        invalidate();
    }

    public void setMiddleLineColor(int color) {
        mMiddlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, width, middle, mMiddlePaint);
        float amplitude = middle * Math.min(mVolume, MAX_VOLUME) / MAX_VOLUME;
        if (amplitude <= 0 || width <= 0) {
            return;
        }
        mPath.reset();
        mPath.moveTo(0, middle);
        for (int x = 0; x <= width; x += 4) {
            // A sine wave that tapers to the middle line at both ends.
            double envelope = Math.sin(Math.PI * x / width);
            double y = middle + amplitude * envelope * Math.sin(x * 4 * Math.PI / width);
            mPath.lineTo(x, (float) y);
        }
        canvas.drawPath(mPath, mVoicePaint);
    }
}
