/*
 * A wrap-content text view that shows the currency or unit symbol at the right end of the amount
 * row.
 */
package com.calleto.androidcssrdp.weight.amountInput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.calleto.androidcssrdp.weight.base.BaseTextView;

public class UnitTextView extends BaseTextView {

    public String mUnit = "";
    /**
     * This constructor does not call init, unlike the context-only one.
     */
    public UnitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnitTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        super.init();
        setmHintTextStr("");
        setmWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
        setmTextStr(mUnit);
    }
}
