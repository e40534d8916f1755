// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: a line chart View that
// holds its data and settings and draws plain lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * One line per data set through its entries in list order, straight or smoothed, optionally
 * filled down to the axis, with a circle on each entry.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        float base = yPx(Math.max(0f, mMinY));
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            if (count == 0) {
                continue;
            }
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPx(e.getX());
                float y = yPx(e.getY() * mPhaseY);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + x) / 2f;
                    // Control points sit at the half-way x with no intensity; the library scales
                    // them by the data set's cubic intensity. Stepped and horizontal-bezier modes
                    // are drawn straight here.
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, base);
                fill.lineTo(xPx(set.getEntryForIndex(0).getX()), base);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                // Fixed alpha; the library uses the data set's fill alpha, whose default is 85.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            // Circles are drawn regardless of the data set's draw-circles setting, which the
            // library checks.
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPx(e.getX());
                float y = yPx(e.getY() * mPhaseY);
                mPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e, s, x, y - dp(set.getCircleRadius()) - dp(3f));
                }
            }
            drawHighlightLines(canvas, set, s);
        }
    }

    private void drawHighlightLines(Canvas canvas, ILineDataSet set, int dataSetIndex) {
        if (!valuesToHighlight() || !set.isHighlightEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        mPaint.setColor(set.getHighLightColor());
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() == dataSetIndex) {
                float x = xPx(h.getX());
                canvas.drawLine(x, mViewPortHandler.getContentRect().top, x, mViewPortHandler.getContentRect().bottom, mPaint);
            }
        }
    }
}
