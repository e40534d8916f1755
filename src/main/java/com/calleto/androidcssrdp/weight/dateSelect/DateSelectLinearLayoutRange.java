/*
 * Builds a date range field: a title, a start picker and an end picker with a vertical divider
 * between them, and then a horizontal divider, hidden by the same visibility flags as the single
 * date field. The two pickers share one element model, which holds the start value while the first
 * picker is built and the end value while the second is built. A pick on either one is reported
 * through onDateSelectClick1 or onDateSelectClick2 on the layout listener.
 */
package com.calleto.androidcssrdp.weight.dateSelect;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.dividerView.VerticalDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.Calendar;

public class DateSelectLinearLayoutRange extends BaseLinearLayout {
    private TitleRelativeLayout titleRelativeLayout;
    private DateSelectTextView dateSelectTextView1;
    private DateSelectTextView dateSelectTextView2;

    private Context mContext;
    private ElementModel elementModel;

    public DateSelectLinearLayoutRange(Context context, ElementModel elementModel) {
        super(context);
        mContext = context;
        this.elementModel = elementModel;
        init();
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());

        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());

        // Both date views share the same model; its value is switched before each one is built
        elementModel.setDataValue(elementModel.getDataValueStart());

        dateSelectTextView1 = new DateSelectTextView(mContext, elementModel);
        dateSelectTextView1.setOnDateSelectListener(new DateSelectTextView.OnDateSelectListener() {
            @Override
            public void onDateSelectClick(String selectDateStr) {
                // Called without a null check, so the listener must be set before either date is
                // picked.
                layoutOnDateSelectListener.onDateSelectClick1(selectDateStr);
            }
        });
        addView(dateSelectTextView1);

        VerticalDividerView verticalDividerView = new VerticalDividerView(mContext);
        addView(verticalDividerView);
        verticalDividerView.mearsureWidthWithHeight();

        // After init, the model's dataValue is left holding the end value.
        elementModel.setDataValue(elementModel.getDataValueEnd());

        dateSelectTextView2 = new DateSelectTextView(mContext, elementModel);
        dateSelectTextView2.setOnDateSelectListener(new DateSelectTextView.OnDateSelectListener() {
            @Override
            public void onDateSelectClick(String selectDateStr) {
                layoutOnDateSelectListener.onDateSelectClick2(selectDateStr);
            }
        });
        addView(dateSelectTextView2);

        ComDividerView comDividerView = new ComDividerView(mContext);
        addView(comDividerView);
        comDividerView.mearsureWidthWithHeight();

        // Same rules as the single date field: isVisible "1" or isAppVisible "1" hides the row;
        // otherwise isFormInnerHide "0" hides it.
        if (elementModel.getIsVisible().equals("1")) {//总开关隐藏
            setVisibility(View.GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {//app端隐藏
            setVisibility(View.GONE);
        }
        if (getVisibility() == View.VISIBLE) {
            if (elementModel.getIsFormInnerHide().equals("0")) {//当前表单隐藏
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * These setters pass values only to the start picker; the end picker keeps what it was built
     * with.
     */
    @Override
    public void setmHintTextStr(String mHintTextStr) {
        super.setmHintTextStr(mHintTextStr);
        dateSelectTextView1.setmHintTextStr(mHintTextStr);
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    @Override
    public void setmTextStr(String mTextStr) {
        super.setmTextStr(mTextStr);
        dateSelectTextView1.setmTextStr(mTextStr);
    }

    @Override
    public void setmType(TimePickerView.Type mType) {
        super.setmType(mType);
        dateSelectTextView1.setmType(mType);
    }

    @Override
    public void setmStartDate(Calendar mStartDate) {
        super.setmStartDate(mStartDate);
        dateSelectTextView1.setmStartDate(mStartDate);
    }

    @Override
    public void setmEndDate(Calendar mEndDate) {
        super.setmEndDate(mEndDate);
        dateSelectTextView1.setmEndDate(mEndDate);
    }

    /**
     * Only stores the listener in the base layout, where both picker callbacks read it.
     */
    @Override
    public void setLayoutOnDateSelectListener(LayoutOnDateSelectListener layoutOnDateSelectListener) {
        super.setLayoutOnDateSelectListener(layoutOnDateSelectListener);
    }

}
