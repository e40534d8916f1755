/*
 * Shows a paged list of attendance rules that the user can search, sort and filter, and lets them
 * open, edit, enable or disable, or delete a rule with swipe buttons. Search, sort choice, filter
 * confirm, pull-to-refresh, the shared refresh flag in onStart and every successful change request
 * all set curPage to 1, clear attendanceModelList and call httpRequest(0). Load-more raises
 * curPage instead. httpRequest(0) builds its parameters from curPage, filterMap and the search
 * text, appends the returned page to the list and rebinds the adapter. onItemChildClick stores
 * selectAttendanceModel before doDialog or httpRequest types 1–3 read it.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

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
import com.calleto.androidcssrdp.adapter.activity.me.attendanceCard.AttendanceSettingListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AttendanceModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.AttendanceSettingFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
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
 * 考勤规则设置列表
 */
public class AttendanceSettingListActivity extends BaseActivity implements SortPopupWindow.OnPopItemClickListerer, View.OnClickListener, AttendanceSettingFilterPopupWindow.OnFilterSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {

    @BindView(R.id.child_search_name_et)
    EditText searchNameEt;
    @BindView(R.id.child_sort_iv)
    ImageView sortIv;
    @BindView(R.id.child_filter_iv)
    ImageView filterIv;
    @BindView(R.id.child_filter_layout)
    LinearLayout filterLayout;
    @BindView(R.id.setting_lv)
    ListView settingLv;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    /**
     * Holds one sort option. Its flag is 0 when unused, 1 for ascending and -1 for descending, and
     * onPopItemClickListerer cycles it.
     */
    private List<Sort> sortNameList = new ArrayList<>();//排序名称
    private SortPopupWindow sortPopupWindow;
    private AttendanceSettingFilterPopupWindow filterPopupWindow;
    /**
     * Keys here carry over from one request to the next: "orderBy" from sorting, entries merged
     * from the filter popup, and "attendanceName", which is overwritten by the search text on each
     * list request. Nothing here removes a key.
     */
    private Map<String, Object> filterMap = new HashMap<>();//过滤条件
    private List<AttendanceModel> attendanceModelList = new ArrayList<>();
    private AttendanceSettingListAdapter attendanceSettingListAdapter;
    /**
     * One-based page index for the list request. Load-more raises it, and onFinish steps it back
     * when a page after the first fails to load.
     */
    private int curPage = 1;
    /**
     * Stays 0 until a response supplies page.allPage. Load-more compares the next page against it.
     */
    private int totalPageNum;//总页数
    /**
     * Set on every row child click. The confirm dialog and the enable, disable and delete requests
     * all act on this row.
     */
    private AttendanceModel selectAttendanceModel;//当前选择的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_attendance_setting_list;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("设置");
        rightIv.setImageResource(R.mipmap.ic_add_white_nav);
        rightTv.setVisibility(View.GONE);
        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        bgaRefreshLayout.setDelegate(this);
        BGACalletoRefreshViewHolder bgaCalletoRefreshViewHolder = new BGACalletoRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(bgaCalletoRefreshViewHolder);
        // Making the filter bar focusable and giving it focus keeps the search box from holding
        // focus when the screen opens. Row taps use the same trick to move focus away before
        // hiding the keyboard.
        filterLayout.setFocusable(true);
        filterLayout.setFocusableInTouchMode(true);
        filterLayout.requestFocus();
        searchNameEt.setHint("搜索考勤组名");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new search from page 1. Other actions
                // return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    attendanceModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });
        initSortData();
        Utils.setListEmptyView(context, settingLv, 0);
        // Clearing the shared flag before the first load means a refresh that was already pending
        // is covered by this load, so onStart will not send a second request for it.
        Constant.attendanceSettingRefreshFlag = false;
        curPage = 1;
        attendanceModelList.clear();
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the shared static flag is set, the list reloads from page 1 on coming back to this
        // screen. The flag is reset first, so the reload happens only once per setting.
        if (Constant.attendanceSettingRefreshFlag) {
            Constant.attendanceSettingRefreshFlag = false;
            curPage = 1;
            attendanceModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void onRightIvClick() {
        startActivity(new Intent(context, AttendanceSettingAddActivity.class));
    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * The first call creates the adapter, attaches this activity as the child-click listener and
     * sets it on the ListView. Later calls hand the same list over again and only notify the
     * adapter of the change.
     */
    private void setListAdapter() {
        if (attendanceSettingListAdapter == null) {
            attendanceSettingListAdapter = new AttendanceSettingListAdapter(context);
            attendanceSettingListAdapter.setData(attendanceModelList);
            attendanceSettingListAdapter.setOnItemChildClickListener(this);
            settingLv.setAdapter(attendanceSettingListAdapter);
        } else {
            attendanceSettingListAdapter.setData(attendanceModelList);
            attendanceSettingListAdapter.notifyDataSetChanged();
        }
    }

    private void initSortData() {
        sortNameList.add(new Sort("按考勤组名称排序", 0, "attendanceName"));
    }

    public void showSortPop() {
        // The popup is created once and reused. Its data, search box and icon are set again on
        // every show.
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv, 0, this);
        }
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.setSearchEt(searchNameEt);
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.showPopupWindow(filterLayout);
    }

    public void dismissSortPop() {
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The tapped option cycles 0→1→-1→1, and every other option goes back to 0. For example,
        // the first tap gives 1, the second -1 and the third 1 again.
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
        Sort sort = sortNameList.get(position);
        //排序值
        if (sort.flag == 1) {
            filterMap.put("orderBy", sort.engName + " asc");
        } else {
            filterMap.put("orderBy", sort.engName + " desc");
        }
        curPage = 1;
        attendanceModelList.clear();
        httpRequest(0);
    }

    public void showFilterPop() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new AttendanceSettingFilterPopupWindow(context, filterIv,  this);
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
        // New filter entries are merged over the existing ones. A null or empty map keeps the
        // current filters, but the list is still reloaded from page 1.
        if (map != null && map.size() != 0) {
            filterMap.putAll(map);
        }
        curPage = 1;
        attendanceModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.child_sort_iv:
                showSortPop();
                break;
            case R.id.child_filter_iv:
                showFilterPop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        attendanceModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number is raised before the check. For example, with curPage 2 and totalPageNum
        // 3, page 3 is requested. The next call gives 4, which is more than 3, so the spinner
        // stops, the no-more-data toast appears and false is returned.
        if (++curPage <= totalPageNum) {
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
        // The row is recorded before branching, because the dialog and the request callbacks read
        // selectAttendanceModel later instead of receiving the position.
        selectAttendanceModel = attendanceModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // A tap on a row while the keyboard is open only hides the keyboard. Otherwise the
                // tap opens the detail screen when no swipe item is open, and closes the open
                // swipe item when one is.
                if (Utils.isSoftOpen((Activity) context, searchNameEt)) {
                    filterLayout.requestFocus();
                    Utils.hideSoftKeyboard((Activity) context);
                } else {
                    if (attendanceSettingListAdapter.mOpenedSil.size() == 0) {
                        //进入详情页面
                        Intent intent = new Intent(context, AttendanceSettingDetailActivity.class);
                        intent.putExtra("selectAttendanceModel", selectAttendanceModel);
                        startActivity(intent);
                    } else {
                        attendanceSettingListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }
                break;
            case R.id.iv_item_swipe_delete:
                // Delete needs the row's delete permission. Without it, the swipe item closes and
                // a no-access toast is shown instead of the confirm dialog.
                if (!AccessModelUtils.hasAccess(selectAttendanceModel.getAccessModel().getDeleteOp())) {
                    attendanceSettingListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                    return;
                }
                doDialog(1);
                break;
            case R.id.iv_item_swipe_disable:
                // Flag 0 makes doDialog choose between enabling and disabling from the row's
                // current state.
                doDialog(0);
                break;
            case R.id.iv_item_swipe_update:
                // Editing needs the row's update permission. With it, the edit screen opens with
                // the row and module 1, and the swipe item closes.
                if (!AccessModelUtils.hasAccess(selectAttendanceModel.getAccessModel().getUpdateOp())) {
                    attendanceSettingListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                    return;
                }
                //进入编辑页面
                Intent intent = new Intent(context, AttendanceSettingAddActivity.class);
                intent.putExtra("selectAttendanceModel", selectAttendanceModel);
                intent.putExtra("module", 1);//编辑
                startActivity(intent);
                attendanceSettingListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                break;
            default:
                break;
        }
    }

    /**
     * @param flag：区分启用、禁用、删除
     */
    private void doDialog(final int flag) {
        // With flag 0, the message depends on the row state: "0" asks to disable and "2" asks to
        // enable. Any other state leaves the message empty. With flag 1, state stays null and the
        // delete message is used.
        String title = "提示";
        String msg = "";
        String state = null;
        if (flag == 0) {
            state = selectAttendanceModel.getState();
            switch (state) {
                case "0":
                    msg = "是否确认禁用该考勤规则？";
                    break;
                case "2":
                    msg = "是否确认启用该考勤规则？";
                    break;
            }
        } else if (flag == 1) {
            msg = "是否确认删除该考勤规则？";
        }
        // The anonymous click listener needs an effectively final copy of the state.
        final String finalState = state;
        new CustomAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (flag == 0) {
                            // State "0" sends the disable request (type 2), and any other state
                            // sends the enable request (type 1). Flag 1 sends delete (type 3).
                            // Both buttons dismiss the dialog and close the open swipe item.
                            if (finalState.equals("0")) {
                                httpRequest(2);
                            } else {
                                httpRequest(1);
                            }
                        } else if (flag == 1) {
                            httpRequest(3);
                        }
                        dialog.dismiss();
                        attendanceSettingListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                attendanceSettingListAdapter.closeOpenedSwipeItemLayoutWithAnim();
            }
        }).create().show();
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        paramsMap.clear();
        if (type == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // The trimmed search text is written into filterMap each time, so an empty box sends
            // an empty name. The whole map is then serialised into the single jsonStr parameter.
            filterMap.put("attendanceName", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // For page 1, the callers have just cleared the list, so notifying the adapter blanks
            // the rows right away, before the response arrives.
            if (curPage == 1 && attendanceSettingListAdapter != null) {
                attendanceSettingListAdapter.notifyDataSetChanged();
            }
            HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                // Each request gets its own callback instance, so this flag only shows whether
                // this particular response had code "1". onFinish reads it.
                private boolean loaded;

                @Override
                public void onSuccess(String data) {
                    JsonObject jsonObject = GsonUtils.structureGson(data);
                    // The response must contain "code". Only "1" is handled, and any other code
                    // leaves the list unchanged except for the page rollback in onFinish.
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        loaded = true;
                        //数据实体
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataJSon = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJSon.get("page"))) {
                                JsonObject pageJSon = GsonUtils.structureGson(dataJSon.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageJSon.get("allPage"))) {
                                    String allPageStr = pageJSon.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPageStr);
                                }
                                if (!Utils.jsonElementIsEmpty(pageJSon.get("list"))) {
                                    List<AttendanceModel> dataModelLsit = GsonUtils.jsonToArrayList(pageJSon.get("list").toString(), AttendanceModel.class);
                                    if (!Utils.listIsEmpty(dataModelLsit)) {
                                        // The page is appended rather than replacing the list. For
                                        // page 1, the callers cleared the list beforehand.
                                        attendanceModelList.addAll(dataModelLsit);
                                    }
                                }
                            }
                        }
                        // The check runs on the whole list after merging, so the no-data toast
                        // only appears when no rows exist at all.
                        if (Utils.listIsEmpty(attendanceModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    // Both refresh indicators stop whatever the outcome. If a later page failed,
                    // curPage steps back so the next load-more asks for the same page again. For
                    // example, a failed page 3 sets curPage to 2, and the next load-more requests
                    // page 3 again.
                    if (!loaded && curPage > 1) {
                        curPage--;
                    }
                }
            }).sendPost(0, true);
        }
        if (type == 1) {
            // Enable sends only the selected rule's id. On code "1" it shows the server message if
            // one is present and reloads from page 1 so the new state appears.
            paramsMap.put("attendanceId", selectAttendanceModel.getAttendanceId());
            HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_ENABLE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject jsonObject = GsonUtils.structureGson(data);
                    String code = jsonObject.get("code").getAsString();
                    String message;
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        curPage = 1;
                        attendanceModelList.clear();
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (type == 2) {
            paramsMap.put("attendanceId", selectAttendanceModel.getAttendanceId());
            // Disable follows the same steps as enable, but posts to the disable endpoint.
            HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_DISABLE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject jsonObject = GsonUtils.structureGson(data);
                    String code = jsonObject.get("code").getAsString();
                    String message;
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        curPage = 1;
                        attendanceModelList.clear();
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (type == 3) {
            paramsMap.put("attendanceId", selectAttendanceModel.getAttendanceId());
            // Delete follows the same steps. The reload from page 1 drops the deleted rule from
            // the list.
            HttpClient.obtain(context, Constant.ATTENDANCE_SETTING_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject jsonObject = GsonUtils.structureGson(data);
                    String code = jsonObject.get("code").getAsString();
                    String message;
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        curPage = 1;
                        attendanceModelList.clear();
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
