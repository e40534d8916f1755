/*
 * A grey horizontal rule drawn only by its background colour. Its height is given in dp (1 by
 * default, or the value passed in) and init converts it to pixels, while a width of -1 is
 * LayoutParams.MATCH_PARENT.
 */
package com.calleto.androidcssrdp.weight.com;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.DisplayUtil;

public class ComDividerView extends View {

    public Context mContext;

    public int mWidth = -1;
    public int mHeight = 1;

    public ComDividerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ComDividerView(Context context, int dx) {
        super(context);
        mContext = context;
        mHeight = dx;
        init();
    }

    public void init() {
        setBackgroundColor(mContext.getResources().getColor(R.color.c_E5E5E5));
        mHeight = DisplayUtil.dip2px(mContext, mHeight);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Call only after the view has been added to a LinearLayout, because the cast needs
     * LinearLayout.LayoutParams.
     */
    public void mearsureWidthWithHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.width = mWidth;
        params.height = mHeight;
        setLayoutParams(params);
    }

}
