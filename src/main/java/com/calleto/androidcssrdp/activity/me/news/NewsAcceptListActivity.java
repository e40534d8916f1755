/*
 * Shows a paged list of news items fetched by POST request, which the user can search by title,
 * sort and filter, and opens a detail screen when an item's content area is tapped. A search,
 * sort, filter, pull-to-refresh or a set refresh flag each resets curPage to 1, clears
 * newsModelList and calls httpRequest(0). Load-more instead advances curPage and appends rows.
 * filterMap collects title, orderBy and filter values and is serialized into every request, so
 * earlier conditions carry over into later queries. The response callback appends parsed rows,
 * records the total page count and rebinds the adapter, which shares newsModelList.
 */
package com.calleto.androidcssrdp.activity.me.news;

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
import com.calleto.androidcssrdp.activity.me.notice.NoticeAddActivity;
import com.calleto.androidcssrdp.adapter.activity.me.news.NewsAcceptListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.NewsModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.NewsFilterPopupWindow;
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

public class NewsAcceptListActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener, SortPopupWindow.OnPopItemClickListerer, NewsFilterPopupWindow.OnMessageSureClickListener {

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;//RefreshLayout下拉刷新控件

    @BindView(R.id.message_list)
    ListView messageLv;
    @BindView(R.id.child_sort_iv)
    ImageView sortIv;//排序
    @BindView(R.id.child_filter_iv)
    ImageView filterIv;//筛选
    @BindView(R.id.child_filter_layout)
    LinearLayout filterLayout;//筛选button

    @BindView(R.id.child_search_name_et)
    EditText searchNameEt;//搜索标题

    private NewsAcceptListAdapter newsAcceptListAdapter;
    private List<NewsModel> newsModelList = new ArrayList<>();//数据源
    private CustomAlertDialog.Builder customDialogBuilder;//自定义消息框

    /**
     * 1-based page index sent as pageNo and compared against totalPageNum when loading more.
     */
    private int curPage = 1;//当前页
    /**
     * Starts at 0 and changes only when a response carries page.allPage.
     */
    private int totalPageNum = 0;//总页数


    private NewsModel selectNewsModel;//要操作的NewsModel对象

    private SortPopupWindow sortPopupWindow;//排序
    private NewsFilterPopupWindow filterPopupWindow;//筛选
    private List<Sort> sortNameList = new ArrayList<>();
    /**
     * Entries are only added or overwritten, never removed here. A title search after a filter
     * therefore still sends the filter keys, and a new sort replaces the single orderBy key.
     */
    private Map<String, Object> filterMap = new HashMap<>();//用于排序、筛选等多条件查询的存储map

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //刷新标志为真时重新加载数据
        if (Constant.newsRefreshFlag) {
            // The flag is a shared static, so clearing it before reloading stops later onStart
            // calls from reloading again until something sets it to true.
            Constant.newsRefreshFlag = false;
            curPage = 1;
            newsModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me_notice_list;
    }

    @Override
    public void initViews() {

        //设置标题栏目
        String moduleNameStr = getIntent().getStringExtra("moduleName") != null ? getIntent().getStringExtra("moduleName") : "新闻资讯";
        titleBarNameTv.setText(moduleNameStr);
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);//标题栏右侧按钮 不显示
        rightFilterLayout.setVisibility(View.GONE);//标题栏右侧排序筛选按钮 不显示

        searchNameEt.setHint("搜索标题");//要搜索的标题设置

        sortIv.setOnClickListener(this);
        filterIv.setOnClickListener(this);

        //赋值，用于搜索标题
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    curPage = 1;//当前页
                    newsModelList.clear();
                    // Trimmed text is stored under title, so empty text is sent as an empty title
                    // rather than removing the key.
                    filterMap.put("title", searchNameEt.getText().toString().trim());
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));//设置刷新样式

        initSortData();//初始化排序数据

        Utils.setListEmptyView(context, messageLv, 0);

        //开始加载数据
        Constant.newsRefreshFlag = false;
        // The first load resets paging the same way every later reload does.
        curPage = 1;//当前页
        newsModelList.clear();
        httpRequest(0);
    }

    //标题栏目右侧
    @Override
    public void onRightIvClick() {//添加
        Intent it = new Intent(context, NoticeAddActivity.class);
        startActivity(it);
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightSortClick() {//标题栏目右侧排序
        super.onRightSortClick();
    }

    @Override
    public void onRightFilterClick() {//标题栏目右侧筛选按钮
        super.onRightFilterClick();

    }

    //初始化排序数据
    private void initSortData() {
        // engName becomes the column in the orderBy value, and list positions 0 and 1 match the
        // popup rows passed to onPopItemClickListerer.
        sortNameList.add(new Sort("按标题排序", 0, "title"));//排序类型  0 不排序  1--ASC  -1--DESC
        sortNameList.add(new Sort("按公示日期排序", 0, "publicTime"));
    }

    //排序
    public void showSortPop() {
        // The popup is created once and reused. Data is set again on each show so the current sort
        // flags are displayed.
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(context, sortIv, 0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(filterLayout);
    }

    //排序
    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item cycles 0→1, 1→-1, -1→1, and every other item goes back to 0. Tapping one
        // row repeatedly therefore gives asc, desc, asc, and switching rows starts the new row at
        // asc.
        for (int i = 0; i < sortNameList.size(); i++) {
            Sort sort = sortNameList.get(i);
            if (i == position) {
                if (sort.flag == 0) {
                    sort.flag = 1;
                } else if (sort.flag == 1) {
                    sort.flag = -1;
                } else if (sort.flag == -1) {
                    sort.flag = 1;
                }
            } else {
                sort.flag = 0;//其他复位
            }
        }
        Sort sort = sortNameList.get(position);
        //sort.flag  0 不排序   1--asc   -1--desc
        if (sort.flag == 1) {
            filterMap.put("orderBy", sort.engName + " asc");
        } else {
            filterMap.put("orderBy", sort.engName + " desc");//flag=-1  或flag=0
        }
        curPage = 1;
        newsModelList.clear();
        httpRequest(0);
    }

    //筛选
    public void showFilterPop() {
        if (filterPopupWindow == null) {
            filterPopupWindow = new NewsFilterPopupWindow(context, filterIv, this);

        }
        filterPopupWindow.showPopupWindow(filterLayout);
    }

    //筛选确定事件
    @Override
    public void onMessageSureClick(Map<String, Object> map) {
        // A null or empty map leaves filterMap unchanged, but the list still reloads from page 1.
        if (map != null && map.size() != 0) {
            filterMap.putAll(map);
        }
        curPage = 1;
        newsModelList.clear();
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
        }
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

        // position indexes newsModelList, the same list the adapter was given through setData.
        selectNewsModel = newsModelList.get(position);
        if (customDialogBuilder == null) {
            customDialogBuilder = new CustomAlertDialog.Builder(context);
        }
        switch (childView.getId()) {
            case R.id.content_layout://新闻详情
                Intent itContent = new Intent(context, NewsDetailActivity.class);
                // putExtra accepting a NewsModel means the type is Serializable or Parcelable, and
                // the detail screen reads it under the "newsModel" key.
                itContent.putExtra("newsModel", selectNewsModel);
                startActivity(itContent);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {//刷新时调用
        curPage = 1;//当前页
        newsModelList.clear();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {//加载更多时调用

        // Example: with totalPageNum 3 and curPage 3, curPage becomes 4, which is greater than 3,
        // so a toast is shown and false tells the refresh layout that no more-loading is in
        // progress.
        curPage++;
        if (curPage > totalPageNum) {//当前页大于总页数
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
        httpRequest(0);
        return true;
    }

    private void setListAdapter() {
        // The first call creates the adapter, registers item-child clicks and attaches it to the
        // ListView. Later calls hand over the same list and notify it of changes.
        if (newsAcceptListAdapter == null) {
            newsAcceptListAdapter = new NewsAcceptListAdapter(context);
            newsAcceptListAdapter.setData(newsModelList);
            newsAcceptListAdapter.setOnItemChildClickListener(this);

            messageLv.setAdapter(newsAcceptListAdapter);
        } else {
            newsAcceptListAdapter.setData(newsModelList);
            newsAcceptListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 网络请求
     *
     * @param flag 0查询
     */
    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);
        if (flag == 0) {
            //查询
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");//每页条数


            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, Constant.NEWS_ACCEPT_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject dataObj = GsonUtils.structureGson(data);
                    // Only code "1" adds rows to the list; any other code adds nothing.
                    String code = dataObj.get("code").getAsString();
                    // Only code "1" adds rows to the list. Any other code adds nothing.
                    if (code.equals("1")) {


                        //成功
                        if (!Utils.jsonElementIsEmpty(dataObj.get("data"))) {
                            JsonObject resultValueObj = GsonUtils.structureGson(dataObj.get("data").toString());  //获取data对象
                            if (!Utils.jsonElementIsEmpty(resultValueObj.get("page"))) {
                                JsonObject pageObj = GsonUtils.structureGson(resultValueObj.get("page").toString());//获取page对象

                                if (!Utils.jsonElementIsEmpty(pageObj.get("allPage"))) {
                                    // allPage is read as a string and parsed, so it is what limits
                                    // load-more.
                                    String allPage = pageObj.get("allPage").getAsString();//获取结构中的总页数
                                    totalPageNum = Integer.parseInt(allPage);
                                }


                                if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {//获取数据信息
                                    // Rows are appended, so load-more pages pile up. Every reload
                                    // path clears the list before requesting.
                                    ArrayList<NewsModel> getList = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), NewsModel.class);
                                    if (!Utils.listIsEmpty(getList)) {

                                        newsModelList.addAll(getList);
                                    }
                                }
                            }
                        }
                        // After a successful reply, the empty-data toast appears only when no rows
                        // have been collected at all, not when a single page adds nothing.
                        if (newsModelList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }

                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // Rebinds the adapter and ends both the refreshing and the loading-more
                    // indicators, whichever of the two started this request.
                    setListAdapter();
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);

        }
    }
}
