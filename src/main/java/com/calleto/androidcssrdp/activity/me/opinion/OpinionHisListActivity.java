package com.calleto.androidcssrdp.activity.me.opinion;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.opinion.OpinionHisListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FeedBackModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.OpinionHisFilterPopupWindow;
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
 * The feedback history (from OpinionBackActivity's "反馈历史"), page by page, searchable by text
 * and filtered by type and contact (OpinionHisFilterPopupWindow). A row opens
 * OpinionDetailActivity (feedBackId); its swipe buttons, shown as the row's accessModel allows,
 * delete, refuse or accept the feedback, after which the list reloads.
 */
public class OpinionHisListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener, OpinionHisFilterPopupWindow.OnFilterSureClickListener {
    private static final int LIST = 0, DELETE = 1, REFUSE = 2, ACCEPT = 3;

    private EditText searchNameEt;
    private BGARefreshLayout bgaRefreshLayout;
    private ListView opinionLv;

    private List<FeedBackModel> feedBackModelList = new ArrayList<>();
    private OpinionHisListAdapter opinionHisListAdapter;
    private OpinionHisFilterPopupWindow filterPopupWindow;
    private Map<String, Object> filterMap = new HashMap<>();
    private FeedBackModel selectFeedBackModel;
    private int curPage = 1;
    private int totalPageNum = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_opinion_his_list;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("反馈历史");
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.VISIBLE);
        rightSortIv.setVisibility(View.GONE);
        rightFilterIv.setVisibility(View.VISIBLE);
        rightFilterIv.setImageResource(R.mipmap.icon_filter_white);

        searchNameEt = findViewById(R.id.search_name_et);
        bgaRefreshLayout = findViewById(R.id.refreshLayout);
        opinionLv = findViewById(R.id.opinion_list);

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        Utils.setListEmptyView(context, opinionLv, 0);
        searchNameEt.setHint("搜索反馈内容");
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    reload();
                    return true;
                }
                return false;
            }
        });
        reload();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Replies and state changes made in the detail screen show when coming back.
        reload();
    }

    private void reload() {
        curPage = 1;
        feedBackModelList.clear();
        httpRequest(LIST);
    }

    @Override
    public void onRightTvClick() {
    }

    @Override
    public void onRightFilterClick() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new OpinionHisFilterPopupWindow(context, rightFilterIv, this);
        }
        filterPopupWindow.setSearchEt(searchNameEt);
        filterPopupWindow.showPopupWindow(titleBarLayout);
    }

    @Override
    public void onFilterSureClick(Map<String, Object> map) {
        if (map != null) {
            filterMap.putAll(map);
        }
        reload();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        reload();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(LIST);
            return true;
        }
        bgaRefreshLayout.endLoadingMore();
        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
        return false;
    }

    private void setListAdapter() {
        if (opinionHisListAdapter == null) {
            opinionHisListAdapter = new OpinionHisListAdapter(context);
            opinionHisListAdapter.setData(feedBackModelList);
            opinionHisListAdapter.setOnItemChildClickListener(this);
            opinionLv.setAdapter(opinionHisListAdapter);
        } else {
            opinionHisListAdapter.setData(feedBackModelList);
            opinionHisListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        selectFeedBackModel = feedBackModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                if (opinionHisListAdapter.mOpenedSil.size() != 0) {
                    opinionHisListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    return;
                }
                Intent intent = new Intent(context, OpinionDetailActivity.class);
                intent.putExtra("feedBackId", selectFeedBackModel.getFeedBackId());
                startActivity(intent);
                break;
            case R.id.iv_item_swipe_delete:
                confirm("是否确定删除该反馈?", DELETE);
                break;
            case R.id.iv_item_swipe_refuse:
                confirm("是否确定拒绝该反馈?", REFUSE);
                break;
            case R.id.iv_item_swipe_accept:
                confirm("是否确定接受该反馈?", ACCEPT);
                break;
        }
    }

    private void confirm(String message, final int what) {
        new CustomAlertDialog.Builder(context)
                .setThemeColor(Constant.theme.themeColor)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        opinionHisListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                        dialog.dismiss();
                        httpRequest(what);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        opinionHisListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * LIST loads a page; DELETE, REFUSE and ACCEPT act on the chosen feedback (feedBackId) and
     * reload the list.
     */
    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        paramsMap.clear();
        if (what == LIST) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            filterMap.put("description", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            if (curPage == 1 && opinionHisListAdapter != null) {
                opinionHisListAdapter.notifyDataSetChanged();
            }
            HttpClient.obtain(context, Constant.FEED_BACK_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                private boolean loaded;

                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (!jsonObject.get("code").getAsString().equals("1")) {
                        return;
                    }
                    loaded = true;
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                            JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());
                            if (!Utils.jsonElementIsEmpty(pageObject.get("allPage"))) {
                                totalPageNum = Integer.parseInt(pageObject.get("allPage").getAsString());
                            }
                            if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                List<FeedBackModel> list = GsonUtils.jsonToArrayList(pageObject.get("list").toString(), FeedBackModel.class);
                                if (!Utils.listIsEmpty(list)) {
                                    feedBackModelList.addAll(list);
                                }
                            }
                        }
                    }
                    if (feedBackModelList.isEmpty()) {
                        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                    }
                    setListAdapter();
                }

                @Override
                public void onFinish() {
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    if (!loaded && curPage > 1) {
                        curPage--;
                    }
                }
            }).sendPost(0, true);
            return;
        }
        String url;
        if (what == DELETE) {
            url = Constant.FEED_BACK_DELETE_URL;
        } else if (what == REFUSE) {
            url = Constant.FEED_BACK_REFUSE_URL;
        } else if (what == ACCEPT) {
            url = Constant.FEED_BACK_ACCEPT_URL;
        } else {
            return;
        }
        paramsMap.put("feedBackId", selectFeedBackModel.getFeedBackId());
        HttpClient.obtain(context, url, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonObject jsonObject = GsonUtils.structureGson(result);
                if (jsonObject.get("code").getAsString().equals("1")) {
                    if (jsonObject.get("message") != null) {
                        CustomToast.INSTANCE.showToast(context, jsonObject.get("message").getAsString());
                    }
                    reload();
                }
            }

            @Override
            public void onFinish() {
            }
        }).sendPost(0, true);
    }
}
