/*
 * Shows a paged list of users for one boss-say post, fetched from the boss-say read-user endpoint
 * with isRead set to "1", and opens a user's profile when a row's content area is tapped. The
 * first lazy load, pull-to-refresh and load-more all go through httpRequest(0), and they share
 * curPage, totalPageNum and the userModelList that backs the adapter. Refresh paths clear the list
 * and reset curPage to 1 before requesting. Load-more bumps curPage first, and onFinish rolls it
 * back when the response did not succeed. Each successful response appends its page to
 * userModelList and then rebinds the adapter.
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

public class BossSayNoReadUserListFragment extends BaseLazyFragment implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.user_list)
    ListView companyUserLv;

    /**
     * Built on the first successful response rather than in initViews, so it stays null until data
     * has arrived.
     */
    private BossSayReadUserUserListAdapter bossSayReadUserUserListAdapter;
    /**
     * Accumulates every loaded page in order; it is cleared only by lazyLoad and pull-to-refresh,
     * and onItemChildClick indexes it directly by row position.
     */
    private List<UserModel> userModelList = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; it is advanced before a load-more request and stepped
     * back in onFinish if that request did not succeed.
     */
    private int curPage = 1;
    /**
     * Taken from the response's data.page.allPage and stays 0 until a response carries it, so a
     * load-more before then finds curPage above it and sends nothing.
     */
    private int totalPageNum;
    private String bossSaySta = "";

    /**
     * The arguments bundle is empty; all request input comes from the hosting activity's bossSayId
     * at request time.
     */
    public static BossSayNoReadUserListFragment newInstance() {
        Bundle args = new Bundle();
        BossSayNoReadUserListFragment fragment = new BossSayNoReadUserListFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化参数以及请求数据
     */
    @Override
    protected void lazyLoad() {
        // Clearing before the request keeps a reload from appending page 1 after rows that are
        // already shown.
        userModelList.clear();
        curPage = 1;
        httpRequest(0);
    }


    /**
     * 初始化页面布局
     */
    @Override
    public void initViews(View view) {
        //设置代理
        bgaRefreshLayout.setDelegate(this);
        //初始化BGARefreshLayout并传入适配器BGARefreshViewHolder
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        Utils.setListEmptyView(context, companyUserLv, 0);

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // The position indexes userModelList, which is the list handed to the adapter in
        // setUserListAdapter.
        UserModel userModel = userModelList.get(position);
        switch (view.getId()) {
            case R.id.content_layout:
                Intent tuiUserInfoAtyIntent = new Intent(context, TeamUserInfoActivity.class);
                tuiUserInfoAtyIntent.putExtra("userId", userModel.getUserId());
                startActivity(tuiUserInfoAtyIntent);
                break;
            default:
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
        // The increment happens before the bound check: with totalPageNum 3 and curPage 3, curPage
        // becomes 4, no request is sent, and returning false tells the layout that nothing is
        // loading.
        curPage++;
        if (curPage <= totalPageNum) {
            //到第几页请求数据
            httpRequest(0);
            return true;
        } else {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(this.context, this.context.getResources().getString(R.string.no_more_data));
            return false;
        }
    }

    /**
     * 列表数据设置
     */
    private void setUserListAdapter() {
        // The adapter and its child-click listener are set up once; later calls only hand over the
        // list again and redraw the rows.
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

    /**
     * 请求数据
     *
     * @param refreshType 0、上拉、下拉整个页面刷新数据
     */
    @Override
    public void httpRequest(int refreshType) {
        //初始化数据参数
        super.httpRequest(refreshType);
        //此处设置请求数据的接口
        if (refreshType == 0) {
            //接口访问  Boss说未读用户
            if (Utils.stringIsEmpty(BossSayReadUserListActivity.getActivity().bossSayId)) {
                // Stops before any parameter is filled when the hosting activity has no bossSayId.
                return;
            }
            jsonStrMap.put("bossSayId", BossSayReadUserListActivity.getActivity().bossSayId);
            jsonStrMap.put("isRead", "1");
            // Serialized after both filter keys are put, so jsonStr carries bossSayId and isRead;
            // pageNo and pageSize travel as separate parameters.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // On page 1 the caller has just cleared the list, so this redraws the rows as empty
            // before the response arrives; the adapter is still null before the first success.
            if (curPage == 1 && bossSayReadUserUserListAdapter != null) {
                bossSayReadUserUserListAdapter.notifyDataSetChanged();
            }
            HttpClient.obtain(context, Constant.BOSS_SAY_READ_USER_URL, paramsMap, new HttpClient.HttpCallBack() {
                // A new callback is made for each request, so this starts false every time and is
                // set only when the server code is "1".
                private boolean loaded;

                @Override
                public void onSuccess(String reponse) {
                    JsonObject jsonObject = GsonUtils.structureGson(reponse);
                    // Any code other than "1" leaves the list, page count and adapter untouched;
                    // onFinish still runs.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        loaded = true;
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jsonObject1 = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObject1.get("page"))) {
                                JsonObject jsonObject2 = GsonUtils.structureGson(jsonObject1.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObject2.get("allPage"))) {
                                    String allPageStr = jsonObject2.get("allPage").getAsString();
                                    // allPage is read as a string and parsed; for example, "5"
                                    // sets totalPageNum to 5, which allows load-more up to curPage
                                    // 5.
                                    totalPageNum = Integer.parseInt(allPageStr);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObject2.get("list"))) {
                                    ArrayList<UserModel> userModelArrayList = GsonUtils.jsonToArrayList(jsonObject2.get("list").toString(), UserModel.class);
                                    if (!Utils.listIsEmpty(userModelArrayList)) {
                                        // Rows are appended, so page 2 follows page 1 in the list.
                                        userModelList.addAll(userModelArrayList);
                                    }
                                }

                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject1.get("bossSaySta"))) {
                                bossSaySta = jsonObject1.get("bossSaySta").getAsString();
                            }
                        }


                        // Checked after merging, so the no-data toast appears only when no page so
                        // far has any rows, not when a later page comes back empty.
                        if (Utils.listIsEmpty(userModelList)) {
                            CustomToast.INSTANCE.showToast(BossSayNoReadUserListFragment.this.context, BossSayNoReadUserListFragment.this.context.getResources().getString(R.string.no_data));
                        }
                        setUserListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Both indicators are ended whichever gesture started the request, after
                    // success and after failure alike.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                    // Rolling back a failed load-more keeps the next attempt on the same page: if
                    // curPage 2 fails it drops to 1, and the next load-more asks for page 2 again.
                    if (!loaded && curPage > 1) {
                        curPage--;
                    }
                }
            }).sendPost(0, true);
        }

    }


    /**
     * 加载资源布局
     */
    @Override
    public int bindLayout() {
        // The layout must contain the refreshLayout and user_list ids that the view binding looks
        // up.
        return R.layout.fragment_bosssay_read_user_list;
    }
}
