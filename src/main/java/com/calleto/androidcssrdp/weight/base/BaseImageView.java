/*
 * Image view that shows a grey camera icon by default and sizes itself from dp values in mWidth
 * and mHeight, copying them into its layout params on every draw. setmSrcId swaps the image at
 * once, while the size setters only store values for the next draw.
 */
package com.calleto.androidcssrdp.weight.base;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.utils.DisplayUtil;

public class BaseImageView extends AppCompatImageView {
    private Context context;
    public int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int mSrcId = R.mipmap.icon_camera_grey;

    public BaseImageView(Context context) {
        super(context);

        this.context = context;
    }

    public void init() {
        setImageResource(R.mipmap.icon_camera_grey);
    }

    public void setmSrcId(int mSrcId) {
        this.mSrcId = mSrcId;
        setImageResource(mSrcId);
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
        invalidate();
        requestFocus();
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
        invalidate();
        requestFocus();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mearsureWidthWithHeight();
    }

    /**
     * 设置宽高
     */
    public void mearsureWidthWithHeight() {
        //得到当前控件的Layoutparams
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // WRAP_CONTENT passes through unchanged while other values are treated as dp; for example
        // 48 on a density-3 screen becomes 144 pixels.
        layoutParams.width = mWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? mWidth : DisplayUtil.dip2px(context, mWidth);
        layoutParams.height = mHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? mHeight : DisplayUtil.dip2px(context, mHeight);
        setLayoutParams(layoutParams);
    }
}
