/*
 * Shows the paged list of reminders the user sent, with search, sort and filter all feeding one
 * request. A first lazy load, the search key, a sort pick, a filter confirm, pull-to-refresh or a
 * raised shared refresh flag in onStart each reset curPage to 1, clear the list and call
 * httpRequest(0); loading more only advances curPage. The request sends sendFilterMap as JSON
 * together with the page number and size. The response appends its page of models, updates
 * pageCount and may reveal the host activity's right icon. sendFilterMap persists between
 * requests, so its criteria keep applying until they are overwritten.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.me.messageRemind.MessageRemindSendListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MessageRemindModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.MessageRemindSendFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.EditTextWithDel;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRemindSendFragment extends BaseLazyFragment implements SortPopupWindow.OnPopItemClickListerer,
        MessageRemindSendFilterPopupWindow.OnMessageSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener,
        BGAOnItemChildClickListener {

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    @BindView(R.id.message_list)
    ListView messageLv;

    @BindView(R.id.child_sort_iv)
    ImageView childSortIv;
    @BindView(R.id.child_filter_iv)
    ImageView childFilterIv;
    @BindView(R.id.child_search_name_et)
    EditTextWithDel childSearchNameEt;
    @BindView(R.id.child_filter_layout)
    LinearLayout childFilterLayout;
    @BindView(R.id.op_tv)
    TextView opTv;


    private SortPopupWindow sortPopupWindow;
    private MessageRemindSendFilterPopupWindow messageRemindSendFilterPopupWindow;

    private MessageRemindSendListAdapter messageRemindSendListAdapter;

    /**
     * Sort options. flag 0 means unsorted, 1 ascending and -1 descending, and engName is the field
     * name placed in orderBy.
     */
    private List<Sort> sortNameList = new ArrayList<>();
    /**
     * Rebuilt on every request from sendFilterMap and the paging values.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Persistent query criteria: orderBy, title and whatever the filter popup supplies. This class
     * only adds or overwrites keys and never removes them.
     */
    private Map<String, Object> sendFilterMap = new HashMap<>();

    /**
     * One-based page to fetch next. pageCount holds allPage from the latest response; it stays 0
     * until a response carries one, and while it is 0 every load-more is refused.
     */
    private int curPage = 1;
    private int pageCount = 0;

    /**
     * The same list instance is handed to the adapter. Responses append to it, and every reset
     * clears it first.
     */
    private List<MessageRemindModel> messageRemindModelList = new ArrayList<>();


    public static MessageRemindSendFragment newInstance() {
        Bundle args = new Bundle();
        MessageRemindSendFragment fragment = new MessageRemindSendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Clearing before the request matters because responses append rather than replace.
        messageRemindModelList.clear();
        curPage = 1;
        httpRequest(0);
    }

    /**
     * 刷新标志被置位时，刷新页面列表
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Constant.messageRemindSendRefreshFlag) {
            // The static flag is cleared before reloading, so one raise causes one reload.
            Constant.messageRemindSendRefreshFlag = false;
            messageRemindModelList.clear();
            curPage = 1;
            httpRequest(0);
        }
    }


    @Override
    public void initViews(View view) {
        opTv.setVisibility(View.GONE);
        childSortIv.setOnClickListener(this);
        childFilterIv.setOnClickListener(this);
        initSortData();
        // The first load comes from lazyLoad; a flag raised before must not start a second one in onStart.
        Constant.messageRemindSendRefreshFlag = false;
        bgaRefreshLayout.setDelegate(this);
        BGACalletoRefreshViewHolder refreshViewHolder = new BGACalletoRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        Utils.setListEmptyView(context, messageLv, 0);

        //搜索
        childSearchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads. Other IME actions return false so their default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard(context);
                    curPage = 1;
                    messageRemindModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });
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
        }
    }

    private void initSortData() {
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按创建日期排序", 0, "createTime"));
        sortNameList.add(new Sort("按发送设置排序", 0, "sendType"));
    }

    public void showSortPop() {
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, childSortIv, 0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(childFilterLayout);
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The copy holds the same Sort objects, so the flag changes below also update
        // sortNameList, which the popup shows the next time it opens.
        List<Sort> mSortNameList = new ArrayList<>();
        mSortNameList.addAll(sortNameList);
        for (int i = 0; i < mSortNameList.size(); i++) {
            Sort sort = mSortNameList.get(i);
            // Tapping the same entry cycles 0 to 1 to -1 to 1, and every other entry resets to 0.
            // For example, tapping "按标题排序" once gives "title asc", a second tap gives "title desc"
            // and a third gives "title asc" again.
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
        Sort sort = mSortNameList.get(position);
        if (sort.flag == 1) {
            sendFilterMap.put("orderBy", sort.engName + " asc");
        } else {
            sendFilterMap.put("orderBy", sort.engName + " desc");
        }
        curPage = 1;
        messageRemindModelList.clear();
        httpRequest(0);
    }

    public void showFilterPop() {
        if (messageRemindSendFilterPopupWindow == null) {
            messageRemindSendFilterPopupWindow = new MessageRemindSendFilterPopupWindow(context, childFilterIv, this);
        }
        messageRemindSendFilterPopupWindow.showPopupWindow(childFilterLayout);
    }


    /**
     * The adapter is created once on the shared list; later calls pass the same list again and
     * only notify it.
     */
    private void setListAdaapter() {
        if (messageRemindSendListAdapter == null) {
            messageRemindSendListAdapter = new MessageRemindSendListAdapter(context);
            messageRemindSendListAdapter.setData(messageRemindModelList);
            messageRemindSendListAdapter.setOnItemChildClickListener(this);
            messageLv.setAdapter(messageRemindSendListAdapter);
        } else {
            messageRemindSendListAdapter.setData(messageRemindModelList);
            messageRemindSendListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onMessageSureClick(Map<String, Object> filterMap) {
        // A null or empty map keeps the earlier criteria. putAll does not remove keys, so a key
        // missing from a later map keeps its old value.
        if (filterMap != null && filterMap.size() != 0) {
            sendFilterMap.putAll(filterMap);
        }
        curPage = 1;
        messageRemindModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes messageRemindModelList, which is the list the adapter was given.
        MessageRemindModel model = messageRemindModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:  //点击进入详情
                Intent intent = new Intent(context, MessageRemindDetailActivity.class);
                intent.putExtra("selectMessageRemindModel", model);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        messageRemindModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // curPage advances before the check and stays advanced when refused. For example, with
        // pageCount 3 and curPage 3 it becomes 4, a toast is shown and false is returned. The next
        // reset brings it back to 1.
        curPage += 1;
        if (curPage > pageCount) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
        httpRequest(0);
        return true;
    }

    @Override
    public void httpRequest(int url) {
        // Cleared first so that no key from a previous request lingers.
        paramsMap.clear();
        switch (url) {
            case 0:   //获取列表
                // The current search text, trimmed, overwrites title on every request, so the
                // other triggers also search by whatever is in the box.
                sendFilterMap.put("title", childSearchNameEt.getText().toString().trim());
                paramsMap.put("jsonStr", GsonUtils.objectToString(sendFilterMap));
                paramsMap.put("pageNo", curPage);
                paramsMap.put("pageSize", "20");
                LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
                HttpClient.obtain(context, Constant.MESSAGE_REMIND_SEND_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject jsonObjectData = GsonUtils.structureGson(result);
                        // Only code "1" is handled. For any other code the already cleared list is
                        // left as it is and the adapter is not refreshed.
                        if (jsonObjectData.get("code").getAsString().equals("1")) {
                            if (!Utils.jsonElementIsEmpty(jsonObjectData.get("data"))) {
                                JsonObject jsonObject = GsonUtils.structureGson(jsonObjectData.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("page"))) {
                                    JsonObject jsonPage = GsonUtils.structureGson(jsonObject.get("page").toString());
                                    if (!Utils.jsonElementIsEmpty(jsonPage.get("allPage"))) {
                                        String allPageStr = jsonPage.get("allPage").getAsString();
                                        // Integer.parseInt throws NumberFormatException if allPage
                                        // is not a plain integer.
                                        pageCount = Integer.parseInt(allPageStr);
                                    }
                                    if (!Utils.jsonElementIsEmpty(jsonPage.get("list"))) {
                                        List<MessageRemindModel> messageRemindSendModels = GsonUtils.jsonToArrayList(jsonPage.get("list").toString(), MessageRemindModel.class);
                                        if (!Utils.listIsEmpty(messageRemindSendModels)) {
                                            messageRemindModelList.addAll(messageRemindSendModels);
                                        }
                                    }
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("accessModel"))) {
                                    JsonObject jsonAccess = GsonUtils.structureGson(jsonObject.get("accessModel").toString());
                                    // When saveOp is "0", the host activity's right icon is shown;
                                    // nothing here hides it again. The getActivity check skips
                                    // this once the fragment is detached.
                                    if (!Utils.jsonElementIsEmpty(jsonAccess.get("saveOp")) && jsonAccess.get("saveOp").getAsString().equals("0") && getActivity() != null) {
                                        View topLayout = getActivity().findViewById(R.id.right_iv);
                                        topLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // An empty list after appending means the whole result is empty,
                            // because a reset cleared it and pages only add.
                            if (messageRemindModelList.size() == 0) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                            setListAdaapter();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped, because the same request serves
                        // pull-to-refresh and load-more.
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                    }
                }).sendPost(url, true);
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_message_center_send;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the sort popup reference is dropped, so a later showSortPop builds a new one.
        sortPopupWindow = null;
    }
}
