/*
 * Shows a paged list of users that can be searched, sorted and filtered, and lets the user reset a
 * password, enable or disable, or delete a user from swipe buttons on each row. Every reload
 * follows the same steps: set curPage to 1, clear userModelList, then call httpRequest(0), whose
 * success callback appends the returned page and binds the adapter. filterMap collects the sort
 * order, the filter popup values and the search text, and is sent as JSON with each list request.
 * Action requests 1 to 4 act on selectUserModel, which onItemChildClick sets before doDialog runs.
 * onStart reloads the list when the static Constant.userRefreshFlag is set.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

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
import com.calleto.androidcssrdp.adapter.activity.me.userManage.UserListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.otherWeight.UserFilterPopupWindow;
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

public class UserListActivity extends BaseActivity implements
        SortPopupWindow.OnPopItemClickListerer,
        View.OnClickListener,
        UserFilterPopupWindow.OnFilterSureClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener {
    @BindView(R.id.child_search_name_et)EditText searchNameEt;
    @BindView(R.id.child_sort_iv)ImageView sortIv;
    @BindView(R.id.child_filter_iv)ImageView filterIv;
    @BindView(R.id.child_filter_layout)LinearLayout filterLayout;
    @BindView(R.id.user_lv)ListView userLv;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    private UserListAdapter userListAdapter;
    private SortPopupWindow sortPopupWindow;
    private UserFilterPopupWindow filterPopupWindow;

    /**
     * Sort options shown in the sort popup; each flag is 0 for unselected, 1 for ascending or -1
     * for descending, and the third constructor argument is the server field name used in orderBy.
     */
    private List<Sort> sortNameList = new ArrayList<>();
    /**
     * Kept across requests: filter values are merged in with putAll and never removed, so a later
     * filter only overrides the keys it sends; orderBy and userName are stored here too.
     */
    private Map<String, Object> filterMap = new HashMap<>();
    /**
     * Row last tapped; httpRequest types 1 to 4 read its userId, so it must be set before doDialog
     * is called.
     */
    private UserModel selectUserModel;
    /**
     * Accumulates pages for load-more; the adapter is given this same list, so clearing it empties
     * the view after the next notify.
     */
    private List<UserModel> userModelList = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; load-more raises it before the request, and onFinish
     * lowers it again if that page never loaded.
     */
    private int curPage = 1;
    /**
     * Taken from page.allPage in the last successful response; it stays 0 until then, so a
     * load-more before the first response moves curPage to 2 > 0 and reports no more data.
     */
    private int totalPageNum;
    private String titleName = "用户管理";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initViews() {
        // The caller's "titleName" extra replaces the default title only when it is present.
        if (getIntent().getStringExtra("titleName") != null) {
            titleName = getIntent().getStringExtra("titleName");
        }
        titleBarNameTv.setText(titleName);
        rightIv.setImageResource(R.mipmap.ic_add_white_nav);
        rightTv.setVisibility(View.GONE);
        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        searchNameEt.setHint("搜索用户名称");
        // The keyboard search action restarts from page 1; httpRequest(0) reads the current text
        // into filterMap's userName.
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    //  查询关键词时
                    curPage = 1;
                    userModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        // Appends three entries each time it runs, so it has to run once per activity for the
        // popup to show exactly three options.
        initSortData();
        Utils.setListEmptyView(context,userLv,0);


        // The flag is cleared before the first load so that onStart, if it runs after this, does
        // not repeat the same page-1 request.
        Constant.userRefreshFlag = false;
        curPage = 1;
        userModelList.clear();
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 only when the flag is set, then clears it so later restarts don't
        // reload.
        if (Constant.userRefreshFlag) {
            Constant.userRefreshFlag = false;
            curPage = 1;
            userModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_list;
    }

    /**
     * Opens the add screen; this activity reloads afterwards only through the onStart flag check.
     */
    @Override
    public void onRightIvClick(){
        startActivity(new Intent(context, UserAddActivity.class));
    }
    @Override
    public void onRightTvClick() {

    }

    /**
     * Creates the adapter on the first successful load and routes row-button clicks to
     * onItemChildClick; later calls hand over the same list and notify.
     */
    private void setListAdapter() {
        if (userListAdapter == null) {
            userListAdapter = new UserListAdapter(context);
            userListAdapter.setData(userModelList);
            userListAdapter.setOnItemChildClickListener(this);
            userLv.setAdapter(userListAdapter);
        } else {
            userListAdapter.setData(userModelList);
            userListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置排序数据集合
     */
    private void initSortData() {
        sortNameList.add(new Sort("按用户名称排序", 0,"userName"));
        sortNameList.add(new Sort("按手机排序", 0,"phone"));
        sortNameList.add(new Sort("按邮箱排序", 0,"email"));
    }

    /**
     * 弹出排序选项框
     */
    public void showSortPop() {
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv,0, this);
        }
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.setSearchEt(searchNameEt);
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.showPopupWindow(filterLayout);
    }

    /**
     * 隐藏排序选项框
     */
    public void dismissSortPop() {
        // Puts the sort icon back to grey before hiding the popup.
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortIv.setImageResource(R.mipmap.icon_sort_grey);
            sortPopupWindow.dismiss();
        }
    }

    /**
     * Cycles the tapped option and resets the others, e.g. tapping phone gives 0→1 "phone asc",
     * again 1→-1 "phone desc", again -1→1 "phone asc"; switching to another column always starts
     * ascending.
     */
    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        Sort sort;
        //  适配器排序按钮状态切换
        for(int i=0; i<sortNameList.size(); i++){
            sort = sortNameList.get(i);
            if(i == position){
                if(sort.flag == 0){
                    sort.flag = 1;
                }else if(sort.flag == 1){
                    sort.flag = -1;
                }else if(sort.flag == -1){
                    sort.flag = 1;
                }
            }else{
                sort.flag = 0;
            }
        }
        // Any flag other than 1 produces a descending order.
        sort = sortNameList.get(position);
        if(sort.flag == 1){
            filterMap.put("orderBy", sort.engName + " asc");
        }else{
            filterMap.put("orderBy", sort.engName + " desc");
        }
        curPage = 1;
        userModelList.clear();
        httpRequest(0);
    }

    /**
     * 弹出筛选框
     */
    public void showFilterPop() {
        // The popup is built once and reused, so its state carries over between openings.
        if (filterPopupWindow == null) {
            filterPopupWindow = new UserFilterPopupWindow(context, filterIv, this);
        }
        filterPopupWindow.setSearchEt(searchNameEt);
        filterPopupWindow.showPopupWindow(filterLayout);
    }

    /**
     * 隐藏筛选框
     */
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
        userModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.child_sort_iv:
                showSortPop();
                break;
            case R.id.child_filter_iv:
                showFilterPop();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        userModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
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
        selectUserModel = userModelList.get(position);
        switch (childView.getId()) {
            case R.id.iv_item_swipe_reset:
                if (AccessModelUtils.hasAccess(selectUserModel.getAccessModel().getInitOp())){
                    doDialog(1);
                }else {
                    userListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                }
                break;
            case R.id.iv_item_swipe_disable:
                doDialog(0);
                break;
            case R.id.iv_item_swipe_delete:
                if (AccessModelUtils.hasAccess(selectUserModel.getAccessModel().getDeleteOp())){
                    doDialog(2);
                }else {
                    userListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                }
                break;
            case R.id.content_layout:
                // A tap on the row body opens the detail screen only when no swipe menu is open;
                // otherwise it just closes the open menu.
                if (userListAdapter.mOpenedSil.size() == 0){
                    Intent intent = new Intent(context, UserDetailActivity.class);
                    intent.putExtra("user", selectUserModel);
                    startActivity(intent);
                }else {
                    userListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
                break;
        }
    }


    /**
     * flag 0 toggles the user's state, 1 resets the password, 2 deletes. For flag 0, state "0"
     * asks to disable and confirming sends type 1, and state "2" asks to enable and sends type 2;
     * any other state leaves the message empty, and confirming still sends type 2 because only "0"
     * picks type 1.
     */
    private void doDialog(final int flag){
        String message = "";
        String state = null;

        if (flag == 0){
            state = selectUserModel.getState();
            switch (state){
                case "0":
                    message = "是否确认禁用该用户？";
                    break;
                case "2":
                    message = "是否确认启用该用户？";
                    break;
            }
        }else if (flag == 1){
            message = "是否确认重置该用户的密码？";
        }else if (flag == 2){
            message = "是否确认删除该用户？";
        }

        // state is copied into a final local so the anonymous confirm listener can read it.
        final String finalState = state;
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message).setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (flag == 0){
                            if (finalState.equals("0")){
                                httpRequest(1);
                            }else {
                                httpRequest(2);
                            }
                        }else if (flag == 1){
                            httpRequest(3);
                        }else if (flag == 2){
                            httpRequest(4);
                        }

                        // Both buttons dismiss the dialog and close the open swipe menu, so the
                        // row is left closed either way.
                        dialog.dismiss();
                        userListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        userListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    }
                }).create().show();
    }


    @Override
    public void httpRequest(final int type) {
        super.httpRequest(type);
        paramsMap.clear();
        if (type == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // The search text is written on every list request, so an empty box sends an empty
            // userName instead of dropping the key.
            filterMap.put("userName", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // Callers clear userModelList before a page-1 request, so this notify makes the view
            // show the empty list while the request runs.
            if (curPage == 1 && userListAdapter != null) {
                userListAdapter.notifyDataSetChanged();
            }
            HttpClient.obtain(context, Constant.USER_LIST_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        // Set only when the response code is "1"; onFinish reads it to decide
                        // whether to undo the page advance.
                        private boolean loaded;

                        @Override
                        public void onSuccess(String result) {
                            JsonObject json = GsonUtils.structureGson(result);
                            // Expected shape is code "1" with data.page.allPage and
                            // data.page.list. Each level is checked for emptiness, and a missing
                            // level skips the append, but the adapter is still bound.
                            if (json.get("code").getAsString().equals("1")) {
                                loaded = true;
                                if(!Utils.jsonElementIsEmpty(json.get("data"))){
                                    JsonObject dataJson = GsonUtils.structureGson(json.get("data").toString());
                                    JsonObject pageJson;
                                    if (!Utils.jsonElementIsEmpty(dataJson.get("page"))){
                                        pageJson = GsonUtils.structureGson(dataJson.get("page").toString());
                                        if(!Utils.jsonElementIsEmpty(pageJson.get("allPage"))){
                                            String allPage = pageJson.get("allPage").getAsString();
                                            totalPageNum = Integer.parseInt(allPage);
                                        }
                                        if(!Utils.jsonElementIsEmpty(pageJson.get("list"))){
                                            ArrayList<UserModel> list = GsonUtils.jsonToArrayList(pageJson.get("list").toString(), UserModel.class);
                                            if (!Utils.listIsEmpty(list))
                                                userModelList.addAll(list);
                                        }
                                    }
                                }
                                // The no-data toast depends on the whole accumulated list, not
                                // just this page, so an empty later page shows no toast.
                                if (Utils.listIsEmpty(userModelList))
                                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                setListAdapter();
                            }

                        }

                        @Override
                        public void onFinish() {
                            // Both indicators are ended whether or not the page loaded. If
                            // load-more to page 3 did not load, curPage drops back to 2, so the
                            // next load-more asks for page 3 again.
                            bgaRefreshLayout.endRefreshing();
                            bgaRefreshLayout.endLoadingMore();
                            if (!loaded && curPage > 1) {
                                curPage--;
                            }
                        }
                    }).sendPost(0, true);
        } if (type == 1) {
            paramsMap.put("userId", selectUserModel.getUserId());
            HttpClient.obtain(context, Constant.USER_DISABLE_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            JsonObject json = GsonUtils.structureGson(result);
                            if (json.get("code").getAsString().equals("1")) {
                                if (json.get("message") != null){
                                    String message = json.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                curPage = 1;
                                userModelList.clear();
                                httpRequest(0);
                            }
                        }
                        @Override
                        public void onFinish() {
                        }
                    }).sendPost(0, true);

        } if (type == 2) {
            paramsMap.put("userId", selectUserModel.getUserId());
            HttpClient.obtain(context, Constant.USER_ENABLE_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            JsonObject json = GsonUtils.structureGson(result);
                            if (json.get("code").getAsString().equals("1")) {
                                if (json.get("message") != null){
                                    String message = json.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                curPage = 1;
                                userModelList.clear();
                                httpRequest(0);
                            }
                        }
                        @Override
                        public void onFinish() {
                        }
                    }).sendPost(0, true);
        }  if (type == 3) {
            paramsMap.put("userId", selectUserModel.getUserId());
            HttpClient.obtain(context, Constant.USER_RESET_PWD_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            JsonObject json = GsonUtils.structureGson(result);
                            if (json.get("code").getAsString().equals("1")) {
                                if (json.get("message") != null){
                                    String message = json.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                            }
                        }
                        @Override
                        public void onFinish() {
                        }
                    }).sendPost(0, true);
        }  if (type == 4) {
            paramsMap.put("userId", selectUserModel.getUserId());
            HttpClient.obtain(context, Constant.USER_DELETE_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            JsonObject json = GsonUtils.structureGson(result);
                            if (json.get("code").getAsString().equals("1")) {
                                if (json.get("message") != null){
                                    String message = json.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                curPage = 1;
                                userModelList.clear();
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
