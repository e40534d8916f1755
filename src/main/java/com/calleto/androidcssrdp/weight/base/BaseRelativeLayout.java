/*
 * A RelativeLayout base that takes its background color from an ElementModel. init chooses white
 * when getIsEdit() is "0", c_F5F5F5 for any other value, and keeps mBackgroundId (R.color.red
 * unless changed) for null. Constructors only store the context, so init must be called to color
 * the view.
 */
package com.calleto.androidcssrdp.weight.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;

import java.io.Serializable;

/**
 * 布局 统一
 */
public class BaseRelativeLayout extends RelativeLayout implements Serializable {

    /**
     * Both constructors set this, and init reads it.
     */
    public Context mContext;
    public int mBackgroundId = R.color.red;

    public BaseRelativeLayout(Context context) {
        super(context);
        mContext = context;
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void init(ElementModel chuiMaElementModel) {

        if (chuiMaElementModel != null) {
            // getIsEdit() must not return null, or this equals call throws.
            if (chuiMaElementModel.getIsEdit().equals("0")) {// （编辑  1—是 0-否）
                mBackgroundId = R.color.white;
            } else {
                mBackgroundId = R.color.c_F5F5F5;
            }
        }
        // 设置背景颜色
        setBackgroundColor(mContext.getResources().getColor(mBackgroundId));
    }
}
