/*
 * Lets the user pick external contacts from a paged, searchable server list and hands the picks
 * back to the caller as the activity result under "selectModelList". Two lists are shared state:
 * userModelList holds the rows loaded so far and selectUserModelList holds the picks, and the two
 * are matched by external user id rather than by object identity. In multi-select mode (mode 0),
 * tapping a row toggles it, a horizontal bar shows the picks, and the title-bar right text returns
 * them. In any other mode, the first tapped row is returned at once. Search, pull-to-refresh and
 * start-up all reset to page 1 and clear the rows before calling httpRequest(0), while load-more
 * only advances curPage.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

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
import com.calleto.androidcssrdp.adapter.activity.me.outSign.SelectExternalUserToGroupBarListAdapter;
import com.calleto.androidcssrdp.adapter.activity.me.outSign.SelectExternalUserToGroupListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员
 */
public class SelectExternalUserActivity extends BaseActivity implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, SelectExternalUserToGroupBarListAdapter.OnSelectBarItemClickListener {

    @BindView(R.id.user_list)
    ListView companyUserLv;
    @BindView(R.id.search_name_et)
    EditText searchNameEt;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.select_rv)
    RecyclerView selectBarRv;

    private SelectExternalUserToGroupListAdapter selectExternalUserToGroupListAdapter;
    private SelectExternalUserToGroupBarListAdapter selectExternalUserToGroupBarListAdapter;

    private List<ExternalUserModel> userModelList = new ArrayList<>();//人员列表
    private List<ExternalUserModel> selectUserModelList = new ArrayList<>();//已选择列表
    /**
     * Filled from the "rangeIdList" intent extra in initViews.
     */
    private List<String> rangeIdList = new ArrayList<>();//范围id列表
    /**
     * Name of the key under which the search text is sent inside the jsonStr parameter; initViews
     * sets it to "userName" before the first request builds the query.
     */
    private String SEARCH_KEY = "";//搜索字段名

    private int curPage = 1;//当前页码
    /**
     * Comes from data.page.allPage in each successful response, and load-more stops once curPage
     * goes past it.
     */
    private int totalPageNum;//查询出来的数据页数
    private int mode = 0; // 0:多选;其他:单选

    @Override
    public int bindLayout() {
        return R.layout.activity_select_user_to_group;
    }

    @Override
    public void onRightTvClick() {
        Intent intent = getIntent();
        intent.putExtra("selectModelList", (Serializable) selectUserModelList);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void initViews() {
        // Hides the base title bar's filter and image actions, leaving only the right text as an
        // action.
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText("人员选择");
        searchNameEt.setHint("请搜索人员名称");
        SEARCH_KEY = "userName";
        bgaRefreshLayout.setDelegate(this);
        BGACalletoRefreshViewHolder bgaNormalRefreshViewHolder = new BGACalletoRefreshViewHolder(context, true);

        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        //设置监听器（执行搜索操作）
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query, and it always restarts at page
                // 1 with an empty list so old results are not mixed with the new ones.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    userModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        // Sets the list's empty view through Utils.setListEmptyView, passing 0.
        Utils.setListEmptyView(context, companyUserLv, 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectBarRv.setLayoutManager(linearLayoutManager);

        //  设置模式
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 0) {
            rightTv.setText("确定");
        } else {
            rightTv.setText("");
        }
        //范围成员id
        rangeIdList = (List<String>) getIntent().getSerializableExtra("rangeIdList");
        // A selection from an earlier visit replaces the empty list so those picks start out
        // selected. This must happen before setSelectBarAdapter and the first request, which read
        // it.
        if (getIntent().getSerializableExtra("lastSelectModelList") != null) {
            selectUserModelList = (List<ExternalUserModel>) getIntent().getSerializableExtra("lastSelectModelList");
        }

        // Called before any data loads so the confirm count and the bar already reflect a restored
        // selection.
        setSelectBarAdapter();

        curPage = 1;
        userModelList.clear();
        httpRequest(0);

    }

    /**
     * Creates the list adapter on first use and binds mode and the child-click listener once.
     * Later calls only hand it the same list again and redraw it.
     */
    private void setUserListAdapter() {
        if (selectExternalUserToGroupListAdapter == null) {
            selectExternalUserToGroupListAdapter = new SelectExternalUserToGroupListAdapter(context);
            selectExternalUserToGroupListAdapter.setData(userModelList);
            selectExternalUserToGroupListAdapter.setMode(mode);
            selectExternalUserToGroupListAdapter.setOnItemChildClickListener(this);
            companyUserLv.setAdapter(selectExternalUserToGroupListAdapter);
        } else {
            selectExternalUserToGroupListAdapter.setData(userModelList);
            selectExternalUserToGroupListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the confirm label and the selection bar in step with selectUserModelList. For example,
     * three picks give "确定(3)" and no picks give plain "确定". With no picks the bar is hidden and
     * the method returns early, so the bar adapter is not created until something is chosen.
     */
    private void setSelectBarAdapter() {
        if (mode == 0) {
            if (selectUserModelList.size() == 0) {
                rightTv.setText("确定");

            } else {
                rightTv.setText("确定(" + selectUserModelList.size() + ")");
            }
        }
        if (Utils.listIsEmpty(selectUserModelList)) {
            selectBarRv.setVisibility(View.GONE);
            return;
        } else {
            selectBarRv.setVisibility(View.VISIBLE);
        }


        if (selectExternalUserToGroupBarListAdapter == null) {
            selectExternalUserToGroupBarListAdapter = new SelectExternalUserToGroupBarListAdapter(context);
            selectExternalUserToGroupBarListAdapter.setSelectBarOptionList(selectUserModelList);
            selectExternalUserToGroupBarListAdapter.setOnSelectBarItemClickListener(this);
            selectBarRv.setAdapter(selectExternalUserToGroupBarListAdapter);
        } else {
            selectExternalUserToGroupBarListAdapter.setSelectBarOptionList(selectUserModelList);
            selectExternalUserToGroupBarListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectBarItemClick(View view, int position) {
        if (!Utils.listIsEmpty(selectUserModelList)) {
            ExternalUserModel model = selectUserModelList.get(position);
            // Clears the flag on the matching loaded row so its check mark disappears when the
            // list redraws. If that row is not on the loaded pages, only the pick is removed.
            for (ExternalUserModel userModel : userModelList) {
                if (userModel.getExternalUserId().equals(model.getExternalUserId())) {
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
        ExternalUserModel model = userModelList.get(position);
        if (childView.getId() == R.id.content_layout) {
            if (mode == 0) {
                // The row object itself goes into the selection on select, but removal searches by
                // id, because a restored pick is a different object from the loaded row.
                model.setSelect(!model.isSelect());
                if (model.isSelect()) {
                    selectUserModelList.add(model);
                } else {
                    for (ExternalUserModel model1 : selectUserModelList) {
                        if (model1.getExternalUserId().equals(model.getExternalUserId())) {
                            selectUserModelList.remove(model1);
                            // Stopping right after the removal is required: continuing the
                            // for-each over a list that has just been changed would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
                setUserListAdapter();
                setSelectBarAdapter();
            } else {
                // Single mode returns a one-element list under the same key as multi mode, so the
                // caller reads both modes the same way.
                List<ExternalUserModel> modelList = new ArrayList<>();
                modelList.add(model);
                Intent intent = getIntent();
                intent.putExtra("selectModelList", (Serializable) modelList);
                this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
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
        // curPage is advanced before the check. For example, with totalPageNum 3, curPage goes
        // from 3 to 4, no request is sent, and returning false tells the refresh layout that
        // nothing more will load.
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

    private int count = 0;

    @Override
    public void httpRequest(int requestCode) {
        // The parent call runs first; paramsMap and jsonStrMap, filled below, come from the base
        // class.
        super.httpRequest(requestCode);
        if (requestCode == 0) {
            paramsMap.put("pageNo", curPage);
            // Pages are 20 rows each; pageNo is curPage, so page 2 asks for rows 21 to 40.
            paramsMap.put("pageSize", "20");
            jsonStrMap.put(SEARCH_KEY, searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // On page 1 the caller has just cleared userModelList, so redrawing now shows the
            // empty list while the request is in flight.
            if (curPage == 1 && selectExternalUserToGroupListAdapter != null) {
                selectExternalUserToGroupListAdapter.notifyDataSetChanged();
            }
            HttpClient.obtain(this.context, Constant.EXTERNAL_CONTACTS_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                // Set only when the server answers with code "1"; onFinish uses it to tell a
                // failed page from a loaded one.
                private boolean loaded;

                @Override
                public void onSuccess(String json) {
                    JsonObject responseJson = GsonUtils.structureGson(json);
                    // A code other than "1" leaves the rows, the page count and the list
                    // untouched.
                    if (responseJson.get("code").getAsString().equals("1")) {
                        loaded = true;
                        count += 1;
                        if (!Utils.jsonElementIsEmpty(responseJson.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(responseJson.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJson.get("page"))) {
                                JsonObject pageJson = GsonUtils.structureGson(dataJson.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageJson.get("allPage"))) {
                                    String allPage = pageJson.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageJson.get("list"))) {
                                    List<ExternalUserModel> modelList = GsonUtils.jsonToArrayList(pageJson.get("list").toString(), ExternalUserModel.class);
                                    if (!Utils.listIsEmpty(modelList)) {
                                        // New rows are appended, so after load-more the list holds
                                        // every page fetched since the last reset.
                                        userModelList.addAll(modelList);
                                    }
                                }
                            }
                        }
                        if (Utils.listIsEmpty(userModelList)) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        } else {
                            // Re-derives every row's flag from the selection by id, so rows on a
                            // new page, or a previous visit's picks, appear checked. The cost
                            // grows with rows times picks.
                            for (ExternalUserModel userModel : userModelList) {
                                userModel.setSelect(false);
                                for (ExternalUserModel selectModel : selectUserModelList) {
                                    if (userModel.getExternalUserId().equals(selectModel.getExternalUserId())) {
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
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    // When a load-more request does not succeed, the page number is stepped back
                    // so the next pull asks for the same page again. For example, curPage goes 2 →
                    // 3 on the pull and back to 2 on failure. Page 1 is never decremented.
                    if (!loaded && curPage > 1) {
                        curPage--;
                    }
                }
            }).sendPost(0, true);
        }
    }
}
