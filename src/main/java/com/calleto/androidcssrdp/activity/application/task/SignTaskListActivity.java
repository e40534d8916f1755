/*
 * Pages through the tasks waiting to be signed for. reload goes back to page 1, empties the list
 * and requests page 1, while load-more advances curPage and appends the next page. Every request
 * sends filterMap as jsonStr. filterMap holds the current title text, schemeId, the chosen orderBy
 * and whatever the filter popup returned, so these settings carry over across reloads until they
 * are overwritten. The adapter is built once over taskApplyModelList and refreshed after that.
 * onFinish always ends both refresh animations and steps curPage back when a load-more page fails.
 * onStart reloads whenever signTaskRefreshFlag was raised while the screen was away.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome;
import com.calleto.androidcssrdp.adapter.activity.application.task.ApprovingTaskListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.entity.TaskApplyModel;
import com.calleto.androidcssrdp.otherWeight.ApprovingTaskFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tasks waiting to be signed for (module 1105 of the task menu), page by page, with title
 * search, sort and the applicant filter of the approving list. A row opens the task's form
 * (getTaskBussinessInfo, type 4), where it can be signed for; the detail screen then raises
 * signTaskRefreshFlag and the list reloads.
 */
public class SignTaskListActivity extends BaseActivityWithBackHome implements SortPopupWindow.OnPopItemClickListerer,
        View.OnClickListener, ApprovingTaskFilterPopupWindow.OnFilterSureClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {

    private ImageView sortIv;
    private ImageView filterIv;
    private LinearLayout filterLayout;
    private EditText searchNameEt;
    private ListView taskLv;
    private BGARefreshLayout bgaRefreshLayout;

    private List<Sort> sortNameList = new ArrayList<>();
    private SortPopupWindow sortPopupWindow;
    private ApprovingTaskFilterPopupWindow filterPopupWindow;
    private Map<String, Object> filterMap = new HashMap<>();
    private List<TaskApplyModel> taskApplyModelList = new ArrayList<>();
    private ApprovingTaskListAdapter taskListAdapter;

    /**
     * Pages start at 1. totalPageNum stays 0 until an answer carries allPage, and each successful
     * page updates it.
     */
    private int curPage = 1;
    private int totalPageNum;
    /**
     * This title is kept when the intent brings no moduleName.
     */
    private String moduleName = "签收任务";
    /**
     * Stays null when the intent has no schemeId, and is still put into filterMap on every
     * request.
     */
    private String schemeId;

    @Override
    public int bindLayout() {
        return R.layout.activity_task_approving_list;
    }

    @Override
    public void initViews() {
        sortIv = findViewById(R.id.child_sort_iv);
        filterIv = findViewById(R.id.child_filter_iv);
        filterLayout = findViewById(R.id.child_filter_layout);
        searchNameEt = findViewById(R.id.child_search_name_et);
        taskLv = findViewById(R.id.task_list);
        bgaRefreshLayout = findViewById(R.id.refreshLayout);

        // The title bar's right-side actions are hidden; their click handlers below do nothing.
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        if (getIntent().getStringExtra("moduleName") != null) {
            moduleName = getIntent().getStringExtra("moduleName");
        }
        titleBarNameTv.setText(moduleName);
        if (getIntent().getStringExtra("schemeId") != null) {
            schemeId = getIntent().getStringExtra("schemeId");
        }

        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));

        // Focus moves to the filter layout so the search field does not hold focus when the screen
        // opens.
        filterLayout.setFocusable(true);
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();
        searchNameEt.setHint("搜索标题");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads. Other actions return false, so their
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    reload();
                    return true;
                }
                return false;
            }
        });

        // engName becomes the orderBy column. flag is 0 when the column is unsorted, 1 when
        // ascending and -1 when descending.
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按创建时间排序", 0, "createTime"));
        sortNameList.add(new Sort("按流程名称排序", 0, "flowCnName"));

        Utils.setListEmptyView(context, taskLv, 0);
        // The flag is cleared before this first load, so a flag left raised from earlier does not
        // make onStart load a second time on top of it.
        Constant.signTaskRefreshFlag = false;
        reload();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is consumed before reloading, so each raise causes exactly one reload.
        if (Constant.signTaskRefreshFlag) {
            Constant.signTaskRefreshFlag = false;
            reload();
        }
    }

    /**
     * Filters, sort and search text are kept. Only the page and the rows are reset.
     */
    private void reload() {
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightTvClick() {
    }

    /**
     * Each call hands the adapter the same list object, so setData and notify show the rows as
     * they now stand.
     */
    private void setListAdapter() {
        if (taskListAdapter == null) {
            taskListAdapter = new ApprovingTaskListAdapter(context);
            taskListAdapter.setData(taskApplyModelList);
            taskListAdapter.setModuleFlag(1);
            taskListAdapter.setOnItemChildClickListener(this);
            taskLv.setAdapter(taskListAdapter);
        } else {
            taskListAdapter.setData(taskApplyModelList);
            taskListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Each button first closes the other popup and greys its icon, so only one popup is open
        // at a time.
        switch (v.getId()) {
            case R.id.child_sort_iv:
                dismissFilterPop();
                if (sortPopupWindow == null) {
                    sortPopupWindow = new SortPopupWindow(context, sortIv, 0, this);
                }
                sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
                // The sort list is passed in again each time, so the popup shows the current
                // flags.
                sortPopupWindow.setData(sortNameList);
                sortPopupWindow.setSearchEt(searchNameEt);
                sortPopupWindow.showPopupWindow(filterLayout);
                break;
            case R.id.child_filter_iv:
                if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                    sortIv.setImageResource(R.mipmap.icon_sort_grey);
                    sortPopupWindow.dismiss();
                }
                if (filterPopupWindow == null) {
                    filterPopupWindow = new ApprovingTaskFilterPopupWindow(context, filterIv, this);
                }
                filterPopupWindow.setSearchEt(searchNameEt);
                filterPopupWindow.showPopupWindow(filterLayout);
                break;
        }
    }

    private void dismissFilterPop() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterIv.setImageResource(R.mipmap.icon_filter_grey);
            filterPopupWindow.dismiss();
        }
    }

    /**
     * The tapped column goes to ascending, then alternates; the others are reset.
     */
    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort sort = sortNameList.get(i);
            if (i == position) {
                // For example, with all flags 0, tapping createTime sets it to 1 (ascending).
                // Tapping it again sets -1 (descending), then 1 again. Tapping title instead
                // resets createTime to 0.
                sort.flag = sort.flag == 1 ? -1 : 1;
            } else {
                sort.flag = 0;
            }
        }
        Sort curSort = sortNameList.get(position);
        // This gives, for example, "createTime desc". The key stays in filterMap, so later pages
        // and reloads keep the order.
        filterMap.put("orderBy", curSort.engName + (curSort.flag == 1 ? " asc" : " desc"));
        reload();
    }

    @Override
    public void onFilterSureClick(Map<String, Object> map) {
        dismissFilterPop();
        // putAll merges the popup's values. Keys the popup does not return keep their old values,
        // and a null or empty map just reloads with the filters unchanged.
        if (map != null && map.size() != 0) {
            filterMap.putAll(map);
        }
        reload();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is increased before the check. For example, with totalPageNum 3 and curPage 3,
        // it becomes 4 and no request is sent. It stays past the last page until reload sets it
        // back to 1.
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
            return true;
        }
        // Returning false tells the layout that no loading has started, and endLoadingMore clears
        // its loading state.
        bgaRefreshLayout.endLoadingMore();
        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only the row's content area opens the task. Taps on the row's other child views are
        // ignored here.
        if (childView.getId() != R.id.content_layout) {
            return;
        }
        TaskApplyModel selectTaskApplyModel = taskApplyModelList.get(position);
        // A tap first closes the keyboard if it is open, or else closes an opened swipe row if
        // there is one. Only when neither applies does it open the task.
        if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
            filterLayout.requestFocus();
            Utils.hideSoftKeyboard((Activity) context);
        } else if (taskListAdapter.mOpenedSil.size() == 0) {
            getTaskBussinessInfo(selectTaskApplyModel, 4);
        } else {
            taskListAdapter.closeOpenedSwipeItemLayoutWithAnim();
        }
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        // paramsMap is shared with the base class and cleared, so keys from an earlier request are
        // not sent again.
        paramsMap.clear();
        if (type == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // The title is read at request time, so a load-more uses the text as it is now, even
            // if it was edited after the last search.
            filterMap.put("title", searchNameEt.getText().toString().trim());
            filterMap.put("schemeId", schemeId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // The requested page is captured here so onFinish can tell whether curPage has moved
            // since this request was sent.
            final int requestedPage = curPage;
            HttpClient.obtain(context, Constant.TASK_SIGN_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                // The flag belongs to this request only and is set only when the code is "1".
                private boolean succeeded;

                @Override
                public void onSuccess(String body) {
                    JsonObject jsonObject = GsonUtils.structureGson(body);
                    if (!jsonObject.get("code").getAsString().equals("1")) {
                        return;
                    }
                    succeeded = true;
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                            JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());
                            if (!Utils.jsonElementIsEmpty(pageObject.get("allPage"))) {
                                totalPageNum = Integer.parseInt(pageObject.get("allPage").getAsString());
                            }
                            if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                List<TaskApplyModel> list = GsonUtils.jsonToArrayList(pageObject.get("list").toString(), TaskApplyModel.class);
                                if (!Utils.listIsEmpty(list)) {
                                    taskApplyModelList.addAll(list);
                                }
                            }
                        }
                    }
                    // The emptiness check covers the whole accumulated list, so an empty later
                    // page shows no toast while earlier rows remain.
                    if (Utils.listIsEmpty(taskApplyModelList)) {
                        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                    }
                    setListAdapter();
                }

                @Override
                public void onFinish() {
                    // For example, at page 2 a load-more sets curPage to 3. If that request fails,
                    // curPage goes back to 2, and the next pull asks for page 3 again. Nothing is
                    // stepped back for page 1, or when a reload has reset curPage in the meantime.
                    if (!succeeded && requestedPage > 1 && curPage == requestedPage) {
                        curPage--;
                    }
                    // Both animations are ended, since this callback does not know whether a
                    // refresh or a load-more started the request.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
    }
}
