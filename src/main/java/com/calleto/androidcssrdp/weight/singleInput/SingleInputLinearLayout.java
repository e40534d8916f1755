/*
 * Lays out one single-line input row: a title, a SingleEditText and a divider. Text, scan and
 * voice results reported by the title are written into the field, and edits in the field are
 * passed on as afterTextChanged1 to the base class's layoutTextChangeListener. updateElementModel
 * lets a caller replace the model and refresh the field's text after construction. Setters store
 * values in the base class and forward them to the title or the field; isMatch, isEmpty and
 * getEditText all work on that one field. Visibility is fixed at the end of init from the model's
 * flags.
 */
package com.calleto.androidcssrdp.weight.singleInput;

import android.content.Context;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.regex.Pattern;

public class SingleInputLinearLayout extends BaseLinearLayout {
    private SingleEditText singleEditText;//单行输入框控件
    private TitleRelativeLayout titleRelativeLayout;

    private ElementModel elementModel;
    private Context mContext;

    public SingleInputLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext=context;
        this.elementModel = elementModel;
        this.init();
    }
    /**
     * Only this layout's reference changes; the field keeps the model it was built with, so its
     * format, regex and editability stay as before. A null or non-string data value leaves the
     * field's text untouched.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        if (elementModel.getDataValue()!=null && elementModel.getDataValue() instanceof String){
            String str= (String) elementModel.getDataValue();
            singleEditText.setmTextStr(str,true);
        }
    }
    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());
        titleRelativeLayout=new TitleRelativeLayout(mContext,elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext,titleRelativeLayout.getTitleTextView());
        //添加回调
        titleRelativeLayout.setLayoutRecoListener(new TitleRelativeLayout.LayoutRecoListener() {
            @Override
            public void layoutTextReco(String textStr) {
                singleEditText.setmTextStr(textStr);
            }
            @Override
            public void layoutScanReco(String scanStr) {
                singleEditText.setmTextStr(scanStr);
            }
            @Override
            public void layoutVoiceReco(String voiceStr) {
                // Voice input is appended to the trimmed current text, so "ab " plus "cd" gives
                // "abcd".
                String text=singleEditText.getText().toString().trim();
                text+=voiceStr;
                singleEditText.setmTextStr(text);
            }

            @Override
            public void layoutMultiSelect(String text) {

            }
        });

        singleEditText=new SingleEditText(mContext,elementModel);
        singleEditText.setmTextChangeListener(new BaseEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(String text) {
                if (layoutTextChangeListener!=null){
                    layoutTextChangeListener.afterTextChanged1(text);
                }
            }
        });
        addView(singleEditText);

        //分割线
        ComDividerView singleDividerView=new ComDividerView(mContext);
        addView(singleDividerView);
        singleDividerView.mearsureWidthWithHeight();
        //根据显示配置隐藏布局
        if (elementModel.getIsVisible().equals("1")){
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
        singleEditText.setmHintTextStr(hintTextStr);
    }

    @Override
    public void setmInputType(int inputType) {
        super.setmInputType(inputType);
        singleEditText.setmInputType(inputType);
    }

    @Override
    public void setmMaxLength(int maxLength) {
        super.setmMaxLength(maxLength);
        singleEditText.setmMaxLength(maxLength);
    }

    /**
     * The expression is kept only in the base class, where isMatch reads it.
     */
    @Override
    public void setmExpression(String expression) {
        super.setmExpression(expression);
    }

    @Override
    public void setmTextStr(String textStr) {
        super.setmTextStr(textStr);
        singleEditText.setmTextStr(textStr);
    }

    @Override
    public boolean isMatch() {
        return Pattern.compile(mExpression).matcher(singleEditText.getText().toString()).matches();
    }

    @Override
    public boolean isEmpty() {
        // The text is trimmed first, so a field of only spaces counts as empty.
        return Utils.stringIsEmpty(singleEditText.getText().toString().trim());
    }

    public SingleEditText getEditText(){
        return singleEditText;
    }

}
