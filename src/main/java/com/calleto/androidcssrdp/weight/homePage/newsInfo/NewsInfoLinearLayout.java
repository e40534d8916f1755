/*
 * Shows one home-page block as a list of news items, loading the block's first page from the home
 * data endpoint. init, which the constructor calls, and updateData both send the list request. A
 * reply with a page list replaces dataList and rebuilds NewsInfoListAdapter. A tap on a row's
 * content area opens NewsDetailActivity with that item directly, with no further request, and
 * paramsMap and jsonStrMap are inherited from the base layout.
 */
package com.calleto.androidcssrdp.weight.homePage.newsInfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.news.NewsAcceptListActivity;
import com.calleto.androidcssrdp.activity.me.news.NewsDetailActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.NewsModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻动态布局
 */
public class NewsInfoLinearLayout extends HomeBaseLinearLayout implements BGAOnItemChildClickListener {
    private ListView dataLv;

    private List<NewsModel> dataList = new ArrayList<>();
    /**
     * Set on each row tap and only read to fill the detail intent.
     */
    private NewsModel selectNewsModel;  //源点击 item

    /**
     * Calling init here sends the first list request as soon as the block is constructed.
     */
    public NewsInfoLinearLayout(Context ctx, HomeBlockModel homeBlock) {
        super(ctx, homeBlock, R.layout.weight_home_base_list);
        init();
    }

    /**
     * 刷新数据
     *
     * @param elementList
     */
    @Override
    public void updateData(List<ElementModel> elementList) {
        super.updateData(elementList);
        // The empty adapter bound before the request clears old rows at once; if the reply has no
        // data they stay cleared.
        dataList.clear();
        setListAdapter();
        //数据接口请求
        httpRequest(0);
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        super.init();
        // rootView must be attached and the ListView found before the width is set to the full
        // display width.
        addView(rootView);
        dataLv = (ListView) rootView.findViewById(R.id.data_lv);
        // The cast assumes the ListView's parent in weight_home_base_list is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataLv.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        dataLv.setLayoutParams(layoutParams);

        //数据接口请求
        httpRequest(0);
    }

    /**
     * 设置列表adapter
     */
    private void setListAdapter() {
        // A new adapter is created on each call, bound to whichever dataList object is current.
        NewsInfoListAdapter listAdapter = new NewsInfoListAdapter(mContext);
        listAdapter.setData(dataList);
        listAdapter.setOnItemChildClickListener(this);
        dataLv.setAdapter(listAdapter);
    }

    /**
     * 查看更多
     */
    @Override
    public void onMoreClick() {
        super.onMoreClick();
        Intent intent = new Intent(mContext, NewsAcceptListActivity.class);
        // Only the block's name is passed to the full news list screen.
        intent.putExtra("moduleName", homeBlockModel.getName());
        mContext.startActivity(intent);
    }

    /**
     * 列表 item 点击监听
     *
     * @param parent
     * @param childView
     * @param position
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only content_layout taps are registered by the adapter, and position indexes the list
        // last bound.
        if (childView.getId() == R.id.content_layout) {
            selectNewsModel = dataList.get(position);

            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            // NewsModel goes into the intent as an extra, so it must be Serializable or Parcelable
            // for this putExtra call to compile.
            intent.putExtra("newsModel", selectNewsModel);

            mContext.startActivity(intent);
        }

    }

    /**
     * 请求服务器数据
     *
     * @param type
     */
    @Override
    public void httpRequest(int type) {
        // Only type 0 is handled; any other type sends nothing.
        if (type == 0) {
            //获取listview列表数据
            paramsMap.clear();
            // pageNo is fixed at 1, so at most the block's count of items is shown.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");

            // jsonStrMap keeps its other keys, only homeBlockId is overwritten, and it is sent as
            // a JSON string.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient httpClient = HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultObj = GsonUtils.structureGson(result);
                    String code = resultObj.get("code").getAsString();
                    // Only code "1" changes the list, and rows are read from data.page.list.
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                    String listStr = pageObj.get("list").toString();
                                    dataList = GsonUtils.jsonToArrayList(listStr, NewsModel.class);    //将list数组行字符串转换为实体类
                                }
                            }
                            // The adapter is rebuilt whenever data is present, even if page or
                            // list was empty and dataList kept its previous contents.
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            httpClient.sendPost(0, true);
        }
    }

}
