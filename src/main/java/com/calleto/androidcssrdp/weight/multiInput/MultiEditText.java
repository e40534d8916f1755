/*
 * Multi-line text field for a form element that fills itself from an ElementModel and shares touch
 * scrolling with its parent. init runs from the constructor and sets a 100dp height, top-left
 * text, hint, value, max length and enabled state from the model. onMeasure records the largest
 * scroll offset. onScrollChanged compares against it to set mBottomFlag when the text reaches the
 * top or bottom. The touch overrides read that flag to decide whether the parent may take the
 * gesture.
 */
package com.calleto.androidcssrdp.weight.multiInput;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;

/**
 * 多行文本框
 */

public class MultiEditText extends BaseEditText {

    private Context mContext;
    private ElementModel elementModel;
    /**
     * Largest vertical scroll offset, set in onMeasure and compared in onScrollChanged.
     */
    private int mOffsetHeight;
    /**
     * Set once scrolling hits the top or bottom edge, cleared on each ACTION_DOWN.
     */
    private boolean mBottomFlag = false;
    public MultiEditText(Context context, ElementModel model) {
        super(context);
        this.mContext = context;
        this.elementModel = model;
        init(model);
    }

    @Override
    public void init(final ElementModel model) {
        super.init(model);
        this.setmHeight(DisplayUtil.dip2px(mContext,100.0F));
        this.setmGravity(Gravity.TOP|Gravity.LEFT);
        this.setmTextSize(16);
        //绑定占位数据
        if(!Utils.stringIsEmpty(model.getDescribe())){
            setmHintTextStr(model.getDescribe());
        }

        //绑定数据

        if (model.getModuleFlag() == 0) {
            // Module flag 0: a non-empty String data value wins; otherwise the default value is
            // shown.
            boolean hasData = false;
            if (model.getDataValue() != null && model.getDataValue() instanceof String) {
                String value = (String) model.getDataValue();
                if (value.length() > 0) {
                    setmTextStr(value);
                    hasData = true;
                }
            }
            if(!hasData&&!Utils.stringIsEmpty(model.getDefaultValue())){
                setmTextStr(model.getDefaultValue());
            }

            // Writes the shown text back so the model holds the default when no data value was
            // given.
            model.setDataValue(this.getText().toString());
        }

        if(model.getModuleFlag() == 1) {
            //base 数据处理

            if(model.getDataValue() instanceof String&&model.getDataValue()!= null){
                String value = (String) model.getDataValue();
                setmTextStr(value);
            }
        }

        //最大长度限制,默认不限制
        if(!Utils.stringIsEmpty(model.getLength())){
            // The length arrives as a string and is parsed before use as the limit.
            setmMaxLength(Utils.stringToInt(model.getLength()));
        }

        //可修改性限制
        if(model.getIsEdit().equals("0")){
            //是否更新扫码
            setEnabled(true);//可编辑
            // With isEdit "0", isUpdateScan alone decides: "0" keeps it editable, anything else
            // disables it.
            if(model.getIsUpdateScan().equals("0")){
                setEnabled(true);
            }else{
                setEnabled(false);
            }
        }else{
            setEnabled(false);
        }
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight()-(editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0)
            return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text layout height plus total top and bottom padding, minus view height, gives the
        // maximum scroll; e.g. 500 + 20 + 20 - 300 = 240.
        mOffsetHeight = getLayout().getHeight() + getTotalPaddingTop()+ getTotalPaddingBottom() - getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts by letting this view scroll again.
            this.mBottomFlag = false;
        }
        // Once an edge is reached, the rest of the gesture is sent as a cancel, so the text stops
        // reacting and the parent can scroll.
        if (mBottomFlag) event.setAction(MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        if (!mBottomFlag) {
            // While not at an edge, stops the parent from stealing the gesture so the text itself
            // scrolls.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return b;
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        // Reaching 0 or mOffsetHeight means an edge; the parent is allowed to intercept again for
        // the rest of this gesture.
        if (vert == mOffsetHeight|| vert == 0) {
            // 表示已经滑动到底部或顶部
            getParent().requestDisallowInterceptTouchEvent(false);
            mBottomFlag = true;
        }
    }
}
