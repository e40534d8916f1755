/*
 * Shows a paged list of tasks awaiting approval, loaded from the server by POST with the page
 * number, a page size of 20 and a JSON string built from the sort, filter, title search and scheme
 * id. A keyboard search, a sort pick, a filter confirm, a pull-down refresh, or onStart with the
 * shared refresh flag set, each resets to page 1, clears the list and calls httpRequest(0).
 * Load-more raises the page number instead. Each successful response appends to
 * taskApplyModelList, the list the adapter shows. The sort and filter popups dismiss each other
 * before showing.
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
 * <p>功能描述：待审任务单列表页面
 */
public class ApprovingTaskListActivity extends BaseActivityWithBackHome implements SortPopupWindow.OnPopItemClickListerer,
        View.OnClickListener, ApprovingTaskFilterPopupWindow.OnFilterSureClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate,BGAOnItemChildClickListener {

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
     * Sort options for the popup; the flag of each entry is 0 for none, 1 for ascending and -1 for
     * descending, and its engName becomes the orderBy column.
     */
    private List<Sort> sortNameList = new ArrayList<>();
    private SortPopupWindow sortPopupWindow;
    private ApprovingTaskFilterPopupWindow filterPopupWindow;
    /**
     * Request criteria kept for the life of the screen and never cleared, so a key set by an
     * earlier sort or filter stays in every later request until it is overwritten.
     */
    private Map<String, Object> filterMap = new HashMap<>();
    /**
     * One list instance shared with the adapter; it is cleared and appended in place so the
     * adapter sees the changes without being rebuilt.
     */
    private List<TaskApplyModel> taskApplyModelList = new ArrayList<>();
    private ApprovingTaskListAdapter approvingTaskListAdapter;

    /**
     * Page number sent as pageNo; it starts at 1.
     */
    private int curPage = 1;
    /**
     * Set from allPage in a successful response and 0 before one arrives, so a load-more attempt
     * before that finds page 2 > 0 and reports no more data.
     */
    private int totalPageNum;

    private String moduleName = "待审任务";
    private String schemeId;

    private TaskApplyModel selectTaskApplyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initViews() {

        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        // The intent extras only replace the defaults when present; without a schemeId extra,
        // schemeId stays null and is still put into the filter on every request.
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

        // Giving the filter bar focus keeps the search field from holding focus when the screen
        // opens.
        filterLayout.setFocusable(true);
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();
        searchNameEt.setHint("搜索标题");

        //软键盘搜索按钮监听
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other editor action returns false
                // so it gets its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    taskApplyModelList.clear();
                    // The adapter is null until the first successful response, so the refresh is
                    // only requested once it exists.
                    if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        initSortData();

        //设置列表空数据显示
        Utils.setListEmptyView(context, taskLv, 0);

        //数据请求
        Constant.approvingTaskRefreshFlag = false;
        curPage = 1;
        taskApplyModelList.clear();
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is static and shared; onStart clears it before reloading, so each time it is
        // set it triggers a single reload.
        if (Constant.approvingTaskRefreshFlag) {
            Constant.approvingTaskRefreshFlag = false;
            curPage = 1;
            taskApplyModelList.clear();
            if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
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

    /**
     * Opens UserAddActivity, although initViews hides the right icon.
     */
    @Override
    public void onRightIvClick() {
        Intent intent = new Intent(context, UserAddActivity.class);
        startActivity(intent);
    }

    /**
     * 设置列表适配器
     */
    private void setListAdapter() {
        if (approvingTaskListAdapter == null) {
            approvingTaskListAdapter = new ApprovingTaskListAdapter(context);
            approvingTaskListAdapter.setData(taskApplyModelList);
            approvingTaskListAdapter.setModuleFlag(1);
            approvingTaskListAdapter.setOnItemChildClickListener(this);
            taskLv.setAdapter(approvingTaskListAdapter);
        } else {
            approvingTaskListAdapter.setData(taskApplyModelList);
            approvingTaskListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Adds to sortNameList each time it runs; initViews calls it once. All three options start
     * unsorted.
     */
    private void initSortData() {
        //初始化排序对象
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按创建时间排序", 0, "createTime"));
        sortNameList.add(new Sort("按流程名称排序", 0, "flowCnName"));
    }

    /**
     * 显示排序弹窗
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
     * 隐藏排序弹窗
     */
    public void dismissSortPop() {
        // Resets the icon to grey only if the popup is actually showing.
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    /**
     * 选中排序条件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The tapped option cycles 0→1→-1→1, and every other option goes back to 0. For example,
        // tapping title gives "title asc", tapping it again gives "title desc", and then tapping
        // createTime gives "createTime asc" with title reset to 0.
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort sort = sortNameList.get(i);
            //0-无 1-升序 -1-降序
            if (i == position) {
                if (sort.flag == 0) sort.flag = 1;
                else if (sort.flag == 1) sort.flag = -1;
                else if (sort.flag == -1) sort.flag = 1;
            } else {
                sort.flag = 0;
            }
        }
        Sort curSort = sortNameList.get(position);
        // After the cycle the tapped option is never 0, so a flag of 1 means ascending and
        // anything else means descending.
        if (curSort.flag == 1){
            filterMap.put("orderBy",curSort.engName + " asc");
        } else {
            filterMap.put("orderBy",curSort.engName + " desc");
        }
        curPage = 1;
        taskApplyModelList.clear();
        if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
        httpRequest(0);
    }

    /**
     * 显示过滤弹窗
     */
    public void showFilterPop() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new ApprovingTaskFilterPopupWindow(context, filterIv, this);
        }
        filterPopupWindow.setSearchEt(searchNameEt);
        filterPopupWindow.showPopupWindow(filterLayout);
    }

    /**
     * 隐藏过滤弹窗
     */
    public void dismissFilterPop() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterIv.setImageResource(R.mipmap.icon_filter_grey);
            filterPopupWindow.dismiss();
        }
    }

    /**
     * 组装过滤条件并请求数据
     *
     * @param map
     */
    @Override
    public void onFilterSureClick(Map<String, Object> map) {
        // Any null or empty map is ignored. Otherwise its keys overwrite matching keys in
        // filterMap, and earlier keys that the new map lacks stay in effect.
        dismissFilterPop();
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
        // Opening one popup first dismisses the other, so at most one of the two is showing.
        switch (v.getId()) {
            case R.id.child_sort_iv:
                //显示排序弹窗
                dismissFilterPop();
                showSortPop();
                break;
            case R.id.child_filter_iv:
                //显示过滤条件弹窗
                dismissSortPop();
                showFilterPop();
                break;
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        taskApplyModelList.clear();
        if (approvingTaskListAdapter != null) approvingTaskListAdapter.notifyDataSetChanged();
        httpRequest(0);
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is incremented before the check and is not rolled back. With totalPageNum 3 and
        // curPage 3, curPage becomes 4 and the method returns false with the no-more-data toast.
        // The next reset sets curPage back to 1.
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

    /**
     * 列表item上的按钮监听
     * @param parent
     * @param childView
     * @param position
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes taskApplyModelList directly, because the adapter was given that
        // same list.
        selectTaskApplyModel = taskApplyModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // A tap while the keyboard is open only hides it. Otherwise an open swipe item is
                // closed, and the item's details are requested with 1 only when no swipe item is
                // open.
                if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                } else {
                    if (approvingTaskListAdapter.mOpenedSil.size() == 0) {
                        getTaskBussinessInfo(selectTaskApplyModel,1);
                    } else {
                        approvingTaskListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }
                break;
        }
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        // The inherited paramsMap is cleared so that nothing from a previous request is sent; only
        // type 0 builds and sends a request here.
        paramsMap.clear();
        if (type == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");

            // The trimmed search text is sent as title on every request, so an empty box sends an
            // empty string.
            filterMap.put("title", searchNameEt.getText().toString().trim());
            filterMap.put("schemeId", schemeId);

            // All accumulated criteria go to the server as one JSON string in jsonStr.
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));

            HttpClient.obtain(context, Constant.TASK_APPROVING_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    JsonObject jsonObject = GsonUtils.structureGson(body);
                    String code = jsonObject.get("code").getAsString();
                    // Only code "1" is handled. For any other code the list and adapter are left
                    // unchanged, and only onFinish runs.
                    if (code.equals("1")) {
                        //返回成功
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObject.get("allPage"))) {
                                    String allPage = pageObject.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                    List<TaskApplyModel> list = GsonUtils.jsonToArrayList(pageObject.get("list").toString(), TaskApplyModel.class);
                                    if (!Utils.listIsEmpty(list)) {
                                        // Appending rather than replacing puts page N after the
                                        // pages already loaded; resets clear the list before
                                        // requesting page 1.
                                        taskApplyModelList.addAll(list);
                                    }
                                }
                            }
                        }
                        // Checks the whole accumulated list, so the no-data toast appears only
                        // when no page has returned anything.
                        if (Utils.listIsEmpty(taskApplyModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        // The adapter is first created here, on the first successful response.
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both animations are ended after every request, whichever of them started it.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
    }
}
