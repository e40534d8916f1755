/*
 * Shows a list of ShowModel items that the user can tick on and off, then returns the ticked items
 * to the caller. The items come from one of two places: a serialized list in the launching intent,
 * which the search box filters locally, or a POST to a URL given in the intent, which may be paged
 * with pull-to-refresh and load-more. initViews reads the intent before it wires the views,
 * because initView uses isWeb and isPage to decide whether the refresh layout gets a delegate.
 * Each tick is stored on the ShowModel object itself, and the confirm text in the title bar
 * gathers the ticked items into the result.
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
import android.widget.RelativeLayout;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComMultiSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set in initView to the instance that last ran it, so getInstance returns null until some
     * instance has run initViews.
     */
    private static ComMultiSelectActivity multiSelectActivity;

    public static ComMultiSelectActivity getInstance() {
        return multiSelectActivity;
    }

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    /**
     * Full caller-supplied list that every local filter is built from; showDataList holds the same
     * element objects, so a tick in the filtered view also marks the item here.
     */
    private List<ShowModel> dataList = new ArrayList<>();
    private String selectUrl;
    private ComMultiSelectListAdapter selectMutilUserListAdapter;
    /**
     * Rows the adapter currently shows: a filtered subset of dataList locally, or the pages of
     * server results gathered so far in web mode.
     */
    private List<ShowModel> showDataList = new ArrayList<>();
    /**
     * Paging changes the request parameters, the response layout that is parsed, and whether
     * pull-to-refresh is wired.
     */
    private boolean isPage = false;
    /**
     * Key under which the trimmed search text is put into the JSON payload on each request.
     */
    private String searchKey;
    /**
     * Name of the array inside the response's data object, read only when paging is off.
     */
    private String resultDataKey;
    /**
     * Next page to request, starting at 1; load-more raises it, and a search or refresh resets it.
     */
    private int curPage = 1;
    /**
     * Page count taken from the last paged response; it is zero until one arrives, so load-more
     * stops at once before then (2 <= 0 fails).
     */
    private int totalPageNum;
    private Context context;
    /**
     * Set when mSelectUrl is present; it is checked after dataList, so a URL wins if both are
     * given.
     */
    private boolean isWeb;
    /**
     * Extra key-value pairs from the caller, merged into the JSON payload of every request.
     */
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
        // The right title-bar text is the confirm action here; onRightTvClick returns the
        // selection.
        rightTv.setText("确定");
        rightIv.setVisibility(View.GONE);
        // Must run before initView, which reads the isWeb and isPage values set here.
        initIntentData();
        initView();
    }

    @Override
    public void onRightTvClick() {
        doDone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the launch options. Each extra is optional, and a missing one leaves the field's
     * default. A non-empty mSelectUrl sends the first request from here, with curPage still 1.
     */
    private void initIntentData() {
        isPage = getIntent().getBooleanExtra("isPage", false);
        if (getIntent().getStringExtra("titleBarName") != null) {
            String titleBarName = getIntent().getStringExtra("titleBarName");
            titleBarNameTv.setText(titleBarName);
        }
        if (getIntent().getStringExtra("searchName") != null) {
            String searchName = getIntent().getStringExtra("searchName");
            nameEt.setHint(searchName);
            // An empty searchName hides the whole search row; a missing one leaves the row shown
            // with no hint.
            if (searchName.equals("")) {
                searchLayout.setVisibility(View.GONE);
            }
        }
        if (getIntent().getStringExtra("searchKey") != null) {
            searchKey = getIntent().getStringExtra("searchKey");
        }
        if (getIntent().getSerializableExtra("tempMap") != null) {
            tempMap = (Map<String, Object>) getIntent().getSerializableExtra("tempMap");
            // Merged before any request so the caller's filters travel with the search text; a
            // later put under searchKey overrides a tempMap entry with the same key.
            jsonStrMap.putAll(tempMap);
        }
        if (getIntent().getSerializableExtra("resultDataKey") != null) {
            resultDataKey = getIntent().getStringExtra("resultDataKey");
        }
        if (getIntent().getSerializableExtra("dataList") != null) {
            isWeb = false;
            dataList = (List<ShowModel>) getIntent().getSerializableExtra("dataList");
            showDataList.clear();
            // addAll copies references, so both lists hold the same ShowModel objects and a toggle
            // made through one is seen through the other.
            showDataList.addAll(dataList);
        }
        if (getIntent().getStringExtra("mSelectUrl") != null) {
            isWeb = true;
            selectUrl = getIntent().getStringExtra("mSelectUrl");
            if (!Utils.stringIsEmpty(selectUrl)) {
                httpRequest(0);
            }
        }
    }

    private void initView() {
        multiSelectActivity = this;
        context = this;
        // Pull-to-refresh and load-more are hooked up only for paged server lists; otherwise the
        // layout has no delegate.
        if (isWeb && isPage) {
            bgaRefreshLayout.setDelegate(this);
            bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        }

        Utils.setListEmptyView(context, listView, 0);
        listView.setOnItemClickListener(this);
        nameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; any other action returns false
                // and is left unhandled here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    if (isWeb) {
                        // A new server search starts again at page 1 with an empty list, because
                        // paged responses are appended to showDataList.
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
     * Keeps the dataList items whose show name contains the trimmed search text. The match is
     * case-sensitive: "ab" matches "cab" but not "AB". An empty keyword matches every item and
     * restores the full list.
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
     * Creates the adapter on first use and afterwards only passes it the current list. setData is
     * repeated each time because an unpaged response replaces showDataList with a new list object.
     */
    private void setListAdapter() {
        if (selectMutilUserListAdapter == null) {
            selectMutilUserListAdapter = new ComMultiSelectListAdapter(context);
            selectMutilUserListAdapter.setData(showDataList);
            listView.setAdapter(selectMutilUserListAdapter);
        } else {
            selectMutilUserListAdapter.setData(showDataList);
            selectMutilUserListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes showDataList, the list on screen; flipping the flag and redrawing
        // updates the row's tick.
        ShowModel showModel = showDataList.get(position);
        boolean select = showModel.isSelect();
        showModel.setSelect(!select);
        setListAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * In web mode the ticked items are gathered from the loaded rows. In local mode they come from
     * the full dataList, so items ticked before a filter hid them are still returned.
     */
    private void doDone() {
        List<ShowModel> newDataList = new ArrayList<>();
        if (isWeb) {
            for (ShowModel showModel : showDataList) {
                if (showModel.isSelect()) {
                    newDataList.add(showModel);
                }
            }
        } else {
            for (ShowModel showModel : dataList) {
                if (showModel.isSelect()) {
                    newDataList.add(showModel);
                }
            }
        }

        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectDataList", (Serializable) newDataList);
        // The full list goes back too, carrying every item's tick state.
        bundle.putSerializable("dataList", (Serializable) dataList);
        i.putExtras(bundle);
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, i);
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1 with an empty list.
        if (isWeb && isPage) {
            curPage = 1;
            showDataList.clear();
            httpRequest(0);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalPageNum 3 and curPage 2, curPage becomes 3 and page 3 is requested.
        // With curPage 3 it becomes 4, the spinner is stopped and the no-more-data toast is shown.
        // The method returns true only when a request was sent.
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
                // Paged requests add pageNo and a fixed pageSize of 20. Both branches put the
                // search text into jsonStrMap under searchKey and send the whole map serialized as
                // jsonStr.
                if (isPage) {
                    paramsMap.put("pageNo", curPage);
                    paramsMap.put("pageSize", "20");
                    jsonStrMap.put(searchKey, nameEt.getText().toString().trim());
                    paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                } else {
                    jsonStrMap.put(searchKey, nameEt.getText().toString().trim());
                    paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                }

                // The page is captured now because curPage may change before the response arrives;
                // the one-element array lets the anonymous callback record success.
                final int requestedPage = curPage;
                final boolean[] succeeded = {false};
                HttpClient.obtain(this, selectUrl, paramsMap, new HttpClient.HttpCallBack() {

                    @Override
                    public void onSuccess(String jsonStr) {
                        JsonObject jsonObject = GsonUtils.structureGson(jsonStr);
                        String code = jsonObject.get("code").getAsString();
                        // Only code "1" counts as success; any other code leaves the list
                        // unchanged and succeeded false.
                        if (code.equals("1")) {
                            succeeded[0] = true;
                            // Paged layout: data.page.allPage gives the page count, and
                            // data.page.list gives rows that are appended to showDataList. If any
                            // level is missing, that step is skipped.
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
                                // The toast checks the accumulated list, so it shows only when
                                // nothing has loaded at all, not when a later page comes back
                                // empty.
                                if (Utils.listIsEmpty(showDataList)) {
                                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                }
                                setListAdapter();
                            } else {
                                // Unpaged layout: the array under data[resultDataKey] replaces
                                // showDataList; when data is missing, the adapter is not
                                // refreshed.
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
                        // Both indicators are stopped after every response, whichever one was
                        // started.
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                        // A page that did not load is requested again on the next load-more.
                        if (!succeeded[0] && isPage && requestedPage > 1 && curPage == requestedPage) {
                            // requestedPage > 1 keeps page 1 from dropping to 0, and the curPage
                            // check skips the rollback when a search or refresh has already moved
                            // the page.
                            curPage--;
                        }
                    }
                }).sendPost(0, true);
                break;
            default:
                break;
        }
    }
}
