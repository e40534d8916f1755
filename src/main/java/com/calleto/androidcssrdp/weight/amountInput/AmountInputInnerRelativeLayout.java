/*
 * Builds one amount entry row from an ElementModel: a unit label pinned right, an AmountEditText
 * for typing, and an AmountTextView laid over the edit text that shows the amount reformatted by
 * NumberToCNUtils. The constructor only stores context and model, so init must run before any
 * setter or updateElementModel because it creates the child views. init reads the model's
 * moduleFlag, format, length, symbol, isUpperCase, type and isEdit to set input rules and the
 * overlay. Tapping the overlay hides it and focuses the edit text, and losing focus shows the
 * formatted overlay again.
 */
package com.calleto.androidcssrdp.weight.amountInput;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.NumberToCNUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;

import java.math.BigDecimal;

public class AmountInputInnerRelativeLayout extends RelativeLayout {

    private Context mContext;
    private ElementModel elementModel;
    private UnitTextView unitTextView;
    private AmountEditText amountEditText;
    private AmountTextView amountTextView;
    /**
     * Defaults changed only by setmNum; init's format handling configures the edit text directly,
     * so these fields are not updated from the model.
     */
    public int mPointNum = 2;
    public int mIntegerNum = 10;

    /**
     * mUnit, mInputType, mHintTextStr and mTextStr mirror the last values passed to the matching
     * setters; nothing in this class reads them back.
     */
    public String mUnit = "";
    public int mInputType;
    public String mHintTextStr;
    public String mTextStr;

    /**
     * Set by the parent layout and called from the edit text's text-change callback installed in
     * init; it may stay null, which that callback checks.
     */
    private AmountInnerLayoutTextChangeListener amountInnerLayoutTextChangeListener;

    public AmountEditText getmCustomEditText() {
        return amountEditText;
    }

    /**
     * Re-applies a model to an already initialised row: a String data value is trimmed or rounded
     * by displayComm, shown in the edit text and stored back, then the overlay is rebuilt from the
     * edit text's current content. A null or non-String data value leaves the row untouched.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof String) {
            String strValue = displayComm((String) elementModel.getDataValue());
            amountEditText.setmTextStr(strValue,true);

            //如果进行了截取，elementModel中的值需要重新赋值
            elementModel.setDataValue(strValue);

            // Type "2" never shows the overlay; otherwise isUpperCase "0" uses
            // number2CNMontrayUnit, any other non-empty value uses displayWithComma, and an empty
            // result hides the overlay.
            if (elementModel.getType().equals("2")) {
                amountTextView.setVisibility(GONE);
            } else {
                //判断是否设置了isUpperCase
                if (!Utils.stringIsEmpty(elementModel.getIsUpperCase()) ) {
                    String numtext = amountEditText.getText().toString().trim();
                    String currentStr;
                    if (elementModel.getIsUpperCase().equals("0")) {
                        currentStr = NumberToCNUtils.number2CNMontrayUnit(numtext);
                    }else{
                        currentStr = NumberToCNUtils.displayWithComma(numtext);
                    }
                    if (!Utils.stringIsEmpty(currentStr)){
                        amountTextView.setText(currentStr);
                        amountTextView.setVisibility(VISIBLE);
                    }else{
                        amountTextView.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * Only stores its arguments; no child views exist until init is called.
     */
    public AmountInputInnerRelativeLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
    }

    public void init() {
        unitTextView = new UnitTextView(mContext);
        // Id 1 is the anchor that the edit text and overlay reference with LEFT_OF below, so both
        // sit to the left of the unit label.
        unitTextView.setId(1);
        unitTextView.setBackground(null);
        addView(unitTextView);
        // Called after addView, which gives the child default RelativeLayout params; before that
        // the view has no layout params to cast.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) unitTextView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        amountEditText = new AmountEditText(mContext,elementModel);
        amountEditText.setBackground(null);
        amountEditText.setmTextSize(16);
        addView(amountEditText);
        LayoutParams layoutParams1 = (LayoutParams) amountEditText.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.LEFT_OF, 1);

        // Added after the edit text with the same LEFT_OF rule, so it covers the same area and
        // draws on top of it as the formatted-amount overlay.
        amountTextView = new AmountTextView(mContext,elementModel);
        addView(amountTextView);
        LayoutParams layoutParams2 = (LayoutParams) amountTextView.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.LEFT_OF, 1);

        // Tapping the overlay uncovers the edit text and moves focus there so the raw value can be
        // edited.
        amountTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                amountTextView.setVisibility(GONE);
                amountEditText.setFocusable(true);
                amountEditText.setFocusableInTouchMode(true);
                amountEditText.requestFocus();
            }
        });
        int leftValue = DisplayUtil.dip2px(mContext, 1.0f);
        LayoutParams layoutParamsText = (LayoutParams) amountTextView.getLayoutParams();
        layoutParamsText.setMargins(leftValue,leftValue,leftValue,leftValue);
        amountTextView.setLayoutParams(layoutParamsText);
        amountTextView.setVisibility(GONE);

        if (!Utils.stringIsEmpty(elementModel.getDescribe())) {
            amountEditText.setmHintTextStr(elementModel.getDescribe());
        }


        // moduleFlag 0: a non-empty String dataValue wins, otherwise defaultValue is used, and
        // whatever the edit text then holds is written back to dataValue. moduleFlag 1 only
        // displays a String dataValue and does not write back.
        if (elementModel.getModuleFlag()==0){
            boolean needDefault = true;
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof String) {
                String strValue = (String) elementModel.getDataValue();
                if (strValue.length() > 0) {
                    amountEditText.setmTextStr(strValue);
                    needDefault = false;
                }
            }

            if (needDefault && !Utils.stringIsEmpty(elementModel.getDefaultValue())) {
                setmTextStr(elementModel.getDefaultValue());
            }
            elementModel.setDataValue(amountEditText.getText().toString());

        }else if (elementModel.getModuleFlag()==1){
            if (elementModel.getDataValue() instanceof String
                    && elementModel.getDataValue() != null) {
                String strvalue = (String) elementModel.getDataValue();
                amountEditText.setmTextStr(strvalue);
            }
        }

        //根据isUpperCase显示大写金额或千分位金额
        if (elementModel.getType().equals("2")) {
            amountTextView.setVisibility(GONE);
        } else {
            //判断是否设置了isUpperCase
            if (!Utils.stringIsEmpty(elementModel.getIsUpperCase())) {
                // Unlike updateElementModel, this formats the raw dataValue rather than the edit
                // text's content; a non-String value counts as empty and hides the overlay.
                String currentStr = elementModel.getDataValue() instanceof String
                        ? (String) elementModel.getDataValue() : "";
                if (!Utils.stringIsEmpty(currentStr)){
                    amountTextView.setVisibility(VISIBLE);
                    if (elementModel.getIsUpperCase().equals("0")) {
                        currentStr = NumberToCNUtils.number2CNMontrayUnit(currentStr);
                    }else{
                        currentStr = NumberToCNUtils.displayWithComma(currentStr);
                    }
                    amountTextView.setText(currentStr);
                }else{
                    amountTextView.setVisibility(GONE);
                }
            }
        }
        // Symbol "0" shows ¥ in the unit label, any other non-empty symbol shows $, and an empty
        // symbol leaves the label unset.
        if (!Utils.stringIsEmpty(elementModel.getSymbol())) {
            if (elementModel.getSymbol().equals("0")) {
                unitTextView.setmUnit("¥");
            }else{
                unitTextView.setmUnit("$");
            }

        }
        // format is the number of decimal places. With format 0 or none, input is a signed integer
        // and length goes to setmMaxLength; otherwise decimals are allowed and length is split,
        // e.g. length 12, format 2 gives 12 - 2 - 1 = 9 integer digits and 2 decimals.
        if (!Utils.stringIsEmpty(elementModel.getFormat())) {
            int format = Utils.stringToInt(elementModel.getFormat());
            if (format == 0){
                amountEditText.setmInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                if (!Utils.stringIsEmpty(elementModel.getLength())) {
                    int length = Utils.stringToInt(elementModel.getLength());
                    amountEditText.setmMaxLength(length);
                }
            }else{
                if (!Utils.stringIsEmpty(elementModel.getLength())) {
                    int length = Utils.stringToInt(elementModel.getLength());
                    amountEditText.setmNum(length-format-1,format);
                }
                amountEditText.setmInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }else {
            amountEditText.setmInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            if (!Utils.stringIsEmpty(elementModel.getLength())) {
                int length = Utils.stringToInt(elementModel.getLength());
                amountEditText.setmMaxLength(length);
            }
        }

        // isEdit "0" keeps the row editable on white; any other value disables the edit text and
        // uses the c_F5F5F5 colour and the matching overlay drawable.
        int color = R.color.white;
        if (elementModel.getIsEdit().equals("0")) {
            color = R.color.white;
            amountEditText.setEnabled(true);
            amountTextView.setBackground(mContext.getResources().getDrawable(R.drawable.com_ffffff_line_bg));
        }else{
            color = R.color.c_F5F5F5;
            amountEditText.setEnabled(false);
            amountTextView.setBackground(mContext.getResources().getDrawable(R.drawable.com_ffffff_line_bg_f2f2f2));
        }
        setBackgroundColor(mContext.getResources().getColor(color));
        // Forwards each text change from the edit text to the outer listener, if one is set.
        amountEditText.setmTextChangeListener(new BaseEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(String s) {
                if (amountInnerLayoutTextChangeListener != null){
                    amountInnerLayoutTextChangeListener.amountInnerLayoutTextChange(s);
                }
            }
        });
        amountEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    LogUtil.i("aa","获取焦点");
                }else{
                    LogUtil.i("aa","失去焦点");

                    // On losing focus the overlay is rebuilt from the trimmed edit text and made
                    // visible even if the formatted string is empty; with no isUpperCase its
                    // visibility is left as it was.
                    if (elementModel.getType().equals("2")) {
                        amountTextView.setVisibility(GONE);
                    } else if (!Utils.stringIsEmpty(elementModel.getIsUpperCase())) {
                        String numtext = ((AmountEditText) v).getText().toString().trim();

                        String currentStr = "";
                        if (elementModel.getIsUpperCase().equals("0")) {
                            currentStr = NumberToCNUtils.number2CNMontrayUnit(numtext);
                        }else{
                            currentStr = NumberToCNUtils.displayWithComma(numtext);
                        }
                        amountTextView.setText(currentStr);
                        amountTextView.setVisibility(VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * Stores the digit limits and passes them to the edit text, integer digits first, then decimal
     * digits.
     */
    public void setmNum(final int mIntegerNum, int mPointNum) {
        this.mIntegerNum = mIntegerNum;
        this.mPointNum = mPointNum;
        amountEditText.setmNum(mIntegerNum,mPointNum);
    }

    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
        unitTextView.setmUnit(mUnit);
    }

    public void setmInputType(int mInputType) {
        this.mInputType = mInputType;
        amountEditText.setmInputType(mInputType);
    }

    public void setmHintTextStr(String mHintTextStr) {
        this.mHintTextStr = mHintTextStr;
        amountEditText.setmHintTextStr(mHintTextStr);
    }

    public void setmTextStr(String mTextStr) {
        this.mTextStr = mTextStr;
        amountEditText.setmTextStr(mTextStr);
    }

    public void setAmountInnerLayoutTextChangeListener(AmountInnerLayoutTextChangeListener amountInnerLayoutTextChangeListener) {
        this.amountInnerLayoutTextChangeListener = amountInnerLayoutTextChangeListener;
    }



    public interface AmountInnerLayoutTextChangeListener{
        void amountInnerLayoutTextChange(String s);
    }


    /**
     * Fits a value to the model's length and format: a fraction longer than format digits is
     * rounded half-up to format places with BigDecimal, and an integer part wider than the limit
     * empties the whole value. The limit is length when format is empty or 0, length - format - 1
     * when format is above 0, and unlimited when length is empty. Example: length "12", format "2"
     * give 9; "123.456" becomes "123.46" and "1234567890.5" becomes empty.
     */
    private String displayComm(String str) {
        int length = Utils.stringToInt(elementModel.getLength());

        int fomat = 0;
        if (!Utils.stringIsEmpty(elementModel.getFormat())) {
            fomat = Utils.stringToInt(elementModel.getFormat());
            if (!Utils.stringIsEmpty(elementModel.getLength())) {
                length = Utils.stringToInt(elementModel.getLength());
            }
        }

        int inter = Utils.stringIsEmpty(elementModel.getLength()) ? Integer.MAX_VALUE : length;
        if (fomat > 0 && !Utils.stringIsEmpty(elementModel.getLength())) {
            inter = length - fomat - 1;
        }

        if (str != null && str.length() > 0) {
            //小数位超长则四舍五入，整数部分超长则置为空
            if (str.contains(".")) {
                String head = null;
                String rear = null;
                if (!str.equals(".")) {
                    if (str.startsWith(".")) {
                        String[] array = str.split("\\.");
                        rear = array[0];
                    } else if (str.endsWith(".")) {
                        String[] array = str.split("\\.");
                        head = array[0];
                    } else {
                        String[] array = str.split("\\.");
                        rear = array[1];
                        head = array[0];
                    }
                }
                if (rear != null && rear.length() > fomat) {
                    String valueStr = str;
                    BigDecimal usingOfAssets = new BigDecimal(valueStr);
                    //将结果格式化为保留fomat位小数（进行四舍五入）
                    String resultData = usingOfAssets.setScale(fomat, BigDecimal.ROUND_HALF_UP).toString();
                    str = resultData;
                }
                // The width check uses the integer part split from the original string, before any
                // rounding above.
                if (head != null && head.length() > inter) {
                    str = "";
                }
            } else {
                if (str.length() > inter) {
                    str = "";
                }
            }
            return str;
        }
        return str;
    }
}
