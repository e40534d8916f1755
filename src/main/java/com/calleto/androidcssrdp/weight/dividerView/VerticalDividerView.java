/*
 * Small grey vertical rule. init colors the background and converts the 1 dp width and 10 dp
 * height into pixels. mearsureWidthWithHeight applies that size to its LinearLayout parameters,
 * centred horizontally with 5 dp of margin above and below.
 */
package com.calleto.androidcssrdp.weight.dividerView;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.DisplayUtil;

/**
 * <pre>
 *     desc   : 垂直分割线
 * </pre>
 */
public class VerticalDividerView extends AppCompatImageView {

    public int mWidth = 1; //单位dp
    public int mHeight = 10; //单位dp
    public Context mContext;

    public VerticalDividerView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void init() {
        setBackgroundColor(mContext.getResources().getColor(R.color.c_BBBBBB));
        mHeight = DisplayUtil.dip2px(mContext, mHeight);
        // Both fields hold pixels after this, so init must run only once per instance or the size
        // is scaled twice.
        mWidth = DisplayUtil.dip2px(mContext, mWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 动态设置宽高
     */
    public void mearsureWidthWithHeight() {
        //获取当前控件的布局对象
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
        // Call only after the view is added to a LinearLayout, because getLayoutParams is null
        // before that and the cast needs that parent's parameter type.
        param.width = mWidth;//设置宽度
        param.height = mHeight;//设置高度
        param.gravity = Gravity.CENTER_HORIZONTAL;
        param.setMargins(0, DisplayUtil.dip2px(mContext, 5), 0, DisplayUtil.dip2px(mContext,5));
        setLayoutParams(param);//将设置好的布局参数应用到控件中
    }
}
