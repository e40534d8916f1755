/*
 * Formats chart value labels by rounding the value half-up to the configured number of decimal
 * places before Utils.displayWithComma; the entry and data set index are not used. For example,
 * pointFormat "1" and a value of 2.25 give "2.3", since 2.25 is exact in binary.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import com.calleto.androidcssrdp.utils.Utils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;

/**
 * 格式化
 */
public class MyValueFormatter implements IValueFormatter {
    private int pointFormat;

    public MyValueFormatter(String pointFormat) {
        this.pointFormat = Utils.stringToInt(pointFormat);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        BigDecimal b = new BigDecimal(value);
        return Utils.displayWithComma(b.setScale(pointFormat, BigDecimal.ROUND_HALF_UP).toString());
    }
}
