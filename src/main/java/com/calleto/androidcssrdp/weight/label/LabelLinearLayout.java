/*
 * Builds one form field for a label element from a title row, a LabelFlowLinearLayout and a
 * divider. Its selection listener turns the selected options into ShowModel entries and stores
 * them as the element's data value. The field's visibility is decided once in init from the
 * element's hide flags.
 */
package com.calleto.androidcssrdp.weight.label;

import android.content.Context;
import android.view.View;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 */

public class LabelLinearLayout extends BaseLinearLayout {

    private Context context;
    private ElementModel elementModel;
    private int moduleFlag = 0;//2为视图模式

    private TitleRelativeLayout titleRelativeLayout;
    private LabelFlowLinearLayout labelFlowLinearLayout;

    public LabelLinearLayout(Context context, ElementModel elementModel, int moduleFlag) {
        super(context);
        this.context = context;
        this.elementModel = elementModel;
        this.moduleFlag = moduleFlag;

        init();
    }

    /**
     * Forwards the new element to the chip row, which stores it without redrawing.
     */
    public void updateElementModel(ElementModel elementModel, int moduleFlag) {
        this.elementModel = elementModel;
        this.moduleFlag = moduleFlag;
        labelFlowLinearLayout.updateElementModel(elementModel, moduleFlag);
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());

        addView(titleRelativeLayout = new TitleRelativeLayout(context, elementModel));
        setmTitleTvMargin(context, titleRelativeLayout.getTitleTextView());

        labelFlowLinearLayout = new LabelFlowLinearLayout(context, elementModel, moduleFlag);
        // Registered only after the child's constructor has run init, so the child's preselection
        // report does not reach it; the data value is first rewritten on a tap, a delete or a new
        // label.
        labelFlowLinearLayout.setOnLabelSelectListener(new LabelFlowLinearLayout.OnLabelSelectListener() {
            @Override
            public void onLabelSelected(List<OptionValueModel> optionValueModelList, ElementModel elementModel) {

                // A new list replaces the data value on each call. For example, options A "0", B
                // "1", C "0" give [A, C], each with id from deliverValue and name from showValue.
                List<ShowModel> showModelList = new ArrayList<>();

                for (OptionValueModel optionValueModel : optionValueModelList) {
                    if (optionValueModel.getIsChecked().equals("0")) {

                        ShowModel showModel = new ShowModel();
                        showModel.setId(optionValueModel.getDeliverValue());
                        showModel.setShowName(optionValueModel.getShowValue());
                        showModelList.add(showModel);
                    }
                }

                elementModel.setDataValue(showModelList);
            }
        });
        addView(labelFlowLinearLayout);

        ComDividerView comDividerView = new ComDividerView(context);
        addView(comDividerView);
        comDividerView.mearsureWidthWithHeight();

        // The whole field is hidden when either isVisible or isAppVisible is "1".
        if (elementModel.getIsVisible().equals("1")) {//判断是否隐藏
            setVisibility(View.GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {
            setVisibility(View.GONE);
        }

        //内部表单隐藏
        if (getVisibility() == View.VISIBLE && elementModel.getIsFormInnerHide().equals("0")) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setmHintTextStr(String mHintTextStr) {
        super.setmHintTextStr(mHintTextStr);
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        // Of the overridden setters, only the label text reaches the title view; the others just
        // call the base class.
        titleRelativeLayout.getTitleTextView().setText(mLabelTextStr);
    }

    @Override
    public void setmTextStr(String mTextStr) {
        super.setmTextStr(mTextStr);
    }

    @Override
    public void setLayoutOnOptionsSelectListener(LayoutOnOptionsSelectListener onOptionsSelectListener) {
        super.setLayoutOnOptionsSelectListener(onOptionsSelectListener);
    }

}
