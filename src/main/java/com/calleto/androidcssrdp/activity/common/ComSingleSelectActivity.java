/*
 * Lets the user pick one ShowModel from a list and returns it to the caller straight away,
 * together with its position. The list comes from a serialized list in the intent, which the
 * search box filters locally, or from a POST to an intent URL, which may be paged with
 * pull-to-refresh and load-more. initViews hides both title-bar actions, reads the intent, then
 * wires the views. Tapping a row ends the activity with a result; the back text finishes it
 * without setting one.
 */
package com.calleto.androidcssrdp.activity.common;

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
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComSingleSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set in initView to the instance that last ran it; it is null before that.
     */
    private static ComSingleSelectActivity comSingleSelectActivity;

    public static ComSingleSelectActivity getInstance() {
        return comSingleSelectActivity;
    }

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.name_et)
    EditText nameEt;
    /**
     * Full caller-supplied list that local filtering is built from.
     */
    private List<ShowModel> dataList = new ArrayList<>();
    private String selectUrl;
    private ComSingleSelectListAdapter singleSelectListAdapter;
    /**
     * Rows the adapter shows; tap positions refer to this list.
     */
    private List<ShowModel> showDataList = new ArrayList<>();
    private boolean isPage = false;
    private String searchKey;
    private String resultDataKey;
    private int curPage = 1;
    private int totalPageNum;
    private Context context;
    /**
     * Set when mSelectUrl is present; it is read after dataList, so a URL takes precedence if both
     * are given.
     */
    private boolean isWeb;
    private Map<String, Object> tempMap = new HashMap<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_single_select;
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void initViews() {
        // Both right title-bar actions are hidden because tapping a row is itself the
        // confirmation.
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        // Runs before initView, which uses isWeb to decide whether to set the refresh delegate.
        initIntentData();
        initView();
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initIntentData() {
        isPage = getIntent().getBooleanExtra("isPage", false);
        if (getIntent().getStringExtra("titleBarName") != null) {
            String titleBarName = getIntent().getStringExtra("titleBarName");
            titleBarNameTv.setText(titleBarName);
        }
        if (getIntent().getStringExtra("searchName") != null) {
            String searchName = getIntent().getStringExtra("searchName");
            // No search row is bound on this screen, so the field stays visible whatever the hint.
            nameEt.setHint(searchName);
        }
        if (getIntent().getStringExtra("searchKey") != null) {
            searchKey = getIntent().getStringExtra("searchKey");
        }
        if (getIntent().getSerializableExtra("tempMap") != null) {
            tempMap = (Map<String, Object>) getIntent().getSerializableExtra("tempMap");
            // Merged before any request so the caller's filters are sent with the search text,
            // which overrides any entry under the same key.
            jsonStrMap.putAll(tempMap);
        }
        if (getIntent().getSerializableExtra("resultDataKey") != null) {
            resultDataKey = getIntent().getStringExtra("resultDataKey");
        }
        if (getIntent().getSerializableExtra("dataList") != null) {
            isWeb = false;
            dataList = (List<ShowModel>) getIntent().getSerializableExtra("dataList");
            showDataList.clear();
            // Shares element references with dataList; each local filter rebuilds this list from
            // dataList.
            showDataList.addAll(dataList);
        }
        if (getIntent().getStringExtra("mSelectUrl") != null) {
            isWeb = true;
            selectUrl = getIntent().getStringExtra("mSelectUrl");
            if (!Utils.stringIsEmpty(selectUrl)) {
                // With a non-empty URL the first page is requested here, with curPage 1.
                httpRequest(0);
            }
        }
    }

    private void initView() {
        comSingleSelectActivity = this;
        context = this;
        // A tap on back_tv is handled in onClick, which finishes without setting a result.
        backTv.setOnClickListener(this);
        // The delegate is set for every server list, paged or not; when paging is off, a refresh
        // only stops the spinner.
        if (isWeb) {
            bgaRefreshLayout.setDelegate(this);
            bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        }

        Utils.setListEmptyView(context, listView, 0);
        listView.setOnItemClickListener(this);
        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    if (isWeb) {
                        // A server search restarts at page 1 with an empty list because paged
                        // results are appended.
                        curPage = 1;
                        showDataList.clear();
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
     * Keeps the items whose show name contains the trimmed text, case-sensitively; an empty
     * keyword restores every item.
     */
    private void doLocalSearch() {
        showDataList.clear();
        String keyword = nameEt.getText().toString().trim();
        for (ShowModel showModel : dataList) {
            if (showModel.getShowName().contains(keyword)) {
                showDataList.add(showModel);
            }
        }
        setListAdapter();
    }

    /**
     * setData is repeated on each call because an unpaged response replaces showDataList with a
     * new list object.
     */
    private void setListAdapter() {
        if (singleSelectListAdapter == null) {
            singleSelectListAdapter = new ComSingleSelectListAdapter(context);
            singleSelectListAdapter.setData(showDataList);
            listView.setAdapter(singleSelectListAdapter);
        } else {
            singleSelectListAdapter.setData(showDataList);
            singleSelectListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the tapped item and its index in showDataList. Example: dataList [A, B, C] filtered
     * to [C] returns position 0, though C is at index 2 in dataList. -1 is Activity.RESULT_OK.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("showModel", showDataList.get(position));
        bundle.putSerializable("position", position);
        i.putExtras(bundle);
        setResult(-1, i);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                finish();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Outside paged web mode the spinner is ended right away, since no request is sent that
        // would end it.
        if (isWeb && isPage) {
            curPage = 1;
            showDataList.clear();
            httpRequest(0);
        } else {
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalPageNum 2 and curPage 1, page 2 is requested and true is returned. On
        // the next call curPage becomes 3, so loading stops, the no-more-data toast shows and
        // false is returned.
        if (isWeb && isPage) {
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
    public void httpRequest(int requestIndex) {
        super.httpRequest(requestIndex);
        switch (requestIndex) {
            case 0:
                // Paged requests send pageNo, a pageSize of 20 and the JSON payload that carries
                // the search text under searchKey.
                if (isPage) {
                    paramsMap.put("pageNo", curPage);
                    paramsMap.put("pageSize", "20");
                    jsonStrMap.put(searchKey, nameEt.getText().toString().trim());
                    paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                } else {
                    // The unpaged branch also sends the search text, pageNo and pageSize as plain
                    // parameters, alongside the same jsonStr payload.
                    paramsMap.put(searchKey, nameEt.getText().toString().trim());
                    paramsMap.put("pageNo", curPage);
                    paramsMap.put("pageSize", "20");
                    jsonStrMap.put(searchKey, nameEt.getText().toString().trim());
                    paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                }

                HttpClient.obtain(this, selectUrl, paramsMap, new HttpClient.HttpCallBack() {

                    @Override
                    public void onSuccess(String jsonStr) {
                        JsonObject jsonObject = GsonUtils.structureGson(jsonStr);
                        String code = jsonObject.get("code").getAsString();
                        // Only code "1" is handled; any other code leaves the list as it was.
                        if (code.equals("1")) {
                            // Paged layout: data.page.allPage sets the page count, and
                            // data.page.list rows are appended; a missing level skips that step.
                            if (isPage) {
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                    JsonObject pageObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                                    if (!Utils.jsonElementIsEmpty(pageObject.get("page"))) {
                                        JsonObject listObject = GsonUtils.structureGson(pageObject.get("page").toString());
                                        if (!Utils.jsonElementIsEmpty(listObject.get("allPage"))) {
                                            String allPage = listObject.get("allPage").getAsString();
                                            totalPageNum = Integer.parseInt(allPage);
                                        }
                                        if (!Utils.jsonElementIsEmpty(listObject.get("list"))) {
                                            ArrayList<ShowModel> lists = GsonUtils.jsonToArrayList(listObject.get("list").toString(), ShowModel.class);
                                            if (!Utils.listIsEmpty(lists)) {
                                                showDataList.addAll(lists);
                                            }
                                        }
                                    }
                                }
                                // Checks the accumulated list, so the toast appears only when no
                                // rows have loaded at all.
                                if (Utils.listIsEmpty(showDataList)) {
                                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                }
                                setListAdapter();
                            } else {
                                // Unpaged layout: the array under data[resultDataKey] replaces
                                // showDataList; a missing data object leaves the adapter
                                // untouched.
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                    JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                                    if (!Utils.jsonElementIsEmpty(dataObject.get(resultDataKey))) {
                                        String list = dataObject.get(resultDataKey).toString();
                                        showDataList = GsonUtils.jsonToArrayList(list, ShowModel.class);
                                    }
                                    setListAdapter();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped after every response, success or not.
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                    }
                }).sendPost(0, true);
                break;
            default:
                break;
        }
    }
}
