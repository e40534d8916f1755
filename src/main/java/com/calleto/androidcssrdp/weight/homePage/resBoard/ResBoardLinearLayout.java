/*
 * Home-page block that lists resource boards in a grid as wide as the screen and opens detail
 * screens. On creation and on every updateData, it posts a page-1 request sized by the block's
 * count. It then replaces dataList with the returned page list and rebuilds the grid adapter.
 * Tapping a cell opens ResBoardApplyActivity with the chosen ResBoardModel, and the block's more
 * action opens ResBoardListActivity.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ResBoardModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ResBoardLinearLayout extends HomeBaseLinearLayout implements BGAOnItemChildClickListener {

    private GridView dataLv;
    private Context context;
    private List<ResBoardModel> dataList = new ArrayList<>();
    /**
     * The last tapped board, set just before it is passed to the detail screen.
     */
    private ResBoardModel selectShowModel;

    public ResBoardLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_resboard_grid);
        this.context = context;
        init();
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        // Clearing the list and binding an empty adapter first blanks the grid while the new
        // request runs.
        super.updateData(elementModelList);
        dataList.clear();
        setListAdapter();
        httpRequest(0);
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);
        dataLv = (GridView) rootView.findViewById(R.id.data_lv);
        // The grid is stretched to the full display width taken from Constant.display.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) dataLv.getLayoutParams();
        linearLayoutParams.width = Constant.display.widthPixels;
        dataLv.setLayoutParams(linearLayoutParams);
        //获取数据请求
        httpRequest(0);
    }

    private void setListAdapter() {
        // A fresh adapter is built each time because httpRequest replaces dataList with a new list
        // object rather than filling the old one.
        ResBoardLinearGridAdapter listAdapter = new ResBoardLinearGridAdapter(mContext);
        listAdapter.setData(dataList);
        listAdapter.setOnItemChildClickListener(this);
        dataLv.setAdapter(listAdapter);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        Intent intent = new Intent(context, ResBoardListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        switch (view.getId()) {
            case R.id.content_layout:
                // The position indexes dataList, which matches the grid because the current
                // adapter was built from that same list.
                selectShowModel = dataList.get(position);
                Intent intent = new Intent(context, ResBoardApplyActivity.class);
                intent.putExtra("resBoardModel", selectShowModel);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void httpRequest(int tag) {
        switch (tag) {
            case 0:
                paramsMap.clear();
                // Page size is the block's configured item count, always starting from page 1; the
                // block id travels inside a JSON string parameter.
                paramsMap.put("pageSize", homeBlockModel.getCount());
                paramsMap.put("pageNo", "1");
                jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String answer) {
                        JsonObject answerJson = GsonUtils.structureGson(answer);
                        // Only response code "1" with non-empty data rebuilds the grid; when page
                        // or list is absent, the adapter is rebuilt with the current dataList,
                        // which is empty after updateData.
                        if (answerJson.get("code").getAsString().equals("1")) {
                            if (!Utils.jsonElementIsEmpty(answerJson.get("data"))) {
                                JsonObject dataJson = GsonUtils.structureGson(answerJson.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(dataJson.get("page"))) {
                                    JsonObject pageJson = GsonUtils.structureGson(dataJson.get("page").toString());
                                    if (!Utils.jsonElementIsEmpty(pageJson.get("list"))) {
                                        String list = pageJson.get("list").toString();
                                        dataList = GsonUtils.jsonToArrayList(list, ResBoardModel.class);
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

                break;
            default:
                break;
        }
    }
}
