/*
 * Shows a paged list of users, twenty per page, for the bossSayId held by the activity, with
 * pull-to-refresh and load-more. lazyLoad and a pull both clear the list and request page 1, while
 * load-more raises curPage and requests that page only while it does not exceed totalPageNum. Each
 * successful reply appends its users to userModelList and hands that list to the adapter. onFinish
 * ends both refresh states and steps curPage back when a page after the first was not loaded.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.TeamUserInfoActivity;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.me.bossSay.BossSayReadUserUserListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class BossSayReadUserListFragment extends BaseLazyFragment implements  BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.user_list)
    ListView companyUserLv;
    private BossSayReadUserUserListAdapter bossSayReadUserUserListAdapter;

    /**
     * Holds every page loaded so far; it is cleared only when page 1 is requested again.
     */
    private List<UserModel>userModelList = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; totalPageNum stays 0 until a reply gives allPage, so a
     * load-more before the first reply stops at once.
     */
    private int curPage=1;
    private int totalPageNum;
    private String bossSaySta="";


    /**
     * The bundle stays empty because the item id is read from the activity instead.
     */
    public static BossSayReadUserListFragment newInstance() {
        Bundle args = new Bundle();
        BossSayReadUserListFragment fragment = new BossSayReadUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_bosssay_read_user_list;
    }


    @Override
    protected void lazyLoad() {
        // Clearing first makes a reload start again at page 1 without repeating users already in
        // the list.
        userModelList.clear();
        curPage = 1;
        httpRequest(0);
    }


    @Override
    public void initViews(View rootView) {
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        Utils.setListEmptyView(context, companyUserLv, 0);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes userModelList directly, because the adapter was given that same
        // list.
        UserModel userModel = userModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                Intent intent = new Intent(context, TeamUserInfoActivity.class);
                intent.putExtra("userId", userModel.getUserId());
                startActivity(intent);
                break;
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
        // curPage is raised first: with totalPageNum 3, a load-more from page 2 requests page 3,
        // and one more attempt makes curPage 4, which stops with the no-more-data toast.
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
        // The adapter is created once on the first reply; later replies reuse it and only refresh
        // its data.
        if (bossSayReadUserUserListAdapter == null) {
            bossSayReadUserUserListAdapter = new BossSayReadUserUserListAdapter(context);
            bossSayReadUserUserListAdapter.setData(userModelList);
            bossSayReadUserUserListAdapter.setOnItemChildClickListener(this);
            companyUserLv.setAdapter(bossSayReadUserUserListAdapter);
        } else {
            bossSayReadUserUserListAdapter.setData(userModelList);
            bossSayReadUserUserListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpRequest(int tag) {
        super.httpRequest(tag);
        switch (tag) {
            //已读人员列表
            case 0:
                // Reads bossSayId through the activity's static instance; an empty id returns
                // before any request is sent.
                if(Utils.stringIsEmpty(BossSayReadUserListActivity.getActivity().bossSayId))
                {
                    return;
                }
                jsonStrMap.put("bossSayId",BossSayReadUserListActivity.getActivity().bossSayId);
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                paramsMap.put("pageNo", curPage);
                paramsMap.put("pageSize", "20");

                // On page 1 the list has just been cleared, so notifying now empties the shown
                // rows before the reply arrives.
                if (curPage == 1 && bossSayReadUserUserListAdapter != null) {
                    bossSayReadUserUserListAdapter.notifyDataSetChanged();
                }
                HttpClient.obtain(context, Constant.BOSS_SAY_READ_USER_URL, paramsMap, new HttpClient.HttpCallBack() {
                    // Set only by a reply with code "1", so onFinish can tell a failed page from a
                    // loaded one.
                    private boolean loaded;

                    @Override
                    public void onSuccess(String t) {
                        JsonObject resultJobj = GsonUtils.structureGson(t);
                        if (resultJobj.get("code").getAsString().equals("1")) {
                            loaded = true;
                            if (!Utils.jsonElementIsEmpty(resultJobj.get("data"))) {
                                JsonObject dataObj = GsonUtils.structureGson(resultJobj.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                    JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                    if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))) {
                                        String pageNum = pageObj.get("allPage").getAsString();
                                        // allPage has to be numeric text; Integer.parseInt throws
                                        // NumberFormatException on anything else.
                                        totalPageNum = Integer.parseInt(pageNum);
                                    }
                                    if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                        ArrayList<UserModel> userModelArrayList = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), UserModel.class);
                                        // An empty page adds nothing but still reaches the adapter
                                        // refresh below.
                                        if(!Utils.listIsEmpty(userModelArrayList)){
                                            userModelList.addAll(userModelArrayList);
                                        }
                                    }
                                }
                                if (!Utils.jsonElementIsEmpty(dataObj.get("bossSaySta"))) {
                                    bossSaySta = dataObj.get("bossSaySta").getAsString();
                                }
                            }
                            // The check covers the whole accumulated list, so the toast shows only
                            // when no page loaded so far has produced any users.
                            if (Utils.listIsEmpty(userModelList)) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                            setUserListAdapter();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are ended because the same request serves both
                        // pull-to-refresh and load-more.
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                        // If the reply for page 3 did not have code "1", curPage goes back to 2,
                        // so the next load-more asks for page 3 again; page 1 is never stepped
                        // back.
                        if (!loaded && curPage > 1) {
                            curPage--;
                        }
                    }
                }).sendPost(0,true);
                break;
        }
    }

}
