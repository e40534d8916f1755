/*
 * Title label for the divider row: init applies a default text, color, size 16, padding and a
 * single line, then replaces the text with the element's Chinese name.
 */
package com.calleto.androidcssrdp.weight.dividerView;

import android.content.Context;
import android.util.AttributeSet;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

public class DividerViewTitleTextView extends BaseTextView {

    private ElementModel elementModel;

    public DividerViewTitleTextView(Context context, ElementModel elementModel) {
        super(context);
        this.elementModel = elementModel;
        init();
    }

    /**
     * Does not set the model or call init, so this path gets none of the styling.
     */
    public DividerViewTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        setmTextStr("标题");
        setmTextColorId(R.color.c_333333);
        setmTextSize(16);
        setBackground(null);
        setmPadding(12,12,12,8);
        setmLines(1);

        if (!Utils.stringIsEmpty(elementModel.getElementCnName())){
            setmTextStr(elementModel.getElementCnName());
        }else {
            setmTextStr("");
            setHint("");
        }
    }
}
