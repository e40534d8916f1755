/*
 * Shows a paged, searchable and sortable list of notices fetched from the server, and opens a
 * notice's detail or the create screen from it. Search, sort, filter, pull-to-refresh and
 * returning after a save all follow one path: reset `curPage` to 1, clear `messageList` and call
 * `httpRequest(0)`. That request sends `filterMap` as JSON together with the page number. The
 * response appends to `messageList`, records the page count in `totalPageNum`, and binds or
 * refreshes the adapter. `Constant.noticeRefreshFlag` is a shared flag that `NoticeAddActivity`
 * sets after a successful save, and `onStart` checks it to reload from page 1.
 */
package com.calleto.androidcssrdp.activity.me.notice;

import android.app.Activity;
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
import com.calleto.androidcssrdp.adapter.activity.me.notice.NoticeListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.MessageFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, refresh, item-click, sort-popup and filter-popup listener, so every user
 * action lands in a method of this class.
 */
public class NoticeAcceptListActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener, SortPopupWindow.OnPopItemClickListerer, MessageFilterPopupWindow.OnMessageSureClickListener {

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.message_list)
    ListView messageLv;
    @BindView(R.id.child_filter_layout)
    LinearLayout filterLayout;
    @BindView(R.id.child_sort_iv)
    ImageView sortIv;
    @BindView(R.id.child_filter_iv)
    ImageView filterIv;
    @BindView(R.id.child_search_name_et)
    EditText searchNameEt;
    private CustomAlertDialog.Builder customDialogBuilder;

    private MessageModel selectMessage;

    private NoticeListAdapter noticeListAdapter;
    /**
     * Holds every page loaded since the last reset, in order; reloads clear it and load-more
     * appends to it.
     */
    private List<MessageModel> messageList = new ArrayList<>();
    /**
     * One-based page number of the next or current request; load-more increments it before asking
     * the server.
     */
    private int curPage = 1;
    /**
     * Page count from the last successful response; it stays 0 until then, so a load-more before
     * any reply is refused (page 2 > 0).
     */
    private int totalPageNum = 0;

    private SortPopupWindow sortPopupWindow;
    private List<Sort> sortNameList = new ArrayList<>();

    private MessageFilterPopupWindow filterPopupWindow;

    /**
     * Accumulates the search title, the `orderBy` clause and the filter-popup keys; the whole map
     * is serialized into `jsonStr` on each request.
     */
    private Map<String, Object> filterMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me_notice_list;
    }

    @Override
    public void initViews() {
        String moduleName;
        // Uses the caller's `moduleName` extra as the title, falling back to a fixed default when
        // the extra is absent.
        if (getIntent().getStringExtra("moduleName") != null) {
            moduleName = getIntent().getStringExtra("moduleName");
        } else {
            moduleName = "公告通知";
        }
        titleBarNameTv.setText(moduleName);
        // Hides the text and filter buttons on the title bar, leaving only the image button.
        rightTv.setVisibility(View.GONE);
        // "+" publishes a notice (NoticeAddActivity).
        rightIv.setImageResource(R.mipmap.ic_add_white_nav);
        rightFilterLayout.setVisibility(View.GONE);

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        searchNameEt.setHint("搜索标题");

        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    messageList.clear();
                    // The search text replaces any earlier title in `filterMap` and keeps the sort
                    // and filter keys; an empty box sends an empty title.
                    filterMap.put("title", searchNameEt.getText().toString().trim());
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        initSortData();

        Utils.setListEmptyView(context, messageLv, 0);

        // Clears any pending flag left by an earlier save, since this method already loads page 1
        // itself.
        Constant.noticeRefreshFlag = false;
        curPage = 1;
        messageList.clear();
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set to true by `NoticeAddActivity` after a create or edit succeeds, so coming back to
        // this screen reloads the list once and then clears the flag.
        if (Constant.noticeRefreshFlag) {
            Constant.noticeRefreshFlag = false;
            curPage = 1;
            messageList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {
        // Sends no `flag` extra, so `NoticeAddActivity` opens in create mode.
        startActivity(new Intent(context, NoticeAddActivity.class));
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }

    private void initSortData() {
        // Each entry starts with flag 0 (unsorted); the third value is the field name used in the
        // `orderBy` clause.
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按公示日期排序", 0, "publicTime"));
    }

    public void showSortPop() {
        // The popup is created once and reused, but its data is set again on each show so the
        // current sort directions appear.
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv, 0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(filterLayout);
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry cycles 0→1→-1→1 and all others reset to 0. Example: tapping the title
        // entry once gives flag 1; tapping it again gives -1.
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort s = sortNameList.get(i);
            if (i == position) {
                if (s.flag == 0) {
                    s.flag = 1;
                } else if (s.flag == 1) {
                    s.flag = -1;
                } else if (s.flag == -1){
                    s.flag = 1;
                }
            } else {
                s.flag = 0;
            }
        }

        /**
         * 排序：前台传输 orderBy：按engName排序
         */
        Sort s = sortNameList.get(position);
        // The tapped entry's flag is 1 or -1 at this point, so 1 gives, for example, "title asc"
        // and -1 gives "title desc".
        if (s.flag == 1) {
            filterMap.put("orderBy", s.engName + " asc");
        } else {
            filterMap.put("orderBy", s.engName + " desc");
        }

        curPage = 1;
        messageList.clear();
        httpRequest(0);
    }

    public void showFilterPop() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new MessageFilterPopupWindow(context, filterIv, this);
        }
        filterPopupWindow.showPopupWindow(filterLayout);
    }

    @Override
    public void onMessageSureClick(Map<String, Object> params) {
        // `putAll` adds or overwrites keys but never removes any, so keys missing from `params`
        // keep earlier values; a null or empty map still triggers a reload.
        if (params != null && params.size() != 0) {
            filterMap.putAll(params);
        }

        curPage = 1;
        messageList.clear();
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
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        selectMessage = messageList.get(position);

        if (customDialogBuilder == null) {
            customDialogBuilder = new CustomAlertDialog.Builder(context);
        }

        // Only a tap on the `content_layout` child opens the detail screen, which receives the
        // tapped model as the `messageModel` extra.
        if (childView.getId() == R.id.content_layout) {
            Intent intent = new Intent(context, NoticeDetailActivity.class);
            intent.putExtra("messageModel", selectMessage);
            startActivity(intent);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        messageList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Increments first and then checks. Example: with `allPage` 3, pages 2 and 3 load, but the
        // next pull-up makes `curPage` 4, which exceeds 3, so a toast shows and the method returns
        // false.
        curPage++;
        if (curPage > totalPageNum) {
            CustomToast
                    .INSTANCE
                    .showToast(context,
                            context.getResources().getString(R.string.no_more_data));
            return false;
        }
        httpRequest(0);
        return true;
    }

    private void setListAdapter() {
        // The adapter is built and wired to this click listener only once; later calls hand it
        // `messageList` again and notify it of the change.
        if (noticeListAdapter == null) {
            noticeListAdapter = new NoticeListAdapter(context);
            noticeListAdapter.setData(messageList);
            noticeListAdapter.setOnItemChildClickListener(this);
            messageLv.setAdapter(noticeListAdapter);
        } else {
            noticeListAdapter.setData(messageList);
            noticeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);

        if (type == 0) {
            // A page-1 request follows a clear of `messageList`, so the list is redrawn right away
            // instead of showing stale rows until the reply arrives.
            if (curPage == 1 && noticeListAdapter != null) {
                noticeListAdapter.notifyDataSetChanged();
            }
            // These are captured for the callback: `requestPage` fixes which page this call asked
            // for, and `loaded` is a one-element array so the anonymous class can set it.
            final int requestPage = curPage;
            final boolean[] loaded = {false};
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            paramsMap.put("pageNo", curPage);
            // Pages hold 20 items; `pageNo` is sent as a number and `pageSize` as a string.
            paramsMap.put("pageSize", "20");

            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));

            HttpClient
                    .obtain(context, Constant.NOTICE_ACCEPT_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            JsonObject object = GsonUtils.structureGson(result);
                            // Only a response with code "1" changes the list, the page count or
                            // the adapter; any other code leaves them as they were.
                            if (object.get("code").getAsString().equals("1")) {
                                loaded[0] = true;

                                if (!Utils.jsonElementIsEmpty(object.get("data"))) {
                                    JsonObject dataObject = GsonUtils.structureGson(object.get("data").toString());
                                    if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                        JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());

                                        if (!Utils.jsonElementIsEmpty(pageObject.get("allPage"))) {
                                            String allPage = pageObject.get("allPage").getAsString();
                                            // Only updates `totalPageNum` when the server sends
                                            // `allPage`, which caps load-more in
                                            // `onBGARefreshLayoutBeginLoadingMore`.
                                            totalPageNum = Integer.parseInt(allPage);
                                        }

                                        if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                            List<MessageModel> list = GsonUtils.jsonToArrayList(pageObject.get("list").toString(), MessageModel.class);
                                            if (!Utils.listIsEmpty(list)) {
                                                messageList.addAll(list);
                                            }
                                        }
                                    }
                                }

                                // Tests the accumulated list, not just this page, so the no-data
                                // toast appears only when nothing at all has loaded.
                                if (messageList.size() == 0) {
                                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                }

                                setListAdapter();
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Runs after every request, so both the refresh and load-more
                            // indicators stop whatever the outcome.
                            bgaRefreshLayout.endRefreshing();
                            bgaRefreshLayout.endLoadingMore();
                            // Rolls back a failed later page so the next pull-up asks for the same
                            // page again. Example: page 3 fails and `curPage` returns to 2. The
                            // rollback is skipped if another reset has changed `curPage` in the
                            // meantime.
                            if (!loaded[0] && requestPage > 1 && curPage == requestPage) {
                                curPage--;
                            }
                        }
                    }).sendPost(0, true);
        }
    }
}
