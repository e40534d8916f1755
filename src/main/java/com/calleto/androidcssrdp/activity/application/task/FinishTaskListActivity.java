/*
 * Shows the finished tasks of one scheme as a paged list that the user can search, sort, filter
 * and pull to refresh. Every trigger runs the same reset: the search key, a sort pick, filter
 * confirmation, pull-to-refresh, or returning with Constant.finishTaskRefreshFlag set. The reset
 * puts curPage back to 1, clears taskApplyModelList, notifies the adapter and calls
 * httpRequest(0). That request posts the page number, a page size of 20 and filterMap as JSON. On
 * success it appends the parsed rows to the list the adapter displays and records the total page
 * count that load-more checks.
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

public class FinishTaskListActivity extends BaseActivityWithBackHome implements SortPopupWindow.OnPopItemClickListerer, View.OnClickListener, ApprovingTaskFilterPopupWindow.OnFilterSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {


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
     * Read from the intent and shown as the title bar text.
     */
    private String moduleName;

    private List<Sort> sortNameList = new ArrayList<>();
    private SortPopupWindow sortPopupWindow;
    private ApprovingTaskFilterPopupWindow filterPopupWindow;
    /**
     * Request filter sent as JSON; holds orderBy, title, schemeId and popup filter entries, and is
     * never cleared, so a key set earlier stays until a later sort or filter overwrites it.
     */
    private Map<String, Object> filterMap = new HashMap<>();

    /**
     * Scheme id from the intent, sent with every list request.
     */
    private String schemeId;
    private List<TaskApplyModel> taskApplyModelList = new ArrayList<>();
    private TaskApplyModel selectTaskApplyModel;

    private ApprovingTaskListAdapter approvingTaskListAdapter;

    /**
     * One-based page to fetch next; every reset sets it back to 1 and load-more advances it.
     */
    private int curPage = 1;
    /**
     * Server's allPage value; stays 0 until a response supplies it, so load-more before that
     * reports no more data.
     */
    private int totalPageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        // Moving focus onto the filter bar keeps the search field from holding focus when the
        // screen opens.
        filterLayout.setFocusable(true);
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();
        searchNameEt.setHint("搜索标题");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a new query and is consumed; other
                // actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    taskApplyModelList.clear();
                    if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        initSortData();

        Utils.setListEmptyView(context, taskLv, 0);

        // Clearing the shared flag before the first load means onStart reloads only if another
        // screen sets it again later.
        Constant.finishTaskRefreshFlag = false;
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reload requested through a static flag, so returning to this screen refreshes from page
        // 1 once and then clears the flag.
        if (Constant.finishTaskRefreshFlag) {
            Constant.finishTaskRefreshFlag = false;
            //局部刷新数据
            curPage = 1;
            taskApplyModelList.clear();
            if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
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

    @Override
    public int bindLayout() {
        return R.layout.activity_task_approving_list;
    }

    private void setListAdapter() {
        // The first call creates the adapter, hands it the same list instance this class fills,
        // and attaches it; later calls just hand the list over again and notify.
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
     * Each entry starts unsorted (flag 0) and carries the server field name used to build orderBy.
     */
    private void initSortData() {
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按创建时间排序", 0, "createTime"));
        sortNameList.add(new Sort("按流程名称排序", 0, "flowCnName"));
    }

    public void showSortPop() {
        // Created once and reused; its data and search field are set again on every show.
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
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    /**
     * Example: first tap on the title entry sets 0 to 1 and sends "title asc", the next tap sets
     * -1 and sends "title desc", a third returns to 1; tapping another entry resets this one to 0.
     */
    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // flag: 0 = unsorted, 1 = ascending, -1 = descending
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort sort = sortNameList.get(i);
            if (i == position) {
                if (sort.flag == 0) {
                    sort.flag = 1;
                } else if (sort.flag == 1) {
                    sort.flag = -1;
                } else if (sort.flag == -1) {
                    sort.flag = 1;
                }
            } else {
                sort.flag = 0;
            }
        }

        // After the loop the picked entry's flag is 1 or -1, so any value other than 1 means
        // descending.
        Sort sort = sortNameList.get(position);
        if (sort.flag == 1) {
            filterMap.put("orderBy", sort.engName + " asc");
        } else {
            filterMap.put("orderBy", sort.engName + " desc");
        }
        curPage = 1;
        taskApplyModelList.clear();
        if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
        httpRequest(0);
    }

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
    public void onFilterSureClick(Map<String, Object> map) {
        dismissFilterPop();
        // A null or empty map leaves filterMap as it was, but the list is still reloaded from page
        // 1.
        if (map != null && map.size() != 0) {
            filterMap.putAll(map);
        }
        curPage = 1;
        taskApplyModelList.clear();
        if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        // Each button closes the other popup first, so only one popup is open at a time.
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        taskApplyModelList.clear();
        if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the check; example: with totalPageNum 3 and curPage 3,
        // curPage becomes 4, exceeds 3, the indicator stops, and false tells the layout no load
        // started.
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
    public void onItemChildClick(ViewGroup parent, View childView, int position) {//按钮点击事件
        // The row position indexes taskApplyModelList directly, since that is the list the adapter
        // shows.
        selectTaskApplyModel = taskApplyModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // A tap on a row's content first dismisses an open keyboard; otherwise it closes
                // any swiped-open row, and only with no row open does it request the task's
                // business info.
                if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                } else {
                    if (approvingTaskListAdapter.mOpenedSil.size() == 0) {
                        getTaskBussinessInfo(selectTaskApplyModel, 5);
                    } else {
                        approvingTaskListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }
                break;
        }
    }

    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);
        // paramsMap is shared with the base class and cleared so no key from an earlier request is
        // resent.
        paramsMap.clear();
        // Only flag 0 sends a request; any other flag does nothing here beyond the base call.
        if (flag == 0) {//正常获取数据
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // The search text and scheme id are read again on each request, so load-more and
            // refresh keep the current search.
            filterMap.put("title", searchNameEt.getText().toString().trim());
            filterMap.put("schemeId", schemeId);//流程方案id
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            HttpClient.obtain(context, Constant.TASK_FINISH_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String resultCode = jsonObject.get("code").getAsString();
                    // Rows are appended, never replaced, which is why every caller clears the list
                    // before asking for page 1; any code other than "1" leaves the list and
                    // adapter untouched.
                    if (resultCode.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJsonObject.get("page"))) {
                                JsonObject pageJsonObject = GsonUtils.structureGson(dataJsonObject.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageJsonObject.get("allPage"))) {
                                    String allPage = pageJsonObject.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageJsonObject.get("list"))) {
                                    List<TaskApplyModel> temp = (List<TaskApplyModel>) GsonUtils.jsonToArrayList(pageJsonObject.get("list").toString(), TaskApplyModel.class);
                                    if (!Utils.listIsEmpty(temp)) {
                                        taskApplyModelList.addAll(temp);
                                    }
                                }
                            }
                        }

                        // The no-data toast is shown only when the list is still empty after this
                        // response.
                        if (Utils.listIsEmpty(taskApplyModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both indicators are stopped because this one callback serves pull-to-refresh
                    // and load-more alike.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
    }
}
