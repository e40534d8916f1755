/*
 * An indicator card on the home page that shows an icon, a title and one value fetched from the
 * server. The constructor stores the card width, then runs init. init adds the inflated root,
 * wires the views, sizes the card and seeds jsonStrMap with initConditionMap. It then applies the
 * styling via initData and requests the value. updateData copies filter values from elements aimed
 * at this block into conditionMap, clears the value, merges the filters into jsonStrMap and
 * requests again. Each successful response appends styled text to indexValueTv, which init and
 * updateData clear before they request.
 */
package com.calleto.androidcssrdp.weight.homePage.targetCard;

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
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 指标卡片
 */

public class TargetCardLinearLayout extends HomeBaseLinearLayout {
    private RelativeLayout contentBgLayout;
    private RelativeLayout contentLayout;
    private TextView indexTv;
    private TextView indexNameTv;
    private TextView indexValueTv;

    /**
     * Card width in pixels, applied to contentLayout in init.
     */
    private int width;

    private ValueModel valueModel;

    public TargetCardLinearLayout(Context context, HomeBlockModel homeBlockModel, int width) {
        super(context, homeBlockModel, R.layout.weight_home_index_card);

        // The width must be assigned before init, because init reads it when sizing the card.
        this.width = width;
        init();
    }

    @Override
    public void init() {
        super.init();

        // Attaches the base class's rootView so the lookups below can find the card's children.
        addView(rootView);
        //内容块布局
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        //内容块背景布局
        contentBgLayout = (RelativeLayout) findViewById(R.id.content_bg_layout);
        indexTv = (TextView) findViewById(R.id.index_tv);
        indexNameTv = (TextView) findViewById(R.id.index_name_tv);
        indexValueTv = (TextView) findViewById(R.id.index_value_tv);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the card opens the report screen through the base class.
                jumpReportActivity();
            }
        });

        // The cast requires contentLayout's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = width;
        contentLayout.setLayoutParams(layoutParams);


        // Initial conditions seed the request body; later merges overwrite matching keys but never
        // remove any.
        jsonStrMap.putAll(initConditionMap);
        initData();
        httpRequest(0);
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);

        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel elementModel : elementModelList) {
                // Only elements whose componentId equals this block's id change its filters.
                if (elementModel.getComponentId().equals(homeBlockModel.getHomeBlockId())) {
                    if (elementModel.getDataValue() != null) {
                        // String values are stored as they are. Any other value is turned into a
                        // ShowModel and its id is stored instead.
                        if (elementModel.getDataValue() instanceof String) {
                            String string = elementModel.getDataValue() + "";
                            conditionMap.put(elementModel.getElementEnName(), "" + string);
                        } else {
                            String str = GsonUtils.objectToString(elementModel.getDataValue());
                            ShowModel showModel = GsonUtils.stringToObject(str, ShowModel.class);
                            // String concatenation turns a null id into the text "null".
                            conditionMap.put(elementModel.getElementEnName(), "" + showModel.getId());
                        }
                    }

                }

            }
        }
        // The value is cleared because responses append instead of replacing; without this, old
        // and new values would show side by side.
        indexValueTv.setText("");

        // Merging keeps keys set by earlier calls unless this call overwrites them.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);


    }

    private void initData() {
        FormShowFiled formShowFiled;
        // Only the first show field styles the card. Without one, a new FormShowFiled is used,
        // whose color getters must still return parseable strings or parseColor throws.
        if (homeBlockModel.getHomeBlockMap() != null && !Utils.listIsEmpty(homeBlockModel.getHomeBlockMap().getShowFieldList())) {
            formShowFiled = homeBlockModel.getHomeBlockMap().getShowFieldList().get(0);
        } else {
            formShowFiled = new FormShowFiled();
        }

        // The cast requires content_bg_layout's background to be a GradientDrawable.
        GradientDrawable bgDrawable = (GradientDrawable) contentBgLayout.getBackground();
        bgDrawable.setColor(Color.parseColor(formShowFiled.getBgColor()));

        // With an empty icon, the layout's existing text is kept, but its color and size are still
        // applied.
        if (!Utils.stringIsEmpty(formShowFiled.getIcon())) {
            indexTv.setText(Utils.fontIconToString(formShowFiled.getIcon()));
        }
        indexTv.setTextColor(Color.parseColor(formShowFiled.getIconColor()));
        // setTextSize(float) treats the value as sp.
        indexTv.setTextSize(Utils.stringToFloat(formShowFiled.getIconSize()));

        indexNameTv.setText(formShowFiled.getTitleName());
        indexNameTv.setTextColor(Color.parseColor(formShowFiled.getTitleColor()));
        indexNameTv.setTextSize(Utils.stringToFloat(formShowFiled.getTitleSize()));

        indexValueTv.setText("");
        indexValueTv.setTextColor(Color.parseColor(formShowFiled.getFontColor()));
        indexValueTv.setTextSize(Utils.stringToFloat(formShowFiled.getFontSize()));
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();

    }


    /**
     * http请求
     *
     * @param type
     */
    @Override
    public void httpRequest(int type) {
        if (type == 0) {
            paramsMap.clear();
            // The page size comes from the block's count, and the request always asks for page 1.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            // homeBlockId is written into jsonStrMap itself, so it persists there before the whole
            // map is serialized into the jsonStr parameter.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject object = GsonUtils.structureGson(result);

                    if (object.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(object.get("data"))) {
                            object = GsonUtils.structureGson(object.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(object.get("value"))) {
                                String jsonStr = object.get("value").toString();
                                valueModel = GsonUtils.stringToObject(jsonStr, ValueModel.class);

                                // Each span covers the whole value, from 0 to its length.
                                SpannableString spannableString = new SpannableString(valueModel.getShowValue());
                                if (!Utils.stringIsEmpty(valueModel.getColor())) {
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(valueModel.getColor())), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }

                                if (!Utils.stringIsEmpty(valueModel.getBgColor())) {
                                    spannableString.setSpan(new BackgroundColorSpan(Color.parseColor(valueModel.getBgColor())), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }

                                // A bold flag of "0" selects bold; any other value selects normal.
                                // getBold must not be null.
                                if (valueModel.getBold().equals("0")) {
                                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else {
                                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                // Appending means overlapping requests would show concatenated
                                // values; the callers clear the text beforehand.
                                indexValueTv.append(spannableString);

                            }

                        }

                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }


}
