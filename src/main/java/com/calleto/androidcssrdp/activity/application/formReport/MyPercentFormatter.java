/*
 * Formats pie slice labels as the entry's Y value, rounded half-up to the configured number of
 * decimal places and comma-formatted, followed by the value argument in parentheses with one
 * decimal and a percent sign.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import com.calleto.androidcssrdp.utils.Utils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 *  饼图数据格式化
 */
public class MyPercentFormatter implements IValueFormatter {
    private DecimalFormat mFormat;
    private int pointFormat;

    public MyPercentFormatter(String pointFormat) {
        this.pointFormat = Utils.stringToInt(pointFormat);
        mFormat = new DecimalFormat("##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The label's number comes from the entry, and the value argument is used only for the
        // bracketed percentage; for example, Y 250, value 25 and pointFormat "0" give "250"
        // followed by "(25.0%)".
        BigDecimal b = new BigDecimal(entry.getY());
        return Utils.displayWithComma(b.setScale(pointFormat, BigDecimal.ROUND_HALF_UP).toString()) + "(" + mFormat.format(value) + "%)";
    }
}
