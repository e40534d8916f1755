/*
 * Shows a paged list of flow delegation records fetched by POST, with search by Chinese flow name,
 * a sort popup, a filter popup, pull-to-refresh and load-more. Each reload path does the same
 * three steps in order: set curPage to 1, clear delegateLinkModelList, then call httpRequest(0).
 * That call serializes filterMap into the jsonStr parameter, appends each returned page to the
 * shared list and refreshes the adapter. Swipe buttons on a row either open a user picker or,
 * after confirmation, call httpRequest(1) to retract the delegation, which then reloads page 1.
 * When onStart sees Constant.flowDelegateRefreshFlag set, it clears the flag and reloads the list
 * once.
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
import com.calleto.androidcssrdp.activity.me.userManage.UserAddActivity;
import com.calleto.androidcssrdp.adapter.activity.me.flow.FlowDelegateListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DelegateLinkModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.FlowDelegateFilterPopupWindow;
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

public class FlowDelegateListActivity extends BaseActivity implements SortPopupWindow.OnPopItemClickListerer, View.OnClickListener, FlowDelegateFilterPopupWindow.OnFilterSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {

    @BindView(R.id.pile_list)
    ListView pileList;
    @BindView(R.id.child_search_name_et)
    EditText searchNameEt;
    @BindView(R.id.child_sort_iv)
    ImageView sortIv;
    @BindView(R.id.child_filter_iv)
    ImageView filterIv;
    @BindView(R.id.child_filter_layout)
    LinearLayout filterLayout;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    //排序 + 刷新/加载更多
    private List<Sort> sortNameList = new ArrayList<>();
    /**
     * Created on first use in showSortPop and reused after that, so the sort flags it shows stay
     * in sortNameList between openings.
     */
    private SortPopupWindow sortPopupWindow;
    private FlowDelegateFilterPopupWindow filterPopupWindow;
    /**
     * Set from data.page.allPage in a list response; it stays 0 until a response carries that
     * field, which makes load-more stop at once.
     */
    private int totalPageNum;
    /**
     * One-based page number sent as pageNo; onFinish moves it back by one when a load-more request
     * fails.
     */
    private int curPage;
    /**
     * Holds orderBy, the filter popup's values and flowCnName. Entries are only added or
     * overwritten, so a sort or filter key stays in every later request until a new value replaces
     * it.
     */
    private Map<String,Object> filterMap = new HashMap<>();
    /**
     * The adapter is given this same list through setData, so clearing or appending here changes
     * what the list shows after the next notify.
     */
    private List<DelegateLinkModel> delegateLinkModelList = new ArrayList<>();
    private FlowDelegateListAdapter flowDelegateListAdapter;
    /**
     * Set on every row child click; the retract request reads its id, so it must be set before
     * doDialog leads to httpRequest(1).
     */
    private DelegateLinkModel selectDelegateLinkModel;

    public FlowDelegateListActivity() {
        curPage = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // Falls back to the default Chinese title when the starting Intent carries no titleName
        // extra.
        String titleName = getIntent().getStringExtra("titleName") != null ? getIntent().getStringExtra("titleName") : "流程委派";
        titleBarNameTv.setText(titleName);
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        bgaRefreshLayout.setDelegate(this);
        BGACalletoRefreshViewHolder bgaCalletoRefreshViewHolder = new BGACalletoRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(bgaCalletoRefreshViewHolder);

        // keep focus off the search field so the keyboard does not open on start
        filterLayout.setFocusable(true);
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();

        searchNameEt.setHint("搜索流程中文名");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; a new search always starts
                // again from page 1 with an empty list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    delegateLinkModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        initSortData();
        Utils.setListEmptyView(context, pileList,0);
        // Clearing the flag before the first load means onStart reloads only if the flag is set
        // again after this point.
        Constant.flowDelegateRefreshFlag = false;
        curPage = 1;
        delegateLinkModelList.clear();
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets another screen request a fresh list; the flag is cleared first so the list reloads
        // only once for each request.
        if (Constant.flowDelegateRefreshFlag) {
            Constant.flowDelegateRefreshFlag = false;
            curPage = 1;
            delegateLinkModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void onRightIvClick() {
        startActivity(new Intent(context, UserAddActivity.class));
    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * The first call creates the adapter and attaches it with this activity as the row child
     * listener. Later calls only pass the same list again and notify the adapter.
     */
    private void setListAdapter() {
        if (flowDelegateListAdapter == null) {
            flowDelegateListAdapter = new FlowDelegateListAdapter(context);
            flowDelegateListAdapter.setData(delegateLinkModelList);
            flowDelegateListAdapter.setOnItemChildClickListener(this);
            pileList.setAdapter(flowDelegateListAdapter);
        } else {
            flowDelegateListAdapter.setData(delegateLinkModelList);
            flowDelegateListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_flow_delegate_list;
    }


    /**
     * Every entry starts with flag 0, meaning not sorted; the third argument is the server field
     * name used in orderBy.
     */
    private void initSortData() {
        sortNameList.add(new Sort("按流程中文名排序", 0, "flowCnName"));
        sortNameList.add(new Sort("按流程英文名排序", 0, "flowEnName"));
        sortNameList.add(new Sort("按环节名称排序", 0, "approvalLinkName"));
        sortNameList.add(new Sort("按原审批人排序", 0, "oldApprovalUserName"));
        sortNameList.add(new Sort("按现审批人排序", 0, "approvalUserName"));
    }

    /**
     * The popup's data and search field are set again each time it is shown, so it reflects the
     * current flags.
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

    public void dismissSortPop() {
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    /**
     * The tapped item's flag cycles 0 to 1 to -1 to 1, and every other item goes back to 0. For
     * example, tapping the third item twice sends "approvalLinkName asc" and then
     * "approvalLinkName desc".
     */
    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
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

        // The tapped item can only hold 1 or -1 at this point, so any value other than 1 means
        // descending order.
        Sort sort = sortNameList.get(position);
        if (sort.flag == 1) {//正序
            filterMap.put("orderBy",sort.engName + " asc");
        } else {
            //倒序
            filterMap.put("orderBy",sort.engName + " desc");
        }

        curPage = 1;
        delegateLinkModelList.clear();
        httpRequest(0);
    }

    public void showFilterPop() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new FlowDelegateFilterPopupWindow(context, filterIv, this);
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
    public void onFilterSureClick(Map<String, Object> paramsMap) {
        dismissFilterPop();
        // A null or empty result leaves the earlier filters in place; otherwise the new keys
        // overwrite the matching old ones, but the list still reloads.
        if (paramsMap != null && paramsMap.size() != 0) {
            filterMap.putAll(paramsMap);
        }

        curPage = 1;
        delegateLinkModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        // Closes the other popup before opening this one, so at most one popup is shown at a time.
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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        curPage = 1;
        delegateLinkModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page is increased before the check. With totalPageNum 3 and curPage 3, curPage
        // becomes 4, which exceeds 3, so loading stops, a no-more-data toast appears and false is
        // returned.
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
        } else {
            this.bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_more_data));
            return false;
        }
        return true;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes delegateLinkModelList directly, so it assumes the adapter rows
        // match this list one to one.
        selectDelegateLinkModel = delegateLinkModelList.get(position);
        switch (childView.getId()) {
            case R.id.iv_item_swipe_delegate://委派
                // The two access checks are independent. A record granting both would start the
                // user picker and also show the retract dialog.
                if (AccessModelUtils.hasAccess(selectDelegateLinkModel.getAccessModel().getDelegateOp())) {
                    Intent intent = new Intent(context, SelectDelegateUserActivity.class);
                    intent.putExtra("delegateLinkModel", selectDelegateLinkModel);
                    startActivity(intent);
                    flowDelegateListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                if (AccessModelUtils.hasAccess(selectDelegateLinkModel.getAccessModel().getRetractDelegateOp())) {//撤销
                    doDialog(0);
                }
                break;
            case R.id.content_layout:
                // A tap while the keyboard is open only hides the keyboard. Focus moves back to
                // filterLayout so the search field does not take it again.
                if (Utils.isSoftOpen((Activity) context, searchNameEt)){
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                }else {
                    // The detail screen opens only when no swipe row is open; otherwise the tap
                    // just closes the open row.
                    if (flowDelegateListAdapter.mOpenedSil.size() == 0) {
                        Intent intent = new Intent(context, FlowDelegateDetailActivity.class);
                        intent.putExtra("delegateLinkModel", selectDelegateLinkModel);
                        startActivity(intent);
                    } else {
                        flowDelegateListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }
                break;
        }
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        // Cleared so that no key from a previous request is sent with this one.
        paramsMap.clear();
        if (type == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // The current search text is written on every request, including an empty string, so
            // paging and sorting keep the search term.
            filterMap.put("flowCnName",searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr",GsonUtils.objectToString(filterMap));
            // On page 1 the list has just been cleared, so this notify removes the old rows before
            // the response comes back.
            if (curPage == 1 && flowDelegateListAdapter != null) {
                flowDelegateListAdapter.notifyDataSetChanged();
            }
            // Captured for onFinish: requestPage records which page this call asked for, and
            // loaded records whether the response reported success.
            final int requestPage = curPage;
            final boolean[] loaded = {false};
            HttpClient.obtain(context, Constant.FLOW_DELEGEATE_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject json = GsonUtils.structureGson(response);
                    // Only code "1" counts as success. Any other code leaves loaded false and
                    // leaves the list and adapter as they were.
                    if (json.get("code").getAsString().equals("1")) {//请求成功
                        loaded[0] = true;
                        boolean dataIsEmpty = Utils.jsonElementIsEmpty(json.get("data"));
                        if (!dataIsEmpty) {
                            // The page data sits nested at data.page, with allPage and list inside
                            // it; each level is checked for emptiness before going deeper.
                            json = GsonUtils.structureGson(json.get("data").toString());

                            boolean pageIsEmpty = Utils.jsonElementIsEmpty(json.get("page"));
                            if (!pageIsEmpty) {
                                json = GsonUtils.structureGson(json.get("page").toString());

                                boolean allPageIsEmpty = Utils.jsonElementIsEmpty(json.get("allPage"));
                                if (!allPageIsEmpty) {
                                    String totalPageNumStr = json.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(totalPageNumStr);
                                }

                                boolean listIsEmpty = Utils.jsonElementIsEmpty(json.get("list"));
                                if (!listIsEmpty) {
                                    ArrayList<DelegateLinkModel> tempDelegateLinkModelList = GsonUtils.jsonToArrayList(json.get("list").toString(), DelegateLinkModel.class);
                                    boolean tempDelegateLinkModelListIsEmpty = Utils.listIsEmpty(tempDelegateLinkModelList);
                                    if (!tempDelegateLinkModelListIsEmpty) {
                                        delegateLinkModelList.addAll(tempDelegateLinkModelList);
                                    }
                                }
                            }
                        }


                        // The empty check runs on the whole merged list, so a later page with no
                        // rows does not show the no-data toast.
                        boolean dataListIsEmpty = Utils.listIsEmpty(delegateLinkModelList);
                        if (dataListIsEmpty) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }

                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after both success and failure, so the refresh and load-more indicators
                    // always stop.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    // Undoes a failed load-more. If page 3 was requested and failed while curPage
                    // is still 3, curPage goes back to 2 so the next load-more asks for page 3
                    // again. The equality check skips this when curPage has changed since, for
                    // example after a reset to 1.
                    if (!loaded[0] && requestPage > 1 && curPage == requestPage) {
                        curPage = requestPage - 1;
                    }
                }
            }).sendPost(0, true);
        }
        if (type == 1) {
            paramsMap.clear();
            jsonStrMap.clear();
            // Sends only the id of the row picked last, which must not be null here.
            paramsMap.put("approvalLinkId",selectDelegateLinkModel.getId());
            HttpClient.obtain(context, Constant.FLOW_BACK_DELEGEATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject json = GsonUtils.structureGson(response);
                    if (json.get("code").getAsString().equals("1")) {//请求成功
                        boolean messageIsEmpty = json.get("message") == null;
                        if (!messageIsEmpty){
                            CustomToast.INSTANCE.showToast(context,json.get("message").getAsString());
                        }
                        // After a successful retract the whole list reloads from page 1 so the
                        // changed record shows up.
                        curPage = 1;
                        delegateLinkModelList.clear();
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    /**
     * Only flag 0 is used. Any other flag gives an empty message, and confirming then sends no
     * request.
     */
    private void doDialog(int flag) {
        String msg = flag == 0 ? "是否确认撤销委派?" : "";
        CustomAlertDialog customAlertDialog = new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (flag == 0) {
                            httpRequest(1);
                        }
                        dialogInterface.dismiss();
                        // Both buttons close the open swipe row, so the row does not stay open
                        // after the dialog ends.
                        flowDelegateListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        flowDelegateListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                })
                .create();
        customAlertDialog.show();
    }

}
