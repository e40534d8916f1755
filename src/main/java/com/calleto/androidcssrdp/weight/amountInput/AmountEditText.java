/*
 * Amount field built on BaseEditText for one form element and set to a single line. setmNum
 * installs AmountInputFilter, which rebuilds the text that each edit would produce and keeps the
 * edit only if that text is an optionally signed number within the digit limits. Every keystroke,
 * paste or deletion goes through the same check.
 */
package com.calleto.androidcssrdp.weight.amountInput;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseEditText;

/**
 * Single-line amount input of a form. setmNum limits how many digits may stand before and after
 * the decimal point; a leading minus sign is allowed.
 */
public class AmountEditText extends BaseEditText {

    /**
     * The element this field was created for; the Context constructor passes it to init.
     */
    private ElementModel elementModel;
    /** Digits allowed before the point. */
    public int mIntegerNum = 10;
    /** Digits allowed after the point. */
    public int mPointNum = 2;

    public AmountEditText(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init(elementModel);
    }

    /**
     * The layout constructor stores no element and does not call init.
     */
    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void init(ElementModel elementModel) {
        super.init(elementModel);
        // Single line on top of whatever BaseEditText.init sets up.
        setSingleLine();
    }

    /**
     * Allows at most integerNum digits before the point and pointNum after it; a pointNum of 0
     * allows no point. This replaces any earlier length limit.
     */
    public void setmNum(int integerNum, int pointNum) {
        this.mIntegerNum = integerNum;
        this.mPointNum = pointNum;
        // The new array holds only this filter, so any filter set before is dropped.
        setFilters(new InputFilter[]{new AmountInputFilter(integerNum, pointNum)});
    }

    /**
     * Rejects an edit when the text it would produce breaks the digit limits or is not a number.
     */
    static class AmountInputFilter implements InputFilter {
        private final int integerNum;
        private final int pointNum;

        AmountInputFilter(int integerNum, int pointNum) {
            this.integerNum = integerNum;
            this.pointNum = pointNum;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The text as it would read after the edit: the kept prefix, the inserted characters,
            // then the kept suffix.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // null accepts the edit unchanged and "" inserts nothing. Deletions are checked as
            // well, so with limits 10 and 2, removing the point from "1234567890.12" is refused
            // because it would leave 12 digits before the point.
            return isAllowed(result) ? null : "";
        }

        boolean isAllowed(String text) {
            // Only one leading minus is stripped, so "--1" fails the digit check below.
            String number = text.startsWith("-") ? text.substring(1) : text;
            // Empty text and a lone "-" pass, so a number can be typed from scratch.
            if (number.isEmpty()) {
                return true;
            }
            int point = number.indexOf('.');
            String integerPart = point < 0 ? number : number.substring(0, point);
            String decimalPart = point < 0 ? "" : number.substring(point + 1);
            // A point is refused outright when pointNum is 0 or below, and a second point is
            // refused always. A leading "." passes when decimals are allowed, with an empty
            // integer part.
            if (point >= 0 && (pointNum <= 0 || decimalPart.indexOf('.') >= 0)) {
                return false;
            }
            // Any character other than a digit, such as a "-" in the middle, rejects the text.
            if (!integerPart.matches("\\d*") || !decimalPart.matches("\\d*")) {
                return false;
            }
            // Example with limits 10 and 2: "12.34" passes, while "12.345" has 3 decimals and is
            // rejected.
            return integerPart.length() <= integerNum && decimalPart.length() <= pointNum;
        }
    }
}
