/*
 * Builds the heading row of a form as a white RelativeLayout holding one centred, bold TextView.
 * All of the work happens once, in init(), which the constructor calls. init() picks the text,
 * applies any colour and size set on the element, and then decides visibility from the element's
 * three flags.
 */
package com.calleto.androidcssrdp.weight.head;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * Heading of a form (element type "18"): the element's name in large bold text, centred over the
 * form. Hidden by the same visibility flags as the other form rows.
 */
public class HeadRelativeLayout extends RelativeLayout {
    private Context mContext;
    private ElementModel elementModel;
    private TextView headTv;

    public HeadRelativeLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    public void init() {
        // The element id is set as the view's tag, so code holding the form can find this row by
        // id.
        setTag(elementModel.getId());
        setBackgroundColor(Color.WHITE);

        headTv = new TextView(mContext);
        headTv.setTextSize(18);
        headTv.setTextColor(Color.parseColor("#333333"));
        headTv.setTypeface(Typeface.DEFAULT_BOLD);
        headTv.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(mContext, 12);
        headTv.setPadding(padding, padding, padding, padding);
        // The name is the heading; without one the default value is shown.
        String text = elementModel.getElementCnName();
        // The fallback only applies when the name is empty and a default value exists. A null
        // default keeps the empty name.
        if (Utils.stringIsEmpty(text) && elementModel.getDefaultValue() != null) {
            text = elementModel.getDefaultValue();
        }
        // A null text still ends up as an empty heading rather than being passed on as null.
        headTv.setText(text == null ? "" : text);
        // Colour and size set on the element override the defaults, as on divider titles.
        if (elementModel.getTabFormTextColor() != 0) {
            headTv.setTextColor(elementModel.getTabFormTextColor());
        }
        if (elementModel.getTabFormTextSize() != 0) {
            headTv.setTextSize(elementModel.getTabFormTextSize());
        }
        addView(headTv);
        // The layout params are read only after addView, because adding the view is what gives it
        // RelativeLayout params. That makes the cast and the addRule call work.
        LayoutParams layoutParams = (LayoutParams) headTv.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headTv.setLayoutParams(layoutParams);

        // An isVisible or isAppVisible value of "1" hides the row. Despite their names, these
        // flags mean "hidden" here.
        if (elementModel.getIsVisible().equals("1")) {
            setVisibility(GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {
            setVisibility(GONE);
        }
        // This check runs only if the flags above left the row showing. An isFormInnerHide of "0"
        // then hides it as well.
        if (getVisibility() == VISIBLE && elementModel.getIsFormInnerHide().equals("0")) {
            setVisibility(GONE);
        }
    }
}
