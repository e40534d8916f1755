/*
 * Shows one home page block as a full-width grid of common forms, fetched from the server by the
 * block's id. The constructor runs init, which attaches the root view and sends the first request,
 * and updateData empties the grid and fetches again. Each successful reply can replace dataList
 * with a new list, so a fresh ComFormGridAdapter is built on it each time. A tapped cell opens
 * either a form list or a form report screen depending on its bill type, while the more button
 * opens CommFormListActivity.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用表单
 */
public class ComFormLinearLayout extends HomeBaseLinearLayout implements BGAOnItemChildClickListener {
    private GridView dataLv;
    /**
     * This is reassigned to a new list object by a reply that carries a list. An adapter built on
     * the old object would not see the new forms, which is why setListAdapter builds a new adapter
     * each call.
     */
    private List<FormModel> dataList = new ArrayList<>();

    /**
     * Holds the last tapped form and is set only in onItemChildClick.
     */
    private FormModel selectFormModel;

    public ComFormLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_grid);
        init();
    }

    @Override
    public void init() {
        super.init();
        // rootView comes from the base init, so super.init must run before this line.
        addView(rootView);
        dataLv = (GridView) rootView.findViewById(R.id.data_lv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataLv.getLayoutParams();
        // The grid is stretched to the full screen width stored in Constant.display, whatever
        // width the parent offers.
        layoutParams.width = Constant.display.widthPixels;
        dataLv.setLayoutParams(layoutParams);
        httpRequest(0);
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);
        // Clearing and re-binding first empties the grid at once, so old forms are not shown while
        // the new request is pending.
        dataList.clear();
        setListAdapter();
        httpRequest(0);
    }

    private void setListAdapter() {
        // A new adapter is built on every call rather than refreshed, because dataList may now
        // refer to a different list object.
        ComFormGridAdapter comFormGridAdapter = new ComFormGridAdapter(mContext);
        comFormGridAdapter.setData(dataList);
        comFormGridAdapter.setOnItemChildClickListener(this);
        dataLv.setAdapter(comFormGridAdapter);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        Intent intent = new Intent(mContext, CommFormListActivity.class);
        // The block's name becomes the list screen's title through its moduleName extra.
        intent.putExtra("moduleName", homeBlockModel.getName());
        mContext.startActivity(intent);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.content_layout:
                selectFormModel = dataList.get(position);
                // Bill type "0" opens FormListActivity with the form id and name; any other value
                // opens FormReportActivity with the id only.
                if (selectFormModel.getBillType().equals("0")) {
                    Intent intent = new Intent(mContext, FormListActivity.class);
                    intent.putExtra("formId", selectFormModel.getFormId());
                    intent.putExtra("formName", selectFormModel.getFormCnName());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, FormReportActivity.class);
                    intent.putExtra("formId", selectFormModel.getFormId());
                    mContext.startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void httpRequest(int requestType) {
        if (requestType == 0) {
            //表单列表
            paramsMap.clear();
            // The page size is four forms per unit of the block's count. For example, a count of
            // "2" gives a pageSize of 8, and only page 1 is ever requested.
            int requestCount = Utils.stringToInt(homeBlockModel.getCount()) * 4;
            paramsMap.put("pageSize", requestCount);
            paramsMap.put("pageNo", "1");
            // jsonStrMap is not cleared here, unlike paramsMap, so any key put into it earlier is
            // still serialised into jsonStr.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject dataResult = GsonUtils.structureGson(result);
                    // Only a code of "1" is handled. Any other reply leaves the grid as it was.
                    if (dataResult.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(dataResult.get("data"))) {
                            String curDataString = dataResult.get("data").toString();
                            JsonObject dataObject = GsonUtils.structureGson(curDataString);
                            if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                String dataPage = dataObject.get("page").toString();
                                JsonObject dataPageObject = GsonUtils.structureGson(dataPage);
                                // If the page has no list, dataList keeps its current, possibly
                                // empty, contents, and the adapter is still rebuilt on it below.
                                if (!Utils.jsonElementIsEmpty(dataPageObject.get("list"))) {
                                    String dataListStr = dataPageObject.get("list").toString();
                                    dataList = GsonUtils.jsonToArrayList(dataListStr, FormModel.class);
                                }
                            }
                            setListAdapter();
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
