/*
 * Lets the user pick entries of one category (people, virtual teams, roles, departments or
 * positions, chosen by the int extra setRange) from a paged, searchable server list, then hands
 * the picks back. initViews reads the intent extras, titles the screen for the category and loads
 * page 1 through httpRequest. Pull-to-refresh and search reset curPage and clear the loaded rows
 * before calling httpRequest again, while load-more advances curPage. Two lists are shared:
 * messageRemindUserList holds every loaded row and selectMessageRemindUserList holds the picks.
 * Every tap updates both the rows' select flags and the pick list, then redraws both adapters. The
 * confirm button packs ids, names and models and either opens the next screen or returns a result,
 * depending on moduleFlag.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.app.Activity;
import android.content.Intent;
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
import com.calleto.androidcssrdp.activity.me.attendanceCard.setting.AttendanceSettingAddActivity;
import com.calleto.androidcssrdp.adapter.activity.me.messageRemind.SelectMessageRemindUserBarListAdapter;
import com.calleto.androidcssrdp.adapter.activity.me.messageRemind.SelectMessageRemindUserListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MessageRemindUser;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives three kinds of events: taps on rows of the user list, refresh and load-more from the
 * refresh layout, and taps on chips in the horizontal bar of current picks.
 */
public class SelectMeaasgeRemindUserActivity extends BaseActivity implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        SelectMessageRemindUserBarListAdapter.OnSelectBarItemClickListener {
    @BindView(R.id.search_name_et)
    EditText searchNameEt;

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    @BindView(R.id.user_list)
    ListView companyUserLv;

    @BindView(R.id.select_rv)
    RecyclerView selectBarRv;

    private SelectMessageRemindUserListAdapter selectMessageUserListAdapter;
    private SelectMessageRemindUserBarListAdapter selectMessageUserBarListAdapter;
    /**
     * Index of the page last requested, starting at 1. onFinish steps it back when a later page
     * fails to load.
     */
    private int curPage = 1;
    /**
     * Page count taken from "allPage" in a successful response. It stays 0 until the first one
     * arrives, so load-more before then always reports no more data.
     */
    private int totalPageNum;

    private List<String> idList = new ArrayList<>();
    /**
     * Category code 0 to 4, as mapped to titles in initViews. It is sent to the server and also
     * given to both adapters as their module flag.
     */
    private int setRange = 0;
    /**
     * Every row loaded so far, across all pages of the current search. Refresh and search empty
     * it.
     */
    private List<MessageRemindUser> messageRemindUserList = new ArrayList<>();
    /**
     * Current picks, in the order they were made. The list object arrives through the intent and
     * is edited in place.
     */
    private List<MessageRemindUser> selectMessageRemindUserList = new ArrayList<>();
    private List<String> rangeIdList = new ArrayList<>();
    private int count = 0;
    //模块标识
    private int moduleFlag = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_select_user_to_group;
    }

    @Override
    public void onRightIvClick() {

    }

    /**
     * Collects display names in pick order, alongside the ids and models. setRange is sent as a
     * String, so 3 travels as "3", which is the form UserTypeSelectListActivity reads with
     * getStringExtra.
     */
    @Override
    public void onRightTvClick() {

        List<String> chooseNameList = new ArrayList<>();
        for (MessageRemindUser messageRemindUser : selectMessageRemindUserList) {
            idList.add(messageRemindUser.getId());
            chooseNameList.add(messageRemindUser.getShowName());
        }

        Intent intent = null;
        // Values 0 and 1 start a new screen carrying the picks. Value 2 instead returns them to
        // the caller below.
        if (moduleFlag == 0 || moduleFlag == 1) {
            if (moduleFlag == 0) {
                intent = new Intent(context, MessageRemindAddActivity.class);
            }
            if (moduleFlag == 1) {
                intent = new Intent(context, AttendanceSettingAddActivity.class);
            }

            intent.putExtra("rangIdList", (Serializable) idList);
            intent.putExtra("rangNameList", (Serializable) chooseNameList);
            intent.putExtra("rangUserModelList", (Serializable) selectMessageRemindUserList);
            intent.putExtra("setRange", "" + setRange);

            // CLEAR_TOP with SINGLE_TOP means that when the target is already in the task, the
            // activities above it (this screen and the type list) are finished. The existing
            // instance then gets the intent in onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        if (moduleFlag == 2) {
            Intent data = new Intent();

            data.putExtra("rangIdList", (Serializable) idList);
            data.putExtra("rangNameList", (Serializable) chooseNameList);
            data.putExtra("rangUserModelList", (Serializable) selectMessageRemindUserList);
            data.putExtra("setRange", "" + setRange);

            // Result code 2 rather than RESULT_OK, so the caller has to test for 2.
            setResult(2, data);
            finish();
        }
    }

    @Override
    public void initViews() {


        // Only the right text button is kept, as the confirm control. setSelectBarAdapter later
        // rewrites its label with the pick count.
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确定");

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        Utils.setListEmptyView(context, companyUserLv, 0);


        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts over at page 1 and clears the loaded rows, so results replace
                // the list instead of being appended. Existing picks are kept and re-ticked when
                // the response arrives.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);

                    curPage = 1;
                    messageRemindUserList.clear();

                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });


        // The picks bar scrolls horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectBarRv.setLayoutManager(linearLayoutManager);

        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        setRange = getIntent().getIntExtra("setRange", 0);

        // The already-chosen selection comes from the caller. rangUserModelList must be supplied,
        // because setSelectBarAdapter calls size() on it straight away.
        rangeIdList = (List<String>) getIntent().getSerializableExtra("rangeIdList");//传过来的已选择范围id
        selectMessageRemindUserList = (List<MessageRemindUser>) getIntent().getSerializableExtra("rangUserModelList");//传过来的已选择范围

        // Runs after setRange is read, so the bar adapter receives the right category.
        setSelectBarAdapter();//设置已选中adapter

        // Codes outside 0 to 4 leave the title and hint unchanged.
        if (setRange == 0) {
            titleBarNameTv.setText("人员选择");
            searchNameEt.setHint("请搜索人员名称");
        } else if (setRange == 1) {
            titleBarNameTv.setText("虚拟团队选择");
            searchNameEt.setHint("请搜索虚拟团队名称");
        } else if (setRange == 2) {
            titleBarNameTv.setText("角色选择");
            searchNameEt.setHint("请搜索角色名称");
        } else if (setRange == 3) {
            titleBarNameTv.setText("部门选择");
            searchNameEt.setHint("请搜索部门名称");
        } else if (setRange == 4) {
            titleBarNameTv.setText("职务选择");
            searchNameEt.setHint("请搜索职务名称");
        }

        // Same reset as search and refresh: start at page 1 with an empty list, then fetch.
        curPage = 1;
        messageRemindUserList.clear();
        httpRequest(0);
    }


    /**
     * 设置人员列表adpter
     */
    private void setUserListAdapter() {
        // The adapter is built once and attached to the ListView. Later calls re-pass the same
        // list and notify, which keeps the list's scroll position.
        if (selectMessageUserListAdapter == null) {
            selectMessageUserListAdapter = new SelectMessageRemindUserListAdapter(context);
            selectMessageUserListAdapter.setData(messageRemindUserList);
            selectMessageUserListAdapter.setOnItemChildClickListener(this);
            selectMessageUserListAdapter.setModuleFlag(setRange);
            companyUserLv.setAdapter(selectMessageUserListAdapter);
        } else {
            selectMessageUserListAdapter.setModuleFlag(setRange);
            selectMessageUserListAdapter.setData(messageRemindUserList);
            selectMessageUserListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 设置已选择成员列表adpter
     */
    private void setSelectBarAdapter() {
        // The confirm label shows the count, for example three picks give "确定(3)".
        if (selectMessageRemindUserList.size() == 0) {
            rightTv.setText("确定");
        } else {
            rightTv.setText("确定(" + selectMessageRemindUserList.size() + ")");
        }

        // The bar is hidden when there are no picks. Its adapter is created the first time there
        // is at least one.
        if (Utils.listIsEmpty(selectMessageRemindUserList)) {
            selectBarRv.setVisibility(View.GONE);
        } else {
            selectBarRv.setVisibility(View.VISIBLE);

            if (selectMessageUserBarListAdapter == null) {
                selectMessageUserBarListAdapter = new SelectMessageRemindUserBarListAdapter(context);
                selectMessageUserBarListAdapter.setSelectBarOptionList(selectMessageRemindUserList);
                selectMessageUserBarListAdapter.setOnSelectBarItemClickListener(this);
                selectMessageUserBarListAdapter.setModuleFlag(setRange);
                selectBarRv.setAdapter(selectMessageUserBarListAdapter);
            } else {
                selectMessageUserBarListAdapter.setModuleFlag(setRange);
                selectMessageUserBarListAdapter.setSelectBarOptionList(selectMessageRemindUserList);
                selectMessageUserBarListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSelectBarItemClick(View view, int pos) {
        // pos indexes the pick list. The matching loaded row, found by id, is unticked. If that
        // row is not on a loaded page, only the pick is removed.
        if (!Utils.listIsEmpty(selectMessageRemindUserList)) {
            MessageRemindUser messageRemindUser = selectMessageRemindUserList.get(pos);
            for (MessageRemindUser userModel1 : messageRemindUserList) {
                String id = messageRemindUser.getId();
                if (userModel1.getId().equals(id)) {
                    userModel1.setSelect(false);
                    break;
                }
            }
            selectMessageRemindUserList.remove(pos);
        }
        setUserListAdapter();
        setSelectBarAdapter();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes messageRemindUserList, and only taps on content_layout are handled.
        MessageRemindUser messageRemindUser = messageRemindUserList.get(position);
        if (childView.getId() == R.id.content_layout) {
            //人员选择
            messageRemindUser.setSelect(!messageRemindUser.isSelect());

            // Removal matches by id, not by object, because picks passed in through the intent are
            // separate objects from the loaded rows. The loop stops right after remove so it never
            // keeps iterating a list it has just changed.
            if (!messageRemindUser.isSelect()) {
                for (MessageRemindUser userModel1 : selectMessageRemindUserList) {
                    String id = messageRemindUser.getId();
                    if (userModel1.getId().equals(id)) {
                        selectMessageRemindUserList.remove(userModel1);
                        break;
                    }
                }
            } else {
                // The loaded row object itself becomes the pick, so its select flag and the pick
                // stay linked.
                selectMessageRemindUserList.add(messageRemindUser);
            }
            setUserListAdapter();
            setSelectBarAdapter();
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        messageRemindUserList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the check. For example, with curPage 3 and totalPageNum 3 it
        // becomes 4, shows the toast and returns false. It stays at 4 until the next refresh or
        // search resets it. Returning true keeps the footer spinning until onFinish ends it.
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
        } else {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
        return true;
    }


    @Override
    public void httpRequest(final int type) {
        super.httpRequest(type);

        // Only type 0 is handled; other types only run the base call.
        if (type == 0) {
            // Request parameters are pageNo, a fixed pageSize of "20", and jsonStr, a JSON object
            // holding setRange and the trimmed search text. An empty text is sent as "".
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            jsonStrMap.put("setRange", setRange);
            jsonStrMap.put("name", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // On page 1 the rows were just cleared, so notifying now blanks the list before the
            // response arrives.
            if (curPage == 1 && selectMessageUserListAdapter != null) {
                selectMessageUserListAdapter.notifyDataSetChanged();
            }
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_SELECT_USER_URL, paramsMap, new HttpClient.HttpCallBack() {
                        // Set only when the server answers code "1". onFinish uses it to decide
                        // whether to roll back curPage.
                        private boolean loaded;

                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject1;
                            String code;
                            JsonObject jsonObject2;
                            JsonObject jsonObject3;
                            JsonElement jsonElement;
                            ArrayList<MessageRemindUser> userInfoList;
                            jsonObject1 = GsonUtils.structureGson(json);
                            // Expected shape: code, then data.page.allPage and data.page.list.
                            // Each level is checked for emptiness, and any code other than "1"
                            // leaves the rows and adapter untouched.
                            code = jsonObject1.get("code").getAsString();
                            if (code.equals("1")) {
                                loaded = true;
                                count++;
                                if (!Utils.jsonElementIsEmpty(jsonObject1.get("data"))) {
                                    jsonObject2 = GsonUtils.structureGson(jsonObject1.get("data").toString());
                                    if (!Utils.jsonElementIsEmpty(jsonObject2.get("page"))) {
                                        jsonObject3 = GsonUtils.structureGson(jsonObject2.get("page").toString());
                                        jsonElement = jsonObject3.get("allPage");
                                        if (!Utils.jsonElementIsEmpty(jsonElement)) {
                                            String allPageNumString = jsonElement.getAsString();
                                            // allPage is read as a string and parsed, so "5" gives
                                            // 5. A non-numeric value throws NumberFormatException.
                                            totalPageNum = Integer.parseInt(allPageNumString);
                                        }
                                        if (!Utils.jsonElementIsEmpty(jsonObject3.get("list"))) {
                                            userInfoList = GsonUtils.jsonToArrayList(jsonObject3.get("list").toString(), MessageRemindUser.class);
                                            if (!Utils.listIsEmpty(userInfoList))
                                                messageRemindUserList.addAll(userInfoList);
                                        }
                                    }
                                }
                                if (Utils.listIsEmpty(messageRemindUserList)) {
                                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                } else {
                                    // Re-ticks every loaded row whose id is among the picks, so
                                    // picks from earlier pages or from the intent show as selected
                                    // on newly loaded pages. The cost is rows times picks.
                                    for (MessageRemindUser messageRemindUser : messageRemindUserList) {
                                        for (MessageRemindUser selectMessageRemindUser : selectMessageRemindUserList) {
                                            if (selectMessageRemindUser.getId().equals(messageRemindUser.getId())) {
                                                messageRemindUser.setSelect(true);
                                            }
                                        }
                                    }
                                }
                                setUserListAdapter();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Ends both the refresh and the load-more indicator, whichever one
                            // started this request.
                            bgaRefreshLayout.endRefreshing();
                            bgaRefreshLayout.endLoadingMore();
                            // A failed load-more undoes the page step. For example, page 4 fails,
                            // curPage returns to 3 and the next load-more asks for 4 again. The
                            // curPage > 1 check keeps the value from dropping below 1.
                            if (!loaded && curPage > 1) {
                                curPage--;
                            }
                        }
                    }
            ).sendPost(0, true);
        }
    }


}
