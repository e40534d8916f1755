/*
 * Shows a paged list of teams in a pull-to-refresh ListView and opens a team's detail screen when
 * its content area is tapped. Each load posts the current page number with a page size of 20 to
 * the team list endpoint, then appends the returned entries to teamModelList, which the adapter
 * displays. The list restarts at page 1 on lazy load, on pull-down refresh, and on start when the
 * shared Constant.teamRefreshFlag is set; the flag is cleared when used. Load-more advances the
 * page and stops once it passes the total page count from the last response.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.addressBook.TeamListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.TeamModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 群组列表
 */

public class TeamListFragment extends BaseLazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener{
    @BindView(R.id.team_list)
    ListView teamLv;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    private TeamListAdapter teamListAdapter;

    /**
     * A 1-based page number sent as pageNo. totalPageNum stays 0 until a response supplies
     * allPage, so a load-more before any response finds no more pages.
     */
    private int curPage = 1;
    private int totalPageNum = 0;
    /**
     * Accumulates every page loaded since the last reset; the adapter is given this same list.
     */
    private List<TeamModel> teamModelList = new ArrayList<>();


    @Override
    protected void lazyLoad() {
        curPage = 1;
        teamModelList.clear();
        httpRequest(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the shared flag is set, the list reloads from page 1 once and the flag is cleared
        // so later starts do not reload again.
        if(Constant.teamRefreshFlag) {
            Constant.teamRefreshFlag = false;

            curPage = 1;
            teamModelList.clear();
            // Pushes the emptied list to an existing adapter so old rows vanish before the new
            // page arrives; this is skipped if no load has created the adapter yet.
            if(teamListAdapter != null) {
                setListAdapter();
            }
            httpRequest(0);
        }
    }

    public static TeamListFragment newInstance() {

        Bundle args = new Bundle();
        TeamListFragment fragment = new TeamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View v) {
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        // Resets the shared flag so a value left from earlier does not trigger an extra reload in
        // onStart.
        Constant.teamRefreshFlag = false;
        Utils.setListEmptyView(context, teamLv, 1);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_group_list;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        curPage = 1;
        teamModelList.clear();
        if(teamListAdapter != null) {
            setListAdapter();
        }
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with totalPageNum 3 and curPage 3, the increment gives 4, which fails the
        // check, shows the no-more-data toast and returns false. curPage is not rolled back, so it
        // stays past the last page until a refresh resets it.
        curPage ++;

        if(curPage <= totalPageNum) {
            httpRequest(0);
        }else {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
        // Returns true while a request is in flight; onFinish later calls endLoadingMore.
        return true;
    }


    private void setListAdapter() {
        // The first call creates and attaches the adapter; later calls hand it the same list again
        // and refresh the rows.
        if(teamListAdapter == null) {
            teamListAdapter = new TeamListAdapter(context);
            teamListAdapter.setData(teamModelList);

            teamListAdapter.setOnItemChildClickListener(this);

            teamLv.setAdapter(teamListAdapter);
        }else {
            teamListAdapter.setData(teamModelList);

            teamListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes teamModelList, which is the adapter's data.
        TeamModel teamModel = teamModelList.get(position);

        if(childView.getId() == R.id.content_layout) {
            // Stores the team's isUpdateImGroup value in a shared static before opening the detail
            // screen, which receives the whole model as an intent extra.
            Constant.curTeamIsUpdateImGroup = teamModel.getIsUpdateImGroup();
            // 跳转群组信息
            Intent intent = new Intent(context, TeamDetailActivity.class);
            intent.putExtra("teamModel", teamModel);
            startActivity(intent);
        }
    }


    @Override
    public void httpRequest(int requestDataCode) {
        super.httpRequest(requestDataCode);
        
        switch (requestDataCode) {
            case 0:
                // jsonStrMap and paramsMap come from the base fragment; pageNo is sent as a number
                // and pageSize as a string.
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                paramsMap.put("pageNo", curPage);
                paramsMap.put("pageSize", "20");

                LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
                HttpClient.obtain(context, Constant.TEAM_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject resultObject = GsonUtils.structureGson(response);
                        // Only a code of "1" is treated as success; any other code leaves the list
                        // and the adapter unchanged.
                        if(resultObject.get("code").getAsString().equals("1")) {
                            if(!Utils.jsonElementIsEmpty(resultObject.get("data"))) {
                                JsonObject dataObject = GsonUtils.structureGson(resultObject.get("data").toString());

                                if(!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                    JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());

                                    // Each successful response replaces the total page count,
                                    // which load-more compares against.
                                    if(!Utils.jsonElementIsEmpty(pageObject.get("allPage"))) {
                                        String totalPageStr = pageObject.get("allPage").getAsString();
                                        totalPageNum = Integer.parseInt(totalPageStr);
                                    }

                                    if(!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                        ArrayList<TeamModel> tempList = GsonUtils.jsonToArrayList(pageObject.get("list").toString(), TeamModel.class);
                                        // New rows are appended, so a refresh depends on the list
                                        // having been cleared before the request.
                                        if(!Utils.listIsEmpty(tempList)) {
                                            teamModelList.addAll(tempList);
                                        }
                                    }
                                }
                            }

                            // The toast appears only when no page so far has brought any rows,
                            // because the list accumulates across pages.
                            if(teamModelList.size() == 0) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                            setListAdapter();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops both indicators, because this request serves both pull-down
                        // refresh and load-more.
                        bgaRefreshLayout.endRefreshing();
                        bgaRefreshLayout.endLoadingMore();
                    }
                }).sendPost(0, true);
                break;
        }
    }
}
