/*
 * Shows the link's title on one line at size 17 in a fixed dark color with no padding. The model
 * constructor runs init; the AttributeSet constructor does not, so its model stays null.
 */
package com.calleto.androidcssrdp.weight.link;

import android.content.Context;
import android.util.AttributeSet;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

public class LinkTextView extends BaseTextView {
    private ElementModel elementModel;

    public LinkTextView(Context context, ElementModel elementModel) {
        super(context);
        this.elementModel = elementModel;
        init();
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void init() {
        super.init();
        // This placeholder stays on screen when the element's name is null or empty, because it is
        // only replaced below.
        setmTextStr("链接组件");
        setmTextColorId(R.color.c_333333);

        setmTextSize(17);
        setBackground(null);
        setmPadding(0,0,0,0);
        setmLines(1);

        if(!Utils.stringIsEmpty(elementModel.getElementCnName())){
           setmTextStr(elementModel.getElementCnName());
        }
    }

}
