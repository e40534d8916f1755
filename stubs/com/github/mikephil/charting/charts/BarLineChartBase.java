// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: charts with x and y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart drawn over an x axis and a left and a right y axis. The visible x range runs from the
 * x axis minimum (or the smallest x) and is at most the visible range maximum wide.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mPinchZoomEnabled = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawGridBackground = false;
    private boolean mHighlightPerDragEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;

    /** The value window currently drawn. */
    protected float mMinX;
    protected float mMaxX;
    protected float mMinY;
    protected float mMaxY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** At most this many x units are visible at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Room left of the smallest and right of the largest x when the axis has no fixed range. */
    protected float getXPadding() {
        return 0f;
    }

    /** The y axis whose range and labels are drawn: the left one, or the right one if only it is on. */
    protected YAxis getValueAxis() {
        return !mAxisLeft.isEnabled() && mAxisRight.isEnabled() ? mAxisRight : mAxisLeft;
    }

    protected void computeRange() {
        mMinX = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin() - getXPadding();
        mMaxX = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax() + getXPadding();
        // Everything past this width is cut off in this stub, since the chart cannot scroll.
        // MPAndroidChart lets the user drag to the rest of the data.
        if (mMaxX - mMinX > mVisibleXRangeMaximum) {
            mMaxX = mMinX + mVisibleXRangeMaximum;
        }
        if (mMaxX <= mMinX) {
            mMaxX = mMinX + 1f;
        }
        YAxis axis = getValueAxis();
        // Each data set's axis dependency is ignored here, and all values share this range.
        // Without a fixed minimum, the range includes zero and has no space below it.
        // MPAndroidChart gives each y axis its own range and subtracts the axis's bottom spacing
        // from the smallest value.
        mMinY = axis.isAxisMinCustom() ? axis.getAxisMinimum() : Math.min(0f, mData.getYMin());
        float top = Math.max(mData.getYMax(), mMinY);
        mMaxY = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : top + (top - mMinY) * axis.getSpaceTop() / 100f;
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1f;
        }
    }

    protected float xPx(float x) {
        RectF r = mViewPortHandler.getContentRect();
        return r.left + (x - mMinX) / (mMaxX - mMinX) * r.width();
    }

    protected float yPx(float y) {
        RectF r = mViewPortHandler.getContentRect();
        return r.bottom - (y - mMinY) / (mMaxY - mMinY) * r.height();
    }

    @Override
    protected float[] calculateOffsets() {
        float labelHeight = dp(mXAxis.getTextSize()) + dp(8f);
        // The y label width is fixed at 40dp in this stub. MPAndroidChart measures the widest
        // label.
        float yLabelWidth = dp(40f);
        boolean xOn = mXAxis.isEnabled();
        return new float[]{
                mAxisLeft.isEnabled() ? yLabelWidth : dp(8f),
                xOn && mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelHeight : dp(12f),
                mAxisRight.isEnabled() ? yLabelWidth : dp(8f),
                xOn && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelHeight : dp(4f)};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRange();
        RectF r = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(r, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, r.left, Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, r.right, Paint.Align.LEFT);
        drawXAxis(canvas);
        int saveId = canvas.save();
        canvas.clipRect(r.left, 0, r.right, getHeight());
        drawDataSets(canvas);
        canvas.restoreToCount(saveId);
    }

    /** Draws the series and their value labels. */
    protected abstract void drawDataSets(Canvas canvas);

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        // Only one y axis is drawn. With both enabled, the right one shows no labels or line here,
        // while MPAndroidChart draws both.
        if (!axis.isEnabled() || axis != getValueAxis()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(align);
        int steps = Math.max(1, axis.getLabelCount() - 1);
        for (int i = 0; i <= steps; i++) {
            // Labels split the range into equal parts, so they are not rounded to tidy intervals
            // as MPAndroidChart's are.
            float value = mMinY + (mMaxY - mMinY) * i / steps;
            float y = yPx(value);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(r.left, y, r.right, y, mPaint);
            }
            float textX = align == Paint.Align.RIGHT ? x - dp(4f) : x + dp(4f);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), textX, y + dp(3f), mTextPaint);
        }
        mPaint.setColor(axis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(1f));
        canvas.drawLine(x, r.top, x, r.bottom, mPaint);
    }

    /**
     * Labels every granularity step, doubling the step until no more than labelCount labels fit.
     * With centred labels a label is drawn in the middle of its step but formatted from the
     * step's start value.
     */
    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? r.bottom : r.top;
        mPaint.setColor(mXAxis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(1f));
        canvas.drawLine(r.left, lineY, r.right, lineY, mPaint);
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        while ((mMaxX - mMinX) / step > mXAxis.getLabelCount()) {
            step *= 2f;
        }
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float textY = bottom ? r.bottom + dp(mXAxis.getTextSize()) + dp(3f) : r.top - dp(4f);
        for (float v = (float) Math.ceil(mMinX / step) * step; v <= mMaxX; v += step) {
            float pos = mXAxis.isCenterAxisLabelsEnabled() ? v + step / 2f : v;
            if (pos < mMinX || pos > mMaxX) {
                continue;
            }
            float x = xPx(pos);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                mPaint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(x, r.top, x, r.bottom, mPaint);
            }
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), x, textY, mTextPaint);
        }
    }

    /** Draws a series' value label, centred at x with its baseline at y. */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, int dataSetIndex, float x, float y) {
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler),
                x, y, mTextPaint);
    }

    /**
     * The entry nearest in x to the touch (then nearest in y, over all sets), or null when the
     * touch is outside the content rectangle.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF r = mViewPortHandler.getContentRect();
        if (mData == null || r.width() <= 1f || !r.contains(x, y)) {
            return null;
        }
        float xValue = mMinX + (x - r.left) / r.width() * (mMaxX - mMinX);
        Entry best = null;
        int bestSet = -1;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(xValue);
            if (e == null) {
                continue;
            }
            if (best == null || Math.abs(e.getX() - xValue) < Math.abs(best.getX() - xValue)
                    || (e.getX() == best.getX() && Math.abs(yPx(e.getY()) - y) < Math.abs(yPx(best.getY()) - y))) {
                best = e;
                bestSet = s;
            }
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        return new float[]{xPx(e.getX()), yPx(e.getY() * mPhaseY)};
    }
}
