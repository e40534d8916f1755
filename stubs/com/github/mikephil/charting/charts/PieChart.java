// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a pie chart View that
// holds its data and settings and draws plain slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * Slices drawn clockwise from the rotation angle, each its share of the value sum. With percent
 * values on, the value formatter gets the slice's percentage. A highlight's x is the slice index.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mHoleRadiusPercent = 50f;
    /**
     * Stored only: nothing here turns the pie by touch, while the library rotates it on drag when
     * this is on.
     */
    private boolean mRotationEnabled = true;
    private float mRotationAngle = 270f;

    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** Draws each slice's label beside it. */
    public void setDrawSliceText(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle % 360f;
        invalidate();
    }

    @Override
    protected float[] calculateOffsets() {
        IPieDataSet set = mData.getDataSet();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float space = outside ? dp(24f) : dp(8f);
        return new float[]{space, space, space, space};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        RectF r = mViewPortHandler.getContentRect();
        float radius = Math.min(r.width(), r.height()) / 2f;
        float cx = r.centerX();
        float cy = r.centerY();
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = mData.getYValueSum();
        if (sum <= 0f) {
            return;
        }
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360f * mPhaseY;
            float shift = isHighlighted(i) ? dp(set.getSelectionShift()) : 0f;
            mPaint.setColor(set.getColor(i));
            RectF box = new RectF(mCircleBox);
            box.inset(-shift, -shift);
            // The slice space is cut from the sweep as degrees here; the library reads it in dp.
            canvas.drawArc(box, angle + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()), true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
        drawLabels(canvas, set, sum, cx, cy, radius);
    }

    private void drawLabels(Canvas canvas, IPieDataSet set, float sum, float cx, float cy, float radius) {
        float angle = mRotationAngle;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            float at = outside ? radius + dp(12f) : radius * 0.7f;
            float x = cx + (float) Math.cos(mid) * at;
            float y = cy + (float) Math.sin(mid) * at;
            if (outside) {
                mPaint.setColor(set.getValueLineColor());
                mPaint.setStrokeWidth(dp(1f));
                // A single straight value line is drawn; the library draws a two-part line whose
                // lengths the data set sets.
                canvas.drawLine(cx + (float) Math.cos(mid) * radius, cy + (float) Math.sin(mid) * radius, x, y, mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? e.getY() / sum * 100f : e.getY();
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, 0, mViewPortHandler), x, y, mTextPaint);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                mTextPaint.setColor(mEntryLabelColor);
                // Entry labels sit just under the value at the value's position; the library
                // places them by the data set's x value position.
                canvas.drawText(e.getLabel(), x, y + dp(mEntryLabelTextSize) + dp(2f), mTextPaint);
            }
        }
    }

    /** Selects slice number x. */
    @Override
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        Entry e = mData == null ? null : mData.getEntryForHighlight(new Highlight(x, Float.NaN, 0));
        highlightValue(e == null ? null : new Highlight((int) x, e.getY(), 0), callListener);
    }

    private boolean isHighlighted(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            labels.add(label == null ? "" : label);
            colors.add(set.getColor(i));
        }
    }

    /** The slice under the touch point, found from its angle, or null outside the pie. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        float sum = mData.getYValueSum();
        if (sum <= 0f || mCircleBox.isEmpty() || Math.hypot(dx, dy) > mCircleBox.width() / 2f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - mRotationAngle) % 360f + 360f) % 360f;
        IPieDataSet set = mData.getDataSet();
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getY() / sum * 360f;
            if (relative < end) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        IPieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float angle = mRotationAngle;
        int index = (int) highlight.getX();
        for (int i = 0; i < index && i < set.getEntryCount(); i++) {
            angle += set.getEntryForIndex(i).getY() / sum * 360f;
        }
        double mid = Math.toRadians(angle + e.getY() / sum * 180f);
        float at = mCircleBox.width() / 2f * 0.75f;
        return new float[]{mCircleBox.centerX() + (float) Math.cos(mid) * at, mCircleBox.centerY() + (float) Math.sin(mid) * at};
    }
}
