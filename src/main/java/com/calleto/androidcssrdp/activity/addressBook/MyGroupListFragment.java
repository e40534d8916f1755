/*
 * Shows a paged list of the user's groups with pull-to-refresh and load-more, opens a group chat
 * when a row is tapped, and starts group creation from the add button. httpRequest(0) posts
 * curPage together with a state filter, appends the returned page to imGroupModelList and
 * refreshes the adapter. Every full reload resets curPage to 1 and clears the list first, whether
 * from lazyLoad, from onStart seeing the shared groupRefreshFlag, or from pull-to-refresh. Whether
 * a tap opens the chat depends on the current user's IM permission value and on the group having
 * an IM group id.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.addressBook.MyGroupListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ImGroupModel;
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

public class MyGroupListFragment extends BaseLazyFragment implements View.OnClickListener, BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.my_group_list)
    ListView myGroupLv;
    @BindView(R.id.add_group_layout)
    RelativeLayout addGroupLayout;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    /**
     * Holds every group loaded since the last reset; each successful page appends to it.
     */
    private List<ImGroupModel> imGroupModelList = new ArrayList<>();
    private MyGroupListAdapter myGroupListAdapter;
    /**
     * Page number of the next request, starting at 1; load-more raises it before requesting.
     */
    private int curPage = 1;
    /**
     * Page count from the last response that carried allPage; 0 until then, so load-more finds no
     * pages before a success.
     */
    private int totalPageNum;

    public static MyGroupListFragment newInstance() {
        Bundle args = new Bundle();
        MyGroupListFragment fragment = new MyGroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_my_group_list;
    }

    @Override
    protected void lazyLoad() {
        curPage = 1;
        imGroupModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Another screen can set this shared static flag to ask for a fresh list; clearing it
        // first makes each request cause one reload only.
        if (Constant.groupRefreshFlag) {
            Constant.groupRefreshFlag = false;
            curPage = 1;
            imGroupModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void initViews(View view) {
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        Utils.setListEmptyView(context, myGroupLv, 3);
        // Clears the shared flag so that a value set before this view existed does not make
        // onStart reload on top of lazyLoad.
        Constant.groupRefreshFlag = false;
        addGroupLayout.setOnClickListener(this);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        ImGroupModel imGroupModel = imGroupModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // An empty IM permission value on the current user makes the tap do nothing.
                if (Utils.stringIsEmpty(Constant.curUser.getIsImPermission())) {
                    return;
                }
                // Only the value 0 can open the chat; any other value shows the advance_info
                // dialog instead.
                if (Constant.curUser.getIsImPermission().equals("0")) {
                    // A group without an IM group id cannot open a session, so the same dialog is
                    // shown and the tap ends there.
                    if (Utils.stringIsEmpty(imGroupModel.getImGroupId())) {
                        new CustomAlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(context.getResources().getString(R.string.advance_info))
                                .setThemeColor(Constant.theme.themeColor)
                                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        return;
                    }
                    // Stores the group's isUpdateImGroup value in a shared static field before the
                    // team session opens.
                    Constant.curTeamIsUpdateImGroup = imGroupModel.getIsUpdateImGroup();
                    NimUIKit.startTeamSession(context, imGroupModel.getImGroupId());
                } else {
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
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_group_layout:
                // The add button leaves this screen to pick users for a new group.
                startActivity(new Intent(context, SelectUserToGroupActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        imGroupModelList.clear();
        // Unlike load-more, a refresh pushes the cleared list to the adapter before requesting, so
        // old rows disappear while page 1 loads.
        setUserListAdapter();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // curPage is advanced before the check: with totalPageNum 2 and curPage 2 the next page is
        // 3, so the animation ends, the no-more-data toast shows and false is returned.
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

    private void setUserListAdapter() {
        // The first call creates the adapter and attaches it to the ListView; later calls hand it
        // the list again and notify it to redraw.
        if (myGroupListAdapter == null) {
            myGroupListAdapter = new MyGroupListAdapter(context);
            myGroupListAdapter.setData(imGroupModelList);
            myGroupListAdapter.setOnItemChildClickListener(this);
            myGroupLv.setAdapter(myGroupListAdapter);
        } else {
            myGroupListAdapter.setData(imGroupModelList);
            myGroupListAdapter.notifyDataSetChanged();
        }
    }

    //获取群列表
    @Override
    public void httpRequest(int flag){
        super.httpRequest(flag);
        if (flag == 0) {
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // state 0 is put into jsonStrMap before it is serialized into jsonStr, so the filter
            // travels inside that JSON string.
            jsonStrMap.put("state", "0");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MY_GROUP_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String responseInfo) {
                    JsonObject jsonObject = GsonUtils.structureGson(responseInfo);
                    String code = jsonObject.get("code").getAsString();
                    // Only code 1 counts as success; any other code leaves the list and
                    // totalPageNum as they were.
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                // Missing allPage keeps the old totalPageNum, and a missing or
                                // empty list adds nothing.
                                if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))) {
                                    String allPage = pageObj.get("allPage").getAsString();
                                    totalPageNum = Integer.parseInt(allPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                    List<ImGroupModel> groupList = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), ImGroupModel.class);
                                    if (!Utils.listIsEmpty(groupList)) {
                                        imGroupModelList.addAll(groupList);
                                    }
                                }
                            }
                        }
                        // The no-data toast checks the accumulated list, so it shows only when no
                        // page so far returned a group; the adapter is refreshed either way.
                        if (Utils.listIsEmpty(imGroupModelList)) {
                            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
                        }
                        setUserListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both animations are ended on every outcome, because either a refresh or a
                    // load-more may have started this request.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0,true);
        }
    }
}
