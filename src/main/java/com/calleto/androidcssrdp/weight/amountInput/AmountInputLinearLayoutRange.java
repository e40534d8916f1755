/*
 * Builds a from-to amount range: a title, a start row, a vertical divider, an end row and a bottom
 * divider, with both rows sharing the same ElementModel instance. The inner rows read dataValue
 * during their init, so dataValueStart and then dataValueEnd are copied into dataValue just before
 * each row's init, and after init dataValue holds the end value, possibly rewritten by the end
 * row. The start row reports text changes through afterTextChanged1 and the end row through
 * afterTextChanged2; the setters and updateElementModel reach only the start row.
 */
package com.calleto.androidcssrdp.weight.amountInput;

import android.content.Context;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.dividerView.VerticalDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

public class AmountInputLinearLayoutRange extends BaseLinearLayout {
    private Context mContext;

    private ElementModel elementModel;
    private TitleRelativeLayout titleRelativeLayout;

    private AmountInputInnerRelativeLayout amountInputInnerRelativeLayout1;
    private AmountInputInnerRelativeLayout amountInputInnerRelativeLayout2;


    /**
     * Only the start input is refreshed. The start value is placed in dataValue before it is reformatted.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        elementModel.setDataValue(elementModel.getDataValueStart());
        amountInputInnerRelativeLayout1.updateElementModel(elementModel);
    }

    public AmountInputLinearLayoutRange(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());
        titleRelativeLayout = new TitleRelativeLayout(mContext,elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext,titleRelativeLayout.getTitleTextView());


        amountInputInnerRelativeLayout1 = new AmountInputInnerRelativeLayout(mContext,elementModel);
        amountInputInnerRelativeLayout1.setAmountInnerLayoutTextChangeListener(new AmountInputInnerRelativeLayout.AmountInnerLayoutTextChangeListener() {
            @Override
            public void amountInnerLayoutTextChange(String s) {
                if (layoutTextChangeListener != null) {
                    layoutTextChangeListener.afterTextChanged1(s);
                }
            }
        });
        // Must come right before init: the start row's init reads dataValue and, with moduleFlag
        // 0, writes its shown text back into it.
        elementModel.setDataValue(elementModel.getDataValueStart());
        amountInputInnerRelativeLayout1.init();
        addView(amountInputInnerRelativeLayout1);


        VerticalDividerView view1 = new VerticalDividerView(mContext);
        addView(view1);
        view1.mearsureWidthWithHeight();


        // Uses the same model object as the start row, so both rows get the same format, length,
        // symbol and edit settings; only the data value differs.
        amountInputInnerRelativeLayout2 = new AmountInputInnerRelativeLayout(mContext,elementModel);
        amountInputInnerRelativeLayout2.setAmountInnerLayoutTextChangeListener(new AmountInputInnerRelativeLayout.AmountInnerLayoutTextChangeListener() {
            @Override
            public void amountInnerLayoutTextChange(String s) {
                if (layoutTextChangeListener != null) {
                    layoutTextChangeListener.afterTextChanged2(s);
                }
            }
        });

        // Overwrites the start value left in dataValue; from here the start row's formatted value
        // lives only in its edit text.
        elementModel.setDataValue(elementModel.getDataValueEnd());
        amountInputInnerRelativeLayout2.init();
        addView(amountInputInnerRelativeLayout2);




        ComDividerView dividerViewcom = new ComDividerView(mContext);
        addView(dividerViewcom);
        dividerViewcom.mearsureWidthWithHeight();



        //如果元素属性为隐藏，则隐藏该元素
        if (elementModel.getIsVisible().equals("1")){
            setVisibility(GONE);
        }else if (elementModel.getIsAppVisible().equals("1")){
            setVisibility(GONE);
        }

        if (getVisibility() == VISIBLE && elementModel.getIsFormInnerHide().equals("0")){
            setVisibility(GONE);
        }
    }

    public void setmTextStr(String mTextStr) {
        super.setmTextStr(mTextStr);
        amountInputInnerRelativeLayout1.setmTextStr(mTextStr);
    }
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    public void setmHintTextStr(String mHintTextStr) {
        super.setmHintTextStr(mHintTextStr);
        amountInputInnerRelativeLayout1.setmHintTextStr(mHintTextStr);
    }


    public void setmUnit(String mUnit) {
        super.setmUnit(mUnit);
        amountInputInnerRelativeLayout1.setmUnit(mUnit);
    }

    public void setmNum(int mIntegerNum, int mPointNum) {
        super.setmNum(mIntegerNum,mPointNum);
        amountInputInnerRelativeLayout1.setmNum(mIntegerNum,mPointNum);
    }

    public void setmInputType(int mInputType) {
        super.setmInputType(mInputType);
        amountInputInnerRelativeLayout1.setmInputType(mInputType);
    }

    /**
     * getEditText1 and getEditText2 give the start and end edit texts; they are the only way here
     * to reach the end row after init, since no setter forwards to it.
     */
    public AmountEditText getEditText1() {
        return  amountInputInnerRelativeLayout1.getmCustomEditText();
    }

    public AmountEditText getEditText2() {
        return  amountInputInnerRelativeLayout2.getmCustomEditText();
    }
}
