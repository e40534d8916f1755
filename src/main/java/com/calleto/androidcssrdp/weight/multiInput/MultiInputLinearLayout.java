/*
 * Form row for multi-line input, stacking a title row, a MultiEditText and a divider, all built
 * from one ElementModel. init builds the children in that order, wires recognition results from
 * the title into the text field and forwards text changes to layoutTextChangeListener. It then
 * sets visibility from the model's flags. The overridden setters store each value in the base
 * layout and pass it on to the text field. isMatch and isEmpty validate the text currently in the
 * field.
 */
package com.calleto.androidcssrdp.weight.multiInput;

import android.content.Context;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多行输入
 */

public class MultiInputLinearLayout extends BaseLinearLayout {
    private TitleRelativeLayout titleRelativeLayout;
    private MultiEditText multiEditText;
    private Context mContext;
    private ElementModel elementModel;
    public MultiInputLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext=context;
        this.elementModel = elementModel;
        init();
    }

    //外部调用的更新dataValue方法
    public void updateElementModel(ElementModel model){
       // Replaces the stored model; the field is updated only when the new data value is a String.
       this.elementModel = model;
        if(elementModel.getDataValue() != null && elementModel.getDataValue() instanceof String){
            String value = (String) elementModel.getDataValue();
            multiEditText.setmTextStr(value,true);
        }
    }
    @Override
    public void init() {
        super.init();
        // Tagged with the element id so the row can be found by id in the view tree.
        this.setTag(elementModel.getId());
        titleRelativeLayout = new TitleRelativeLayout(mContext,elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext,titleRelativeLayout.getTitleTextView());
        //文字识别,扫描,语音识别监听
        titleRelativeLayout.setLayoutRecoListener(new TitleRelativeLayout.LayoutRecoListener() {
            @Override
            public void layoutTextReco(String result) {
                // Text and scan results replace the field's content.
                multiEditText.setmTextStr(result);
            }

            @Override
            public void layoutScanReco(String result) {
                multiEditText.setmTextStr(result);
            }

            @Override
            public void layoutVoiceReco(String result) {
                // Voice results are appended to the trimmed current text, e.g. "abc " plus "de"
                // gives "abcde".
                String text = multiEditText.getText().toString().trim();
                multiEditText.setmTextStr(text+result);
            }

            @Override
            public void layoutMultiSelect(String names) {

            }
        });

        multiEditText = new MultiEditText(mContext,elementModel);
        multiEditText.setmTextChangeListener(new BaseEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(String value) {
                 // Text changes reach the outside only when a layout listener has been set.
                 if(layoutTextChangeListener != null){
                     layoutTextChangeListener.afterTextChanged1(value);
                 }
            }
        });
        addView(multiEditText);
        ComDividerView comDividerView = new ComDividerView(mContext);

        addView(comDividerView);

        comDividerView.mearsureWidthWithHeight();



        // Hidden if hidden at design time or in the app; an isFormInnerHide of "0" then also hides
        // a row that would be visible.
        if(elementModel.getIsVisible().equals("1")){
            //设计隐藏
            this.setVisibility(GONE);
        }else{
            //是否在应用中隐藏
            if(elementModel.getIsAppVisible().equals("1"))
                this.setVisibility(GONE);
        }
        //表单内部隐藏
        if(getVisibility() == VISIBLE){
            if(elementModel.getIsFormInnerHide().equals("0")){
                this.setVisibility(GONE);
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
        multiEditText.setmHintTextStr(hintTextStr);
    }

    @Override
    public void setmInputType(int value) {
        super.setmInputType(value);
        multiEditText.setmInputType(value);
    }

    @Override
    public void setmMaxLength(int value) {
        super.setmMaxLength(value);
        multiEditText.setmMaxLength(value);
    }

    @Override
    public void setmExpression(String expression) {
        super.setmExpression(expression);
        multiEditText.setmExpression(expression);
    }

    @Override
    public void setmTextStr(String textStr) {
        super.setmTextStr(textStr);
        multiEditText.setmTextStr(textStr);

    }

    @Override
    public boolean isMatch() {
        // The expression is compiled on each call and must match the whole text, not just part of
        // it.
        Pattern p = Pattern.compile(this.mExpression);
        Matcher m = p.matcher(multiEditText.getText().toString());
        return m.matches();
    }

    @Override
    public boolean isEmpty() {
        // Text made only of whitespace counts as empty.
        return Utils.stringIsEmpty(multiEditText.getText().toString().trim());
    }


    public MultiEditText getEditText() {
        return multiEditText;
    }

}
