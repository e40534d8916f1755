/*
 * Shows one detail tab of a form record as a paged list and opens a detail screen when a row is
 * tapped. Each page is fetched by a POST to FORM_DETAIL_TAB_INFO_URL carrying the form, record and
 * tab ids. A successful response appends its rows to dataList, may replace the field definitions
 * and the page count, and then pushes both lists into the adapter. Lazy load and pull-to-refresh
 * reset to page 1, while load-more and the scroll listener advance one page. All four paths share
 * curPage and isLoadingPage, and the callback's onFinish clears the in-flight flag and ends both
 * spinners.
 */
package com.calleto.androidcssrdp.activity.application.formTabDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportDetailActivity;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.application.formTabDetail.TabDataListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabDataListFragment extends BaseLazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate , TabDataListAdapter.OnItemClickListener {

    @BindView(R.id.show_list)
    RecyclerView showLv;

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    //当前页码
    public int curPage = 1;
    /**
     * Stays 0 until a response reports allPage, so any page advance before then fails the curPage
     * <= totalPageNum check (curPage 2 > 0) and only shows the no-more-data toast.
     */
    private int totalPageNum = 0;

    /**
     * Accumulates rows across pages and is cleared only when the list resets to page 1; the same
     * list object is handed to the adapter on every refresh.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Replaced as a whole whenever a response carries showFieldList, otherwise it keeps the
     * previous definitions; it is also sent to the detail screen on item click.
     */
    private List<FormShowFiled> formShowFiledList = new ArrayList<>();

    // True while a page request is in flight.
    private boolean isLoadingPage = false;

    /**
     * Filled from the fragment arguments in initViews and serialized into jsonStr by every page
     * request.
     */
    private String formDetailTabId, dataId, formId;

    private TabDataListAdapter tabDataListAdapter;

    /**
     * Stores the three ids under the same keys that initViews reads back, so the keys in both
     * places must stay identical.
     */
    public static TabDataListFragment newInstance(String formId, String dataId, String formDetailTabId) {
        Bundle args = new Bundle();
        TabDataListFragment fragment = new TabDataListFragment();
        args.putString("formId", formId);
        args.putString("dataId", dataId);
        args.putString("formDetailTabId", formDetailTabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Starts over from page 1 with an empty list so that rows from an earlier load are not
        // duplicated.
        curPage = 1;
        dataList.clear();
        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_tab_detail_data_list;
    }

    @Override
    public void initViews(View view) {
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, false));

        LinearLayoutManager ll = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        showLv.setLayoutManager(ll);

        // getArguments is only non-null here when the fragment was built through newInstance or
        // given arguments some other way.
        dataId = getArguments().getString("dataId");
        formId = getArguments().getString("formId");
        formDetailTabId = getArguments().getString("formDetailTabId");

        showLv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast depends on the LinearLayoutManager installed just above.
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Takes the last attached child, which is null when nothing is attached (for
                // example an empty list), so the early return skips paging.
                View lastVisibleView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                if (lastVisibleView == null) {
                    return;
                }
                int lastVisibleBottom = lastVisibleView.getBottom();
                int recyclerBottom = recyclerView.getBottom();
                // Paging fires only when no request is in flight, the last visible position is the
                // final item (19 of 20 rows gives 19 == 20 - 1), and that child's bottom equals
                // the list's bottom value.
                if (!isLoadingPage && lastVisibleItem == totalItemCount - 1 && lastVisibleBottom == recyclerBottom) {
                    // Advanced before the bound check: with totalPageNum 3 and curPage 3, curPage
                    // becomes 4, 4 > 3, and the toast is shown instead of a request.
                    curPage++;
                    //判断是否超出总页数，超出给提醒
                    if (curPage <= totalPageNum) {
                        httpRequest(0);
                    } else {
                        bgaRefreshLayout.endLoadingMore();
                        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
                    }
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        curPage = 1;
        dataList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines the load-more while a request is still in flight.
        if (isLoadingPage) {
            return false;
        }
        curPage++;
        //判断是否超出总页数，超出给提醒
        if (curPage <= totalPageNum) {
            httpRequest(0);
        } else {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
        return true;
    }

    /**
     * Creates and attaches the adapter on the first successful response, then on later calls
     * passes the current lists and notifies it.
     */
    private void setListAdapter() {
        if (null == tabDataListAdapter) {
            tabDataListAdapter = new TabDataListAdapter(context, formShowFiledList, dataList);
            tabDataListAdapter.setOnItemClickListener(this);
            showLv.setAdapter(tabDataListAdapter);
        } else {
            tabDataListAdapter.setData(formShowFiledList, dataList);
            tabDataListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes dataList directly, so adapter rows must follow dataList order one
        // to one.
        Map<String, Object> dataMap = dataList.get(position);
        Intent intent = new Intent(context, FormReportDetailActivity.class);
        // The casts succeed only when the runtime list and map objects are Serializable.
        intent.putExtra("allShowFieldList", (Serializable) formShowFiledList);
        intent.putExtra("dataMap", (Serializable) dataMap);
        intent.putExtra("titleName", "详情");
        intent.putExtra("billType", "3");
        context.startActivity(intent);
    }

    @Override
    public void httpRequest(int messageWhat) {
        super.httpRequest(messageWhat);
        switch (messageWhat) {
            case 0:
                // The three ids travel as one JSON string in jsonStr, while the page number and a
                // fixed page size of 20 are sent as separate parameters.
                jsonStrMap.put("formId", formId);
                jsonStrMap.put("dataId", dataId);
                jsonStrMap.put("formDetailTabId", formDetailTabId);
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

                paramsMap.put("pageNo", curPage);
                paramsMap.put("pageSize", "20");
                // Set before sending so that the scroll listener and load-more ignore repeated
                // triggers until onFinish clears it.
                isLoadingPage = true;

                HttpClient.obtain(context, Constant.FORM_DETAIL_TAB_INFO_URL, paramsMap, new HttpClient.HttpCallBack() {
                    // Belongs to this one request's callback and tells onFinish whether the page
                    // counts as loaded.
                    private boolean pageLoaded = false;

                    @Override
                    public void onSuccess(String responseInfo) {
                        JsonObject jsonObject = GsonUtils.structureGson(responseInfo);
                        String resultCode = jsonObject.get("code").getAsString();
                        // Only code "1" counts as success; any other code leaves pageLoaded false,
                        // so onFinish steps the page back.
                        if (resultCode.equals("1")) {
                            // Marked loaded even when data is empty, in which case the adapter is
                            // not refreshed.
                            pageLoaded = true;
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                JsonObject dataJsonObj = GsonUtils.structureGson(jsonObject.get("data").toString());

                                //展示字段列表
                                if (!Utils.jsonElementIsEmpty(dataJsonObj.get("showFieldList"))) {
                                    String showFieldListStr = dataJsonObj.get("showFieldList").toString();
                                    formShowFiledList = GsonUtils.jsonToArrayList(showFieldListStr, FormShowFiled.class);
                                }
                                //列表数据
                                if (!Utils.jsonElementIsEmpty(dataJsonObj.get("formDetailTabPage"))) {
                                    JsonObject formDetailTabPageJsonObj = GsonUtils.structureGson(dataJsonObj.get("formDetailTabPage").toString());

                                    //条目数据
                                    if (!Utils.jsonElementIsEmpty(formDetailTabPageJsonObj.get("list"))) {
                                        String listDataStr = formDetailTabPageJsonObj.get("list").toString();
                                        Type type = new TypeToken<List<Map<String, Object>>>() {
                                        }.getType();
                                        // With a plain Gson and Map<String, Object>, numeric JSON
                                        // values come out as Double.
                                        List<Map<String, Object>> list = new Gson().fromJson(listDataStr, type);
                                        if (!Utils.listIsEmpty(list)) {
                                            dataList.addAll(list);
                                        }
                                    }

                                    //页码
                                    if (!Utils.jsonElementIsEmpty(formDetailTabPageJsonObj.get("allPage"))) {
                                        String allPage = formDetailTabPageJsonObj.get("allPage").getAsString();
                                        // A non-numeric allPage value would make parseInt throw
                                        // inside the success callback.
                                        totalPageNum = Integer.parseInt(allPage);
                                    }
                                }

                                setListAdapter();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Steps back after a failed advance, so the next attempt asks for the same
                        // page again: a failed page 2 returns curPage to 1. Page 1 is never
                        // decremented.
                        if (!pageLoaded && curPage > 1) {
                            curPage--;
                        }
                        isLoadingPage = false;
                        // Both spinners are ended whichever trigger started the request.
                        bgaRefreshLayout.endLoadingMore();
                        bgaRefreshLayout.endRefreshing();
                    }
                }).sendPost(0, true);
                break;
        }
    }
}
