/*
 * Plain grey view used as a horizontal rule. init fills it with the color resource and turns its
 * height from dp into pixels. mearsureWidthWithHeight then writes a match-parent width and that
 * height into its layout parameters.
 */
package com.calleto.androidcssrdp.weight.dividerView;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.DisplayUtil;

/**
 * <pre>
 *     desc   : 水平分割线
 * </pre>
 */
public class HorizontalDividerView extends View {

    public int mWidth = ViewGroup.LayoutParams.MATCH_PARENT; //宽
    public int mHeight = 3; //单位dp
    public Context mContext;

    public HorizontalDividerView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void init() {
        setBackgroundColor(mContext.getResources().getColor(R.color.c_E5E5E5)); //设置灰色
        // Overwrites the dp value with pixels, so a second init call would scale an already
        // converted value.
        mHeight = DisplayUtil.dip2px(mContext, mHeight);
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
        // Call only after the view is added to a LinearLayout, since getLayoutParams returns null
        // before that and the cast needs that parent's parameter type.
        param.width = mWidth;//设置宽度
        param.height = mHeight;//设置高度
        setLayoutParams(param);//将设置好的布局参数应用到控件中
    }
}
