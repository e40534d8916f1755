/*
 * Shows a business-metric card with a main indicator and a secondary indicator, whose values come
 * from the server. The constructor stores the card width before running init, which wires the
 * views, sizes the clickable area to that width, seeds jsonStrMap from initConditionMap, styles
 * the card through initData and sends the first request. updateData copies matching filter values
 * into conditionMap, clears both value views, merges the conditions into jsonStrMap and requests
 * again. onSuccess appends styled value text rather than replacing it, so each new request relies
 * on the values having been cleared first.
 */
package com.calleto.androidcssrdp.weight.homePage.multiTargetCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 多指标卡（业务指标）
 */
public class MultiTargetCardLinearLayout extends HomeBaseLinearLayout {

    private TextView indexTv;
    /**
     * contentLayout receives the click and the width; contentBgLayout carries the GradientDrawable
     * background that initData recolours.
     */
    private RelativeLayout contentLayout; // 点击区域
    private RelativeLayout contentBgLayout; // 背景布局
    private TextView mainIndexNameTv;
    private TextView mainIndexValueTv;
    private TextView slaveIndexNameTv;
    private TextView slaveIndexValueTv;

    /**
     * Values from the last successful response; the list is replaced on each one.
     */
    private List<ValueModel> valueModelList = new ArrayList<>();

    /**
     * Pixel width applied to contentLayout in init.
     */
    private int width;

    public MultiTargetCardLinearLayout(Context context, HomeBlockModel mHomeBlockModel, int width) {
        super(context, mHomeBlockModel, R.layout.weight_home_multi_index_card);
        // Assigned before init so that the layout params set in init use the caller's width rather
        // than 0.
        this.width = width;
        init();
    }


    @Override
    public void init() {
        super.init();

        /**
         * 加载布局
         * */
        addView(rootView);
        contentLayout = findViewById(R.id.content_layout);
        contentBgLayout = findViewById(R.id.content_bg_layout);
        indexTv = findViewById(R.id.index_tv);
        mainIndexNameTv = findViewById(R.id.main_index_name_tv);
        mainIndexValueTv = findViewById(R.id.main_index_value_tv);
        slaveIndexNameTv = findViewById(R.id.slave_index_name_tv);
        slaveIndexValueTv = findViewById(R.id.slave_index_value_tv);
        // A tap anywhere in the content area goes to jumpReportActivity.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpReportActivity();
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = width;
        contentLayout.setLayoutParams(layoutParams);

        // Initial conditions are merged into the request filter before the first request is sent.
        jsonStrMap.putAll(initConditionMap);

        // Styling runs before the request, so the names and colours are in place and both value
        // views start empty.
        initData();
        httpRequest(0);
    }


    @Override
    public void updateData(List<ElementModel> mElementModelList) {
        super.updateData(mElementModelList);
        if (!Utils.listIsEmpty(mElementModelList)) {
            for (ElementModel elementModel : mElementModelList) {
                // Only elements aimed at this block, matched by component id, change the filters;
                // null values are skipped and leave any earlier entry in conditionMap.
                if (elementModel.getComponentId().equals(homeBlockModel.getHomeBlockId())) {
                    if (elementModel.getDataValue() != null) {
                        // A String value is stored as it is. Any other value is converted through
                        // Gson into a ShowModel, and its id is stored.
                        if (elementModel.getDataValue() instanceof String) {
                            conditionMap.put(elementModel.getElementEnName(), elementModel.getDataValue() + "");
                        } else {
                            Object mObject = elementModel.getDataValue();
                            ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(mObject), ShowModel.class);
                            // For example, a parsed value with id 7 is stored as "7".
                            conditionMap.put(elementModel.getElementEnName(), showModel.getId() + "");
                        }
                    }
                }
            }
        }
        /**
         * 执行绑定操作
         * */
        mainIndexValueTv.setText("");
        // Both value views are emptied because onSuccess appends; without this, each refresh would
        // add to the old text.
        slaveIndexValueTv.setText("");
        // conditionMap entries overwrite same-named keys in jsonStrMap, including keys taken from
        // initConditionMap; keys that are never overwritten remain.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }


    private void initData() {
        // Nothing is styled when the block has no map or no show fields.
        if (homeBlockModel.getHomeBlockMap() != null && !Utils.listIsEmpty(homeBlockModel.getHomeBlockMap().getShowFieldList())) {
            for (FormShowFiled showFiled : homeBlockModel.getHomeBlockMap().getShowFieldList()) {
                // Background, icon and icon style are set on every pass, so with several fields
                // the last one's settings win. mutate keeps the colour change from reaching other
                // users of the same drawable.
                GradientDrawable myGrad = (GradientDrawable) contentBgLayout.getBackground().mutate();
                myGrad.setColor(Color.parseColor(showFiled.getBgColor()));
                // An empty icon leaves the previous icon text in place.
                if (!Utils.stringIsEmpty(showFiled.getIcon())) {
                    indexTv.setText(Utils.fontIconToString(showFiled.getIcon()));
                }
                indexTv.setTextColor(Color.parseColor(showFiled.getIconColor()));
                indexTv.setTextSize(Utils.stringToFloat(showFiled.getIconSize()));

                // isMain "0" styles the main indicator, and every other value styles the secondary
                // one. Value text is cleared here; only names and styles are set.
                if (showFiled.getIsMain().equals("0")) { // 主指标
                    mainIndexNameTv.setText(showFiled.getTitleName());
                    mainIndexNameTv.setTextColor(Color.parseColor(showFiled.getTitleColor()));
                    mainIndexNameTv.setTextSize(Utils.stringToFloat(showFiled.getTitleSize()));
                    mainIndexValueTv.setText("");
                    mainIndexValueTv.setTextColor(Color.parseColor(showFiled.getFontColor()));
                    mainIndexValueTv.setTextSize(Utils.stringToFloat(showFiled.getFontSize()));
                } else { // 副指标
                    slaveIndexNameTv.setText(showFiled.getTitleName());
                    slaveIndexNameTv.setTextColor(Color.parseColor(showFiled.getTitleColor()));
                    slaveIndexNameTv.setTextSize(Utils.stringToFloat(showFiled.getTitleSize()));
                    slaveIndexValueTv.setText("");
                    slaveIndexValueTv.setTextColor(Color.parseColor(showFiled.getFontColor()));
                    slaveIndexValueTv.setTextSize(Utils.stringToFloat(showFiled.getFontSize()));
                }
            }
        }
    }


    @Override
    public void onMoreClick() {
        super.onMoreClick();
    }


    /**
     * 查询信息
     */
    @Override
    public void httpRequest(int requestType) {
        switch (requestType) {
            case 0:
                // paramsMap is rebuilt on each call; jsonStrMap keeps all accumulated conditions
                // and only has homeBlockId reset.
                paramsMap.clear();
                paramsMap.put("pageSize", homeBlockModel.getCount());
                paramsMap.put("pageNo", "1");

                jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                // Logs the filter JSON under the tag "aa".
                LogUtil.i("aa", GsonUtils.objectToString(jsonStrMap));

                HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String obj) {
                        JsonObject result = GsonUtils.structureGson(obj);
                        String code = result.get("code").getAsString();
                        // Only code "1" with non-empty data is shown; any other response leaves
                        // the value views as they are, which is empty after updateData.
                        if (code.equals("1") && !Utils.jsonElementIsEmpty(result.get("data"))) {
                            JsonObject data = GsonUtils.structureGson(result.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(data.get("valueList"))) {
                                String valueList = data.get("valueList").toString();
                                valueModelList = GsonUtils.jsonToArrayList(valueList, ValueModel.class);

                                // 拼接主指标、副指标
                                for (ValueModel valueModel : valueModelList) {
                                    // Each value becomes one span-styled piece of text; the
                                    // colours are applied only when they are given.
                                    SpannableString spannableString = new SpannableString(valueModel.getShowValue());
                                    if (!Utils.stringIsEmpty(valueModel.getColor())) {
                                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(valueModel.getColor())), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                    if (!Utils.stringIsEmpty(valueModel.getBgColor())) {
                                        spannableString.setSpan(new BackgroundColorSpan(Color.parseColor(valueModel.getBgColor())), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                    // Bold is applied when bold equals "0"; any other value gets
                                    // the NORMAL style.
                                    if (valueModel.getBold().equals("0")) {
                                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    } else {
                                        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }
                                    // Pieces with isMain "0" join the main value and all others
                                    // join the secondary one; several pieces run together without
                                    // separators, so "12" followed by "%" shows "12%".
                                    if (valueModel.getIsMain().equals("0")) {
                                        mainIndexValueTv.append(spannableString);
                                    } else {
                                        slaveIndexValueTv.append(spannableString);
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                }).sendPost(0, true);
                break;
        }
    }
}
