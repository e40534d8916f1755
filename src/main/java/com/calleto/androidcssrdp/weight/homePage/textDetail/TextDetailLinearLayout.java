/*
 * Shows one home-page block as a vertical list of name/value rows fetched from the home data
 * endpoint. init and each later trigger (updateData for linked elements, onSelectConditionDrop for
 * the block's own filter) merge their values into jsonStrMap and then call httpRequest(0). That
 * request posts for the first page and, on success, replaces dataList and redraws it through
 * showRows. Code here only adds to jsonStrMap, so a filter key keeps its last value across
 * requests.
 */
package com.calleto.androidcssrdp.weight.homePage.textDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 明细布局: the block's rows as "name  value" lines, loaded for the block's filter values. A row
 * list comes as data.page.list or data.list.
 */
public class TextDetailLinearLayout extends HomeBaseLinearLayout {
    private LinearLayout dataLayout;
    private TextView noDataTv;
    /**
     * Replaced as a whole on each successful response; an empty list shows the no-data text
     * instead of rows.
     */
    private List<TextDetailModel> dataList = new ArrayList<>();

    public TextDetailLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_text_detail);
        // init runs after the base constructor and sends the first request at once.
        init();
    }

    @Override
    public void init() {
        super.init();
        // rootView comes from the base class; it is attached here before its children are looked
        // up.
        addView(rootView);
        dataLayout = rootView.findViewById(R.id.data_layout);
        noDataTv = rootView.findViewById(R.id.no_data_tv);
        // Stretches the row container to the full screen width from Constant.display, whatever
        // width the layout file gives it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataLayout.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        dataLayout.setLayoutParams(layoutParams);
        // The block's initial filter values become the conditions of the first request.
        jsonStrMap.putAll(initConditionMap);
        httpRequest(0);
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel model : elementModelList) {
                // Only elements aimed at this block and carrying a value count; the rest, null
                // values included, leave earlier conditions as they were.
                if (!homeBlockModel.getHomeBlockId().equals(model.getComponentId()) || model.getDataValue() == null) {
                    continue;
                }
                // A string value is used as is; any other value is turned into JSON and read back
                // as a ShowModel, whose id becomes the condition, e.g. an object with id 7 gives
                // "7".
                if (model.getDataValue() instanceof String) {
                    conditionMap.put(model.getElementEnName(), model.getDataValue() + "");
                } else {
                    ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(model.getDataValue()), ShowModel.class);
                    conditionMap.put(model.getElementEnName(), showModel.getId() + "");
                }
            }
        }
        // New conditions overwrite older ones key by key, then the block reloads; this happens
        // even when the element list was empty.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    @Override
    public void onSelectConditionDrop(Map<String, String> selectConditionMap) {
        super.onSelectConditionDrop(selectConditionMap);
        // Drop-down choices merge the same way, key by key, before the reload.
        jsonStrMap.putAll(selectConditionMap);
        httpRequest(0);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        // The more action opens the full report rather than loading further pages here.
        jumpReportActivity();
    }

    @Override
    public void httpRequest(int requestId) {
        // Only request id 0 is handled; any other id does nothing.
        if (requestId != 0) {
            return;
        }
        paramsMap.clear();
        // Only the first page is fetched, with a size equal to the block's configured count.
        paramsMap.put("pageSize", homeBlockModel.getCount());
        paramsMap.put("pageNo", "1");
        // The block id is written into the condition map, and the whole map travels as one JSON
        // string parameter.
        jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonObject resultObj = GsonUtils.structureGson(result);
                // Any code other than "1", or an empty data field, leaves the rows already on
                // screen untouched.
                if (!resultObj.get("code").getAsString().equals("1") || Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                    return;
                }
                JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                String listStr = null;
                // data.page wins over data.list: when page is present but its list is empty,
                // listStr stays null and no rows are shown, without looking at data.list.
                if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                    JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                    if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                        listStr = pageObj.get("list").toString();
                    }
                } else if (!Utils.jsonElementIsEmpty(dataObj.get("list"))) {
                    listStr = dataObj.get("list").toString();
                }
                // No list at all becomes an empty list, which shows the no-data text.
                dataList = listStr == null ? new ArrayList<TextDetailModel>()
                        : GsonUtils.jsonToArrayList(listStr, TextDetailModel.class);
                showRows();
            }

            @Override
            public void onFinish() {
            }
        }).sendPost(0, true);
    }

    private void showRows() {
        // Old rows are removed first, so a reload replaces the rows rather than appending to them.
        dataLayout.removeAllViews();
        noDataTv.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (TextDetailModel model : dataList) {
            // Inflated against the parent for its layout params but not attached, then added
            // explicitly below.
            View itemView = inflater.inflate(R.layout.weight_home_text_detail_item, dataLayout, false);
            ((TextView) itemView.findViewById(R.id.name_tv)).setText(model.getName());
            ((TextView) itemView.findViewById(R.id.value_tv)).setText(model.getValue());
            dataLayout.addView(itemView);
        }
    }
}
