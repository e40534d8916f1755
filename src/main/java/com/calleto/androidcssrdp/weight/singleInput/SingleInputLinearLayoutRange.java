/*
 * Lays out a range row: a title, a start SingleEditText, a vertical divider, an end SingleEditText
 * and a horizontal divider. Both fields are built from the same ElementModel. Its dataValue is set
 * to the start value and then to the end value just before each field is created, so the same
 * hint, default, format, regex, length and editability apply to both fields. Edits in the start
 * field arrive as afterTextChanged1 and edits in the end field as afterTextChanged2. The setters,
 * isMatch and isEmpty act on the start field only; the end field is reached through getEditText2.
 */
package com.calleto.androidcssrdp.weight.singleInput;

import android.content.Context;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.dividerView.VerticalDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

import java.util.regex.Pattern;

/**
 * 区间输入框
 */
public class SingleInputLinearLayoutRange extends BaseLinearLayout {
    private SingleEditText singleEditText1;//单行输入框控件
    private SingleEditText singleEditText2;//单行输入框控件
    private TitleRelativeLayout titleRelativeLayout;

    private ElementModel elementModel;
    private Context mContext;

    public SingleInputLinearLayoutRange(Context context, ElementModel elementModel) {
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

        // SingleEditText reads dataValue during construction, so this must come before the first
        // field is created. Once both fields exist, the model's dataValue holds the end value, or
        // with moduleFlag 0 the end field's shown text. Start "10" and end "20" give fields
        // showing "10" and "20" and a dataValue of "20".
        elementModel.setDataValue(elementModel.getDataValueStart());//开始值
        singleEditText1=new SingleEditText(mContext,elementModel);
        singleEditText1.setmTextChangeListener(new BaseEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(String text) {
                if (layoutTextChangeListener!=null){
                    layoutTextChangeListener.afterTextChanged1(text);
                }
            }
        });
        addView(singleEditText1);

        //分割线
        VerticalDividerView singleDividerView=new VerticalDividerView(mContext);
        addView(singleDividerView);
        singleDividerView.mearsureWidthWithHeight();

        elementModel.setDataValue(elementModel.getDataValueEnd());//结束值
        singleEditText2=new SingleEditText(mContext,elementModel);
        singleEditText2.setmTextChangeListener(new BaseEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(String text) {
                // A separate callback method tells listeners that the change came from the end
                // field.
                if (layoutTextChangeListener!=null){
                    layoutTextChangeListener.afterTextChanged2(text);
                }
            }
        });
        addView(singleEditText2);
        //分割线
        ComDividerView singleDividerView2=new ComDividerView(mContext);
        addView(singleDividerView2);
        singleDividerView2.mearsureWidthWithHeight();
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

    /**
     * The end field keeps the hint it took from describe during construction; only the start field
     * gets this one.
     */
    @Override
    public void setmHintTextStr(String hintTextStr) {
        super.setmHintTextStr(hintTextStr);
        singleEditText1.setmHintTextStr(hintTextStr);
    }

    @Override
    public void setmInputType(int inputType) {
        super.setmInputType(inputType);
        singleEditText1.setmInputType(inputType);
    }

    @Override
    public void setmMaxLength(int maxLength) {
        super.setmMaxLength(maxLength);
        singleEditText1.setmMaxLength(maxLength);
    }

    @Override
    public void setmExpression(String expression) {
        super.setmExpression(expression);
    }

    @Override
    public void setmTextStr(String textStr) {
        super.setmTextStr(textStr);
        singleEditText1.setmTextStr(textStr);
    }

    @Override
    public boolean isMatch() {
        // Checks the start field alone, and the whole text must match.
        return Pattern.compile(mExpression).matcher(singleEditText1.getText().toString()).matches();
    }

    @Override
    public boolean isEmpty() {
        // Start "" with end "20" still counts as empty, because the end field is not checked.
        return Utils.stringIsEmpty(singleEditText1.getText().toString().trim());
    }

    public SingleEditText getEditText1(){
        return singleEditText1;
    }
    public SingleEditText getEditText2(){
        return singleEditText2;
    }

}
