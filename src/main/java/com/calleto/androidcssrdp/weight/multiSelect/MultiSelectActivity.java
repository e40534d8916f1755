/*
 * Presents a list of options for one form element and lets the user pick several of them. Picked
 * entries show as removable chips in a horizontal bar, and they are returned when the user
 * confirms. The element's defaultType sets the mode: "0" filters a local OptionValueModel list
 * from the intent, while "2", "3" and "4" load pages of map rows from the server, with pull to
 * refresh and load more. Throughout, an isChecked value of "0" means selected and "1" means not
 * selected. Each list tap, chip tap or server response updates the list rows and the chip lists,
 * then redraws the list and chip adapters.
 */
package com.calleto.androidcssrdp.weight.multiSelect;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class MultiSelectActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, MultiSelectBarListAdapter.OnSelectBarItemClickListener {

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.select_rv)
    RecyclerView selectRv;
    @BindView(R.id.select_layout)
    RelativeLayout selectLayout;

    /**
     * Set to this activity in initView and used by the adapters, the HTTP client and the
     * callbacks.
     */
    private Context context = null;
    private ElementModel elementModel;
    private String selectUrl;

    private MultiSelectSelectListener multiSelectSelectListener;//选择监听
    private MultiSelectBarListAdapter multiSelectBarListAdapter;
    private MultiSelectListAdapter multiSelectListAdapter;//选择数据适配器
    private MultiSelectListAdapter1 multiSelectListAdapter1;//选择数据适配器

    /**
     * Page count taken from the server's allPage field, used to stop load more once curPage passes
     * it.
     */
    private int totalPageNum;
    /**
     * Full local option list from the intent's "dataList" extra; local searches always filter from
     * this list, not from the last result.
     */
    private List<OptionValueModel> dataList = new ArrayList<>();
    /**
     * Local rows currently shown, a filtered subset of dataList holding the same objects, so
     * checking a row here also marks it in dataList.
     */
    private List<OptionValueModel> showDataList = new ArrayList<>();

    /**
     * Server rows gathered across pages; a refresh or a search clears it, and each loaded page is
     * appended to it.
     */
    private List<Map<String, Object>> showDataList1 = new ArrayList<>();
    /**
     * One-based page number sent as pageNo; it goes back to 1 on refresh or search, rises on load
     * more and drops back by one after a failed load.
     */
    private int curPage = 1;
    /**
     * True only for defaultType "2", "3" or "4"; it turns on the refresh delegate and routes
     * searches to the server.
     */
    private boolean isWeb;
    public String defaultType;

    public List<ElementModel> elementModelList = new ArrayList<>();
    public List<ElementModel> parentElementModelList = new ArrayList<>();
    /**
     * One condition map per compare rule that matched a filled-in form element, sent as the
     * selectCondition JSON to filter server rows.
     */
    private List<Map<String, Object>> selectCondition = new ArrayList<>();
    /**
     * Local selection shown in the chip bar; it is filled from the entries whose isChecked is "0"
     * and is returned as selectDataList.
     */
    private List<OptionValueModel> selectBarOptionList = new ArrayList<>();
    /**
     * Server-mode selection shown in the chip bar; it is seeded from the element's existing
     * dataValue and returned as selectMapList.
     */
    private List<Map<String, Object>> selectBarMapList = new ArrayList<>();

    /**
     * Assigned in initView and never cleared, so getInstance returns the latest instance even
     * after it has finished.
     */
    private static MultiSelectActivity multiSelectActivity;

    public static MultiSelectActivity getInstance() {
        return multiSelectActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_multi_select;
    }

    @Override
    public void initViews() {
        // The label gets a count in parentheses later, from setSelectBarAdapter, once items are
        // selected.
        rightTv.setText("\u786e\u5b9a");
        rightIv.setVisibility(View.GONE);

        // Must run before initView, because setListAdapter and setSelectBarAdapter branch on the
        // defaultType read here.
        initIntentData();

        initView();

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        doDone();
    }

    /**
     * Reads the mode and the starting selection from the intent extras and the shared DataHolder
     * lists. In server mode it also builds the elementId and selectCondition request parameters
     * and starts the first page load.
     */
    private void initIntentData() {
        multiSelectSelectListener = (MultiSelectSelectListener) getIntent().getSerializableExtra("listener");

        if (getIntent().getSerializableExtra("dataList") != null) {
            isWeb = false;
            dataList = (List<OptionValueModel>) getIntent().getSerializableExtra("dataList");

            showDataList.clear();

            showDataList.addAll(dataList);

            selectBarOptionList.clear();

            // Entries that arrive already checked ("0") become the starting chips, so reopening
            // the screen shows the earlier picks.
            for (OptionValueModel model : showDataList) {
                if (model.getIsChecked().equals("0")) {
                    selectBarOptionList.add(model);
                }
            }
        }

        // The form's element lists are read from DataHolder rather than the intent; they supply
        // the values the compare conditions below look up.
        if (DataHolder.getInstance().getData("elementModelList") != null) {
            elementModelList = (List<ElementModel>) DataHolder.getInstance().getData("elementModelList");
        }

        if (DataHolder.getInstance().getData("parentElementModelList") != null) {
            parentElementModelList = (List<ElementModel>) DataHolder.getInstance().getData("parentElementModelList");
        }


        if (getIntent().getSerializableExtra("elementModel") != null) {
            elementModel = (ElementModel) getIntent().getSerializableExtra("elementModel");

            titleBarNameTv.setText(elementModel.getElementCnName());

            defaultType = elementModel.getDefaultType();

            if (defaultType.equals("2") ||
                    defaultType.equals("3") ||
                    defaultType.equals("4")) {
                isWeb = true;

                selectUrl = Constant.ELEMENT_RELATIVE_URL;

                // Copied child ids carry a marker suffix, and only the part before it is sent. For
                // example, "a1_calleto_star_child_2" sends "a1".
                if (elementModel.getId().contains("_calleto_star_child_")) {
                    jsonStrMap.put("elementId", elementModel.getId().split("_calleto_star_child_")[0]);
                } else {
                    jsonStrMap.put("elementId", elementModel.getId());
                }

                if (!Utils.listIsEmpty(elementModel.getElementCompareList())) {
                    // Both the form's elements and the parent form's elements are searched into
                    // the same map, so a match in the parent list overwrites keys set by the first
                    // list.
                    for (LinkFormConditionModel model : elementModel.getElementCompareList()) {
                        Map<String, Object> map = new HashMap<>();
                        initSelectCondition(elementModelList, model, map);

                        initSelectCondition(parentElementModelList, model, map);

                        if (map.size() != 0) {
                            selectCondition.add(map);
                        }
                    }

                }
                jsonStrMap.put("selectCondition", GsonUtils.objectToString(selectCondition));

                // The saved value becomes the starting chips. ShowModel entries are turned into
                // id/showName maps, a list of maps is used as it is, and a list whose first item
                // is a String loads nothing.
                if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                    List l = (List) elementModel.getDataValue();

                    if (!Utils.listIsEmpty(l) && !(l.get(0) instanceof String)) {
                        if (l.get(0) instanceof ShowModel) {
                            List<ShowModel> l1 = (List<ShowModel>) l;

                            for (ShowModel model : l1) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", model.getId());
                                map.put("showName", model.getShowName());
                                selectBarMapList.add(map);
                            }
                        } else {
                            selectBarMapList = (List<Map<String, Object>>) elementModel.getDataValue();
                        }
                    }
                }

                if (!Utils.listIsEmpty(selectBarMapList)) {
                    for (Map<String, Object> map : selectBarMapList) {
                        // Every preloaded chip is marked selected, so server rows with the same id
                        // can be checked when pages arrive.
                        map.put("isChecked", "0");
                    }
                }

                if (!Utils.stringIsEmpty(selectUrl)) {
                    httpRequest(0);
                }
            }
        }


    }

    /**
     * Scans a list of form elements for the one this compare rule refers to. A type "12" element
     * holds rows of child elements in itemsList, and only its last row is searched; every other
     * element is checked directly.
     */
    private void initSelectCondition(List<ElementModel> list, LinkFormConditionModel model, Map<String, Object> map) {
        if (!Utils.listIsEmpty(list)) {
            for (ElementModel model1 : list) {
                if (model1.getType().equals("12")) {
                    if (!Utils.listIsEmpty(model1.getItemsList())) {
                        List<ElementModel> l = model1.getItemsList().get(model1.getItemsList().size() - 1);

                        if (!Utils.listIsEmpty(l)) {
                            for (ElementModel model2 : l) {
                                initSelectConditionMap(model2, model, map);
                            }
                        }
                    }
                } else {
                    initSelectConditionMap(model1, model, map);
                }
            }
        }
    }

    /**
     * Fills the map when the element's id, with any child suffix removed, equals the rule's
     * selfElementId and the element has a value. A String value is sent as it is and a list of
     * Strings as a list. For ShowModel or map lists, types 5, 9, 20, 16 and 27 send every id as a
     * list, while other types send only the first id. For example, type "9" with ids a and b sends
     * [a, b], but type "1" sends just a.
     */
    private void initSelectConditionMap(ElementModel model1, LinkFormConditionModel model, Map<String, Object> map) {
        String id = model1.getId();

        // Child copies carry a suffix on their id, so it is removed before comparing with
        // selfElementId.
        if (id.contains("_calleto_star_child_")) {
            id = id.split("_calleto_star_child_")[0];
        }

        if (id.equals(model.getSelfElementId()) && model1.getDataValue() != null) {
            map.put("elementEnName", model1.getElementEnName());


            if (model1.getDataValue() instanceof String) {
                map.put("dataValue", (String) model1.getDataValue());
            }

            if (model1.getDataValue() instanceof List) {
                List l = (List) model1.getDataValue();

                if (!Utils.listIsEmpty(l)) {
                    List<String> list = new ArrayList<>();

                    if (l.get(0) instanceof String) {
                        List<String> l1 = (List<String>) model1.getDataValue();

                        map.put("dataValue", l1);
                    } else if (l.get(0) instanceof ShowModel) {
                        List<ShowModel> l1 = (List<ShowModel>) model1.getDataValue();

                        if (!Utils.listIsEmpty(l1)) {
                            if (!model1.getType().equals("5") && !model1.getType().equals("9") &&
                                    !model1.getType().equals("20") && !model1.getType().equals("16") &&
                                    !model1.getType().equals("27")) {
                                map.put("dataValue", l1.get(0).getId());
                            } else {
                                for (ShowModel model2 : l1) {
                                    list.add(model2.getId());
                                }
                                map.put("dataValue", list);
                            }
                        }
                    } else {
                        List<Map<String, Object>> l1 = (List<Map<String, Object>>) model1.getDataValue();

                        if (!Utils.listIsEmpty(l1)) {
                            if (!model1.getType().equals("5") && !model1.getType().equals("9") &&
                                    !model1.getType().equals("20") && !model1.getType().equals("16") &&
                                    !model1.getType().equals("27")) {
                                // Appending "" turns the id into text whatever type the map holds,
                                // such as a number parsed from JSON.
                                map.put("dataValue", l1.get(0).get("id") + "");
                            } else {
                                for (Map<String, Object> map2 : l1) {
                                    list.add(map2.get("id") + "");
                                }
                                map.put("dataValue", list);
                            }
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        multiSelectActivity = this;

        context = this;

        // Only server mode registers the refresh delegate, so pull to refresh and load more do
        // nothing in local mode.
        if (isWeb) {
            bgaRefreshLayout.setDelegate(this);
            bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        }
        Utils.setListEmptyView(context, listView, 0);
        listView.setOnItemClickListener(this);

        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            //点击软键盘搜索时触发
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        Utils.hideSoftKeyboard((Activity) context);

                        if (isWeb) {
                            // A new search starts again from page one with an empty list, so
                            // results from the earlier query are not mixed in.
                            curPage = 1;

                            showDataList1.clear();

                            httpRequest(0);
                        } else {
                            doLocalSearch();
                        }

                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        setListAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRv.setLayoutManager(linearLayoutManager);

        setSelectBarAdapter();

    }

    /**
     * Rebuilds showDataList from the full dataList using the trimmed search text, then redraws the
     * list; selection flags on the entries are kept.
     */
    private void doLocalSearch() {
        showDataList.clear();
        String name = nameEt.getText().toString().trim();
        for (OptionValueModel model : dataList) {
            if (model.getShowValue().contains(name)) {
                showDataList.add(model);
            }
        }
        setListAdapter();
    }

    /**
     * Creates the adapter for the current mode on the first call and only swaps its data on later
     * calls. No adapter is set for any defaultType other than "0", "2", "3" or "4".
     */
    private void setListAdapter() {
        if (defaultType.equals("0")) {
            if (multiSelectListAdapter == null) {
                multiSelectListAdapter = new MultiSelectListAdapter(context);
                multiSelectListAdapter.setData(showDataList);
                listView.setAdapter(multiSelectListAdapter);
            } else {
                multiSelectListAdapter.setData(showDataList);
                multiSelectListAdapter.notifyDataSetChanged();
            }
        }

        if (defaultType.equals("2") ||
                defaultType.equals("3") ||
                defaultType.equals("4")) {
            if (multiSelectListAdapter1 == null) {
                multiSelectListAdapter1 = new MultiSelectListAdapter1(context);
                multiSelectListAdapter1.setData(showDataList1);
                listView.setAdapter(multiSelectListAdapter1);
            } else {
                multiSelectListAdapter1.setData(showDataList1);
                multiSelectListAdapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Redraws the chip bar from the selection list of the current mode. It hides the bar when that
     * list is empty and shows its size on the confirm label. For example, three selections give
     * the label text followed by "(3)".
     */
    private void setSelectBarAdapter() {
        if (multiSelectBarListAdapter == null) {
            multiSelectBarListAdapter = new MultiSelectBarListAdapter(context);
            multiSelectBarListAdapter.setDefaultType(defaultType);
            multiSelectBarListAdapter.setSelectBarMapList(selectBarMapList);
            multiSelectBarListAdapter.setSelectBarOptionList(selectBarOptionList);
            multiSelectBarListAdapter.setOnSelectBarItemClickListener(this);
            selectRv.setAdapter(multiSelectBarListAdapter);
        } else {
            multiSelectBarListAdapter.setDefaultType(defaultType);
            multiSelectBarListAdapter.setSelectBarMapList(selectBarMapList);
            multiSelectBarListAdapter.setSelectBarOptionList(selectBarOptionList);
            multiSelectBarListAdapter.notifyDataSetChanged();
        }

        int size = 0;
        if (defaultType.equals("0")) {
            if (Utils.listIsEmpty(selectBarOptionList)) {
                selectLayout.setVisibility(View.GONE);
            } else {
                selectLayout.setVisibility(View.VISIBLE);
            }

            size = selectBarOptionList.size();
        } else {
            if (Utils.listIsEmpty(selectBarMapList)) {
                selectLayout.setVisibility(View.GONE);
            } else {
                selectLayout.setVisibility(View.VISIBLE);
            }

            size = selectBarMapList.size();
        }

        if (size == 0) {
            rightTv.setText("\u786e\u5b9a");
        } else {
            rightTv.setText("\u786e\u5b9a(" + size + ")");
        }

    }

    /**
     * Removing a chip unchecks the matching list entry ("1") before the chip itself is removed.
     * Local entries are matched on deliverValue in dataList, and server rows on the id text in
     * showDataList1.
     */
    @Override
    public void onSelectBarItemClick(View view, int position) {
        if (defaultType.equals("0")) {
            if (!Utils.listIsEmpty(selectBarOptionList)) {
                OptionValueModel model = selectBarOptionList.get(position);

                for (OptionValueModel model1 : dataList) {
                    if (model1.getDeliverValue().equals(model.getDeliverValue())) {
                        model1.setIsChecked("1");
                        break;
                    }
                }

                selectBarOptionList.remove(position);
            }
        } else {
            if (!Utils.listIsEmpty(selectBarMapList)) {
                Map<String, Object> map = selectBarMapList.get(position);

                for (Map<String, Object> map1 : showDataList1) {
                    if ((map.get("id") + "").equals(map1.get("id") + "")) {
                        map1.put("isChecked", "1");
                        break;
                    }
                }

                selectBarMapList.remove(position);
            }
        }

        setListAdapter();
        setSelectBarAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (defaultType.equals("0")) {
            // Toggles the row: a selected row ("0") becomes "1" and leaves the chip bar, while any
            // other row becomes "0" and is added to it.
            OptionValueModel model = showDataList.get(position);

            if (model.isChecked.equals("0")) {
                model.setIsChecked("1");
                selectBarOptionList.remove(model);
            } else {
                model.setIsChecked("0");
                selectBarOptionList.add(model);
            }
        }

        if (defaultType.equals("2") ||
                defaultType.equals("3") ||
                defaultType.equals("4")) {
            Map<String, Object> map = showDataList1.get(position);

            // "0" marks a checked item, so the state is toggled here
            String isChecked = "1";
            // A missing flag counts as not selected, so the first tap on a fresh server row
            // selects it.
            if (map.get("isChecked") == null || !(map.get("isChecked") + "").equals("0")) {
                isChecked = "0";
            }

            map.put("isChecked", isChecked);

            if (!isChecked.equals("0")) {
                String id = map.get("id") + "";

                // The chip for this row may be a separate map seeded from dataValue, so it is
                // matched by id text. The row map itself is then also removed in case it was the
                // one added on an earlier tap.
                for (Map<String, Object> map1 : selectBarMapList) {
                    if (id.equals(map1.get("id") + "")) {
                        selectBarMapList.remove(map1);
                        break;
                    }
                }

                selectBarMapList.remove(map);
            } else {
                selectBarMapList.add(map);
            }
        }

        setListAdapter();
        setSelectBarAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_tv) {
            finish();
        }
    }

    /**
     * Returns the result two ways: a broadcast whose action is the element id, so the matching
     * form field can pick it up, and a direct call to the listener from the intent. All three
     * lists are passed to the listener, whatever the mode.
     */
    private void doDone() {
        Intent intent = new Intent();

        if (defaultType.equals("0")) {
            intent.putExtra("selectDataList", (Serializable) selectBarOptionList);
            intent.putExtra("dataList", (Serializable) dataList);
        }

        if (defaultType.equals("2") ||
                defaultType.equals("3") ||
                defaultType.equals("4")) {
            intent.putExtra("selectMapList", (Serializable) selectBarMapList);
        }

        if (elementModel != null) {
            intent.setAction(elementModel.getId());
        }

        context.sendBroadcast(intent);

        if (multiSelectSelectListener != null) {
            multiSelectSelectListener.onItemSelect(dataList, selectBarOptionList, selectBarMapList);
        }

        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (isWeb) {
            curPage = 1;

            showDataList1.clear();

            httpRequest(0);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isWeb) {
            curPage++;

            if (curPage <= totalPageNum) {
                httpRequest(0);

                return true;
            }

            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
        }

        return false;
    }

    @Override
    public void httpRequest(int requestType) {
        super.httpRequest(requestType);

        if (requestType == 0) {
            paramsMap.put("pageSize", "20");
            paramsMap.put("pageNo", curPage);
            jsonStrMap.put("name", nameEt.getText().toString().trim());
            jsonStrMap.put("opType", elementModel.getOpType());
            jsonStrMap.put("billType", elementModel.getBillType());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            // On page one the caller has just cleared showDataList1, so this refresh empties the
            // visible list before the response arrives.
            if (curPage == 1 && multiSelectListAdapter1 != null) {
                multiSelectListAdapter1.notifyDataSetChanged();
            }
            HttpClient.obtain(this, selectUrl, paramsMap
                    , new HttpClient.HttpCallBack() {
                        // Set only when the response code is "1", and read in onFinish to decide
                        // whether the page counter must be rolled back.
                        private boolean loaded;

                        @Override
                        public void onSuccess(String response) {
                            JsonObject jsonObject = GsonUtils.structureGson(response);

                            // Only code "1" is handled; any other response leaves the list
                            // unchanged and loaded false.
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
                                            String listString = jsonObject2.get("list").toString();

                                            Gson gson = new Gson();

                                            Type type = new TypeToken<List<Map<String, Object>>>() {
                                            }.getType();

                                            List<Map<String, Object>> list = gson.fromJson(listString, type);


                                            if (!Utils.listIsEmpty(list)) {
                                                showDataList1.addAll(list);
                                            }

                                        }
                                    }
                                }

                                if (Utils.listIsEmpty(showDataList1)) {
                                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                }

                                // Marks each new row whose id text matches a chip as selected, so
                                // selections carry over across pages, refreshes and searches.
                                if (!Utils.listIsEmpty(selectBarMapList) && !Utils.listIsEmpty(showDataList1)) {

                                    for (Map<String, Object> map1 : showDataList1) {
                                        String id = map1.get("id") + "";
                                        for (Map<String, Object> map : selectBarMapList) {
                                            if (id.equals(map.get("id") + "")) {
                                                map1.put("isChecked", "0");
                                                break;
                                            }
                                        }
                                    }
                                }

                                setListAdapter();

                            }
                        }

                        @Override
                        public void onFinish() {
                            bgaRefreshLayout.endRefreshing();
                            bgaRefreshLayout.endLoadingMore();
                            // A failed load-more undoes its increment; for example, if page 3
                            // fails, curPage goes back to 2 so the next load more asks for page 3
                            // again.
                            if (!loaded && curPage > 1) {
                                curPage--;
                            }
                        }
                    }).sendPost(0, true);

        }

    }
}
