/*
 * Shows one home-page text block as a TextView set to the full screen width, with its text and
 * style taken from the HomeBlockModel given to the constructor. The constructor passes the text
 * layout to the base class and then runs init(), which adds the inflated root view and applies
 * color, bold, slant, size and alignment once. The "more" action shows a toast after the base
 * handling.
 */
package com.calleto.androidcssrdp.weight.homePage.describe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.star.dialog.CustomToast;

import java.util.List;
import java.util.Map;

public class DescribeLinearLayout extends HomeBaseLinearLayout implements BGAOnItemChildClickListener {

    private TextView describleTv;

    public DescribeLinearLayout(Context mContext, HomeBlockModel homeBlockModel) {
        super(mContext, homeBlockModel, R.layout.weight_home_base_text);
        init();
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);
        describleTv = rootView.findViewById(R.id.describle_tv);
        // The cast requires the TextView's parent in the layout to be a LinearLayout; any other
        // parent type would throw a ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) describleTv.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        describleTv.setLayoutParams(layoutParams);
        describleTv.setText(homeBlockModel.getTitleContent());
        // Any exception from parsing the color, such as for an unrecognized color string, is
        // swallowed, and the text keeps the color set in the layout.
        try {
            describleTv.setTextColor(Color.parseColor(homeBlockModel.getFontColor()));
        } catch (Exception e) {

        }
        if (!Utils.stringIsEmpty(homeBlockModel.getIsThickened())) {
            // Only the value "0" turns on fake bold; an empty or any other value leaves the normal
            // weight.
            if (homeBlockModel.getIsThickened().equals("0")) {
                describleTv.getPaint().setFakeBoldText(true);
            }
        }
        if (!Utils.stringIsEmpty(homeBlockModel.getIsLean())) {
            if (homeBlockModel.getIsLean().equals("0")) {
                // A negative skew slants the glyphs to the right, like italic; this is applied
                // only when the value is "0".
                describleTv.getPaint().setTextSkewX(-0.3f);
            }
        }
        if (!Utils.stringIsEmpty(homeBlockModel.getFontSize())) {
            int fontSize = Utils.stringToInt(homeBlockModel.getFontSize());
            // The size is in sp and is 2 larger than the configured value, so "14" gives 16sp.
            describleTv.setTextSize(fontSize + 2);
        }
        if (!Utils.stringIsEmpty(homeBlockModel.getLayout())) {
            // "center" maps to CENTER and "right" to RIGHT; any other non-empty value, such as
            // "left", falls back to LEFT.
            int gravity = homeBlockModel.getLayout().equals("center") ? Gravity.CENTER : Gravity.LEFT;
            gravity = homeBlockModel.getLayout().equals("right") ? Gravity.RIGHT : gravity;
            describleTv.setGravity(gravity);
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        CustomToast.INSTANCE.showToast(mContext, "敬请期待");
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> savePaixuMap) {
        super.onSelectConditionDrop(savePaixuMap);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        int id = childView.getId();
    }

    @Override
    public void httpRequest(int requestId) {

    }
}
