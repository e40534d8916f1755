/*
 * Shows a paged, searchable, sortable and filterable list of delegated tasks for the scheme id
 * passed in the intent, fetched by POST from Constant.TASK_DELEGATE_LIST_URL. Each reload path
 * (first display, onStart when the shared refresh flag is set, keyboard search, sort pick, filter
 * confirm, pull-to-refresh) sets curPage to 1, clears taskApplyModelList and calls httpRequest(0),
 * while load-more only advances curPage. httpRequest serialises filterMap, which keeps orderBy,
 * title, schemeId and any filter keys between requests, into the jsonStr parameter. Rows from each
 * successful response are appended to taskApplyModelList and pushed to the ListView through
 * setListAdapter, and onFinish ends both refresh spinners.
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

/**
 * Serves as its own listener for the sort and filter popups, the two header icons, the refresh
 * layout and row child clicks, so every trigger works on the same fields and ends in httpRequest.
 */
public class DelegateTaskListActivity extends BaseActivityWithBackHome implements SortPopupWindow.OnPopItemClickListerer, View.OnClickListener, ApprovingTaskFilterPopupWindow.OnFilterSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {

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

    private SortPopupWindow sortPopupWindow;

    private ApprovingTaskFilterPopupWindow filterPopupWindow;

    /**
     * Filled by initSortData with three options; each flag is 0 (unsorted), 1 (ascending) or -1
     * (descending), and after a pick at most one entry is non-zero.
     */
    private List<Sort> sortNameList = new ArrayList<>();

    /**
     * Request filter sent as JSON; keys are only added or overwritten, never removed, so a chosen
     * sort or filter stays in force for later searches and refreshes.
     */
    private Map<String, Object> filterMap = new HashMap<>();

    /**
     * The same list instance is handed to the adapter, cleared on each reload and appended to on
     * each successful page.
     */
    private List<TaskApplyModel> taskApplyModelList = new ArrayList<>();

    private ApprovingTaskListAdapter approvingTaskListAdapter;

    /**
     * One-based page number sent as pageNo.
     */
    private int curPage = 1;

    /**
     * Page count from the last response's allPage; it stays 0 until a response sets it, so a
     * load-more before that reports no more data.
     */
    private int totalPageNum;

    private String schemeId;

    private String moduleName;

    /**
     * Row last tapped, set at the start of onItemChildClick.
     */
    private TaskApplyModel selectTaskApplyModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);

        Intent intent = getIntent();
        moduleName = intent.getStringExtra("moduleName");
        titleBarNameTv.setText(moduleName);
        schemeId = intent.getStringExtra("schemeId");

        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        // A focusable header that requests focus keeps initial focus off the search field;
        // onItemChildClick moves focus back here before hiding the keyboard.
        filterLayout.setFocusable(true);
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();
        searchNameEt.setHint("搜索标题");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query, and returning true consumes
                // it; the title text itself is read from the field inside httpRequest.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);

                    //搜索
                    curPage = 1;
                    taskApplyModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        initSortData();

        Utils.setListEmptyView(context, taskLv, 0);

        // Clearing the shared flag before the first load means onStart reloads only after another
        // screen sets it again.
        Constant.delegateTaskRefreshFlag = false;
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flag is reset before reloading, so one setting by another screen causes exactly one
        // fresh first page here.
        if(Constant.delegateTaskRefreshFlag) {
            Constant.delegateTaskRefreshFlag = false;
            curPage = 1;
            taskApplyModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_task_approving_list;
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {
        startActivity(new Intent(context, UserAddActivity.class));
    }

    /**
     * The first call creates the adapter, wires row child clicks to this activity and attaches it
     * to the ListView; later calls rebind the same list and notify so the view redraws.
     */
    private void setListAdapter() {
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

    /**
     * The label is what the sort popup shows, and the last argument is the server field name that
     * becomes the first word of orderBy.
     */
    private void initSortData() {
        Sort sort;
        sort = new Sort("按标题排序", 0, "title");
        sortNameList.add(sort);
        sort = new Sort("按创建时间排序", 0, "createTime");
        sortNameList.add(sort);
        sort = new Sort("按流程名称排序", 0, "flowCnName");
        sortNameList.add(sort);
    }


    /**
     * The popup is created once and reused; data and the search field are handed over on every
     * show so it reflects the current sort flags.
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
     * Resets the sort icon to grey only when the popup is actually showing.
     */
    public void dismissSortPop() {
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // Cycles the tapped entry from 0 to 1, from 1 to -1 and from -1 back to 1, resetting every
        // other entry to 0; e.g. tapping "按创建时间排序" once sends "createTime asc", again sends
        // "createTime desc", and a third time "createTime asc".
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort sort = sortNameList.get(i);
            if (i == position) {
                if (sort.flag == 0) {
                    //当前状态：0,变为：向上升序
                    sort.flag = 1;
                } else if (sort.flag == 1) {
                    //当前状态：向上升序，变为：向下降序
                    sort.flag = -1;
                } else if (sort.flag == -1) {
                    //当前状态：向下降序，变为：向上升序
                    sort.flag = 1;
                }
            } else {
                //其它状态为：0
                sort.flag = 0;
            }
        }

        // After the loop the picked entry is 1 or -1, so any value other than 1 maps to desc.
        Sort sort = sortNameList.get(position);
        if (sort.flag == 1) {
            //正序
            filterMap.put("orderBy", sort.engName + " " + "asc");
        } else {
            //反序
            filterMap.put("orderBy", sort.engName + " " + "desc");
        }

        //排序
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);

    }


    /**
     * Created once and reused, anchored to filterIv and shown against the header layout.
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
    public void onFilterSureClick(Map<String, Object> filterMap) {
        dismissFilterPop();
        //点击筛选确定按钮后的回调

        if (filterMap != null) {
            // Popup keys are merged into the existing map, so a null or empty result keeps the
            // earlier filters and sort while still reloading from page 1.
            if (filterMap.size() != 0) {
                this.filterMap.putAll(filterMap);
            }
        }

        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        // Each icon closes the other popup before showing its own, so only one is open at a time.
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // curPage is advanced before the check; e.g. with totalPageNum 3 and curPage 3 it becomes
        // 4, no request is sent, loading ends and the "no more data" toast shows, and the return
        // value tells the refresh layout whether a load started.
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
            return true;
        } else {
            bgaRefreshLayout.endLoadingMore();
            CustomToast customToast = CustomToast.INSTANCE;
            customToast.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The row is read before the switch, so selectTaskApplyModel changes on any child click.
        selectTaskApplyModel = taskApplyModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // A tap first dismisses an open keyboard, otherwise closes any opened swipe row,
                // and only when neither applies opens the task through getTaskBussinessInfo with
                // type 3.
                if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                } else {
                    if (approvingTaskListAdapter.mOpenedSil.size() == 0) {
                        getTaskBussinessInfo(selectTaskApplyModel, 3);
                    } else {
                        approvingTaskListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        // paramsMap is shared with the base class and is cleared so keys from an earlier request
        // are not sent again.
        paramsMap.clear();
        switch (type) {
            case 0:
                // On a reload this shows the just-cleared list at once; on the very first load the
                // adapter is still null and is created after the first successful response.
                if (approvingTaskListAdapter != null) {
                    setListAdapter();
                }
                paramsMap.put("pageNo", curPage);
                paramsMap.put("pageSize", "20");

                // Search text and schemeId are written on every request, so a load-more uses
                // whatever text is in the field at that moment.
                filterMap.put("title", searchNameEt.getText().toString().trim());
                filterMap.put("schemeId",schemeId);

                paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));

                HttpClient
                        .obtain(context, Constant.TASK_DELEGATE_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                JsonObject jsonObject = GsonUtils.structureGson(response);
                                String code = jsonObject.get("code").getAsString();

                                // Only code "1" is handled; any other code leaves the list as it
                                // was (empty after a reload) and only onFinish runs.
                                if (code.equals("1")) {
                                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                        JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                                        if (!Utils.jsonElementIsEmpty(dataJsonObject.get("page"))) {
                                            JsonObject pageJsonObject = GsonUtils.structureGson(dataJsonObject.get("page").toString());

                                            // allPage must be a numeric string, otherwise
                                            // Integer.parseInt throws NumberFormatException.
                                            if (!Utils.jsonElementIsEmpty(pageJsonObject.get("allPage"))) {
                                                String total = pageJsonObject.get("allPage").getAsString();
                                                totalPageNum = Integer.parseInt(total);
                                            }

                                            if (!Utils.jsonElementIsEmpty(pageJsonObject.get("list"))) {
                                                // This local list shadows the field, so the field is
                                                // reached through DelegateTaskListActivity.this.
                                                List<TaskApplyModel> taskApplyModelList = GsonUtils.jsonToArrayList(pageJsonObject.get("list").toString(), TaskApplyModel.class);

                                                if (!Utils.listIsEmpty(taskApplyModelList)) {
                                                    DelegateTaskListActivity.this.taskApplyModelList.addAll(taskApplyModelList);
                                                }
                                            }
                                        }
                                    }

                                    // The check is on the accumulated list, so an empty later page
                                    // after earlier rows gives no toast.
                                    if (Utils.listIsEmpty(DelegateTaskListActivity.this.taskApplyModelList)) {
                                        CustomToast customToast = CustomToast.INSTANCE;
                                        customToast.showToast(context, context.getResources().getString(R.string.no_data));
                                    }
                                    setListAdapter();
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Both are ended whichever gesture started the request.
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
