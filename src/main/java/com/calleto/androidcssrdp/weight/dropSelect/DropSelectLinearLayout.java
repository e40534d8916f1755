/*
 * Assembles one drop-down form row in init from the ElementModel: a title layout, a
 * DropSelectTextView that opens the option picker, and a ComDividerView rule. Text setters and
 * model updates are forwarded to the matching child views. An option picked in the text view is
 * passed on to the listener held by the base layout. After building, the model's visibility flags
 * decide whether the row is hidden.
 */
package com.calleto.androidcssrdp.weight.dropSelect;

import android.content.Context;
import android.view.View;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

/**
 * <pre>
 *     desc   : 下拉选择 TextView 布局组件
 * </pre>
 */
public class DropSelectLinearLayout extends BaseLinearLayout {

    private ElementModel elementModel;
    private Context context;
    private DropSelectTextView dropSelectTextView;
    private TitleRelativeLayout titleRelativeLayout;
    public DropSelectLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.context = context;
        this.elementModel = elementModel;
        init();
    }

    /**
     * methodCode is passed through unchanged; the text view uses it to decide whether to rebuild
     * the options or only re-mark the selected ones.
     */
    public void updateElementModel(ElementModel elementModel, int methodCode){
        this.elementModel = elementModel;
        dropSelectTextView.updateElementModel(elementModel, methodCode);
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());
        titleRelativeLayout = new TitleRelativeLayout(context, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(context,titleRelativeLayout.getTitleTextView());
        dropSelectTextView = new DropSelectTextView<>(context, elementModel);
        // Forwards without a null check, so setLayoutOnOptionsSelectListener must be called before
        // the user picks an option.
        dropSelectTextView.setOnOptionsSelectListener(new DropSelectTextView.OnOptionsSelectListener() {
            @Override
            public void onOptionSelectClick(OptionValueModel commonModel, int position, ElementModel elementModel) {
                layoutOnOptionsSelectListener.onOptionSelectClick(commonModel,position,elementModel);
            }
        });
        addView(dropSelectTextView);

        ComDividerView verticalDividerView = new ComDividerView(context);
        addView(verticalDividerView);
        // Sized after addView so the divider already has layout parameters from this layout.
        verticalDividerView.mearsureWidthWithHeight();

        //显示逻辑
        if(elementModel.getIsVisible().equals("1")){
            setVisibility(GONE);
        }else if(elementModel.getIsAppVisible().equals("1")){
            setVisibility(GONE);
        }

        // isVisible "1" or isAppVisible "1" hides the row; otherwise a row that is still visible
        // is hidden when isFormInnerHide is "0".
        if (getVisibility() == View.VISIBLE && elementModel.getIsFormInnerHide().equals("0")){
            setVisibility(GONE);
        }
    }

    @Override
    public void setmHintTextStr(String mHintTextStr) {
        super.setmHintTextStr(mHintTextStr);
        dropSelectTextView.setmHintTextStr(mHintTextStr);
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        titleRelativeLayout.getTitleTextView().setText(mLabelTextStr);
    }


    @Override
    public void setmTextStr(String mTextStr) {
        super.setmTextStr(mTextStr);
        dropSelectTextView.setmTextStr(mTextStr);
    }

    @Override
    public void setLayoutOnOptionsSelectListener(LayoutOnOptionsSelectListener layoutOnOptionsSelectListener) {
        super.setLayoutOnOptionsSelectListener(layoutOnOptionsSelectListener);
    }
}
