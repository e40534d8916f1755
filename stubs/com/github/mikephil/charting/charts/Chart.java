// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: holds the data and
// settings, draws a plain chart, and turns taps into selections.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all charts. Without data (or with no entries) it shows the no-data text. A tap selects
 * the value under it: the selection is drawn, the marker is placed on it and the listener is
 * told. highlightValue selects from code the same way.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Highlight[] mIndicesToHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    /**
     * The description's settings are kept but never drawn in this stub, unlike MPAndroidChart,
     * which draws an enabled description at the lower right of the chart.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private IMarker mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mHighlightPerTapEnabled = true;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private float mExtraLeft;
    private float mExtraTop;
    private float mExtraRight;
    private float mExtraBottom;
    private float mDragDecelerationFrictionCoef = 0.9f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the data to show; null clears the chart, which then shows the no-data text. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Call after the data's entries changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    /** How fast a fling slows down, kept between 0 and 0.999. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /** Reveals the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        animatePhase(true, durationMillis);
    }

    /** Grows the values from zero over the given time. */
    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis);
    }

    private void animatePhase(final boolean xPhase, int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (xPhase) {
                    // mPhaseX is stored, but nothing in these charts draws with it, so animateX
                    // only redraws in this stub. MPAndroidChart reveals the bars from left to
                    // right as the phase grows.
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                postInvalidate();
            }
        });
        animator.start();
    }

    /** Replaces the selection without telling the listener; null clears it. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Selects the value at x in the given data set and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, true);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        IDataSet<? extends Entry> set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXValue(x);
        highlightValue(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), callListener);
    }

    /**
     * Selects the value a highlight names (null or an unknown value clears the selection) and,
     * if asked, tells the listener.
     */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
        }
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        invalidate();
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
    }

    /**
     * Only taps are handled in this stub. Moves are swallowed, so the chart never drags,
     * pinch-zooms, double-tap-zooms, flings or highlights per drag, and those settings and the
     * friction coefficient have no effect. MPAndroidChart does all of these.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (mHighlightPerTapEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && valuesToHighlight() && h.equalTo(mIndicesToHighlight[0])) {
                        h = null;
                    }
                    highlightValue(h, true);
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where a marker for this value is drawn, in pixels. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight highlight);

    /** Space the axes need on the left, top, right and bottom, in pixels. */
    protected abstract float[] calculateOffsets();

    /** Draws the data inside the content rectangle. */
    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A data object with no entries also shows the no-data text in this stub. MPAndroidChart
        // shows it only when the data is null.
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float legendHeight = mLegend.isEnabled() ? drawLegend(canvas, false) : 0f;
        float[] offsets = calculateOffsets();
        mViewPortHandler.restrainViewPort(getPaddingLeft() + dp(mExtraLeft) + offsets[0],
                getPaddingTop() + dp(mExtraTop) + offsets[1],
                getPaddingRight() + dp(mExtraRight) + offsets[2],
                getPaddingBottom() + dp(mExtraBottom) + offsets[3] + legendHeight);
        drawChart(canvas);
        if (mLegend.isEnabled()) {
            drawLegend(canvas, true);
        }
        drawMarkers(canvas);
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float[] pos = getMarkerPosition(e, h);
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    /** Labels and colours of the legend: one per series, or one per stack segment. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof IBarDataSet && ((IBarDataSet) set).isStacked()) {
                String[] stackLabels = ((IBarDataSet) set).getStackLabels();
                for (int k = 0; k < ((IBarDataSet) set).getStackSize(); k++) {
                    labels.add(stackLabels == null || stackLabels.length == 0 ? "" : stackLabels[k % stackLabels.length]);
                    colors.add(set.getColor(k));
                }
            } else if (set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }

    /**
     * Lays the legend out along the bottom edge, wrapping lines when word wrap is on, and
     * returns its height. Draws it only when draw is true.
     */
    private float drawLegend(Canvas canvas, boolean draw) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8f);
        float gap = dp(6f);
        float lineHeight = dp(mLegend.getTextSize()) + dp(6f);
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        List<List<Integer>> lines = new ArrayList<>();
        List<Float> lineWidths = new ArrayList<>();
        List<Integer> line = new ArrayList<>();
        float width = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float itemWidth = form + gap / 2 + mTextPaint.measureText(labels.get(i)) + gap;
            if (mLegend.isWordWrapEnabled() && !line.isEmpty() && width + itemWidth > maxWidth) {
                lines.add(line);
                lineWidths.add(width);
                line = new ArrayList<>();
                width = 0f;
            }
            line.add(i);
            width += itemWidth;
        }
        lines.add(line);
        lineWidths.add(width);
        float height = lines.size() * lineHeight;
        if (draw) {
            float top = getHeight() - getPaddingBottom() - height;
            for (int l = 0; l < lines.size(); l++) {
                // Any position other than below-centre puts the legend at the left of the bottom
                // edge in this stub, and a line form is drawn as a square. MPAndroidChart also
                // places the legend above or beside the chart as its position says, and draws a
                // line form as a line.
                float x = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER
                        ? (getWidth() - lineWidths.get(l)) / 2f : getPaddingLeft();
                float baseline = top + (l + 1) * lineHeight - dp(4f);
                for (int i : lines.get(l)) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(colors.get(i));
                    RectF box = new RectF(x, baseline - form, x + form, baseline);
                    if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                        canvas.drawOval(box, mPaint);
                    } else {
                        canvas.drawRect(box, mPaint);
                    }
                    x += form + gap / 2;
                    mTextPaint.setColor(mLegend.getTextColor());
                    canvas.drawText(labels.get(i), x, baseline, mTextPaint);
                    x += mTextPaint.measureText(labels.get(i)) + gap;
                }
            }
        }
        return height;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
