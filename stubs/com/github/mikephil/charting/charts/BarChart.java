// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a bar chart View that
// holds its data and settings and draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars centred on their entry's x, getBarData().getBarWidth() x units wide. A stacked entry is
 * drawn as segments, segment k in the set's colour k.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mHighlightFullBarEnabled = false;
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    /** Keeps whole bars inside the x range (the range taken from the data always does). */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /**
     * Groups the bars of all data sets: see BarData.groupBars. Needs data.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    protected float getXPadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = yPx(Math.max(0f, mMinY));
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xPx(e.getX() - half);
                float right = xPx(e.getX() + half);
                if (mDrawBarShadow) {
                    // The shadow colour is fixed here, not taken from the set's bar shadow colour
                    // as in MPAndroidChart.
                    mPaint.setColor(0x33000000);
                    canvas.drawRect(left, content.top, right, content.bottom, mPaint);
                }
                if (e.getYVals() != null) {
                    // Segments are summed in order, so a negative value is stacked over the
                    // previous ones. MPAndroidChart stacks negative values below zero separately.
                    float sum = 0f;
                    for (int k = 0; k < e.getYVals().length; k++) {
                        mPaint.setColor(set.getColor(k));
                        float from = yPx(sum * mPhaseY);
                        sum += e.getYVals()[k];
                        canvas.drawRect(left, yPx(sum * mPhaseY), right, from, mPaint);
                    }
                } else {
                    mPaint.setColor(set.getColor(i));
                    float top = yPx(e.getY() * mPhaseY);
                    canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mPaint);
                }
                if (isHighlighted(s, e) && set.isHighlightEnabled()) {
                    mPaint.setColor(set.getHighLightColor());
                    // The alpha is fixed at 120, and a stacked bar is always covered whole.
                    // MPAndroidChart uses the set's highlight alpha and, unless whole bars are
                    // highlighted, covers only the touched segment.
                    mPaint.setAlpha(120);
                    canvas.drawRect(left, yPx(e.getY() * mPhaseY), right, base, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    float top = yPx(e.getY() * mPhaseY);
                    drawValue(canvas, set, e, s, (left + right) / 2f,
                            mDrawValueAboveBar ? top - dp(3f) : top + dp(set.getValueTextSize()) + dp(2f));
                }
            }
        }
    }

    /**
     * As for all bar-line charts; unless whole bars are highlighted, a touch on a stacked bar also
     * names the segment under it (the nearest one when the touch is above or below the bar).
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight h = super.getHighlightByTouchPoint(x, y);
        if (h == null || mHighlightFullBarEnabled) {
            return h;
        }
        BarEntry e = mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXValue(h.getX());
        if (e == null || !e.isStacked()) {
            return h;
        }
        float[] vals = e.getYVals();
        int stackIndex = 0;
        float sum = 0f;
        for (int k = 0; k < vals.length; k++) {
            float from = yPx(sum * mPhaseY);
            sum += vals[k];
            if (y <= from) {
                stackIndex = k;
            }
        }
        return new Highlight(h.getX(), h.getY(), h.getDataSetIndex(), stackIndex);
    }

    private boolean isHighlighted(int dataSetIndex, BarEntry e) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h.getX() == e.getX() && (mHighlightFullBarEnabled || h.getDataSetIndex() == dataSetIndex)) {
                return true;
            }
        }
        return false;
    }
}
