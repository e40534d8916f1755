/*
 * Draws a ring sized to the smaller side of the view, with a progress arc over it. setMax and
 * setProgress keep progress within 0..max under the object lock and ask for a redraw with
 * postInvalidate, which may be called off the UI thread. onDraw reads progress and max under the
 * same lock and turns them into a sweep angle. Both strokes share one width of 4 dp.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with an arc drawn clockwise from the top for progress / max.
 */
public class RoundProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress = 0;
    private float ringWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4 dp in pixels, so on a screen of density 3 the ring is 12 px wide.
        ringWidth = 4 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#2D8CF0"));
    }

    /** A max below 1 is taken as 1. */
    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        // Lowering max pulls progress down with it, so the sweep never passes 360 degrees.
        if (progress > this.max) {
            progress = this.max;
        }
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** Clamped to 0..max; safe to call from any thread. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Half the stroke is taken off the radius so the stroke stays inside the view; e.g. a 200
        // x 300 view with a 12 px stroke gives radius 94 centred at (100, 150).
        float radius = size / 2f - ringWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep;
        synchronized (this) {
            // Read under the lock so progress and max come from the same update; max is at least
            // 1, so there is no division by zero. For example, 25 of 100 sweeps 90 degrees.
            sweep = 360f * progress / max;
        }
        // -90 starts the arc at twelve o'clock, and the positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
    }
}
