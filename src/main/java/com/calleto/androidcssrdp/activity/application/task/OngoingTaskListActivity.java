/*
 * Shows a paged list of ongoing tasks for the scheme id and title passed in the launching intent,
 * fetched by POST to Constant.TASK_ONGOING_LIST_URL. The search action, sort selection, filter
 * confirmation, pull-to-refresh, the first load and a flagged onStart each reset curPage to 1,
 * clear taskApplyModelList and call httpRequest(0). Load-more instead advances curPage, so each
 * new page is appended. httpRequest serializes filterMap, including title and schemeId, into the
 * request. setListAdapter then binds the grown list. The static Constant.ongoingTaskRefreshFlag
 * lets other code ask for a reload the next time this screen starts.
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
import com.calleto.androidcssrdp.otherWeight.ApprovingTaskFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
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

public class OngoingTaskListActivity extends BaseActivityWithBackHome implements
        SortPopupWindow.OnPopItemClickListerer, View.OnClickListener,
        ApprovingTaskFilterPopupWindow.OnFilterSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener {
    //搜索框
    @BindView(R.id.child_search_name_et)
    EditText searchNameEt;
    //排序
    @BindView(R.id.child_sort_iv)
    ImageView sortIv;
    private SortPopupWindow sortPopupWindow;
    /**
     * Sort entries whose flag is 0 for unused, 1 for ascending and -1 for descending;
     * onPopItemClickListerer turns the clicked one into the orderBy condition.
     */
    private List<Sort> sortNameList = new ArrayList<>();
    //筛选
    @BindView(R.id.child_filter_iv)
    ImageView filterIv;
    private ApprovingTaskFilterPopupWindow filterPopupWindow;
    @BindView(R.id.child_filter_layout)
    LinearLayout filterLayout;
    /**
     * Query conditions sent as jsonStr; keys are only added or overwritten, never removed, so
     * orderBy and earlier filter keys stay in force across later requests.
     */
    private Map<String, Object> filterMap = new HashMap<>();


    @BindView(R.id.task_list)
    ListView taskLv;
    private ApprovingTaskListAdapter approvingTaskListAdapter;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    /**
     * Rows of every page loaded so far; the adapter is given this same list object.
     */
    private List<TaskApplyModel> taskApplyModelList = new ArrayList<>();
    /**
     * curPage is 1-based; totalPageNum comes from the response's allPage and stays 0 until a page
     * has loaded.
     */
    private int curPage = 1, totalPageNum;

    /**
     * Row last tapped, taken from taskApplyModelList at the tapped position.
     */
    private TaskApplyModel selectTaskApplyModel;
    private String schemeId, moduleName;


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
        // Neither title-bar action is used on this screen.
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        //获取启动该activity时获取传递过来的标题
        moduleName = getIntent().getStringExtra("moduleName");
        titleBarNameTv.setText(moduleName);
        //获取schemeId，作为筛选的条件
        schemeId = getIntent().getStringExtra("schemeId");

        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        // Giving focus to the filter row keeps the search box from taking focus, and with it the
        // keyboard, when the screen opens.
        filterLayout.setFocusable(true);//将焦点移到筛选布局
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();

        searchNameEt.setHint("搜索标题");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads; returning false leaves other actions
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 按下搜索键
                    Utils.hideSoftKeyboard((Activity) context); //隐藏软件盘
                    //重新请求数据
                    curPage = 1;
                    taskApplyModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        initSortData();

        //处理listview为空时的显示
        Utils.setListEmptyView(context, taskLv, 0);

        // The load below already covers any pending refresh request, so the flag is cleared to
        // stop onStart from repeating the same request.
        Constant.ongoingTaskRefreshFlag = false;
        //请求数据
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 only when other code has set the shared flag, then clears it so the
        // reload happens once.
        if (Constant.ongoingTaskRefreshFlag) {
            Constant.ongoingTaskRefreshFlag = false;
            //请求数据
            curPage = 1;
            taskApplyModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void onRightIvClick() {
        Intent intent = new Intent(context, UserAddActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRightTvClick() {

    }

    /******************************填充listview*****************************************/
    private void setListAdapter() {
        // The first call creates the adapter and attaches it to the list view; later calls only
        // rebind the data and notify.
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

    /*******************************************sort*******************************************************/
    private void initSortData() {
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按创建时间排序", 0, "createTime"));
        sortNameList.add(new Sort("按流程名称排序", 0, "flowCnName"));
    }

    /**
     * The popup is built once, but its data and search field are set again on every show, and it
     * is anchored below filterLayout.
     */
    public void showSortPop() {
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv, 0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.setSearchEt(searchNameEt);
        sortPopupWindow.showPopupWindow(filterLayout);
    }

    /**
     * Restores the grey sort icon only when the popup is actually open.
     */
    public void dismissSortPop() {
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The clicked entry cycles 0→1→-1→1 and every other entry returns to 0. For example,
        // tapping the title sort twice gives ascending and then descending; tapping creation time
        // next resets title to 0 and sets creation time to ascending.
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort orderOfInspection = sortNameList.get(i);
            if (i == position) {
                if (orderOfInspection.flag == 0) {
                    orderOfInspection.flag = 1;
                } else if (orderOfInspection.flag == 1) {
                    orderOfInspection.flag = -1;
                } else if (orderOfInspection.flag == -1) {
                    orderOfInspection.flag = 1;
                }
            } else {
                orderOfInspection.flag = 0;
            }
        }

        // Builds the server sort clause from the field name and direction, e.g. flag -1 on
        // createTime gives "createTime desc".
        Sort clickedSort = sortNameList.get(position);
        if (clickedSort.flag == 1) {
            filterMap.put("orderBy", clickedSort.engName + " asc");
        } else {
            filterMap.put("orderBy", clickedSort.engName + " desc");
        }
        //重新请求数据
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    /******************************************filter**************************************************/
    public void showFilterPop() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new ApprovingTaskFilterPopupWindow(context, filterIv, this);
        }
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
    public void onFilterSureClick(Map<String, Object> filterMap) {
        dismissFilterPop();
        // A null or empty map leaves the current conditions untouched; otherwise its keys
        // overwrite or add to the existing ones, and keys it lacks keep their old values.
        if (filterMap != null && filterMap.size() != 0) {
            this.filterMap.putAll(filterMap);
        }
        //重新请求数据
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    /*******************************************onClick*******************************************************/
    @Override
    public void onClick(View v) {
        // Opening either popup first closes the other, so at most one is shown.
        switch (v.getId()) {
            case R.id.child_sort_iv:
                dismissFilterPop();
                showSortPop();
                break;
            case R.id.child_filter_iv:
                dismissSortPop();
                showFilterPop();
                break;
            default:
                break;
        }
    }

    /************************************************刷新****************************************************/
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the check. For example, with totalPageNum 3 and curPage 3 it
        // becomes 4, so no request is sent and a no-more-data toast is shown. A failed request
        // later rolls the page back in onFinish.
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

    /**************************************************event***************************************************/
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes taskApplyModelList directly because that list is the adapter's
        // data.
        selectTaskApplyModel = taskApplyModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                //点击item部分的布局
                if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
                    //如果输入法开着，则首先隐藏输入法
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                } else {
                    //如果没有打开的item则获取该任务详细信息，否则关闭打开的item
                    if (approvingTaskListAdapter.mOpenedSil.size() == 0) {
                        getTaskBussinessInfo(selectTaskApplyModel, 6);
                    } else {
                        approvingTaskListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**************************************************httpRequest***************************************************/
    @Override
    public void httpRequest(int flag) {
        // paramsMap is shared request state, so it is emptied so that no parameters are left over
        // from an earlier call.
        super.httpRequest(flag);
        //清空请求参数
        paramsMap.clear();
        switch (flag) {
            //请求列表数据
            case 0:
                // Callers clear the list before page 1, so notifying here makes the view drop the
                // stale rows before the response arrives.
                if (approvingTaskListAdapter != null) {
                    approvingTaskListAdapter.notifyDataSetChanged();
                }
                // Page size is fixed at 20 rows; pageNo is the 1-based curPage.
                paramsMap.put("pageNo", curPage);
                paramsMap.put("pageSize", "20");
                // The trimmed search text replaces any earlier title condition on every request,
                // and the intent's schemeId is re-added too.
                filterMap.put("title", searchNameEt.getText().toString().trim());
                filterMap.put("schemeId",schemeId);
                paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
                HttpClient.obtain(context, Constant.TASK_ONGOING_LIST_URL, paramsMap,
                        new HttpClient.HttpCallBack() {
                            // Set only when the response code is "1"; onFinish reads it to decide
                            // whether the page number must be undone.
                            private boolean loaded;

                            @Override
                            public void onSuccess(String json) {
                                JsonObject object = GsonUtils.structureGson(json);
                                // Any code other than "1" leaves the list as it is; page-1 callers
                                // have already cleared it.
                                if (object.get("code").getAsString().equals("1")) {
                                    loaded = true;
                                    if (!Utils.jsonElementIsEmpty(object.get("data"))) {
                                        JsonObject data = GsonUtils.structureGson(object.get("data").toString());
                                        if (!Utils.jsonElementIsEmpty(data.get("page"))) {
                                            JsonObject page = GsonUtils.structureGson(data.get("page").toString());
                                            if (!Utils.jsonElementIsEmpty(page.get("allPage"))) {
                                                String allPage = page.get("allPage").getAsString();
                                                // The total is refreshed from every successful page,
                                                // so a change on the server takes effect for the
                                                // next load-more check.
                                                totalPageNum = Integer.parseInt(allPage);
                                            }
                                            if (!Utils.jsonElementIsEmpty(page.get("list"))) {
                                                String orderListStr = page.get("list").toString();
                                                ArrayList<TaskApplyModel> tempList = GsonUtils.jsonToArrayList(orderListStr, TaskApplyModel.class);
                                                if (!Utils.listIsEmpty(tempList)) {
                                                    taskApplyModelList.addAll(tempList);
                                                }
                                            }
                                        }
                                    }
                                    // The no-data toast fires only when nothing at all has
                                    // accumulated, not when a later page is empty.
                                    if (Utils.listIsEmpty(taskApplyModelList)) {
                                        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                    }
                                    setListAdapter();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Undoes the load-more increment after a failed request so that
                                // the next attempt asks for the same page, e.g. a failed page 2
                                // returns curPage to 1; page 1 is never lowered.
                                if (!loaded && curPage > 1) {
                                    curPage--;
                                }
                                // Both the refresh and load-more indicators are stopped whatever
                                // the outcome, since either one may have started this request.
                                bgaRefreshLayout.endRefreshing();
                                bgaRefreshLayout.endLoadingMore();
                            }
                        })
                        .sendPost(0, true);
                break;
            default:
                break;
        }

    }


}
