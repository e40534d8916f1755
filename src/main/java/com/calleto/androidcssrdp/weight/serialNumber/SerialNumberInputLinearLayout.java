/*
 * Lays out one serial-number form row: a title, a SerialNumberEditText and a divider, added in
 * that order. Edits in the field are passed on as afterTextChanged1 to whatever
 * layoutTextChangeListener the base class holds. The setter overrides store each value in the base
 * class and then push it to the title or the field, while isMatch and isEmpty read the field's
 * live text. Visibility is settled once, at the end of init, from the model's display flags.
 */
package com.calleto.androidcssrdp.weight.serialNumber;

import android.content.Context;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.regex.Pattern;

public class SerialNumberInputLinearLayout extends BaseLinearLayout {
    private SerialNumberEditText serialNumberEditText;//编号输入框控件
    private TitleRelativeLayout titleRelativeLayout;

    private ElementModel elementModel;
    private Context mContext;

    public SerialNumberInputLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext=context;
        this.elementModel = elementModel;
        this.init();
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());
        titleRelativeLayout=new TitleRelativeLayout(mContext,elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext,titleRelativeLayout.getTitleTextView());

        serialNumberEditText=new SerialNumberEditText(mContext,elementModel);
        // The listener field is read on each change rather than captured here, so a listener
        // assigned after construction still receives updates.
        serialNumberEditText.setmTextChangeListener(new BaseEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(String text) {
                if (layoutTextChangeListener!=null){
                    layoutTextChangeListener.afterTextChanged1(text);
                }
            }
        });
        addView(serialNumberEditText);

        //分割线
        ComDividerView singleDividerView=new ComDividerView(mContext);
        addView(singleDividerView);
        singleDividerView.mearsureWidthWithHeight();
        //根据显示配置隐藏布局
        if (elementModel.getIsAddShow().equals("1")){
            setVisibility(GONE);
        }else if (elementModel.getIsAppVisible().equals("1")){
            setVisibility(GONE);
        }
        //当前显示时再判断是否表单内联动隐藏
        if (getVisibility() == VISIBLE){
            if (elementModel.getIsFormInnerHide().equals("0")){
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void setmLabelTextStr(String labelTextStr) {
        super.setmLabelTextStr(labelTextStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(labelTextStr);
    }

    @Override
    public void setmHintTextStr(String hintTextStr) {
        super.setmHintTextStr(hintTextStr);
        serialNumberEditText.setmHintTextStr(hintTextStr);
    }

    @Override
    public void setmInputType(int inputType) {
        super.setmInputType(inputType);
        serialNumberEditText.setmInputType(inputType);
    }

    @Override
    public void setmMaxLength(int maxLength) {
        super.setmMaxLength(maxLength);
        serialNumberEditText.setmMaxLength(maxLength);
    }

    /**
     * Only the base class keeps the expression; the edit field is not given it, and isMatch reads
     * it from the base class.
     */
    @Override
    public void setmExpression(String expression) {
        super.setmExpression(expression);
    }

    @Override
    public void setmTextStr(String textStr) {
        super.setmTextStr(textStr);
        serialNumberEditText.setmTextStr(textStr);
    }

    @Override
    public boolean isMatch() {
        // matches() requires the whole text to fit, so expression "\d+" against "12a" gives false;
        // the pattern is compiled again on each call.
        return Pattern.compile(mExpression).matcher(serialNumberEditText.getText().toString()).matches();
    }

    @Override
    public boolean isEmpty() {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        return Utils.stringIsEmpty(serialNumberEditText.getText().toString().trim());
    }

}
