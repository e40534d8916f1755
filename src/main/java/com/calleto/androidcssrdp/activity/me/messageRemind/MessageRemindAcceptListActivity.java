/*
 * Shows a paged, pull-to-refresh list of received messages and lets the user search by title,
 * sort, filter, mark messages as dealt with, and delete one message or all of them. Every list
 * change goes through httpRequest(0): the caller first resets curPage to 1 and clears
 * messageModelList, and the response appends its page and hands the list to the adapter. Deal and
 * delete calls go through httpRequest(1) and httpRequest(2); on success they raise the static
 * refresh flag and reload from page one. jsonStrMap keeps the list query (order, filters, title)
 * across loads, while dealJsonStrMap is rebuilt for each deal or delete.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.messageRemind.MessageRemindAcceptListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.MessageRemindAcceptFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.EditTextWithDel;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRemindAcceptListActivity extends BaseActivity implements SortPopupWindow.OnPopItemClickListerer, MessageRemindAcceptFilterPopupWindow.OnMessageSureClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener, BGAOnItemChildClickListener {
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
    private Context context;
    private MessageRemindAcceptListAdapter messageRemindListAdapter;
    private MessageModel selectMessageModel;
    private List<Sort> sortNameList = new ArrayList<>();
    private SortPopupWindow sortPopupWindow;
    private MessageRemindAcceptFilterPopupWindow messageRemindAcceptFilterPopupWindow;
    /**
     * Outer form fields of whichever request is being sent; a single instance is reused, so it is
     * emptied at the start of every httpRequest call.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Keys here persist between loads: a chosen orderBy stays until another sort item is picked,
     * and filter results are merged with putAll, so a key from an earlier filter stays unless a
     * later filter map overwrites it.
     */
    private Map<String, Object> jsonStrMap = new HashMap<>();
    private Map<String, Object> dealJsonStrMap = new HashMap<>();
    private List<MessageModel> messageModelList = new ArrayList<>();
    /**
     * Page to request next, counted from 1; pageCount stays 0 until a response carries allPage, so
     * a load-more before that is refused.
     */
    private int curPage = 1;
    private int pageCount = 0;
    /**
     * Inflated once and reused by every clear-all dialog.
     */
    private View dialogContentRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is a static field in Constant that this screen raises after a successful deal
        // or delete; clearing it before reloading means each raise triggers one reload here.
        if (Constant.messageRemindAcceptRefreshFlag) {
            Constant.messageRemindAcceptRefreshFlag = false;
            curPage = 1;
            messageModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_remind_list;
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("清空");
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);
        childSortIv.setOnClickListener(this);
        childFilterIv.setOnClickListener(this);
        opTv.setOnClickListener(this);
        initSortData();
        context = this;
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        Utils.setListEmptyView(context, messageLv, 0);
        titleBarNameTv.setText("我收到的");
        childSearchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;
                    messageModelList.clear();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });
        // The cast needs op_tv's background to be a GradientDrawable; any other drawable throws
        // ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) opTv.getBackground();
        gradientDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
        // This loads the first page; a flag raised before must not start a second load in onStart.
        Constant.messageRemindAcceptRefreshFlag = false;
        curPage = 1;
        messageModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {
        doAllDelete();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }

    @Override
    public void onTitleBarNameClick() {
        super.onTitleBarNameClick();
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
            case R.id.op_tv:
                // Sends isDeal "0" and isAllSelect "0" with no messageIdList, unlike the
                // single-item toggle in onItemChildClick, which sends isAllSelect "1" and one id.
                dealJsonStrMap.clear();
                dealJsonStrMap.put("isDeal", "0");
                dealJsonStrMap.put("isAllSelect", "0");
                httpRequest(1);
                break;
        }
    }

    /**
     * List order must match the positions passed to onPopItemClickListerer; flag 0 means unsorted,
     * 1 ascending, -1 descending, and engName is the field name sent in orderBy.
     */
    private void initSortData() {
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按接收时间排序", 0, "publicTime"));
        sortNameList.add(new Sort("按类型排序", 0, "type"));
    }

    public void showSortPop() {
        // The popup is built once, but its data is set on every show so it reflects the flags
        // changed by the last pick.
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, childSortIv, 0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(childFilterLayout);
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // addAll copies only references, so the flags changed below are changed on the Sort
        // objects inside sortNameList and persist to the next pick.
        List<Sort> tempSortNameList = new ArrayList<>();
        tempSortNameList.addAll(sortNameList);
        // Example: tapping the type item at flag 0 sets it to 1, giving "type asc"; tapping it
        // again sets -1, "type desc"; a third tap goes back to 1. Tapping another item resets
        // every other item to 0.
        for (int i = 0; i < tempSortNameList.size(); i++) {
            Sort s = tempSortNameList.get(i);
            if (i == position) {
                if (s.flag == 0) {
                    s.flag = 1;
                } else if (s.flag == 1) {
                    s.flag = -1;
                } else if (s.flag == -1) {
                    s.flag = 1;
                }
            } else {
                s.flag = 0;
            }
        }
        Sort selectSortInfo = tempSortNameList.get(position);
        // After the loop the selected item is always 1 or -1, so this chooses only between asc and
        // desc.
        if (selectSortInfo.flag == 1) {
            jsonStrMap.put("orderBy", selectSortInfo.engName + " asc");
        } else {
            jsonStrMap.put("orderBy", selectSortInfo.engName + " desc");
        }
        curPage = 1;
        messageModelList.clear();
        httpRequest(0);
    }

    public void showFilterPop() {
        if (messageRemindAcceptFilterPopupWindow == null) {
            messageRemindAcceptFilterPopupWindow = new MessageRemindAcceptFilterPopupWindow(context, childFilterIv, this);
        }
        messageRemindAcceptFilterPopupWindow.showPopupWindow(childFilterLayout);
    }

    /**
     * The adapter is created on the first successful load and attached with this as its
     * child-click listener; later calls pass the same list again and notify it.
     */
    private void setListAdaapter() {
        if (messageRemindListAdapter == null) {
            messageRemindListAdapter = new MessageRemindAcceptListAdapter(context);
            messageRemindListAdapter.setData(messageModelList);
            messageRemindListAdapter.setOnItemChildClickListener(this);
            messageLv.setAdapter(messageRemindListAdapter);
        } else {
            messageRemindListAdapter.setData(messageModelList);
            messageRemindListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageSureClick(Map<String, Object> map) {
        // A null or empty map leaves the query as it was, but the list is still reloaded from page
        // one.
        if (map != null && map.size() != 0) {
            jsonStrMap.putAll(map);
        }
        curPage = 1;
        messageModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes messageModelList directly, since the adapter is given that same list.
        selectMessageModel = messageModelList.get(position);
        switch (childView.getId()) {
            case R.id.iv_item_swipe_delete:
                // Deleting needs the delete permission on this message; without it the swipe is
                // closed and a toast shown, and no dialog opens.
                if (!AccessModelUtils.hasAccess(selectMessageModel.getAccessModel().getDeleteOp())) {
                    messageRemindListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                    CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                    return;
                }
                doSwipeDelete();
                break;
            case R.id.content_layout:
                Intent intent = new Intent(context, MessageRemindAcceptDetailActivity.class);
                intent.putExtra("selectMessageModel", selectMessageModel);
                startActivity(intent);
                break;
            case R.id.chk_iv:
                dealJsonStrMap.clear();
                // Toggles the deal state: "0" sends "1", any other value sends "0".
                if (selectMessageModel.getIsDeal().equals("0")) {
                    dealJsonStrMap.put("isDeal", "1");
                } else {
                    dealJsonStrMap.put("isDeal", "0");
                }
                dealJsonStrMap.put("isAllSelect", "1");
                List<String> checkedList = new ArrayList<>();
                checkedList.add(selectMessageModel.getId());
                dealJsonStrMap.put("messageIdList", checkedList);
                httpRequest(1);
                break;
        }
    }

    public void doSwipeDelete() {
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否确认删除?")
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                messageRemindListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                                // jsonStrMap carries the list query's orderBy, filters and
                                // title, so the delete request uses dealJsonStrMap instead.
                                dealJsonStrMap.clear();
                                List<String> checkedList = new ArrayList<>();
                                checkedList.add(selectMessageModel.getId());
                                dealJsonStrMap.put("messageIdList", checkedList);
                                httpRequest(2);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                messageRemindListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                            }
                        }).create().show();
    }

    public void doAllDelete() {
        // The checkbox is reset to selected on each open, so confirming without touching it sends
        // msgDeleteType "0", and one tap switches it to "1".
        if (dialogContentRootView == null) {
            dialogContentRootView = getLayoutInflater().inflate(
                    R.layout.custom_delete_all_dialog, null);
        }
        final ImageView chkIv = (ImageView) dialogContentRootView
                .findViewById(R.id.chk_iv);
        LinearLayout chkLayout = (LinearLayout) dialogContentRootView
                .findViewById(R.id.chk_layout);
        chkIv.setSelected(true);
        // A new listener replaces the previous one on the reused view, so only the current chkIv
        // is toggled.
        chkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkIv.setSelected(!chkIv.isSelected());
            }
        });
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setContentView(dialogContentRootView)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                messageRemindListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                                dealJsonStrMap.clear();
                                if (chkIv.isSelected()) {
                                    dealJsonStrMap.put("msgDeleteType", "0");
                                } else {
                                    dealJsonStrMap.put("msgDeleteType", "1");
                                }
                                httpRequest(2);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                messageRemindListAdapter.closeOpenedSwipeItemLayoutWithAnim();
                            }
                        }).create().show();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh always restarts from page one with the current query.
        curPage = 1;
        messageModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example with pageCount 3 after page 3 has loaded: curPage becomes 4, which exceeds 3, so
        // a toast is shown and false stops the load-more; curPage stays 4 until a reset sets it
        // back to 1.
        curPage++;
        if (curPage > pageCount) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
        httpRequest(0);
        return true;
    }

    /**
     * requestType 0 loads one page of the list, 1 updates the deal state (dealJsonStrMap), and 2
     * deletes (also dealJsonStrMap). paramsMap is shared and cleared on each call.
     */
    @Override
    public void httpRequest(final int requestType) {
        paramsMap.clear();
        if (requestType == 0) {
            // The title is read from the search box on every list load, so refresh, load-more,
            // sort and filter also apply whatever text is typed there.
            jsonStrMap.put("title", childSearchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // pageNo goes as a number and pageSize as the string "20"; one page holds at most 20
            // rows.
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_ACCEPT_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject resultObj = GsonUtils.structureGson(response);
                    // Only code "1" is handled; for any other code the adapter is not updated,
                    // though onFinish still stops the spinners.
                    if (resultObj.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))) {
                                    String allPage = pageObj.get("allPage").getAsString();
                                    // If allPage is absent, pageCount keeps its previous value.
                                    pageCount = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                    List<MessageModel> temp = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), MessageModel.class);
                                    if (!Utils.listIsEmpty(temp)) {
                                        // Rows are appended, so a load-more adds page N after the
                                        // earlier pages, and callers that want a fresh list must
                                        // clear it first.
                                        messageModelList.addAll(temp);
                                    }
                                }
                            }
                        }
                        // The list is checked after appending, so this toast shows when the whole
                        // list is empty, not merely when the latest page is.
                        if (messageModelList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setListAdaapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both indicators are stopped because the callback does not know whether a
                    // refresh or a load-more started this request.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
        if (requestType == 1) {
            paramsMap.put("jsonStr", GsonUtils.objectToString(dealJsonStrMap));
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_ACCEPT_DEAL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject resultObj = GsonUtils.structureGson(response);
                    if (resultObj.get("code").getAsString().equals("1")) {
                        if (resultObj.get("message") != null) {
                            String message = resultObj.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        // The flag stays raised after this reload, so the next onStart, for
                        // example on return from the detail screen, reloads once more.
                        Constant.messageRemindAcceptRefreshFlag = true;
                        curPage = 1;
                        messageModelList.clear();
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        if (requestType == 2) {
            // Carries either messageIdList with one id from the swipe delete or msgDeleteType from
            // the clear-all dialog.
            paramsMap.put("jsonStr", GsonUtils.objectToString(dealJsonStrMap));
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_ACCEPT_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject resultObj = GsonUtils.structureGson(response);
                    if (resultObj.get("code").getAsString().equals("1")) {
                        if (resultObj.get("message") != null) {
                            String message = resultObj.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        // A successful delete refreshes the list the same way as a successful deal
                        // update.
                        Constant.messageRemindAcceptRefreshFlag = true;
                        curPage = 1;
                        messageModelList.clear();
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
