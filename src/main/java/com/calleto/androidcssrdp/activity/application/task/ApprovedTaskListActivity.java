/*
 * Shows a paged, searchable, sortable and filterable list of task applications fetched from the
 * approved-task endpoint, with pull-to-refresh and load-more. Every trigger (search key, sort
 * choice, filter confirm, pull-down, flagged restart) resets to page 1, empties the shared list
 * and calls httpRequest(0), while load-more only advances curPage. Each request serializes
 * filterMap, which keeps sort and filter keys across requests, into a jsonStr parameter.
 * Successful responses are appended to taskApplyModelList, and setListAdapter pushes that list
 * into the adapter.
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
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome;
import com.calleto.androidcssrdp.activity.me.userManage.UserAddActivity;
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
 * Acts as its own listener for both popups, the refresh layout, the search field's icons and the
 * list rows' child clicks, so all reload paths share the same page and list state.
 */
public class ApprovedTaskListActivity extends BaseActivityWithBackHome implements
        SortPopupWindow.OnPopItemClickListerer, View.OnClickListener,
        ApprovingTaskFilterPopupWindow.OnFilterSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {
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
     * Sort choices shown in the sort popup; each entry's flag holds its current direction (0 none,
     * 1 ascending, -1 descending).
     */
    private List<Sort> sortNameList = new ArrayList<>();
    private SortPopupWindow sortPopupWindow;
    private ApprovingTaskFilterPopupWindow filterPopupWindow;
    /**
     * Request criteria kept across requests: orderBy and filter-popup keys stay until overwritten,
     * while title and schemeId are rewritten on every request.
     */
    private Map<String, Object> filterMap = new HashMap<>();

    private List<TaskApplyModel> taskApplyModelList = new ArrayList<>();
    private ApprovingTaskListAdapter approvingTaskListAdapter;
    private TaskApplyModel selectTaskApplyModel;

    /**
     * One-based page number sent as pageNo; reset to 1 before any reload.
     */
    private int curPage = 1;
    /**
     * Last page number reported by the server's allPage; stays 0 until a response supplies it.
     */
    private int totalPageNum;

    /**
     * Sent as schemeId in every request; stays empty unless the launching intent carries it.
     */
    private String schemeId = "";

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
        // The right-side title bar icon and text are hidden for this list.
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        // Default title used when the intent carries no moduleName extra.
        String moduleName = "待审任务";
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
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);


        //点击页面任意获取焦点
        filterLayout.setFocusable(true);
        // Giving the layout focus keeps the search field from taking it when the screen opens.
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();

        searchNameEt.setHint("搜索标题");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new query; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    Utils.hideSoftKeyboard((Activity) context);

                    curPage = 1;
                    clearTaskList();
                    httpRequest(0);

                    return true;
                }
                return false;
            }
        });

        initSortData();
        Utils.setListEmptyView(context, taskLv, 0);

        // Clears the shared refresh flag because this method runs its own first-page load.
        Constant.approvedTaskRefreshFlag = false;
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads page 1 only when the shared static flag is set, clearing it first so one set
        // flag causes one reload.
        if (Constant.approvedTaskRefreshFlag) {
            Constant.approvedTaskRefreshFlag = false;

            curPage = 1;
            clearTaskList();
            httpRequest(0);
        }
    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * Opens the user-add screen.
     */
    @Override
    public void onRightIvClick() {
        Intent intent = new Intent(context, UserAddActivity.class);
        startActivity(intent);
    }

    /**
     * Creates the adapter once and binds it to the list; later calls only re-pass the same list
     * and refresh the views.
     */
    private void setListAdapter() {
        if (approvingTaskListAdapter == null) {
            approvingTaskListAdapter = new ApprovingTaskListAdapter(context);
            approvingTaskListAdapter.setData(taskApplyModelList);
            approvingTaskListAdapter.setOnItemChildClickListener(this);
            taskLv.setAdapter(approvingTaskListAdapter);
        }
        else {
            approvingTaskListAdapter.setData(taskApplyModelList);
            approvingTaskListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Notifies the adapter, when it exists, so the cleared rows disappear before the new request
     * answers.
     */
    private void clearTaskList() {
        taskApplyModelList.clear();
        if (approvingTaskListAdapter != null) {
            approvingTaskListAdapter.notifyDataSetChanged();
        }
    }

    private void initSortData() {
        // Each sort starts unsorted; the third argument is the field name sent in orderBy.
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按创建时间排序", 0, "createTime"));
        sortNameList.add(new Sort("按流程名称排序", 0, "flowCnName"));
    }

    /**
     * The popup is built once and reused; each show re-supplies the icon, the shared sort list (so
     * current flags show) and the search field.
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
     * Restores the grey sort icon before closing, and does nothing when the popup is absent or
     * hidden.
     */
    public void dismissSortPop() {
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort sort = sortNameList.get(i);
            if (i == position) {
                if (sort.flag == 0) {
                    sort.flag = 1;
                }
                else if (sort.flag == 1) {
                    sort.flag = -1;
                }
                else if (sort.flag == -1) {
                    sort.flag = 1;
                }
            }
            else {
                sort.flag = 0;
            }
        }

        Sort sort = sortNameList.get(position);
        // Flag -1 maps to desc; the tapped entry is never left at 0 here.
        if (sort.flag == 1) {
            filterMap.put("orderBy", sort.engName + " asc");
        }
        else {
            filterMap.put("orderBy", sort.engName + " desc");
        }

        curPage = 1;
        clearTaskList();
        httpRequest(0);
    }

    /**
     * Built once and reused, like the sort popup.
     */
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
    public void onFilterSureClick(Map<String, Object> paramsMap) {
        dismissFilterPop();

        if (paramsMap != null && paramsMap.size() != 0) {
            filterMap.putAll(paramsMap);
        }

        curPage = 1;
        clearTaskList();
        httpRequest(0);
    }

    @Override
    public void onClick(View view) {
        // Closing the other popup first keeps at most one popup on screen.
        switch (view.getId()) {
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        curPage = 1;
        clearTaskList();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
            return true;
        }
        else {
            this.bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));

            return false;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        selectTaskApplyModel = taskApplyModelList.get(position);
        switch (view.getId()) {
            case R.id.content_layout:
                //隐藏键盘
                if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
                    // Moving focus to the layout before hiding the keyboard takes it off the
                    // search field.
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                }
                else if (approvingTaskListAdapter.mOpenedSil.size() == 0) {
                    getTaskBussinessInfo(selectTaskApplyModel, 2);
                }
                else {
                    approvingTaskListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                break;
        }
    }

    @Override
    public void httpRequest(int httpMethod) {
        super.httpRequest(httpMethod);

        // Clearing first keeps parameters from a previous request out of this one.
        paramsMap.clear();
        switch (httpMethod) {
            case 0:
                paramsMap.put("pageNo", curPage);
                paramsMap.put("pageSize", "20");

                // The current search text and scheme id overwrite any earlier values on every
                // request.
                filterMap.put("title", searchNameEt.getText().toString().trim());
                filterMap.put("schemeId", schemeId);
                paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));

                HttpClient.obtain(context, Constant.TASK_APPROVED_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        JsonObject obj = GsonUtils.structureGson(content);
                        String code = obj.get("code").getAsString();
                        // Any other code leaves the list and adapter untouched; only the
                        // indicators are ended in onFinish.
                        if (code.equals("1")) {
                            if (!Utils.jsonElementIsEmpty(obj.get("data"))) {
                                JsonObject dataObj = GsonUtils.structureGson(obj.get("data").toString());

                                if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                    JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                    if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))) {
                                        String totalPage = pageObj.get("allPage").getAsString();
                                        totalPageNum = Integer.parseInt(totalPage);
                                    }

                                    if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                        List<TaskApplyModel> list =
                                                (List<TaskApplyModel>) GsonUtils.jsonToArrayList(pageObj.get("list").toString(),
                                                        TaskApplyModel.class);
                                        if (!Utils.listIsEmpty(list)) {
                                            // Appends rather than replaces, which is why every
                                            // page-1 path clears the list before calling here.
                                            taskApplyModelList.addAll(list);
                                        }
                                    }
                                }
                            }
                            // The empty-data toast reflects the whole accumulated list, not just
                            // this page.
                            if (Utils.listIsEmpty(taskApplyModelList)) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }

                            setListAdapter();
                        }
                    }

                    @Override
                    public void onFinish() {
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                    }
                }).sendPost(0, true);
                break;
        }
    }
}
