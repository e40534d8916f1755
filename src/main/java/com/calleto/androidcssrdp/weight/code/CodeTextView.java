/*
 * A read-only text view for a code field, set up from the element model: text size 16, full width,
 * the description as hint and the length as max length. With moduleFlag 0 it shows the default
 * value and writes the displayed text back as the element's data value. With moduleFlag 1 it shows
 * an existing String data value.
 */
package com.calleto.androidcssrdp.weight.code;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

public class CodeTextView extends BaseTextView {

    private Context mContext;
    private ElementModel elementModel;

    public CodeTextView(Context context, ElementModel elementModel) {
        super(context);

        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    /**
     * This constructor skips init and never sets elementModel.
     */
    public CodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        super.init(elementModel);

        setmTextSize(16);
        setmWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setClickable(false);

        if (!Utils.stringIsEmpty(elementModel.getDescribe())) {
            setmHintTextStr(elementModel.getDescribe());
        }

        //输入长度
        if (!Utils.stringIsEmpty(elementModel.getLength())) {
            // The length arrives as a string and is converted before use as the max length.
            setmMaxLength(Utils.stringToInt(elementModel.getLength()));
        }

        // Even without a default, the data value becomes the displayed text, which may be empty.
        if (elementModel.getModuleFlag() == 0) {
            //默认值
            if (!Utils.stringIsEmpty(elementModel.getDefaultValue())) {
                setmTextStr(elementModel.getDefaultValue());
            }

            //数据赋值
            elementModel.setDataValue(getText().toString());
        } else if (elementModel.getModuleFlag() == 1) {
            //主表只读赋值
            if (elementModel.getDataValue() instanceof String) {
                // Only String values are shown; any other value type leaves the text unset.
                if (elementModel.getDataValue() != null) {
                    if (elementModel.getDataValue() instanceof String) {
                        setmTextStr((String) elementModel.getDataValue());
                    }
                }
            }
        }
    }
}
