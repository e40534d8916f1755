/*
 * Shows a paged list of schedule entries fetched from the server, and lets the user search by
 * content, sort by one of four fields and apply filters. Every reload path (search, sort, filter,
 * pull-to-refresh, or onStart with the refresh flag set) follows the same steps. It resets curPage
 * to 1, empties scheduleManagementModelList, notifies the adapter if it exists, then calls
 * httpRequest(0). Search text, sort order and filter values accumulate in the inherited
 * jsonStrMap, which is serialized into each request, so earlier choices stay in effect for later
 * reloads. Load-more advances curPage and appends the next page to the same list, and the response
 * callback creates or refreshes the adapter.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.scheduleManagement.ScheduleManageListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.ScheduleManagementModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.ScheduleManagementFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.EditTextWithDel;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleListActivity extends BaseActivity  implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener,
        SortPopupWindow.OnPopItemClickListerer,
        ScheduleManagementFilterPopupWindow.OnMessageSureClickListener {
    @BindView(R.id.schedule_list)
    ListView scheduleLv;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.child_sort_iv)
    ImageView childSortIv;
    @BindView(R.id.child_filter_iv)
    ImageView childFilterIv;
    @BindView(R.id.child_search_name_et)
    EditTextWithDel childSearchNameEt;
    @BindView(R.id.child_filter_layout)
    LinearLayout childFilterLayout;
    private ScheduleManageListAdapter scheduleManageListAdapter;
    private List<ScheduleManagementModel> scheduleManagementModelList = new ArrayList<>();
    private ScheduleManagementFilterPopupWindow scheduleManagementFilterPopupWindow;
    /**
     * curPage is the 1-based page to request next. pageCount is the total page count taken from
     * the last response's allPage and stays 0 until a response supplies it, so a load-more before
     * any reply finds no further pages.
     */
    private int curPage = 1, pageCount = 0;
    /**
     * Options shown in the sort popup; each Sort's flag holds its direction: 0 unselected, 1
     * ascending, -1 descending.
     */
    private List<Sort> sortNameList = new ArrayList<>();
    private SortPopupWindow sortPopupWindow;

    @Override
    public int bindLayout() {
        return R.layout.activity_schedule_manage_list;
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.SCHEDULE.getEnName()));
        childSortIv.setOnClickListener(this);
        childFilterIv.setOnClickListener(this);
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        backTv.setOnClickListener(this);
        Utils.setListEmptyView(context, scheduleLv, 0);
        // Only the keyboard's search action triggers a query; returning false for other actions
        // leaves them to default handling. The trimmed text replaces the content key in
        // jsonStrMap, so it also applies to later sorts, filters and refreshes.
        childSearchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    scheduleManagementModelList.clear();
                    if (scheduleManageListAdapter != null) scheduleManageListAdapter.notifyDataSetChanged();
                    jsonStrMap.put("content",childSearchNameEt.getText().toString().trim());
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });
        // Clearing the shared flag here keeps onStart from issuing a duplicate request while the
        // flag stays clear.
        initSortData();
        Constant.scheduleManageRefreshFlag=false;
        curPage = 1;
        scheduleManagementModelList.clear();
        httpRequest(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 only when the shared flag has been set; the flag is reset first so
        // each setting causes one reload.
        if (Constant.scheduleManageRefreshFlag) {
            Constant.scheduleManageRefreshFlag = false;
            curPage = 1;
            scheduleManagementModelList.clear();
            if (scheduleManageListAdapter != null) scheduleManageListAdapter.notifyDataSetChanged();
            httpRequest(0);
        }
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                // Sets the shared refresh flag before closing; screens that read it in onStart, as
                // this one does, reload and clear it.
                Constant.scheduleManageRefreshFlag=true;
                finish();
                break;
            case R.id.child_sort_iv:
                showSortPop();
                break;
            case R.id.child_filter_iv:
                showFilterPop();
                break;
        }
    }

    /**
     * The adapter is created on the first successful response and attached to the ListView once.
     * Later calls hand it the same list instance and notify it, since that list is changed in
     * place.
     */
    private void setScheduleListAdapter() {
        if (scheduleManageListAdapter == null) {
            scheduleManageListAdapter = new ScheduleManageListAdapter(context);
            scheduleManageListAdapter.setData(scheduleManagementModelList);
            scheduleManageListAdapter.setOnItemChildClickListener(this);
            scheduleLv.setAdapter(scheduleManageListAdapter);
        } else {
            scheduleManageListAdapter.setData(scheduleManagementModelList);
            scheduleManageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes scheduleManagementModelList, which is the adapter's data, so the two
        // must stay in step. Only taps on content_layout are handled, opening the detail screen
        // with the tapped model as an extra.
        ScheduleManagementModel scheduleManagementModel = scheduleManagementModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                Intent intent=new Intent(context,ScheduleDetailActivity.class);
                intent.putExtra("selectScheduleManagementModel",scheduleManagementModel);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called once from initViews; a second call would append duplicate entries. The third argument
     * is the field name sent in orderBy.
     */
    private void initSortData() {
        sortNameList.add(new Sort("按内容排序", 0,"content"));
        sortNameList.add(new Sort("按备注排序", 0,"remark"));
        sortNameList.add(new Sort("按开始时间排序", 0,"startTime"));
        sortNameList.add(new Sort("按结束时间排序", 0,"endTime"));
    }

    public void showSortPop() {
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, childSortIv,0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(childFilterLayout);
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int childViewTrue, long id) {

        // addAll copies only the references, so the flag changes below land on the Sort objects
        // inside sortNameList and persist until the next tap.
        List<Sort> tempList = new ArrayList<>();
        tempList.addAll(sortNameList);
        for (int i = 0; i < tempList.size(); i++) {
            Sort sort = tempList.get(i);
            // Example: tapping startTime on a fresh list moves its flag from 0 to 1 and sends
            // "startTime asc". Tapping it again moves 1 to -1 and sends "startTime desc", and a
            // third tap goes back to 1. Every other entry is reset to 0.
            if (i == childViewTrue) {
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
        Sort sort = tempList.get(childViewTrue);
        // Any flag other than 1, which after the loop can only be -1, produces descending order.
        if (sort.flag == 1) {
            jsonStrMap.put("orderBy", sort.engName+" asc");
        } else {
            jsonStrMap.put("orderBy", sort.engName+" desc");
        }
        curPage = 1;
        scheduleManagementModelList.clear();
        if (scheduleManageListAdapter != null) scheduleManageListAdapter.notifyDataSetChanged();
        httpRequest(0);
    }

    public void showFilterPop() {
        // The popup is created on first use and reused for later openings.
        if (scheduleManagementFilterPopupWindow == null) {
            scheduleManagementFilterPopupWindow = new ScheduleManagementFilterPopupWindow(context, childFilterIv, this);
        }
        scheduleManagementFilterPopupWindow.showPopupWindow(childFilterLayout);
    }

    @Override
    public void onMessageSureClick(Map<String, Object> paramsMap) {
        // putAll merges the filter values into jsonStrMap: keys present in paramsMap overwrite
        // earlier values, absent keys keep theirs, and a null map just reloads with the current
        // criteria.
        if (paramsMap != null) {
            jsonStrMap.putAll(paramsMap);
        }
        curPage = 1;
        scheduleManagementModelList.clear();
        if (scheduleManageListAdapter != null) scheduleManageListAdapter.notifyDataSetChanged();
        httpRequest(0);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        scheduleManagementModelList.clear();
        if (scheduleManageListAdapter != null) scheduleManageListAdapter.notifyDataSetChanged();
        httpRequest(0);
    }

    /**
     * curPage is incremented before the check. Example: with pageCount 3 and curPage 3, curPage
     * becomes 4, which exceeds 3, so a toast is shown and false tells the layout nothing is
     * loading. Otherwise that page is fetched and appended.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        curPage++;
        if (curPage > pageCount) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        } else {
            httpRequest(0);
            return true;
        }
    }

    /**
     * Only taskId 0 is handled. Each request sends curPage as pageNo, a fixed page size of 20, and
     * jsonStrMap serialized to JSON as jsonStr, so search, sort and filter choices all travel in
     * that one parameter.
     */
    @Override
    public void httpRequest(int taskId) {
        super.httpRequest(taskId);
        if (taskId == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.SCHEDULE_MANAGE_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // A response whose code is not "1" leaves the list and adapter untouched. For
                    // code "1", data.page.allPage updates pageCount and data.page.list is appended
                    // to the current list. Missing or empty parts are skipped, which leaves
                    // pageCount at its previous value.
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject DataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            JsonObject PageJsonObject;
                            if (!Utils.jsonElementIsEmpty(DataJsonObject.get("page"))) {
                                PageJsonObject = GsonUtils.structureGson(DataJsonObject.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(PageJsonObject.get("allPage"))) {
                                    String _pageCount = PageJsonObject.get("allPage").getAsString();
                                    pageCount = Integer.parseInt(_pageCount);
                                }
                                if (!Utils.jsonElementIsEmpty(PageJsonObject.get("list"))) {
                                    List<ScheduleManagementModel> tempList = GsonUtils.jsonToArrayList(PageJsonObject.get("list").toString(),
                                            ScheduleManagementModel.class);
                                    if (!Utils.listIsEmpty(tempList)) {
                                        scheduleManagementModelList.addAll(tempList);
                                    }
                                }
                            }
                        }
                        // The check covers the whole accumulated list, so the toast appears only
                        // when nothing has been loaded at all, not when a later page comes back
                        // empty.
                        if (scheduleManagementModelList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setScheduleListAdapter();
                    }
                }

                // One callback serves both refresh and load-more requests, so it ends both
                // indicators.
                @Override
                public void onFinish() {
                    bgaRefreshLayout.endLoadingMore();
                    bgaRefreshLayout.endRefreshing();
                }
            }).sendPost(0, true);
        }
    }
}
