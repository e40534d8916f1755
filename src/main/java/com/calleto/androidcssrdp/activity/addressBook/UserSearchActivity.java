/*
 * Searches one of several address-book lists, picked by the "moduleFlag" intent extra, and shows
 * the results in a single ListView, switching between a recent-search panel and the result list.
 * Submitting a keyword or tapping a history chip saves it per login and mode. dosearch then resets
 * that mode's list and page, and either filters a locally held phone-contact list or calls
 * httpRequest, whose callbacks append a page of results and rebind through
 * setApplicationSearchResultListAdapter. Pull-to-refresh reruns the search, and load-more fetches
 * further pages until totalPageNum is passed. Taps on row children open detail screens, start a
 * team chat session, or request permissions before sending an SMS or placing a call for the item
 * kept in the select* fields.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseSearchActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.CompanyUserListAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.ExternalContactsListAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.MyGroupListAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.PhoneContactsSearchListAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.TeamListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ContactsInfo;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.entity.ImGroupModel;
import com.calleto.androidcssrdp.entity.TeamModel;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.SearchHistoryUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 :人员搜索界面
 */
public class UserSearchActivity extends BaseSearchActivity implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Single list reused by every mode; whichever adapter setApplicationSearchResultListAdapter
     * creates first for the current mode is attached to it.
     */
    @BindView(R.id.search_result_lv)
    ListView searchResultLv;
    /**
     * Wraps the result list; it is hidden while history is shown, and its refresh delegate is set
     * only outside mode 23.
     */
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    /**
     * Shown in place of history chips when the current user and mode have no stored searches.
     */
    @BindView(R.id.empty_iv)
    ImageView emptyIv;
    /**
     * Header text switched between the recent-search and search-result captions as the panels
     * swap.
     */
    @BindView(R.id.search_hint_tv)
    TextView searchHintTv;
    /**
     * Flow layout of tappable recent-search chips, rebuilt from scratch each time the history
     * panel is shown.
     */
    @BindView(R.id.search_history_layout)
    FlowLayout searchHistoryLayout;
    private CompanyUserListAdapter companyUserListAdapter;
    /**
     * The select* fields keep the item last tapped, because callPhone and sendMessage run later
     * from the permission callback and read these fields instead of taking a parameter.
     */
    private UserModel selectUserModel;
    private ExternalUserModel selectExternalUserModel;
    private ExternalContactsListAdapter externalContactsListAdapter;
    private PhoneContactsSearchListAdapter phoneContactsSearchListAdapter;
    private ContactsInfo selectContactsInfo;
    /**
     * Current search mode; initViews replaces this default with the intent extra, which falls back
     * to 0 when absent, and 0 matches none of the branches, so nothing would be searched.
     */
    private int moduleFlag = 20;
    /**
     * One-based page to request next; each new search resets it to 1 and load-more advances it.
     */
    private int curPage = 1;
    /**
     * Page count taken from the last response's allPage; it stays 0 until a response carries one,
     * so load-more refuses before the first successful page.
     */
    private int totalPageNum = 0;
    /**
     * Result lists accumulate across pages through addAll and are cleared only by dosearch; each
     * adapter receives the list instance through setData.
     */
    private List<UserModel> userModelList = new ArrayList<>();
    private List<ExternalUserModel> externalUserModelList = new ArrayList<>();
    private List<ContactsInfo> contactsInfoList = new ArrayList<>();
    private MyGroupListAdapter myGroupListAdapter;
    private List<ImGroupModel> imGroupModelList = new ArrayList<>();
    private ImGroupModel selectImGroupModel;
    private List<TeamModel> teamModelList = new ArrayList<>();
    private TeamListAdapter teamListAdapter;
    private TeamModel selectTeamModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main_search;
    }

    @Override
    public void initViews() {
        // The mode is read before anything else because the refresh wiring below and every history
        // key depend on it.
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        // Mode 23 filters an in-memory list, so it gets no refresh delegate or header, and
        // pull-down or load-more callbacks are never delivered in that mode.
        if (moduleFlag != 23) {
            bgaRefreshLayout.setDelegate(this);
            BGACalletoRefreshViewHolder headViewHolder = new BGACalletoRefreshViewHolder(context, true);
            bgaRefreshLayout.setRefreshViewHolder(headViewHolder);
        }
        Utils.setListEmptyView(context, searchResultLv, 0);

        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed by returning true; other actions
                // return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    String name = searchNameEt.getText().toString().trim();
                    // A non-blank keyword is saved under loginName + "_" + moduleFlag, e.g. login
                    // u1 in mode 22 uses key "u1_22", so each user and mode has its own history. A
                    // blank keyword only returns to the history panel without searching.
                    if (!Utils.stringIsEmpty(name)) {
                        SearchHistoryUtils.saveSearchHistory(context, Constant.loginName + "_" + moduleFlag, name);
                        dosearch(name);
                    } else {
                        bgaRefreshLayout.setVisibility(View.GONE);
                        searchHistoryLayout.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });

        searchNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field entirely brings the history panel back; partial edits leave
                // current results on screen until the next search action.
                if (s.toString().length() == 0) {
                    setApplicationSearchHistoryListAdapter();
                }
            }
        });
        // Start on the history panel so the first screen shows recent searches or the empty image.
        setApplicationSearchHistoryListAdapter();
    }

    @Override
    public void onRightTvClick() {
        finish();
    }

    /**
     * keyword is used only by the phone-contacts filter; the network modes read the current text
     * of searchNameEt inside httpRequest, which is why refresh can pass null.
     */
    private void dosearch(String keyword) {
        if (moduleFlag == 20 || moduleFlag == 21) {//用户选择界面
            // Network modes reset to page 1, empty the list and notify any existing adapter so
            // stale rows disappear before the request returns; the callback then appends page 1
            // and rebinds.
            curPage = 1;
            userModelList.clear();
            if (companyUserListAdapter != null) {
                companyUserListAdapter.notifyDataSetChanged();
            }
            httpRequest(moduleFlag);
        }
        if (moduleFlag == 22) {//外部联系人
            curPage = 1;
            externalUserModelList.clear();
            if (externalContactsListAdapter != null) {
                externalContactsListAdapter.notifyDataSetChanged();
            }
            httpRequest(moduleFlag);
        }
        if (moduleFlag == 23) {//手机通讯录
            // A null or empty keyword leaves the previous filter result untouched, so a refresh
            // call with null changes nothing in this mode.
            if (!Utils.stringIsEmpty(keyword)) {
                contactsInfoList.clear();
                for (ContactsInfo contactsInfo : PhoneContactsFragment.contactsInfoSearchAllList) {
                    // Case-sensitive substring match over the list held statically by
                    // PhoneContactsFragment; e.g. keyword "an" keeps "Jane" but not "ANNA".
                    // Results are shown at once with no request.
                    if (contactsInfo.getName().contains(keyword)) {
                        contactsInfoList.add(contactsInfo);
                    }
                }
                setApplicationSearchResultListAdapter();
            }
        }

        if (moduleFlag == 24) {//我的聊天群组
            curPage = 1;
            imGroupModelList.clear();
            if (myGroupListAdapter != null) {
                myGroupListAdapter.notifyDataSetChanged();
            }
            httpRequest(moduleFlag);
        }

        if (moduleFlag == 25) {//组织列表
            curPage = 1;
            teamModelList.clear();
            if (teamListAdapter != null) {
                teamListAdapter.notifyDataSetChanged();
            }
            httpRequest(moduleFlag);
        }
    }

    /**
     * @Description: 设置历史搜索
     * @Param: []
     * @return: void
     */
    private void setApplicationSearchHistoryListAdapter() {
        // Shows the recent-search panel and hides results; with no stored history for this user
        // and mode, the empty image replaces the chips.
        searchHintTv.setText("最近搜索");
        bgaRefreshLayout.setVisibility(View.GONE);
        List<String> itemHistoryList = SearchHistoryUtils.getSearchHistory(context, Constant.loginName + "_" + moduleFlag);
        if (Utils.listIsEmpty(itemHistoryList)) {
            searchHistoryLayout.setVisibility(View.GONE);
            emptyIv.setVisibility(View.VISIBLE);
        } else {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            emptyIv.setVisibility(View.GONE);
            // Old chips are removed first, since this runs on every return to the panel and would
            // otherwise add duplicates.
            searchHistoryLayout.removeAllViews();
            for (String keyword : itemHistoryList) {
                final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_main_search_history, searchHistoryLayout, false);
                textView.setText(keyword);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is filled before dosearch because network modes read the
                        // keyword from it; the keyword is saved again under the same per-user,
                        // per-mode key.
                        String keyword = textView.getText().toString().trim();
                        searchNameEt.setText(keyword);
                        SearchHistoryUtils.saveSearchHistory(context, Constant.loginName + "_" + moduleFlag, keyword);
                        dosearch(keyword);
                    }
                });
                searchHistoryLayout.addView(textView);
            }
        }
    }

    /**
     * @Description: 设置搜索结果
     * @Param: []
     * @return: void
     */
    private void setApplicationSearchResultListAdapter() {
        // Switches to the result list and binds the current mode's list. The first call for a mode
        // creates the adapter and attaches it to the ListView; later calls only hand the list over
        // again and notify.
        searchHintTv.setText("搜索结果");
        bgaRefreshLayout.setVisibility(View.VISIBLE);
        searchHistoryLayout.setVisibility(View.GONE);
        emptyIv.setVisibility(View.GONE);
        if (moduleFlag == 20 || moduleFlag == 21) {
            if (companyUserListAdapter == null) {
                companyUserListAdapter = new CompanyUserListAdapter(context);
                companyUserListAdapter.setData(userModelList);
                companyUserListAdapter.setOnItemChildClickListener(this);
                searchResultLv.setAdapter(companyUserListAdapter);
            } else {
                companyUserListAdapter.setData(userModelList);
                companyUserListAdapter.notifyDataSetChanged();
            }
        }
        if (moduleFlag == 22) {
            if (externalContactsListAdapter == null) {
                externalContactsListAdapter = new ExternalContactsListAdapter(context);
                externalContactsListAdapter.setData(externalUserModelList);
                // Swipe is turned off on the external-contact adapter for this screen, and this
                // screen handles the child clicks itself.
                externalContactsListAdapter.setSwipe(false);
                externalContactsListAdapter.setOnItemChildClickListener(this);
                searchResultLv.setAdapter(externalContactsListAdapter);
            } else {
                externalContactsListAdapter.setData(externalUserModelList);
                externalContactsListAdapter.notifyDataSetChanged();
            }
        }

        if (moduleFlag == 23) {
            if (phoneContactsSearchListAdapter == null) {
                phoneContactsSearchListAdapter = new PhoneContactsSearchListAdapter(context);
                phoneContactsSearchListAdapter.setData(contactsInfoList);
                phoneContactsSearchListAdapter.setOnItemChildClickListener(this);
                searchResultLv.setAdapter(phoneContactsSearchListAdapter);
            } else {
                phoneContactsSearchListAdapter.setData(contactsInfoList);
                phoneContactsSearchListAdapter.notifyDataSetChanged();
            }
        }

        if (moduleFlag == 24) {
            if (myGroupListAdapter == null) {
                myGroupListAdapter = new MyGroupListAdapter(context);
                myGroupListAdapter.setData(imGroupModelList);
                myGroupListAdapter.setOnItemChildClickListener(this);
                searchResultLv.setAdapter(myGroupListAdapter);
            } else {
                myGroupListAdapter.setData(imGroupModelList);
                myGroupListAdapter.notifyDataSetChanged();
            }
        }

        if (moduleFlag == 25) {
            if (teamListAdapter == null) {
                teamListAdapter = new TeamListAdapter(context);
                teamListAdapter.setData(teamModelList);
                teamListAdapter.setOnItemChildClickListener(this);
                searchResultLv.setAdapter(teamListAdapter);
            } else {
                teamListAdapter.setData(teamModelList);
                teamListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Dispatches first on which child view in the row was tapped and then on the mode; a view
        // and mode pair not listed below does nothing. position indexes the current mode's result
        // list.
        switch (childView.getId()) {
            case R.id.send_message_iv:
                if (moduleFlag == 23) {
                    // The contact is remembered before permissions are requested; the SMS screen
                    // opens later from the grant callback.
                    selectContactsInfo = contactsInfoList.get(position);
                    requestGrant(1);
                }
                break;
            case R.id.call_phone_iv:
                if (moduleFlag == 22) {
                    // Only modes 22 and 23 have a callable number, and callPhone reads it from the
                    // field set here.
                    selectExternalUserModel = externalUserModelList.get(position);
                    requestGrant(2);
                }
                if (moduleFlag == 23) {
                    selectContactsInfo = contactsInfoList.get(position);
                    requestGrant(2);
                }

                break;
            case R.id.content_layout:
                if (moduleFlag == 20 || moduleFlag == 21) {//人员列表
                    // Opens the user's detail screen, passing only the user id.
                    selectUserModel = userModelList.get(position);
                    Intent userIntent = new Intent(context, TeamUserInfoActivity.class);
                    userIntent.putExtra("userId", selectUserModel.getUserId());
                    startActivity(userIntent);
                }
                if (moduleFlag == 22) {//外部联系人
                    selectExternalUserModel = externalUserModelList.get(position);
                    Intent externalUserIntent = new Intent(context, TeamUserInfoActivity.class);
                    // The same detail screen is reused for external contacts: it is given
                    // moduleFlag 1 and the whole model instead of an id.
                    externalUserIntent.putExtra("moduleFlag", 1);
                    externalUserIntent.putExtra("externalUser", selectExternalUserModel);
                    startActivity(externalUserIntent);
                }

                if (moduleFlag == 24) {//我的聊天群组
                    selectImGroupModel = imGroupModelList.get(position);
                    // Chat access check: an empty permission value leaves the tap with no effect,
                    // any value other than "0" shows the notice dialog, and "0" continues to the
                    // group checks.
                    if (!Utils.stringIsEmpty(Constant.curUser.getIsImPermission())) {
                        if (!Constant.curUser.getIsImPermission().equals("0")) {//无消息中心权限
                            new CustomAlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage(context.getResources().getString(R.string.advance_info))
                                    .setThemeColor(Constant.theme.themeColor)
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else {
                            // A group without a chat group id cannot open a session, so the same
                            // notice dialog is shown.
                            if (Utils.stringIsEmpty(selectImGroupModel.getImGroupId())) {
                                new CustomAlertDialog.Builder(context)
                                        .setTitle("提示")
                                        .setMessage(context.getResources().getString(R.string.advance_info))
                                        .setThemeColor(Constant.theme.themeColor)
                                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();

                            } else {
                                // The group's update flag is stored in the static Constant field
                                // before the chat session starts.
                                Constant.curTeamIsUpdateImGroup = selectImGroupModel.getIsUpdateImGroup();
                                NimUIKit.startTeamSession(context, selectImGroupModel.getImGroupId());
                            }
                        }
                    }
                }

                if (moduleFlag == 25) {//组织列表
                    selectTeamModel = teamModelList.get(position);
                    // As with chat groups, the team's update flag goes into the static field, and
                    // the whole team model is passed to the detail screen.
                    Constant.curTeamIsUpdateImGroup = selectTeamModel.getIsUpdateImGroup();
                    Intent teamIntent = new Intent(context, TeamDetailActivity.class);
                    teamIntent.putExtra("teamModel", selectTeamModel);
                    startActivity(teamIntent);
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh reruns the current mode's search from page 1; the keyword comes from the text
        // field, not from this argument.
        dosearch(null);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the bound check. With allPage 3, the first two calls request
        // pages 2 and 3; the third reaches 4, shows the no-more-data toast and returns false.
        // curPage stays past the bound until a new search resets it.
        curPage++;
        if (curPage > totalPageNum) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
        httpRequest(moduleFlag);
        // Returning true leaves the layout in its loading state until the request's onFinish ends
        // it.
        return true;
    }


    /**
     * 申请通讯录、短信、打电话权限，授权后flag为1发送短信，为2拨打电话
     */
    private void requestGrant(final int flag) {
        // All three permissions are requested together whichever action follows; onGranted
        // dispatches on flag, 1 opening the SMS screen and 2 placing a call, and a denial does
        // nothing.
        String[] permissions = new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_SMS,
                Manifest.permission.CALL_PHONE};

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (flag == 1) {
                            sendMessage();
                        }

                        if (flag == 2) {
                            callPhone();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results are forwarded to PermissionsManager so the PermissionsResultAction registered in
        // requestGrant receives its onGranted or onDenied call.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 直接拨打电话
     */
    public void callPhone() {
        // Empty by default; only modes 22 and 23 set a number, and only those modes reach this
        // method through the call icon.
        String phone = "";
        if (moduleFlag == 22) {
            phone = selectExternalUserModel.getPhone();
        }

        if (moduleFlag == 23) {
            phone = selectContactsInfo.getNumber();
        }

        // ACTION_CALL dials directly, with no dialer step, so CALL_PHONE must be held; the check
        // below returns silently when it is not granted.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        //Android6.0申请权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    public void sendMessage() {
        // Opens the messaging app addressed to the remembered phone contact through the smsto
        // scheme; the message is composed and sent from that app.
        Uri smsToUri = Uri.parse("smsto:" + selectContactsInfo.getNumber());
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        startActivity(intent);
    }

    @Override
    public void httpRequest(final int flag) {
        // The base implementation runs first. Each branch then fills the inherited paramsMap and
        // jsonStrMap with the current page, a page size of 20 and the trimmed text of the search
        // field.
        super.httpRequest(flag);
        if (flag == 20 || flag == 21) {//人员列表
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            jsonStrMap.put("state", "0");
            jsonStrMap.put("userName", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // Posts the user search. onSuccess walks the JSON envelope code, data, page, takes
            // allPage into totalPageNum and appends the page's list to userModelList.
            HttpClient.obtain(context, Constant.ADDRESS_USER_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObjectResult = GsonUtils.structureGson(response);
                    String code = jsonObjectResult.get("code").getAsString();
                    // Only a code of "1" updates lists and screen; with any other code, only
                    // onFinish has an effect.
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObjectResult.get("data"))) {
                            JsonObject jsonObjectData = GsonUtils.structureGson(jsonObjectResult.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObjectData.get("page"))) {
                                JsonObject jsonObjectPage = GsonUtils.structureGson(jsonObjectData.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("allPage"))) {
                                    String allPage = jsonObjectPage.get("allPage").getAsString();
                                    // allPage arrives as a string and is parsed; it is overwritten
                                    // on every page, so the latest count decides when load-more
                                    // stops.
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("list"))) {
                                    String administrationStr = jsonObjectPage.get("list").toString();
                                    List<UserModel> userList = GsonUtils.jsonToArrayList(administrationStr, UserModel.class);
                                    if (!Utils.listIsEmpty(userList)) {
                                        // Appended rather than replaced, so load-more builds on
                                        // earlier pages; dosearch clears the list for a new
                                        // search.
                                        userModelList.addAll(userList);
                                    }
                                }
                            }
                        }
                        // The no-data toast checks the whole accumulated list, so an empty later
                        // page does not show it once earlier rows exist.
                        if (Utils.listIsEmpty(userModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        // Rebinding happens even with no rows so the result panel replaces the
                        // history panel.
                        setApplicationSearchResultListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both indicators are stopped because the same request serves pull-down
                    // refresh and load-more.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
        // External contacts follow the same envelope and paging, with the keyword sent as name and
        // no state key added here.
        if (flag == 22) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            jsonStrMap.put("name", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.EXTERNAL_CONTACTS_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObjectResult = GsonUtils.structureGson(response);
                    String code = jsonObjectResult.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObjectResult.get("data"))) {
                            JsonObject jsonObjectData = GsonUtils.structureGson(jsonObjectResult.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObjectData.get("page"))) {
                                JsonObject jsonObjectPage = GsonUtils.structureGson(jsonObjectData.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("allPage"))) {
                                    String allPage = jsonObjectPage.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("list"))) {
                                    String externalStr = jsonObjectPage.get("list").toString();
                                    List<ExternalUserModel> externalUserList = GsonUtils.jsonToArrayList(externalStr, ExternalUserModel.class);
                                    if (!Utils.listIsEmpty(externalUserList)) {
                                        externalUserModelList.addAll(externalUserList);
                                    }
                                }
                            }
                        }
                        if (Utils.listIsEmpty(externalUserModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setApplicationSearchResultListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }

        // Chat groups use the same envelope and paging; results are appended to imGroupModelList.
        if (flag == 24) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            jsonStrMap.put("state", "0");
            jsonStrMap.put("name", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MY_GROUP_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObjectResult = GsonUtils.structureGson(response);
                    String code = jsonObjectResult.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObjectResult.get("data"))) {
                            JsonObject jsonObjectData = GsonUtils.structureGson(jsonObjectResult.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObjectData.get("page"))) {
                                JsonObject jsonObjectPage = GsonUtils.structureGson(jsonObjectData.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("allPage"))) {
                                    String allPage = jsonObjectPage.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("list"))) {
                                    String groupStr = jsonObjectPage.get("list").toString();
                                    List<ImGroupModel> imGroupModels = GsonUtils.jsonToArrayList(groupStr, ImGroupModel.class);
                                    if (!Utils.listIsEmpty(imGroupModels)) {
                                        imGroupModelList.addAll(imGroupModels);
                                    }
                                }
                            }
                        }

                        if (Utils.listIsEmpty(imGroupModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setApplicationSearchResultListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }


        // Teams use the same envelope and paging; the parameters are also written to the log
        // before the post.
        if (flag == 25) {
            jsonStrMap.put("name", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));

            HttpClient.obtain(context, Constant.TEAM_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObjectResult = GsonUtils.structureGson(response);
                    String code = jsonObjectResult.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObjectResult.get("data"))) {
                            JsonObject jsonObjectData = GsonUtils.structureGson(jsonObjectResult.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObjectData.get("page"))) {
                                JsonObject jsonObjectPage = GsonUtils.structureGson(jsonObjectData.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("allPage"))) {
                                    String allPage = jsonObjectPage.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("list"))) {
                                    String dataStr = jsonObjectPage.get("list").toString();
                                    List<TeamModel> teams = GsonUtils.jsonToArrayList(dataStr, TeamModel.class);
                                    if (!Utils.listIsEmpty(teams)) {
                                        teamModelList.addAll(teams);
                                    }
                                }
                            }
                        }

                        // The list field is created once and never reassigned, so checking its
                        // size is enough for the no-data toast.
                        if (teamModelList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setApplicationSearchResultListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }

    }
}
