/*
 * Shows a block's data as a collapsible list grouped under sticky headers. Each group comes from
 * one server record, and its "list" entries become the child rows. Data comes from one of two
 * places: a single record handed over through DataHolder, which gives one group that cannot be
 * collapsed, or a server fetch built from jsonStrMap, which can be narrowed with the filter popup.
 * initData splits the block's fields once into header fields and child fields. handleData then
 * flattens the groups into dataShowDataList, tagging each child with its group's header values, id
 * and expand flag. Header clicks flip that flag for one group and redraw through
 * ExpandDataChartListAdapter.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.otherWeight.ExpandDataChartFilterPopupWindow;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.stickylistheaders.ExpandableStickyListHeadersListView;
import com.calleto.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandDataChartListActivity extends BaseActivity implements ExpandDataChartFilterPopupWindow.OnExpandDataChartSureClickListener {
    private HomeBlockModel homeBlockModel;
    @BindView(R.id.expand_lv)
    ExpandableStickyListHeadersListView expandLv;
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private ElementModel conditionModel;
    private ExpandDataChartListAdapter expandDataChartListAdapter;
    private ExpandDataChartFilterPopupWindow expandDataChartFilterPopupWindow;

    List<Map<String, Object>> itemDataList = new ArrayList<>();//列表条目数据
    private List<FormShowFiled> headShowFieldList = new ArrayList<>();//父条目展示模型
    private List<FormShowFiled> dataShowFieldList = new ArrayList<>();//子条目展示模型
    private List<Map<String, Object>> dataShowDataList = new ArrayList<>();//子条目列表数据
    /**
     * True when the screen was opened with a single record; header clicks are then ignored and the
     * filter icon stays hidden.
     */
    private boolean isOneItem = false;//是否只显示一个条目

    @Override
    public int bindLayout() {
        return R.layout.activity_expand_data_chart_list;
    }

    @Override
    public void initViews() {
        rightFilterLayout.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        rightIv.setImageResource(R.mipmap.icon_filter_white);
        rightIv.setVisibility(View.GONE);

        expandLv.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                if (!isOneItem) {
                    for (Map<String, Object> map : dataShowDataList) {
                        // headId was boxed from a long in handleData, and headerId is boxed the
                        // same way here, so equals compares the numbers.
                        if (map.get("headId").equals(headerId)) {
                            // Flips between 0 and 1 for every child row of the tapped group; the
                            // value was stored as an int in handleData.
                            map.put("expand", ((int) map.get("expand")) == 0 ? 1 : 0);
                        }
                    }
                    expandDataChartListAdapter.setShowDataList(dataShowDataList);
                    expandDataChartListAdapter.notifyDataSetChanged();
                }
            }
        });
        // Entries are removed after reading so a later screen does not pick up stale data;
        // onSaveInstanceState keeps copies for recreation.
        homeBlockModel = (HomeBlockModel) DataHolder.getInstance().getData("homeBlockModel");
        if (homeBlockModel != null) {
            DataHolder.getInstance().getDataList().remove("homeBlockModel");
        }
        if (homeBlockModel != null && !Utils.stringIsEmpty(homeBlockModel.getName())) {
            titleBarNameTv.setText(homeBlockModel.getName());
        } else {
            titleBarNameTv.setText("收缩统计表");
        }
        if (homeBlockModel != null && homeBlockModel.getHomeBlockMap() != null && !Utils.listIsEmpty(homeBlockModel.getHomeBlockMap().getConditionList())) {
            conditionModel = homeBlockModel.getHomeBlockMap().getConditionList().get(0);
        }
        if (getIntent().getSerializableExtra("jsonStrMap") != null) {
            jsonStrMap = (Map<String, Object>) getIntent().getSerializableExtra("jsonStrMap");
        }
        LogUtil.i("aa", "收缩数据表：--" + DataHolder.getInstance().getData("itemDataList"));
        // A record passed in directly is shown as the only group without a request, and the filter
        // condition is dropped.
        if (DataHolder.getInstance().getData("itemDataList") != null) {
            Map<String, Object> map = (Map<String, Object>) DataHolder.getInstance().getData("itemDataList");
            dataList.clear();
            dataList.add(map);
            conditionModel = null;
            isOneItem = true;
            setListAdapter();
            DataHolder.getInstance().getDataList().remove("itemDataList");
        } else {
            isOneItem = false;
            // Type 0 is the only request type httpRequest handles.
            httpRequest(0);

        }
        // The filter icon appears only when the block defines at least one condition and the
        // screen is not showing a single record.
        if (conditionModel != null) {
            rightIv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated screen gets back the one-shot DataHolder entries that initViews read and
        // removed.
        if (savedInstanceState != null) {
            DataHolder.getInstance().setData("homeBlockModel", savedInstanceState.getSerializable("homeBlockModel"));
            DataHolder.getInstance().setData("itemDataList", savedInstanceState.getSerializable("itemDataList"));
        }
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("homeBlockModel", homeBlockModel);
        // Only single-record mode needs the record saved, because the fetched mode requests its
        // data again.
        if (isOneItem) {
            outState.putSerializable("itemDataList", (Serializable) dataList.get(0));
        }
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {
        // The popup is created once and reused; setData refreshes it with the current filter
        // values before each show.
        if (expandDataChartFilterPopupWindow == null) {
            expandDataChartFilterPopupWindow = new ExpandDataChartFilterPopupWindow(context, rightIv, this);
        }
        expandDataChartFilterPopupWindow.setData(homeBlockModel.getHomeBlockId(), conditionModel, jsonStrMap);
        expandDataChartFilterPopupWindow.showPopupWindow(rightIv);
    }

    @Override
    public void onExpandDataChartSureClick(Map<String, Object> jsonStrMap) {
        // Merges the filter values into the current ones, overwriting matching keys and keeping
        // the rest, then reloads from the first page.
        this.jsonStrMap.putAll(jsonStrMap);
        httpRequest(0);
    }

    private void setListAdapter() {
        // initData runs only on the first fill; running it again would add the header fields to
        // headShowFieldList a second time.
        if (expandDataChartListAdapter == null) {
            initData();
            expandDataChartListAdapter = new ExpandDataChartListAdapter(context, homeBlockModel.getHomeBlockMap().getShowFieldList(), headShowFieldList, dataShowFieldList, dataShowDataList, isOneItem);
            expandLv.setAdapter(expandDataChartListAdapter);
        } else {
            // Later fills reuse the field lists already built and only rebuild the rows.
            handleData();
            expandDataChartListAdapter.setShowDataList(dataShowDataList);
            expandDataChartListAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        List<FormShowFiled> dimensionsList = new ArrayList<>();
        List<FormShowFiled> sumList = new ArrayList<>();
        List<FormShowFiled> dataFiledList = new ArrayList<>();
        for (FormShowFiled showFiledModel : homeBlockModel.getHomeBlockMap().getShowFieldList()) {
            // Fields whose isDimension is "0" are dimensions and always take a full row. The rest
            // are data fields for child rows, and those with a sum type are also shown in the
            // header.
            if (showFiledModel.getIsDimension().equals("0")) {
                showFiledModel.setPosition(-1);
                dimensionsList.add(showFiledModel);
            } else {
                dataFiledList.add(showFiledModel);
                if (!Utils.stringIsEmpty(showFiledModel.getSumType())) {
                    sumList.add(showFiledModel);
                }
            }
        }
        // XOR with 1 alternates positions 0,1,0,1, so the sum fields pair up left and right; three
        // sums get 0,1,0.
        int position = 0;
        for (FormShowFiled showFiledModel : sumList) {
            showFiledModel.setPosition(position);
            position ^= 1;
        }
        headShowFieldList.addAll(dimensionsList);
        headShowFieldList.addAll(sumList);
        // Child rows use their own list from Utils.deepCopy, and handleData rewrites its positions
        // on every call.
        dataShowFieldList = Utils.deepCopy(dataFiledList);
        handleData();
    }

    private void handleData() {
        int position = 0;
        for (FormShowFiled showFiledModel : dataShowFieldList) {
            showFiledModel.setPosition(position);
            position ^= 1;
        }
        // Cleared and refilled in place, so the adapter can keep the same list object.
        dataShowDataList.clear();
        long headId = 0;
        for (Map<String, Object> map : dataList) {
            Map<String, Object> headMap = new HashMap<>();
            // Every key of a group except "list" is copied into headMap, giving the values its
            // header shows.
            for (String key : map.keySet()) {
                if (!key.equals("list")) {
                    headMap.put(key, map.get(key));
                }
            }
            // Each group is expected to carry a "list" of child maps; those same map objects gain
            // the extra keys and go into dataShowDataList.
            List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("list");
            for (Map<String, Object> map1 : list) {
                map1.put("headMap", headMap);
                map1.put("headId", headId);
                // Only the first group (headId 0) gets expand 0; every other group starts with 1.
                // Header clicks flip this value.
                if(headId==0){
                    map1.put("expand", 0);
                }else{
                    map1.put("expand", 1);
                }

                dataShowDataList.add(map1);
            }
            headId++;
        }
    }

    @Override
    public void httpRequest(int type) {
        if (type == 0) {
            paramsMap.clear();
            // Always asks for page 1 with the block's own count as the page size, and sends the
            // filters plus homeBlockId as a JSON string.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // A response is applied only when code is "1" and data is present; other
                    // responses leave the list as it was.
                    if (jsonObject.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject data = GsonUtils.structureGson(jsonObject.get("data").toString());
                        dataList.clear();
                        if (!Utils.jsonElementIsEmpty(data.get("page"))) {
                            JsonObject page = GsonUtils.structureGson(data.get("page").toString());
                            if (!Utils.jsonElementIsEmpty(page.get("list"))) {
                                String str = page.get("list").toString();
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Map<String, Object>>>() {
                                }.getType();
                                // The list is parsed as generic maps, so child lists and field
                                // values keep the structure the adapter reads by key.
                                dataList = gson.fromJson(str, type);

                            }
                        }
                        // This runs even when the page has no list, so dataList stays empty and
                        // the screen is redrawn with no rows.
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
