/*
 * Marker for MPAndroidChart charts that writes the highlighted entry's y value into a one-line
 * layout. The value is rounded to the decimal count parsed from the format string and then drawn
 * centred over the point.
 */
package com.calleto.androidcssrdp.weight;

import android.content.Context;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.Utils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.math.BigDecimal;

/**
 * Bubble shown over the tapped value of a home chart: the value rounded half up to the block's
 * number of decimals (format) and grouped with commas, centred above the point.
 */
public class CustomMarkerView extends MarkerView {
    private final TextView contentTv;
    private final int pointFormat;

    public CustomMarkerView(Context context, String format) {
        super(context, R.layout.weight_custom_marker_view);
        contentTv = findViewById(R.id.content_tv);
        // An empty format gives 0 decimals, so values are shown as whole numbers.
        pointFormat = Utils.stringIsEmpty(format) ? 0 : Utils.stringToInt(format);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Float.toString gives the float's shortest decimal form, for example "0.1" for 0.1f, so
        // rounding works on the printed digits and not on the binary expansion. With format "0",
        // 1234.5f becomes 1235 and is shown as "1,235".
        BigDecimal value = new BigDecimal(Float.toString(e.getY()));
        contentTv.setText(Utils.displayWithComma(value.setScale(pointFormat, BigDecimal.ROUND_HALF_UP).toPlainString()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by half the width and the full height puts the bubble's bottom centre on the
        // touched point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
