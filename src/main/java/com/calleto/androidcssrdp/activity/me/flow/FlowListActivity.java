/*
 * Shows a paged list of flows that can be searched, sorted and filtered, and lets the user open a
 * flow's track screen or enable or disable it from a swipe action. A new list starts the same way
 * each time: curPage goes back to 1, flowModelList is cleared and httpRequest(0) is called. This
 * happens for the search key, a sort pick, a filter confirm, pull-to-refresh, the shared refresh
 * flag in onStart, and a successful enable or disable. Load-more only raises curPage. filterMap is
 * shared state that collects the sort order, filter choices and search text, and every page
 * request sends it as jsonStr. Each response's rows are appended to flowModelList, and
 * setListAdapter shows them in pileList.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.common.TaskFlowTrackActivity;
import com.calleto.androidcssrdp.activity.me.userManage.UserAddActivity;
import com.calleto.androidcssrdp.adapter.activity.me.flow.FlowListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FlowModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.FlowFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：流程列表
 */
public class FlowListActivity extends BaseActivity implements SortPopupWindow.OnPopItemClickListerer, View.OnClickListener, FlowFilterPopupWindow.OnFilterSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {

    /**
     * The bound fields below are filled by FlowListActivity_ViewBinding from these ids.
     * filterLayout is the anchor under which both popups open, and pileList hosts the adapter.
     */
    @BindView(R.id.search_name_et)
    EditText searchNameEt;
    @BindView(R.id.child_sort_iv)
    ImageView sortIv;
    @BindView(R.id.child_filter_iv)
    ImageView filterIv;
    @BindView(R.id.filter_layout)
    LinearLayout filterLayout;
    @BindView(R.id.pile_list)
    ListView pileList;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    private SortPopupWindow sortPopupWindow;//排序弹窗

    private FlowFilterPopupWindow filterPopupWindow;//筛选弹窗

    /**
     * The row last touched in onItemChildClick. The enable and disable requests read its id, so it
     * must be set before doDialog runs.
     */
    private FlowModel selectFlowModel;//选中的model

    /**
     * Sort options, each with a flag: 0 means not in use, 1 means ascending, -1 means descending.
     * The same list is handed to SortPopupWindow through setData.
     */
    private List<Sort> sortNameList = new ArrayList<>();

    /**
     * Criteria sent as jsonStr: orderBy from sorting, entries from the filter popup, and
     * flowCnName from the search box. putAll only adds or overwrites keys, so a filter key stays
     * until a later filter replaces it.
     */
    private Map<String, Object> filterMap = new HashMap<>();

    private FlowListAdapter flowListAdapter;

    /**
     * Rows collected over the loaded pages. The adapter is given this same list, so clearing it
     * empties the visible list on the next notify.
     */
    private List<FlowModel> flowModelList = new ArrayList<>();

    /**
     * The 1-based page to request next. onFinish steps it back when a load-more response is not
     * accepted.
     */
    private int curPage = 1;
    /**
     * Page count from the last response's allPage. It stays 0 until a response carries it, so
     * load-more before then stops at once.
     */
    private int totalPageNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_flow_list;
    }

    /**
     * Sets the title from the titleName extra, or a default when the extra is absent. Then it
     * wires the sort and filter icons, refresh and search, and makes the first load.
     * userRefreshFlag is reset before that load, so onStart reloads only after some code sets the
     * flag again.
     */
    @Override
    public void initViews() {
        //标题栏
        String titleName = getIntent().getStringExtra("titleName") != null ? getIntent().getStringExtra("titleName") : "流程查询";
        titleBarNameTv.setText(titleName);
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads from page 1 with the current text.
                // Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    flowModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        // Each call appends four more options, so this must run only once per activity.
        initSortData();

        Utils.setListEmptyView(context, pileList, 0);
        Constant.userRefreshFlag = false;
        curPage = 1;
        flowModelList.clear();
        httpRequest(0);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 when the shared Constant.userRefreshFlag is set. The flag is cleared
        // first, so one set leads to one reload.
        if (Constant.userRefreshFlag) {
            Constant.userRefreshFlag = false;
            //请求数据
            curPage = 1;
            flowModelList.clear();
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

    /**
     * 初始化列表数据
     */
    private void setListAdapter() {
        // The first call creates the adapter, hands it flowModelList and registers this activity
        // for row-button clicks. Later calls pass the same list again and notify.
        if (flowListAdapter == null) {
            flowListAdapter = new FlowListAdapter(context);
            flowListAdapter.setData(flowModelList);
            flowListAdapter.setOnItemChildClickListener(this);
            pileList.setAdapter(flowListAdapter);
        } else {
            flowListAdapter.setData(flowModelList);
            flowListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载排序数据
     */
    private void initSortData() {
        // Each option has a label, a starting flag of 0, and the server field name that goes into
        // orderBy.
        sortNameList.add(new Sort("按流程中文名排序", 0, "flowCnName"));
        sortNameList.add(new Sort("按流程英文名排序", 0, "flowEnName"));
        sortNameList.add(new Sort("按修改时间排序", 0, "lastUpdateTime"));
        sortNameList.add(new Sort("按状态排序", 0, "state"));

    }

    public void showSortPop() {
        // The popup is built once with sortIv as its icon. Its data and search box are set again
        // on each show, so it reflects the current flags.
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv, 0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.setSearchEt(searchNameEt);
        sortPopupWindow.showPopupWindow(filterLayout);
    }

    public void dismissSortPop() {
        // The icon is set back to grey only when the popup is actually showing.
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        Sort sort;
        for (int index = 0; index < sortNameList.size(); index++) {
            sort = sortNameList.get(index);
            if (index == position) {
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
        // After the loop the tapped flag is 1 or -1, so the else branch covers -1 (descending).
        sort = sortNameList.get(position);
        if (sort.flag == 1) {
            filterMap.put("orderBy", sort.engName + " asc");

        } else {
            filterMap.put("orderBy", sort.engName + " desc");

        }

        //请求数据
        curPage = 1;
        flowModelList.clear();
        httpRequest(0);
    }

    public void showFilterPop() {
        // The filter popup is built once, then shown under filterLayout each time.
        if (filterPopupWindow == null) {
            filterPopupWindow = new FlowFilterPopupWindow(context, filterIv, this);
        }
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
        // Closes the popup first. A null or empty map leaves filterMap as it is, but the list
        // still reloads.
        dismissFilterPop();
        if (map != null && map.size() != 0) {
            filterMap.putAll(map);
        }
        //请求数据
        curPage = 1;
        flowModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        // Opening either popup first dismisses the other, so at most one is shown.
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
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        curPage = 1;
        flowModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Raises curPage first and requests that page only while it is within totalPageNum.
        // Example: totalPageNum 3 and curPage 3 gives 4, so no request is made, loading ends and
        // the no-more-data toast shows.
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
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        // position indexes flowModelList, the same list the adapter holds.
        selectFlowModel = flowModelList.get(position);
        switch (view.getId()) {
            case R.id.content_layout:
                // A row tap first hides an open soft keyboard. Otherwise it closes an open swipe
                // menu (mOpenedSil not empty). Only when neither applies does it open
                // TaskFlowTrackActivity with moduleFlag 2 and the flow id.
                if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                } else if (flowListAdapter.mOpenedSil.size() == 0) {
                    Intent intent = new Intent(context, TaskFlowTrackActivity.class);
                    intent.putExtra("moduleFlag", 2);
                    intent.putExtra("taskApplyModelId", selectFlowModel.getId());
                    startActivity(intent);
                } else {
                    flowListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                break;
            case R.id.iv_item_swipe_disable:
                // If the model grants neither the disable nor the enable operation, a no-access
                // toast shows and the swipe menu closes.
                if (!AccessModelUtils.hasAccess(selectFlowModel.getAccessModel().getDisableOp()) && !AccessModelUtils.hasAccess(selectFlowModel.getAccessModel().getEnableOp())) {
                    //无启用/禁用按钮权限
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                    flowListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    return;
                }
                if (AccessModelUtils.hasAccess(selectFlowModel.getAccessModel().getDisableOp())) {
                    //已启用，弹出禁用提示框
                    doDialog(0);
                }
                if (AccessModelUtils.hasAccess(selectFlowModel.getAccessModel().getEnableOp())) {
                    //已禁用，弹出启用提示框
                    doDialog(1);
                }
                break;
            default:
        }
    }

    //flag=1启用 flag=0禁用
    private void doDialog(int flag) {
        // A flag other than 0 or 1 leaves the message empty, and confirming then sends no request.
        // Both buttons close the dialog and the open swipe menu.
        String title = "提示";
        String message = "";
        if (flag == 1) {
            message = "是否确认启用该流程？";
        } else if (flag == 0) {
            message = "是否确认禁用该流程？";
        }
        new CustomAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The captured flag picks the request: 0 becomes httpRequest(1) to
                        // disable, 1 becomes httpRequest(2) to enable.
                        if (flag == 0) {
                            //禁用
                            httpRequest(1);
                        } else if (flag == 1) {
                            //启用
                            httpRequest(2);
                        }
                        dialog.dismiss();
                        flowListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        flowListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);
        if (flag == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // The search text is written into filterMap on every page request, so the name
            // criterion always matches the box.
            filterMap.put("flowCnName", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // On page 1 the list has just been cleared, so this notify empties the visible rows
            // before the response arrives.
            if (curPage == 1 && flowListAdapter != null) {
                flowListAdapter.notifyDataSetChanged();
            }
            HttpClient.obtain(context, Constant.FLOW_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                // Set only when the response code is "1". onFinish reads it to undo the curPage
                // step of a load-more whose response was not accepted.
                private boolean loaded;

                @Override
                public void onSuccess(String json) {
                    // Expected shape: data.page.allPage is the page count and data.page.list holds
                    // the rows. Each level is checked with jsonElementIsEmpty before it is read.
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    String code = jsonObject.get("code").getAsString();
                    // Only code "1" is handled.
                    if (code.equals("1")) {
                        loaded = true;
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject2.get("page"))) {
                                JsonObject jsonObject3 = GsonUtils.structureGson(jsonObject2.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObject3.get("allPage"))) {
                                    String num = jsonObject3.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(num);
                                }

                                if (!Utils.jsonElementIsEmpty(jsonObject3.get("list"))) {
                                    List<FlowModel> list = GsonUtils.jsonToArrayList(jsonObject3.get("list").toString(), FlowModel.class);
                                    if (!Utils.listIsEmpty(list)) {
                                        flowModelList.addAll(list);
                                    }
                                }
                            }
                        }
                        // Checks the whole collected list, so the no-data toast shows only when no
                        // rows have been loaded at all.
                        if (Utils.listIsEmpty(flowModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }

                        // Runs even with no rows, so the adapter always reflects the list.
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Ends both the refresh and the load-more state. Example: if a request for
                    // page 3 is not accepted, curPage goes back to 2, so the next load-more asks
                    // for page 3 again.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    if (!loaded && curPage > 1) {
                        curPage--;
                    }
                }
            }).sendPost(0, true);
        }

        if (flag == 1) {
            //禁用
            paramsMap.put("flowId", selectFlowModel.getId());
            HttpClient.obtain(context, Constant.FLOW_DISABLE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }

                        //重新拉取数据
                        curPage = 1;
                        flowModelList.clear();
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (flag == 2) {
            //启用
            paramsMap.put("flowId", selectFlowModel.getId());
            HttpClient.obtain(context, Constant.FLOW_ENABLE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }

                        //重新拉取数据
                        curPage = 1;
                        flowModelList.clear();
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }


    }

}
