/*
 * An EditText set up entirely from an ElementModel at construction. It is single-line with text
 * size 16, takes its hint from describe and its initial text from the data or default value.
 * Format and length set the input type and length limits, regex sets a match expression, and
 * isEdit with isUpdateScan decide whether it is enabled. The steps run in a fixed order inside
 * init, and a later step overrides an earlier one where both touch the same setting.
 */
package com.calleto.androidcssrdp.weight.singleInput;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;

public class SingleEditText extends BaseEditText{

    private ElementModel elementModel;
    private Context mContext;
    private Drawable imgAble;

    public SingleEditText(Context context, ElementModel elementModel) {
        super(context);
        this.mContext=context;
        this.elementModel = elementModel;
        this.init(elementModel);
    }
    @Override
    public void init(ElementModel elementModel) {
        super.init(elementModel);
        //单行、字体大小
        setSingleLine();
        setmTextSize(16);
        //提示信息
        if (!Utils.stringIsEmpty(elementModel.getDescribe())){
            setmHintTextStr(elementModel.getDescribe());
        }
        //赋值信息
        if (elementModel.getModuleFlag()==0){
            boolean isSetValue=false;//是否已设置数据值
            if (elementModel.getDataValue()!=null && elementModel.getDataValue() instanceof String){
                String str= (String) elementModel.getDataValue();
                if (str.length()>0){
                    setmTextStr(str);
                    isSetValue=true;
                }
            }
            if (!isSetValue && !Utils.stringIsEmpty(elementModel.getDefaultValue())){//设置默认值
                setmTextStr(elementModel.getDefaultValue());
            }
            elementModel.setDataValue(getText().toString());//每次都把值设置
        }else if (elementModel.getModuleFlag()==1){
            if (elementModel.getDataValue()!=null && elementModel.getDataValue() instanceof String){
                String str= (String) elementModel.getDataValue();
                setmTextStr(str);
            }
        }
        //数据类型（0-文本型、1-数字型、2-实数型、3-时间型、4-日期型、5-邮件型）
        if (!Utils.stringIsEmpty(elementModel.getFormat())){
            switch (elementModel.getFormat()){
                case "0"://文本型
                    break;
                case "1"://数字型
                    setmInputType(2);
                    // The length step below runs after this one, so format "1" with length "5"
                    // ends with a maximum of 5, not 11.
                    setmMaxLength(11);
                    break;
                case "2"://实数型
                    setmInputType(3);
                    break;
                case "3"://时间型
                    setmInputType(112);
                    break;
                case "4"://日期型
                    break;
                case "5"://邮件型
                    setmInputType(0x00000020);
                    break;
                default:
                    break;
            }
        }
        //正则验证
        if (!Utils.stringIsEmpty(elementModel.getRegex())){//正则验证
            setmExpression(elementModel.getRegex());
        }
        //长度控制
        if (!Utils.stringIsEmpty(elementModel.getLength())){
            setmMaxLength(Utils.stringToInt(elementModel.getLength()));
        }
        //是否可编辑
        if (elementModel.getIsEdit().equals("0")){
            this.setEnabled(true);
            if (elementModel.getIsUpdateScan().equals("0")){
                setEnabled(true);
            }else {
                setEnabled(false);
            }
        }else {
            this.setEnabled(false);
        }
    }

}
