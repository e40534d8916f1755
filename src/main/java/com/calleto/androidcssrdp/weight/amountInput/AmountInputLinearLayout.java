/*
 * Wraps one amount entry row in a titled block: init adds a TitleRelativeLayout, an
 * AmountInputInnerRelativeLayout and a divider, then hides the whole block according to the
 * model's visibility flags. Text changes from the inner row reach the base class's
 * layoutTextChangeListener through afterTextChanged1. Each setter updates the base class first and
 * then forwards to the title or inner row, so init must have run before any setter or
 * updateElementModel.
 */
package com.calleto.androidcssrdp.weight.amountInput;

import android.content.Context;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

public class AmountInputLinearLayout extends BaseLinearLayout {
    private Context mContext;
    private ElementModel elementModel;
    private TitleRelativeLayout titleRelativeLayout;
    private AmountInputInnerRelativeLayout amountInputInnerRelativeLayout;

    /**
     * Delegates to the inner row, which reformats and refreshes the displayed value; the title is
     * not refreshed.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;

        amountInputInnerRelativeLayout.updateElementModel(elementModel);
    }

    public AmountInputLinearLayout(Context context, ElementModel elementModel) {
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

        amountInputInnerRelativeLayout = new AmountInputInnerRelativeLayout(mContext,elementModel);
        // The callback reads layoutTextChangeListener when each change arrives, so a listener set
        // on this layout after init still receives changes.
        amountInputInnerRelativeLayout.setAmountInnerLayoutTextChangeListener(new AmountInputInnerRelativeLayout.AmountInnerLayoutTextChangeListener() {
            @Override
            public void amountInnerLayoutTextChange(String s) {
                if (layoutTextChangeListener != null){
                    layoutTextChangeListener.afterTextChanged1(s);
                }
            }
        });
        amountInputInnerRelativeLayout.init();
        addView(amountInputInnerRelativeLayout);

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
        amountInputInnerRelativeLayout.setmTextStr(mTextStr);
    }
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    /**
     * Exposes the inner row's edit text; this fails before init because the inner row does not
     * exist yet.
     */
    public AmountEditText getEditText() {
        return  amountInputInnerRelativeLayout.getmCustomEditText();
    }
    public void setmHintTextStr(String mHintTextStr) {
        super.setmHintTextStr(mHintTextStr);
        amountInputInnerRelativeLayout.setmHintTextStr(mHintTextStr);
    }


    public void setmUnit(String mUnit) {
        super.setmUnit(mUnit);

        amountInputInnerRelativeLayout.setmUnit(mUnit);
    }

    public void setmNum(int mIntegerNum, int mPointNum) {
        super.setmNum(mIntegerNum,mPointNum);
        amountInputInnerRelativeLayout.setmNum(mIntegerNum,mPointNum);
    }

    public void setmInputType(int mInputType) {
        super.setmInputType(mInputType);
        amountInputInnerRelativeLayout.setmInputType(mInputType);
    }


}
