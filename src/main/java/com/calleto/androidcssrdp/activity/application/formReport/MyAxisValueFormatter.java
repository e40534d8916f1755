/*
 * Formats chart axis labels by rounding the value half-up to the configured number of decimal
 * places, then passing the text to Utils.displayWithComma. new BigDecimal(float) keeps the float's
 * exact binary value, so with pointFormat "2" a value of 0.125 becomes "0.13".
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import com.calleto.androidcssrdp.utils.Utils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.math.BigDecimal;

/**
 *  x,y轴的数据格式化
 */
public class MyAxisValueFormatter implements IAxisValueFormatter {
    private int pointFormat;

    public MyAxisValueFormatter(String pointFormat) {
        this.pointFormat = Utils.stringToInt(pointFormat);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        BigDecimal b = new BigDecimal(value);
        return Utils.displayWithComma(b.setScale(pointFormat, BigDecimal.ROUND_HALF_UP).toString());
    }
}
