/*
 * Shows a searchable list of options for one form element and sends the picked item back by
 * broadcast. The element arrives in the Intent. When its defaultType is "0", the options come from
 * the Intent's dataList and are filtered in memory. When it is "2", "3" or "4", they are fetched
 * in pages of 20 from Constant.ELEMENT_RELATIVE_URL, with filter conditions built from the values
 * of other elements held in DataHolder. initIntentData must run before initView, since the adapter
 * choice, the refresh delegate and the search path all depend on the defaultType and isWeb it
 * sets. A tap broadcasts the chosen item under an action equal to the element id and closes the
 * screen.
 */
package com.calleto.androidcssrdp.weight.singleSelect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.LinkFormConditionModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.name_et)
    EditText nameEt;

    /**
     * Full option list from the Intent, used only in the local (defaultType "0") mode;
     * doLocalSearch filters it into showDataList.
     */
    private List<OptionValueModel> dataList = new ArrayList<>();
    /**
     * 显示在界面上的数据
     */
    private List<OptionValueModel> showDataList = new ArrayList<>();
    private SingleSelectListAdapter singleSelectListAdapter;
    private Context context;
    private ElementModel elementModel;
    /**
     * 是否为网络请求
     */
    private boolean isWeb;
    /**
     * Copied from the element in initIntentData. "0" selects the local list and "2", "3" and "4"
     * the paged server list; any other value leaves the list without an adapter.
     */
    public String defaultType;
    private String selectUrl;

    /**
     * Set to the most recent instance in initView, so getInstance returns null until one has run.
     */
    private static SingleSelectActivity singleSelectActivity;
    public static SingleSelectActivity getInstance() {
        return singleSelectActivity;
    }

    /**
     * curPage is the 1-based page asked for next; totalPageNum is the allPage value from the last
     * successful response and caps load-more.
     */
    private int curPage = 1;
    private int totalPageNum;
    private SingleSelectListAdapter1 singleSelectListAdapter1;
    /**
     * Rows of the server mode, each a JSON object parsed to a map; pages are appended here and the
     * list is cleared on refresh or a new search.
     */
    private List<Map<String, Object>> showDataList1 = new ArrayList<>();

    /**
     * Filled from DataHolder in initIntentData and scanned by initSelectCondition to find the
     * current values of linked elements.
     */
    public List<ElementModel> elementModelList = new ArrayList<>();
    public List<ElementModel> parentElementModelList = new ArrayList<>();

    /**
     * One map per linked-element condition, each with elementEnName and dataValue, sent to the
     * server JSON-encoded under selectCondition.
     */
    private List<Map<String, Object>> selectCondition = new ArrayList<>();

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        // Order matters: initView reads isWeb and defaultType, which initIntentData sets.
        initIntentData();
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initIntentData() {
        // A dataList extra means local mode; showDataList starts as a copy so the full list shows
        // before any search.
        if (getIntent().getSerializableExtra("dataList") != null) {
            isWeb = false;
            dataList = (List<OptionValueModel>) getIntent().getSerializableExtra("dataList");
            showDataList.clear();
            showDataList.addAll(dataList);
        }

        if (DataHolder.getInstance().getData("elementModelList") != null) {
            elementModelList = (List<ElementModel>) DataHolder.getInstance().getData("elementModelList");
        }

        if (DataHolder.getInstance().getData("parentElementModelList") != null) {
            parentElementModelList = (List<ElementModel>) DataHolder.getInstance().getData("parentElementModelList");
        }

        // The elementModel extra is required, since its name, defaultType and id are read directly
        // below.
        elementModel = (ElementModel) getIntent().getSerializableExtra("elementModel");
        titleBarNameTv.setText(elementModel.getElementCnName());

        defaultType = elementModel.getDefaultType();
        if (defaultType.equals("2") || defaultType.equals("3") || defaultType.equals("4")) {
            isWeb = true;
            selectUrl = Constant.ELEMENT_RELATIVE_URL;
            // An id carrying the _calleto_star_child_ marker is cut to the part before it, so the
            // server gets the base element id.
            if (elementModel.getId().contains("_calleto_star_child_")) {
                jsonStrMap.put("elementId", elementModel.getId().split("_calleto_star_child_")[0]);
            } else {
                jsonStrMap.put("elementId", elementModel.getId());
            }
            // For each condition, values are looked up first in this form's elements and then in
            // the parent form's. Both write into the same map, so a parent match replaces the same
            // keys; maps with no match are dropped.
            if (!Utils.listIsEmpty(elementModel.getElementCompareList())) {
                for (LinkFormConditionModel linkFormConditionModel : elementModel.getElementCompareList()) {
                    Map<String, Object> map = new HashMap<>();
                    initSelectCondition(elementModelList, linkFormConditionModel, map);
                    initSelectCondition(parentElementModelList, linkFormConditionModel, map);
                    if (map.size() != 0) {
                        selectCondition.add(map);
                    }
                }
            }
            // elementId and selectCondition are put once here. httpRequest adds name, opType and
            // billType on each call and serializes the whole map, so every page request carries
            // these conditions.
            jsonStrMap.put("selectCondition", GsonUtils.objectToString(selectCondition));
            if (!Utils.stringIsEmpty(selectUrl)) {
                httpRequest(0);
            }
        }
    }

    /**
     * Elements of type "12" hold rows of child elements in getItemsList, and only the last row is
     * scanned; other elements are checked directly. Example: with three rows, only the row at
     * index 2 is searched.
     */
    private void initSelectCondition(List<ElementModel> elementModelList, LinkFormConditionModel linkFormConditionModel, Map<String, Object> map) {
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel elementModel : elementModelList) {
                if (elementModel.getType().equals("12")) {
                    if (!Utils.listIsEmpty(elementModel.getItemsList())) {
                        List<ElementModel> list = elementModel.getItemsList().get(elementModel.getItemsList().size() - 1);
                        if (!Utils.listIsEmpty(list)) {
                            for (ElementModel elementModel1 : list) {
                                initSelectConditionMap(elementModel1, linkFormConditionModel, map);
                            }
                        }
                    }
                } else {
                    initSelectConditionMap(elementModel, linkFormConditionModel, map);
                }
            }
        }
    }

    /**
     * Writes elementEnName and a normalized dataValue when the element's base id equals the
     * condition's self element id and it has a value. A String stays as is and a list of Strings
     * is passed whole. A list of ShowModel or of maps is reduced to ids: all ids for types "5",
     * "9", "20", "16" and "27", otherwise only the first. Example: ids "7" and "8" give ["7","8"]
     * for type "5" and "7" for type "1".
     */
    private void initSelectConditionMap(ElementModel elementModel, LinkFormConditionModel linkFormConditionModel, Map<String, Object> map) {
        String elementId = elementModel.getId();
        if (elementModel.getId().contains("_calleto_star_child_")) {
            elementId = elementModel.getId().split("_calleto_star_child_")[0];
        }
        if (elementId.equals(linkFormConditionModel.getSelfElementId())) {
            if (elementModel.getDataValue() != null) {
                map.put("elementEnName", elementModel.getElementEnName());
                if (elementModel.getDataValue() instanceof String) {
                    map.put("dataValue", (String) elementModel.getDataValue());
                }

                if (elementModel.getDataValue() instanceof List) {
                    List tem = (List) elementModel.getDataValue();
                    // The first item's class decides how the whole list is read; an empty list
                    // leaves only elementEnName in the map.
                    if (!Utils.listIsEmpty(tem)) {
                        List list = new ArrayList();
                        if (tem.get(0) instanceof String) {
                            List<String> valueList = (List<String>) elementModel.getDataValue();
                            map.put("dataValue", valueList);
                        } else if (tem.get(0) instanceof ShowModel) {
                            List<ShowModel> temList = (List<ShowModel>) elementModel.getDataValue();
                            if (!Utils.listIsEmpty(temList)) {
                                if (elementModel.getType().equals("5") || elementModel.getType().equals("9") || elementModel.getType().equals("20") || elementModel.getType().equals("16") || elementModel.getType().equals("27")) {
                                    for (ShowModel showModel : temList) {
                                        list.add(showModel.getId());
                                    }
                                    map.put("dataValue", list);
                                } else {
                                    map.put("dataValue", temList.get(0).getId());
                                }
                            }
                        } else {
                            List<Map<String, Object>> temList = (List<Map<String, Object>>) elementModel.getDataValue();
                            if (!Utils.listIsEmpty(temList)) {
                                if (elementModel.getType().equals("5") || elementModel.getType().equals("9") || elementModel.getType().equals("20") || elementModel.getType().equals("16") || elementModel.getType().equals("27")) {
                                    for (Map<String, Object> mapTem : temList) {
                                        // Ids are turned into strings by concatenation, so a null
                                        // id becomes "null".
                                        list.add(mapTem.get("id") + "");
                                    }
                                    map.put("dataValue", list);
                                } else {
                                    map.put("dataValue", temList.get(0).get("id") + "");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        singleSelectActivity = this;
        context = this;
        backTv.setOnClickListener(this);

        // Pull-to-refresh and load-more are wired only in server mode; in local mode the refresh
        // layout gets no delegate.
        if (isWeb) {
            bgaRefreshLayout.setDelegate(this);
            bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        }

        Utils.setListEmptyView(context, listView, 0);
        listView.setOnItemClickListener(this);

        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search action, server mode restarts from page 1 with an empty list and
                // local mode filters in memory. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    if (isWeb) {
                        curPage = 1;
                        showDataList1.clear();
                        httpRequest(0);
                    } else {
                        doLocalSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        setListAdapter();
    }

    /**
     * Case-sensitive substring match on the show value. An empty box matches every option, which
     * restores the full list.
     */
    private void doLocalSearch() {
        showDataList.clear();
        String name = nameEt.getText().toString().trim();
        for (OptionValueModel optionValueModel : dataList) {
            if (optionValueModel.getShowValue().contains(name)) {
                showDataList.add(optionValueModel);
            }
        }
        setListAdapter();
    }

    /**
     * Creates the adapter on the first call; later calls only swap in the list and refresh it.
     */
    private void setListAdapter() {
        if (defaultType.equals("0")) {
            if (singleSelectListAdapter == null) {
                singleSelectListAdapter = new SingleSelectListAdapter(context);
                singleSelectListAdapter.setData(showDataList);
                listView.setAdapter(singleSelectListAdapter);
            } else {
                singleSelectListAdapter.setData(showDataList);
                singleSelectListAdapter.notifyDataSetChanged();
            }
        }

        if (defaultType.equals("2") || defaultType.equals("3") || defaultType.equals("4")) {
            if (singleSelectListAdapter1 == null) {
                singleSelectListAdapter1 = new SingleSelectListAdapter1(context);
                singleSelectListAdapter1.setData(showDataList1);
                listView.setAdapter(singleSelectListAdapter1);
            } else {
                singleSelectListAdapter1.setData(showDataList1);
                singleSelectListAdapter1.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The action equals the element id, so only receivers for this element react. position is
        // the index in the shown, filtered list, not in dataList.
        Intent intent = new Intent();
        if (defaultType.equals("0")) {
            intent.putExtra("optionValueModel", showDataList.get(position));
        }
        if (defaultType.equals("2") || defaultType.equals("3") || defaultType.equals("4")) {
            intent.putExtra("showMap", (Serializable) showDataList1.get(position));
        }
        intent.putExtra("position", position);
        intent.setAction(elementModel.getId());
        context.sendBroadcast(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back button is handled.
            case R.id.back_tv:
                finish();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down restarts paging from page 1 with an empty list.
        if (isWeb) {
            curPage = 1;
            showDataList1.clear();
            httpRequest(0);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isWeb) {
            // The page number is advanced before the check. Past the last page the layout is
            // stopped, a toast is shown and false is returned, so nothing is requested. Example:
            // with totalPageNum 3 and curPage 3, curPage becomes 4 and no request is sent.
            curPage++;
            if (curPage <= totalPageNum) {
                httpRequest(0);
                return true;
            } else {
                bgaRefreshLayout.endLoadingMore();
                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            }
        }
        return false;
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);

        // Only type 0 is handled. pageNo comes from curPage, and name is read from the search box
        // on every call, so a load-more keeps the current filter.
        if (type == 0) {
            paramsMap.put("pageSize", "20");
            paramsMap.put("pageNo", curPage);

            jsonStrMap.put("name", nameEt.getText().toString().trim());
            jsonStrMap.put("opType", elementModel.getOpType());
            jsonStrMap.put("billType", elementModel.getBillType());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // On page 1 the list was just cleared, so refreshing the adapter before the request
            // empties the visible rows.
            if (curPage == 1 && singleSelectListAdapter1 != null) {
                singleSelectListAdapter1.notifyDataSetChanged();
            }
            HttpClient.obtain(this, selectUrl, paramsMap, new HttpClient.HttpCallBack() {
                // loaded becomes true only on a response with code "1"; onFinish uses it to roll
                // back the page number of a failed load-more.
                private boolean loaded;

                @Override
                public void onSuccess(String res) {
                    JsonObject jsonObject = GsonUtils.structureGson(res);
                    // Expected shape is data.page.allPage and data.page.list. Missing parts are
                    // skipped, leaving the list as it was.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        loaded = true;
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jsonObject1 = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject1.get("page"))) {
                                JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject1.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObject2.get("allPage"))) {
                                    String allPage = jsonObject2.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObject2.get("list"))) {
                                    String list = jsonObject2.get("list").toString();
                                    Type taskListType = new TypeToken<List<Map<String, Object>>>() {

                                    }.getType();
                                    List<Map<String, Object>> taskList = new Gson().fromJson(list, taskListType);
                                    if (!Utils.listIsEmpty(taskList)) {
                                        showDataList1.addAll(taskList);
                                    }
                                }
                            }
                        }

                        // If the list is still empty after a success, a toast is shown; the
                        // adapter is refreshed either way.
                        if (Utils.listIsEmpty(showDataList1)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both spinners are stopped whatever the outcome. A failed page after the
                    // first lowers curPage, so the next load-more asks for the same page again.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    if (!loaded && curPage > 1) {
                        curPage--;
                    }
                }
            }).sendPost(0, true);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_single_select;
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }
}
