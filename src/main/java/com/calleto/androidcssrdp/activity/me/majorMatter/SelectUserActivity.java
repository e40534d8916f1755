/*
 * Shows a searchable, paged list of users from the address-book endpoint and lets the user pick
 * people: many at once when mode is 0 (confirmed through the right title-bar text), or one when
 * mode is any other value (returned as soon as a row is tapped). Picked users are kept in
 * selectUserModelList and shown as a horizontal bar above the list. Tapping a bar entry removes it
 * and clears the matching row's flag. Each page request appends to userModelList and then re-marks
 * every row whose userId matches a picked user. Callers can pass earlier picks in
 * "lastSelectModelList", or pass "isChild" with "childUserModelList" to supply the rows so no
 * request is made at start. The result goes back in the "selectModelList" extra with RESULT_OK.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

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
import com.calleto.androidcssrdp.adapter.activity.addressBook.SelectUserToGroupBarListAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.SelectUserToGroupListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 人员选择界面(多选/单选)
 */
public class SelectUserActivity extends BaseActivity implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, SelectUserToGroupBarListAdapter.OnSelectBarItemClickListener {

    @BindView(R.id.search_name_et)
    EditText searchNameEt;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.user_list)
    ListView companyUserLv;
    /**
     * Horizontal strip of the users picked so far; it is hidden while nothing is picked.
     */
    @BindView(R.id.select_rv)
    RecyclerView selectBarRv;

    /**
     * 当前页码、总页数
     */
    private int curPage = 1, totalPageNum;

    /**
     * 人员数据集合、已选人员集合
     */
    private List<UserModel> userModelList = new ArrayList<>(), selectUserModelList = new ArrayList<>();

    /**
     * 人员适配器
     */
    private SelectUserToGroupListAdapter selectUserToGroupListAdapter;

    /**
     * 标签栏选项适配器
     */
    private SelectUserToGroupBarListAdapter selectUserToGroupBarListAdapter;

    /**
     * 请求成功次数、选择模式(0为多选，其他为单选)
     */
    private int count = 0, mode = 0;

    /**
     * 搜索关键字
     */
    private String SEARCH_KEY = "";

    /**
     * 范围id集合
     */
    private List<String> rangeIdList = new ArrayList<>();

    /**
     * 是否使用传入的子人员列表
     */
    private boolean isChild = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_select_user_to_group;
    }

    @Override
    public void initViews() {
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText("人员选择");
        searchNameEt.setHint("请搜索人员名称");
        // SEARCH_KEY is the field name that the search text is sent under inside the request's
        // jsonStr filter.
        SEARCH_KEY = "userName";
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        // The keyboard search action resets to page 1 and clears the rows before requesting, so
        // results for the new keyword replace the old rows instead of being appended.
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg1) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    userModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });
        Utils.setListEmptyView(context, companyUserLv, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        //修改recycleView显示方向默认为垂直显示，设置LinearLayoutManager.HORIZONTAL就可以实现水平显示
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectBarRv.setLayoutManager(linearLayoutManager);
        // A missing extra gives 0, which is multi-select. In any other mode the confirm text is
        // blank because a single tap already returns the result.
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 0) {
            rightTv.setText("确定");
        } else {
            rightTv.setText("");
        }
        rangeIdList = (List<String>) getIntent().getSerializableExtra("rangeIdList");
        // Earlier picks are restored before setSelectBarAdapter runs, so the bar and the confirm
        // count show them straight away.
        if (getIntent().getSerializableExtra("lastSelectModelList") != null) {
            selectUserModelList = (List<UserModel>) getIntent().getSerializableExtra("lastSelectModelList");
        }
        setSelectBarAdapter();
        isChild = getIntent().getBooleanExtra("isChild", false);
        // The supplied rows replace userModelList as a whole. No request re-marks them, so they
        // keep whatever select flags they arrived with.
        if (getIntent().getSerializableExtra("childUserModelList") != null) {
            userModelList = (List<UserModel>) getIntent().getSerializableExtra("childUserModelList");
        }
        if (isChild) {
            setUserListAdapter();
        } else {
            curPage = 1;
            userModelList.clear();
            httpRequest(0);
        }
    }

    /**
     * The adapter is created once, with the mode and this click listener. Later calls hand it the
     * current userModelList again and refresh it.
     */
    private void setUserListAdapter() {
        if (selectUserToGroupListAdapter == null) {
            selectUserToGroupListAdapter = new SelectUserToGroupListAdapter(context);
            selectUserToGroupListAdapter.setData(userModelList);
            selectUserToGroupListAdapter.setMode(mode);
            selectUserToGroupListAdapter.setOnItemChildClickListener(this);
            companyUserLv.setAdapter(selectUserToGroupListAdapter);
        } else {
            selectUserToGroupListAdapter.setData(userModelList);
            selectUserToGroupListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置选择框适配器
     */
    private void setSelectBarAdapter() {
        // In multi mode the confirm label carries the pick count; for example, two picked users
        // give "确定(2)".
        if (mode == 0) {
            if (selectUserModelList.size() == 0) {
                rightTv.setText("确定");
            } else {
                rightTv.setText("确定(" + selectUserModelList.size() + ")");
            }
        }
        // The method returns here while nothing is picked, so the bar adapter is only built after
        // the first selection.
        if (Utils.listIsEmpty(selectUserModelList)) {
            selectBarRv.setVisibility(View.GONE);
            return;
        }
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

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes userModelList directly, so the list adapter must be showing this same
        // list.
        UserModel userModel = userModelList.get(position);
        if (childView.getId() == R.id.content_layout) {
            if (mode == 0) {
                // Picks are removed by userId rather than by object, because entries restored from
                // lastSelectModelList are different objects from the rows.
                userModel.setSelect(!userModel.isSelect());
                if (!userModel.isSelect()) {
                    for (UserModel userModelItem : selectUserModelList) {
                        if (userModelItem.getUserId().equals(userModel.getUserId())) {
                            // The break right after remove ends the for-each loop before it would
                            // step on the changed list.
                            selectUserModelList.remove(userModelItem);
                            break;
                        }
                    }
                } else {
                    // The row object itself is added. Its flag has just gone from false to true,
                    // so it is not already in the list.
                    selectUserModelList.add(userModel);
                }
                setUserListAdapter();
                setSelectBarAdapter();
            } else {
                // The single pick is wrapped in a one-element list so that the result extra has
                // the same shape as in multi mode.
                List<UserModel> selectModelList = new ArrayList<>();
                selectModelList.add(userModel);
                // Reusing the launching Intent sends its original extras back along with the
                // result.
                Intent intent = getIntent();
                intent.putExtra("selectModelList", (Serializable) selectModelList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Pull-to-refresh starts again from page 1 on an empty list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        userModelList.clear();
        httpRequest(0);
    }

    /**
     * The page is advanced before the check. For example, with curPage 2 and totalPageNum 3, page
     * 3 is requested; the next attempt gives 4 > 3 and shows the no-more-data toast instead.
     */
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

    /**
     * Http请求
     *
     * @param taskNo 任务的标识（根据这个标识可以知道是哪个模块进行的访问）
     */
    @Override
    public void httpRequest(int taskNo) {
        super.httpRequest(taskNo);
        if (taskNo == 0) {
            // Pages are fixed at 20 rows. jsonStr carries state "0" and the trimmed search text,
            // serialized as one string.
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            jsonStrMap.put("state", "0");
            jsonStrMap.put(SEARCH_KEY, searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // On page 1 the rows were already cleared, so refreshing the adapter removes the stale
            // rows while the request runs.
            if (curPage == 1 && selectUserToGroupListAdapter != null) {
                selectUserToGroupListAdapter.notifyDataSetChanged();
            }
            HttpClient.obtain(context, Constant.ADDRESS_USER_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                // loaded becomes true only on a success code, which lets onFinish tell a failed
                // page from a good one.
                private boolean loaded;

                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only code "1" is handled. Any other code leaves the rows and count
                    // unchanged.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        loaded = true;
                        count++;
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJsonObject.get("page"))) {
                                JsonObject pageJsonObject = GsonUtils.structureGson(dataJsonObject.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageJsonObject.get("allPage"))) {
                                    // totalPageNum changes only when allPage is present; it is the
                                    // limit that load-more checks against.
                                    totalPageNum = Integer.parseInt(pageJsonObject.get("allPage").getAsString());
                                }
                                if (!Utils.jsonElementIsEmpty(pageJsonObject.get("list"))) {
                                    List<UserModel> list = GsonUtils.jsonToArrayList(pageJsonObject.get("list").toString(), UserModel.class);
                                    if (!Utils.listIsEmpty(list)) {
                                        userModelList.addAll(list);
                                    }
                                }
                            }
                        }
                        // The no-data toast depends on the whole accumulated list, not just this
                        // page, so an empty later page shows nothing.
                        if (Utils.listIsEmpty(userModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        } else {
                            // Every row, including rows from earlier pages, is reset and then
                            // re-marked against the picks by userId. This keeps flags right after
                            // searches that drop and reload rows.
                            for (UserModel userModel : userModelList) {
                                userModel.setSelect(false);
                                for (UserModel selectUserModel : selectUserModelList) {
                                    if (userModel.getUserId().equals(selectUserModel.getUserId())) {
                                        userModel.setSelect(true);
                                    }
                                }
                            }
                        }
                        setUserListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both the refresh and load-more indicators are ended, because either gesture
                    // may have started this request.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    // A failed load-more rolls the page back. For example, if page 3 fails,
                    // curPage returns to 2, so the next load-more asks for page 3 again.
                    if (!loaded && curPage > 1) {
                        curPage--;
                    }
                }
            }).sendPost(0, true);
        }
    }

    @Override
    public void onSelectBarItemClick(View view, int position) {
        // position indexes selectUserModelList, in the order the users were picked.
        if (!Utils.listIsEmpty(selectUserModelList)) {
            UserModel selectUserModel = selectUserModelList.get(position);
            // The matching row is found by userId and its flag is cleared; only the first match is
            // cleared.
            for (UserModel userModel : userModelList) {
                if (userModel.getUserId().equals(selectUserModel.getUserId())) {
                    userModel.setSelect(false);
                    break;
                }
            }
            // The entry is removed by index after the lookup above, which still needed the entry.
            selectUserModelList.remove(position);
        }
        // The list is refreshed so the cleared flag shows, and the bar is refreshed so the count
        // updates or the bar hides.
        setUserListAdapter();
        setSelectBarAdapter();
    }

    /**
     * 确认按钮点击事件
     */
    @Override
    public void onRightTvClick() {
        // The whole pick list is returned as it stands, and it may be empty.
        Intent intent = getIntent();
        intent.putExtra("selectModelList", (Serializable) selectUserModelList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * No action, since the right icon is hidden in initViews.
     */
    @Override
    public void onRightIvClick() {

    }
}
