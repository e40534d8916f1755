/*
 * Shows a home-page block of hyperlinks as a horizontal list. init sets up the list and fetches.
 * updateData empties the shown list and fetches again. On a successful reply the "hyperLinkList"
 * entries replace dataList, and a new HyperLinkGridAdapter is built around it. A new adapter is
 * needed because each adapter holds the list it was given, not this field.
 */
package com.calleto.androidcssrdp.weight.homePage.hyperLink;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.HomeHyperLinkkModel;
import com.calleto.androidcssrdp.otherWeight.RecycleViewDivider;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 超链接
 */

public class HyperLinkLinearLayout extends HomeBaseLinearLayout {
    private RecyclerView dataLv;

    /**
     * Shared with the current adapter by reference until a reply replaces it with a new list.
     */
    private List<HomeHyperLinkkModel> dataList = new ArrayList<>();

    public HyperLinkLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_recy);
        init();
    }

    @Override
    public void init() {
        super.init();

        addView(rootView);


        dataLv = rootView.findViewById(R.id.data_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds a 4dp white divider between items.
        dataLv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                DisplayUtil.dip2px(mContext, 4),
                mContext.getResources().getColor(R.color.white)));
        dataLv.setLayoutManager(layoutManager);
        RelativeLayout.LayoutParams dataLvParams = (RelativeLayout.LayoutParams) dataLv.getLayoutParams();
        // Indents the list 8dp from the left edge.
        dataLvParams.leftMargin = DisplayUtil.dip2px(mContext, 8);
        dataLvParams.leftMargin = DisplayUtil.dip2px(mContext, 8);
        dataLv.setLayoutParams(dataLvParams);

        httpRequest(0);
    }

    /**
     * 设置列表adapter
     */
    private void setListAdapter() {
        HyperLinkGridAdapter simpleGridAdapter = new HyperLinkGridAdapter(mContext, dataList);
        dataLv.setAdapter(simpleGridAdapter);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
    }

    /**
     * 更新数据 插入新的值
     */
    @Override
    public void updateData(List<ElementModel> elementList) {
        super.updateData(elementList);
        // Clearing the shared list and notifying empties the screen at once, before the reply
        // comes back. If there is no adapter yet, there is nothing shown to refresh.
        dataList.clear();
        if (dataLv.getAdapter() != null) {
            dataLv.getAdapter().notifyDataSetChanged();
        }
        httpRequest(0);
    }

    @Override
    public void httpRequest(final int type) {
        // Only type 0 sends a request. Other types do nothing.
        if (type == 0) {

            paramsMap.clear();
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            // The block id is added to the filters and sent as the JSON string "jsonStr". Page 1
            // is asked for, with the block's count as page size.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject respObject = GsonUtils.structureGson(response);
                    // When the code is not "1" or "data" is empty, nothing changes, so a list
                    // cleared by updateData stays empty.
                    if (respObject.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(respObject.get("data"))) {//获取数据成功
                        JsonObject dataObject = GsonUtils.structureGson(respObject.get("data").toString());

                        // If "hyperLinkList" is empty, dataList keeps its present contents, and
                        // the adapter is still rebuilt around it.
                        if (!Utils.jsonElementIsEmpty(dataObject.get("hyperLinkList"))) {
                            String hyperLinkListJson = dataObject.get("hyperLinkList").toString();
                            dataList = GsonUtils.jsonToArrayList(hyperLinkListJson, HomeHyperLinkkModel.class);
                        }
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
