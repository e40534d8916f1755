/*
 * Lets the user pick people from a paged, searchable user list and then either create a new group
 * chat or add them to an existing team, depending on the "module" extra (0 or 1). Rows toggled in
 * the ListView are mirrored into a horizontal RecyclerView bar of chosen users, and every change
 * redraws both adapters. httpRequest dispatches on its argument: 0 loads a page of users, 1 posts
 * a new group with the chosen ids, and 2 posts the chosen ids as new members of teamId. The
 * confirm button gathers ids from the bar and picks request 1 or 2 from the screen mode.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.SelectUserToGroupBarListAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.SelectUserToGroupListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.nim.team.NormalTeamInfoActivity;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class SelectUserToGroupActivity extends BaseActivity implements BGAOnItemChildClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, SelectUserToGroupBarListAdapter.OnSelectBarItemClickListener {

    /**
     * One-based page number sent as pageNo. Every fresh load (start, search, pull-to-refresh)
     * resets it to 1 and clears the list, while load-more increments it.
     */
    private int curPage = 1;
    /**
     * Page count taken from the last response's allPage. It stays 0 until a response carries it,
     * so a load-more before that stops at once.
     */
    private int totalPageNum;

    @BindView(R.id.search_name_et)
    EditText searchNameEt;

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    @BindView(R.id.user_list)
    ListView companyUserLv;
    /**
     * Users loaded so far across all pages, with each new page appended in order.
     */
    private List<UserModel> userModelList = new ArrayList<>();
    private SelectUserToGroupListAdapter selectUserToGroupListAdapter;

    /**
     * Ids of the chosen users. The list is rebuilt on each confirm click and serialized into the
     * create or invite request.
     */
    private List<String> memberList = new ArrayList<>();

    /**
     * Screen mode from the intent: 0 creates a group and 1 invites into teamId. Inside
     * httpRequest, the parameter of the same name hides this field, so there "module" means the
     * request kind.
     */
    private int module = 0;

    @BindView(R.id.select_rv)
    RecyclerView selectBarRv;
    /**
     * Users shown in the bar, in the order they were picked. An entry keeps the object it was
     * added with, so after a reload it may no longer be an object in userModelList; matching
     * between the two lists is done by user id.
     */
    private List<UserModel> selectUserModelList = new ArrayList<>();
    private SelectUserToGroupBarListAdapter selectUserToGroupBarListAdapter;

    /**
     * Id of an existing team, read only when the extra is present. It is sent as imGroupId in
     * request 2.
     */
    private String teamId;

    /**
     * Group id returned after a group is created; it is used to open the chat session.
     */
    private String imGroupId;

    @Override
    public int bindLayout() {
        return R.layout.activity_select_user_to_group;
    }

    @Override
    public void initViews() {
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确定");

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        Utils.setListEmptyView(context, companyUserLv, 0);

        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers a reload. Other editor actions return false so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);

                    curPage = 1;
                    // Clearing the list and pushing it to the adapter before the request makes old
                    // rows vanish at once. The selection bar is kept, and matching rows are marked
                    // again when the new page arrives.
                    userModelList.clear();
                    setUserListAdapter();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        // The first page is requested before module and teamId are read; request 0 uses neither of
        // them.
        curPage = 1;
        userModelList.clear();
        httpRequest(0);

        module = getIntent().getIntExtra("module", 0);
        if (getIntent().getStringExtra("teamId") != null) {
            teamId = getIntent().getStringExtra("teamId");
        }
        // Any module value other than 0 or 1 leaves the title unset.
        switch (module) {
            case 0:
                titleBarNameTv.setText("发起群聊");
                break;
            case 1:
                titleBarNameTv.setText("邀请成员");
                break;
        }

        // The bar scrolls sideways, with one item per chosen user.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectBarRv.setLayoutManager(manager);

        // With an empty bar, this only sets the plain label and hides the bar.
        setSelectBarAdapter();
    }

    @Override
    public void onRightTvClick() {
        // Users are collected from the bar, so an entry whose user is not loaded (for example,
        // filtered out by the search text) is still added.
        memberList.clear();
        List<String> userNameList = new ArrayList<>();
        // Only bar entries still flagged as selected are sent, and their ids are gathered in bar
        // order.
        for (UserModel userModel : selectUserModelList) {
            if (userModel.isSelect()) {
                memberList.add(userModel.getUserId());
                userNameList.add(userModel.getUserName());
            }
        }
        switch (module) {
            case 0:
                // In create mode, any permission value other than "0" shows the notice dialog and
                // sends nothing.
                if (!Constant.curUser.getIsImPermission().equals("0")) {
                    new CustomAlertDialog.Builder(context).setTitle("提示").setThemeColor(Constant.theme.themeColor)
                            .setMessage(context.getResources().getString(R.string.advance_info))
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                    return;
                }
                httpRequest(1);
                break;
            case 1:
                // Invite mode sends the request without a permission check.
                httpRequest(2);
                break;
        }
    }

    @Override
    public void onRightIvClick() {

    }

    /**
     * 设置用户适配器
     */
    private void setUserListAdapter() {
        // The adapter is built on the first call. Later calls reuse it, passing the same list
        // again and redrawing.
        if (selectUserToGroupListAdapter == null) {
            selectUserToGroupListAdapter = new SelectUserToGroupListAdapter(context);
            selectUserToGroupListAdapter.setData(userModelList);
            selectUserToGroupListAdapter.setOnItemChildClickListener(this);
            companyUserLv.setAdapter(selectUserToGroupListAdapter);
        } else {
            selectUserToGroupListAdapter.setData(userModelList);
            selectUserToGroupListAdapter.notifyDataSetChanged();
        }
    }

    private void setSelectBarAdapter() {
        // For example, three chosen users give the label 确定(3), and none gives the bare label.
        if (selectUserModelList.size() == 0) {
            rightTv.setText("确定");
        } else {
            rightTv.setText("确定" + "(" + selectUserModelList.size() + ")");
        }

        // The bar adapter is created the first time the bar is non-empty. While the bar is empty,
        // the RecyclerView is only hidden.
        if (Utils.listIsEmpty(selectUserModelList)) {
            selectBarRv.setVisibility(View.GONE);
        } else {
            selectBarRv.setVisibility(View.VISIBLE);
            if (selectUserToGroupBarListAdapter == null) {
                selectUserToGroupBarListAdapter = new SelectUserToGroupBarListAdapter(context);
                selectUserToGroupBarListAdapter.setSelectBarOptionList(selectUserModelList);
                selectUserToGroupBarListAdapter.setOnSelectBarItemClickListener(this);
                selectBarRv.setAdapter(selectUserToGroupBarListAdapter);
            } else {
                selectUserToGroupBarListAdapter.setSelectBarOptionList(selectUserModelList);
                selectUserToGroupBarListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSelectBarItemClick(View view, int position) {
        // position indexes the bar list. Only the first loaded row with the same id is cleared,
        // then the bar entry is removed by position. Both views are redrawn even when the bar was
        // already empty.
        if (!Utils.listIsEmpty(selectUserModelList)) {
            UserModel selectUserModel = selectUserModelList.get(position);
            for (UserModel userModel : userModelList) {
                if (userModel.getUserId().equals(selectUserModel.getUserId())) {
                    userModel.setSelect(false);
                    break;
                }
            }
            selectUserModelList.remove(position);
        }

        setUserListAdapter();
        setSelectBarAdapter();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes userModelList, so it must match the adapter's rows.
        UserModel userModel = userModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                boolean isSelect = userModel.isSelect();
                // The flag is toggled first and then the bar is synced. Deselecting removes the
                // first bar entry with the same id; the loop breaks right after the removal, so it
                // never keeps iterating a modified list. Selecting appends this very object.
                userModel.setSelect(!isSelect);

                if (!userModel.isSelect()) {
                    for (UserModel temp : selectUserModelList) {
                        if (temp.getUserId().equals(userModel.getUserId())) {
                            selectUserModelList.remove(temp);
                            break;
                        }
                    }
                } else {
                    selectUserModelList.add(userModel);
                }

                setUserListAdapter();
                setSelectBarAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * 开始刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1 with the current search text.
        curPage = 1;
        userModelList.clear();
        setUserListAdapter();
        httpRequest(0);
    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter is bumped before the check, so past the end it stays one above totalPageNum
        // until the next reset. For example, allPage 3 lets pages 2 and 3 load; the next attempt
        // gets curPage 4, ends loading, shows the no-more-data toast and returns false.
        curPage++;
        if (curPage > totalPageNum) {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
        httpRequest(0);
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void httpRequest(int module) {
        super.httpRequest(module);

        // Request 0 does not clear paramsMap or jsonStrMap first. It overwrites pageNo, pageSize,
        // state and userName, and the search text is read at send time.
        if (module == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");

            jsonStrMap.put("state", "0");
            jsonStrMap.put("userName", searchNameEt.getText().toString().trim());
            // jsonStr carries the filter object as a JSON string inside the request parameters.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(context, Constant.ADDRESS_USER_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject result = GsonUtils.structureGson(json);
                    // Any code other than "1" leaves the list and adapter untouched, though
                    // onFinish still stops the refresh indicators.
                    if (result.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(result.get("data"))) {
                            JsonObject data = GsonUtils.structureGson(result.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(data.get("page"))) {
                                JsonObject page = GsonUtils.structureGson(data.get("page").toString());
                                // allPage arrives as a string and is parsed to an int. If it is
                                // absent, the previous page count is kept.
                                if (!Utils.jsonElementIsEmpty(page.get("allPage"))) {
                                    String allPageStr = page.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPageStr);
                                }
                                if (!Utils.jsonElementIsEmpty(page.get("list"))) {
                                    List<UserModel> userModels = GsonUtils.jsonToArrayList(page.get("list").toString(), UserModel.class);
                                    if (!Utils.listIsEmpty(userModels)) {
                                        userModelList.addAll(userModels);
                                    }
                                }
                            }
                        }
                        // Because pages accumulate, the no-data toast shows only when nothing at
                        // all is loaded, not when a later page comes back empty.
                        if (Utils.listIsEmpty(userModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        } else {
                            // Every loaded row whose id matches a bar entry is marked, including
                            // rows from earlier pages. With 40 rows and 3 chosen users, that is
                            // 120 id comparisons. Rows are only ever set selected here, never
                            // cleared.
                            if (!Utils.listIsEmpty(selectUserModelList)) {
                                for (UserModel selectUserModel : selectUserModelList) {
                                    for (UserModel userModel : userModelList) {
                                        if (userModel.getUserId().equals(selectUserModel.getUserId())) {
                                            userModel.setSelect(true);
                                        }
                                    }
                                }
                            }
                        }
                        setUserListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both indicators are ended whatever the outcome, because this one request
                    // serves start, search, refresh and load-more.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }

        if (module == 1) {
            paramsMap.clear();
            jsonStrMap.clear();

            // memberList is serialized to a JSON string and nested as a value inside jsonStr,
            // which is then serialized again.
            jsonStrMap.put("name", "群组");
            jsonStrMap.put("memberList", GsonUtils.objectToString(memberList));
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(context, Constant.MY_GROUP_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject result = GsonUtils.structureGson(json);
                    if (result.get("code").getAsString().equals("1")) {
                        if (result.get("message") != null) {
                            String message = result.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        if (!Utils.jsonElementIsEmpty(result.get("data"))) {
                            JsonObject data = GsonUtils.structureGson(result.get("data").toString());
                            // The session opens and the screen closes only when a non-empty
                            // imGroupId comes back. Otherwise the screen stays open after the
                            // toast.
                            if (data.get("imGroupId") != null) {
                                imGroupId = data.get("imGroupId").getAsString();
                                if (!Utils.stringIsEmpty(imGroupId)) {
                                    Constant.curTeamIsUpdateImGroup = "0";
                                    NimUIKit.startTeamSession(SelectUserToGroupActivity.this.context, imGroupId);
                                    finish();
                                }
                            }
                        }

                        // This flag is set for every code "1" response, whether or not a session
                        // was opened.
                        Constant.groupRefreshFlag = true;
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (module == 2) {
            paramsMap.clear();
            jsonStrMap.clear();

            // teamId is null if the intent lacked the extra.
            jsonStrMap.put("imGroupId", teamId);
            jsonStrMap.put("memberList", GsonUtils.objectToString(memberList));
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(context, Constant.MY_GROUP_MEMBER_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject result = GsonUtils.structureGson(json);
                    if (result.get("code").getAsString().equals("1")) {
                        if (result.get("message") != null) {
                            String message = result.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }

                        // On success this screen closes, along with the NormalTeamInfoActivity
                        // instance returned by its static getter when there is one.
                        finish();
                        if (NormalTeamInfoActivity.getNormalTeamInfoActivity() != null) {
                            NormalTeamInfoActivity.getNormalTeamInfoActivity().finish();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
