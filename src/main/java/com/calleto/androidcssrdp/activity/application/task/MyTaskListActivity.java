/*
 * Shows one scheme's list of the user's tasks, fetched a page at a time from the server, with a
 * title search, a sort popup and a filter popup. Each change to the query resets curPage to 1,
 * clears taskApplyModelList and calls httpRequest(0). Those changes are the keyboard search
 * action, a sort pick, a filter confirm, a pull-to-refresh and a start with
 * Constant.myTaskRefreshFlag set. Loading more instead raises curPage and appends the next page.
 * All query criteria gather in filterMap, which is serialized to JSON on every request. Each
 * response is appended to the list and handed to the adapter through setListAdapter.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome;
import com.calleto.androidcssrdp.activity.me.userManage.UserAddActivity;
import com.calleto.androidcssrdp.adapter.activity.application.task.ApprovingTaskListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.entity.TaskApplyModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.MyTaskFilterPopupWindow;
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
 * 类描述：我的任务类别列表页
 */
public class MyTaskListActivity extends BaseActivityWithBackHome
        implements SortPopupWindow.OnPopItemClickListerer, View.OnClickListener,
        MyTaskFilterPopupWindow.OnFilterSureClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener {

    @BindView(R.id.child_sort_iv)
    ImageView sortIv;
    @BindView(R.id.child_filter_iv)
    ImageView filterIv;
    @BindView(R.id.child_filter_layout)
    LinearLayout filterLayout;
    @BindView(R.id.child_search_name_et)
    EditText searchNameEt;
    @BindView(R.id.task_list)
    ListView taskLv;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    /**
     * Created on first use and reused afterwards, so its state survives being shown again.
     */
    private SortPopupWindow sortPopupWindow;
    private MyTaskFilterPopupWindow filterPopupWindow;
    //排序字段集合
    private List<Sort> sortNameList = new ArrayList<>();
    //应用类别参数
    private Map<String, Object> filterMap = new HashMap<>();
    //返回的TaskApplyModel集合
    private List<TaskApplyModel> taskApplyModelList = new ArrayList<>();
    /**
     * totalPageNum is 0 until a response supplies allPage. curPage is 1-based and sent as pageNo.
     */
    private int totalPageNum, curPage = 1;
    private ApprovingTaskListAdapter approvingTaskListAdapter;

    //所选的TaskApplyModel
    private TaskApplyModel selectTaskApplyModel;
    /**
     * Both come from the launching Intent's "moduleName" and "schemeId" extras. schemeId is sent
     * with every request and passed to the filter popup.
     */
    private String moduleName, schemeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_task_approving_list;
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        moduleName = getIntent().getStringExtra("moduleName");
        titleBarNameTv.setText(moduleName);
        schemeId = getIntent().getStringExtra("schemeId");

        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        // Giving the filter bar focus at start keeps the search EditText from taking focus, which
        // would raise the keyboard on open.
        filterLayout.setFocusable(true);
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();

        searchNameEt.setHint("搜索标题");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new query from page 1. Returning
                // false for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    taskApplyModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        //初始化排序字段集合
        initSortData();
        Utils.setListEmptyView(context, taskLv, 0);

        //初始化参数
        Constant.myTaskRefreshFlag = false;
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 only when the shared flag is set, then clears it so the reload runs
        // once.
        if (Constant.myTaskRefreshFlag) {
            Constant.myTaskRefreshFlag = false;
            curPage = 1;
            taskApplyModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void onRightTvClick() {


    }

    @Override
    public void onRightIvClick() {
        startActivity(new Intent(context, UserAddActivity.class));
    }

    //设置adapter
    private void setListAdapter() {
        // The adapter is built and attached once. Later calls re-supply the same list and notify
        // it, so the ListView keeps its adapter.
        if (approvingTaskListAdapter == null) {
            approvingTaskListAdapter = new ApprovingTaskListAdapter(context);
            approvingTaskListAdapter.setData(taskApplyModelList);
            approvingTaskListAdapter.setOnItemChildClickListener(this);
            taskLv.setAdapter(approvingTaskListAdapter);
        } else {
            approvingTaskListAdapter.setData(taskApplyModelList);
            approvingTaskListAdapter.notifyDataSetChanged();
        }
    }

    //初始化排序字段
    private void initSortData() {
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按创建时间排序", 0, "createTime"));
        sortNameList.add(new Sort("按流程名称排序", 0, "flowCnName"));
    }

    //排序UI--------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Each button closes the other popup before opening its own, so at most one of the two is
        // shown.
        switch (v.getId()) {
            case R.id.child_sort_iv:
                dismissFilterPop();
                showSortPop();
                break;
            case R.id.child_filter_iv:
                dismissSortPop();
                showFilterPop();
                break;
        }
    }

    public void showSortPop() {
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv, 0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.setSearchEt(searchNameEt);
        sortPopupWindow.showPopupWindow(filterLayout);
    }

    public void dismissSortPop() {
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            // Resets the sort icon to grey before dismissing.
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // Cycles the tapped entry from 0 to 1, from 1 to -1 and from -1 back to 1, and sets every
        // other entry to 0. For example, tapping "title" three times gives asc, then desc, then
        // asc again.
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort selectModelItem = sortNameList.get(i);
            if (i == position) {
                if (selectModelItem.flag == 0) {
                    selectModelItem.flag = 1;//升序
                } else if (selectModelItem.flag == 1) {
                    selectModelItem.flag = -1;//降序
                } else if (selectModelItem.flag == -1) {
                    selectModelItem.flag = 1;//升序
                }
            } else {
                selectModelItem.flag = 0;//取消
            }
        }

        // After the loop the tapped entry's flag is never 0, so the else branch means descending.
        // For example, flag 1 on createTime puts "createTime asc" into orderBy.
        Sort selectSort = sortNameList.get(position);
        if (selectSort.flag == 1) {
            filterMap.put("orderBy", selectSort.engName + " asc");//升序
        } else {
            filterMap.put("orderBy", selectSort.engName + " desc");//降序
        }

        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    //筛选UI--------------------------------------------------------
    public void showFilterPop() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new MyTaskFilterPopupWindow(context, filterIv, this);
        }
        filterPopupWindow.setSchemeId(schemeId);
        filterPopupWindow.setSearchEt(searchNameEt);
        filterPopupWindow.showPopupWindow(filterLayout);
    }

    public void dismissFilterPop() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterIv.setImageResource(R.mipmap.icon_filter_grey);
            filterPopupWindow.dismiss();
        }
    }

    @Override
    public void onFilterSureClick(Map<String, Object> selectFilterMap) {
        dismissFilterPop();
        // A null or empty selection leaves filterMap unchanged. Otherwise the entries are merged
        // in and never removed, and the list still reloads from page 1.
        if (!(selectFilterMap == null || selectFilterMap.size() == 0)) {
            filterMap.putAll(selectFilterMap);
        }
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }


    //刷新UI--------------------------------------------------------
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number is raised before the check. For example, with totalPageNum 3 and curPage
        // 3, it becomes 4, loading ends and the "no more data" toast shows. Returning false tells
        // the layout nothing more is loading.
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
            return true;
        } else {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Ignores positions outside the current list so the get below cannot throw.
        if (position < 0 || position >= taskApplyModelList.size()) {
            return;
        }
        selectTaskApplyModel = taskApplyModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // While the keyboard is open, a tap on a row only hides the keyboard and moves
                // focus away from the search box.
                if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                } else {
                    // If a swipe row is open, the tap closes it instead of acting on the row.
                    // getTaskBussinessInfo runs only when no swipe rows are open.
                    if (approvingTaskListAdapter.mOpenedSil.size() == 0) {
                        getTaskBussinessInfo(selectTaskApplyModel, 0);
                    } else {
                        approvingTaskListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }
                break;
        }
    }

    @Override
    public void httpRequest(final int what) {
        super.httpRequest(what);
        // paramsMap is cleared so values from an earlier request are not sent again.
        paramsMap.clear();
        switch (what) {
            case 0:
                paramsMap.put("pageNo", curPage);
                paramsMap.put("pageSize", "20");

                //填充搜索参数
                filterMap.put("title", searchNameEt.getText().toString().trim());
                filterMap.put("schemeId", schemeId);
                String filterMapStr = GsonUtils.objectToString(filterMap);
                paramsMap.put("jsonStr", filterMapStr);
                HttpClient.obtain(context, Constant.TASK_MY_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject resultObj = GsonUtils.structureGson(result);
                        String code = resultObj.get("code").getAsString();
                        // Only code "1" updates the list. Each of data, page, allPage and list is
                        // checked for emptiness before use, so a missing part skips just that
                        // step.
                        if (code.equals("1")) {
                            if (!Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                                JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                    JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                    if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))) {
                                        String allPage = pageObj.get("allPage").getAsString();
                                        // allPage is read as a string and parsed, so a non-numeric
                                        // value would throw NumberFormatException here.
                                        totalPageNum = Integer.parseInt(allPage);
                                    }
                                    if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                        ArrayList<TaskApplyModel> taskApplyModelArrayList = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), TaskApplyModel.class);
                                        if (!Utils.listIsEmpty(taskApplyModelArrayList)) {
                                            // Pages are appended, so earlier pages stay unless a
                                            // caller cleared the list first.
                                            taskApplyModelList.addAll(taskApplyModelArrayList);
                                        }
                                    }
                                }
                            }
                            // The toast is based on the whole accumulated list, not this page. An
                            // empty later page shows nothing after earlier pages loaded.
                            if (Utils.listIsEmpty(taskApplyModelList)) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                            setListAdapter();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so both the pull-to-refresh and
                        // load-more indicators stop whichever one started the request.
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                    }
                }).sendPost(what, true);
                break;
        }
    }
}
