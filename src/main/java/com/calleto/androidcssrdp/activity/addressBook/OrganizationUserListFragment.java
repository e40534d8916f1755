/*
 * Loads company users page by page into one growing list and shows it through a single
 * CompanyUserListAdapter. lazyLoad starts at page 1 only when the list is empty, and
 * pull-to-refresh clears the list and restarts. Load-more asks for the next page until it reaches
 * totalPageNum from the last reply, and every reply appends to userModelList. setUserListAdapter
 * is the one place the list is redrawn; inside the attendance picker it re-derives each row's tick
 * from the host's selection, so the host can call it after changing its own list.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.activity.me.attendanceCard.setting.AttendanceUserActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.CompanyUserListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The "members" page beside the organization tree: all enabled users of the company, page by page
 * (ADDRESS_USER_LIST_URL). In OrganizationListActivity a tap opens the user's card; in
 * AttendanceUserActivity a tap ticks or unticks the user in the host's selectUserModelList.
 */
public class OrganizationUserListFragment extends BaseLazyFragment implements BGAOnItemChildClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout bgaRefreshLayout;
    private ListView userLv;

    /**
     * Users of every page loaded so far; AttendanceUserActivity unticks rows in it.
     */
    public List<UserModel> userModelList = new ArrayList<>();
    private CompanyUserListAdapter companyUserListAdapter;
    /**
     * This is the 1-based page number sent as pageNo, and it tracks the last page requested.
     */
    private int curPage = 1;
    /**
     * Holds the page count from the last reply's allPage. It is 0 until a reply arrives, so
     * load-more refuses before the first page has loaded.
     */
    private int totalPageNum = 0;

    public static OrganizationUserListFragment newInstance() {
        Bundle args = new Bundle();
        OrganizationUserListFragment fragment = new OrganizationUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_organization_user_list;
    }

    @Override
    public void initViews(View view) {
        bgaRefreshLayout = view.findViewById(R.id.refreshLayout);
        userLv = view.findViewById(R.id.user_list);
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));
        Utils.setListEmptyView(context, userLv, 0);
    }

    @Override
    protected void lazyLoad() {
        // A list kept from an earlier visit is only redrawn, not fetched again.
        if (userModelList.isEmpty()) {
            curPage = 1;
            httpRequest(0);
        } else {
            setUserListAdapter();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The list is emptied and redrawn before the request so old rows vanish at once; the reply
        // then appends page 1.
        curPage = 1;
        userModelList.clear();
        setUserListAdapter();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is incremented first and then checked. After page 3 of 3 it becomes 4, fails
        // the check and is set back to 3, so a later load-more tries 4 again.
        curPage++;
        if (curPage <= totalPageNum) {
            httpRequest(0);
            // Returning true tells the layout a load is under way, and onFinish ends it.
            return true;
        }
        curPage--;
        bgaRefreshLayout.endLoadingMore();
        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
        return false;
    }

    /**
     * Shows userModelList; in the attendance picker the ticks follow the host's selection.
     */
    public void setUserListAdapter() {
        // Ticks are recomputed from the host's list by userId, not by object identity, so a row's
        // isSelect never has to be kept in step by hand.
        if (context instanceof AttendanceUserActivity) {
            List<UserModel> selectList = ((AttendanceUserActivity) context).selectUserModelList;
            for (UserModel userModel : userModelList) {
                userModel.setSelect(containsUser(selectList, userModel.getUserId()));
            }
        }
        // userLv is null until initViews has run. The model ticks above are still updated, so a
        // later draw shows them.
        if (userLv == null) {
            return;
        }
        // The adapter is created once; later calls hand it the same list again and notify it.
        if (companyUserListAdapter == null) {
            companyUserListAdapter = new CompanyUserListAdapter(context);
            companyUserListAdapter.setData(userModelList);
            companyUserListAdapter.setOnItemChildClickListener(this);
            userLv.setAdapter(companyUserListAdapter);
        } else {
            companyUserListAdapter.setData(userModelList);
            companyUserListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does a linear scan by userId; a null list or a null id counts as not contained.
     */
    private static boolean containsUser(List<UserModel> list, String userId) {
        if (list == null || userId == null) {
            return false;
        }
        for (UserModel userModel : list) {
            if (userId.equals(userModel.getUserId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on a row's content_layout act, and taps on other child views are ignored.
        if (childView.getId() != R.id.content_layout) {
            return;
        }
        UserModel userModel = userModelList.get(position);
        if (context instanceof AttendanceUserActivity) {
            AttendanceUserActivity activity = (AttendanceUserActivity) context;
            // Flips the tick and mirrors it in the host list. A tick adds this model object; an
            // untick removes every entry with the same userId, so duplicates go too.
            userModel.setSelect(!userModel.isSelect());
            if (userModel.isSelect()) {
                activity.selectUserModelList.add(userModel);
            } else {
                Iterator<UserModel> iterator = activity.selectUserModelList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getUserId().equals(userModel.getUserId())) {
                        iterator.remove();
                    }
                }
            }
            // Both the rows and the host's selection bar are redrawn after the change.
            setUserListAdapter();
            activity.setSelectBarAdapter();
        } else {
            Intent intent = new Intent(context, TeamUserInfoActivity.class);
            intent.putExtra("userId", userModel.getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            // pageNo is the current page, and pageSize is fixed at 20 per request.
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            // state "0" and an empty userName travel as JSON inside the jsonStr parameter.
            jsonStrMap.put("state", "0");
            jsonStrMap.put("userName", "");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.ADDRESS_USER_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    // Any code other than "1" returns without redrawing, so the list stays as it
                    // was.
                    if (!jsonObject.get("code").getAsString().equals("1")) {
                        return;
                    }
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObj = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                            JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                            if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))) {
                                // getAsString accepts allPage sent either as a number or as a
                                // string before it is parsed to int.
                                totalPageNum = Integer.parseInt(pageObj.get("allPage").getAsString());
                            }
                            if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                List<UserModel> userList = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), UserModel.class);
                                if (!Utils.listIsEmpty(userList)) {
                                    // Pages are appended, never replaced, so they accumulate; only
                                    // refresh empties the list.
                                    userModelList.addAll(userList);
                                }
                            }
                        }
                    }
                    setUserListAdapter();
                    // The no-data toast checks the whole list, so it shows only when nothing has
                    // loaded at all, not when a later page comes back empty.
                    if (Utils.listIsEmpty(userModelList)) {
                        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                    }
                }

                @Override
                public void onFinish() {
                    // Both indicators are ended because either a refresh or a load-more may have
                    // started this request.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
    }
}
