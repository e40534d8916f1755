/*
 * A title text view for a form row that applies fixed defaults on top of BaseTextView: placeholder
 * text, a color resource, size 17, no background or padding, and a single line.
 */
package com.calleto.androidcssrdp.weight.title;

import android.content.Context;
import android.util.AttributeSet;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

/**
 * @ClassName: TitleTextView
 * @Description: 标题Item
 */

public class TitleTextView extends BaseTextView{

    public TitleTextView(Context context) {
        super(context);
        init();
    }

    /**
     * This constructor does not call init, so the defaults apply only when the view is built in
     * code.
     */
    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        setmTextStr("标题");
        setmTextColorId(R.color.c_333333);
        setmTextSize(17);
        setBackground(null);
        setmPadding(0,0,0,0);
        setmLines(1);
    }
}
