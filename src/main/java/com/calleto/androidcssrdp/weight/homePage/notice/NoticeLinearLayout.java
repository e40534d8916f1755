/*
 * A home-page block that loads the first page of notices from the server and shows them in a list,
 * opening a notice's detail screen on tap and the full notice list from "more". init and
 * updateData both call httpRequest(0), which posts the page size, page number and a JSON string
 * made from jsonStrMap. A successful reply is read from data.page.list into dataList, and the
 * adapter is rebuilt over that list. Click positions index into the same dataList, so the list and
 * the adapter are always replaced together.
 */
package com.calleto.androidcssrdp.weight.homePage.notice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.notice.NoticeAcceptListActivity;
import com.calleto.androidcssrdp.activity.me.notice.NoticeDetailActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页-通知公告布局
 */

public class NoticeLinearLayout extends HomeBaseLinearLayout implements BGAOnItemChildClickListener {

    private ListView dataLv;
    private MessageModel selectMessageModel;
    /**
     * Holds the rows handed to the current adapter. A reply assigns a new list and rebuilds the
     * adapter instead of changing this list in place.
     */
    private List<MessageModel> dataList = new ArrayList<>();

    public NoticeLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_list);
        // init runs here, after the base constructor has taken the block model and the layout id;
        // it relies on rootView coming from the base class.
        init();
    }

    @Override
    public void init() {
        super.init();
        // Without this the inflated list would never appear inside this block.
        this.addView(rootView);
        dataLv = rootView.findViewById(R.id.data_lv);
        // The cast holds only while the list's parent in weight_home_base_list is a LinearLayout;
        // any other parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataLv.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        dataLv.setLayoutParams(layoutParams);
        httpRequest(0);
    }

    @Override
    public void updateData(List<ElementModel> elementListTMP) {
        super.updateData(elementListTMP);
        // The notice query sends no element conditions of its own, so a refresh only repeats the
        // same request.
        httpRequest(0);
    }

    private void setListAdapter() {
        // A fresh adapter is created on each call instead of updating the old one.
        NoticeListAdapter noticeListAdapter = new NoticeListAdapter(mContext);
        noticeListAdapter.setData(dataList);
        noticeListAdapter.setOnItemChildClickListener(this);
        dataLv.setAdapter(noticeListAdapter);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        Intent intent = new Intent(mContext, NoticeAcceptListActivity.class);
        // The block's name is passed on as "moduleName" for the list screen.
        intent.putExtra("moduleName", homeBlockModel.getName());
        mContext.startActivity(intent);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The adapter registers only content_layout for child clicks, so other views in a row do
        // nothing.
        if (childView.getId() == R.id.content_layout) {
            selectMessageModel = dataList.get(position);
            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
            intent.putExtra("messageModel", selectMessageModel);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void httpRequest(final int action) {
        // Only action 0 sends anything; any other value is ignored.
        if (action == 0) {
            // paramsMap is rebuilt each time, but jsonStrMap is not cleared, so any entries it
            // already holds are sent along with homeBlockId.
            paramsMap.clear();
            // The block's count sets how many notices are requested, always from page 1.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient httpClient = HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only code "1" counts as success; any other reply, or one with empty "data",
                    // leaves the shown list as it was.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            // Emptied first so that a reply with no "list" rebuilds the adapter
                            // empty instead of showing the old notices.
                            dataList = new ArrayList<>();
                            JsonObject jsonObjectData = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonObjectData.get("page"))) {
                                JsonObject jsonObjectPage = GsonUtils.structureGson(jsonObjectData.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonObjectPage.get("list"))) {
                                    String jsonStr = jsonObjectPage.get("list").toString();
                                    dataList = GsonUtils.jsonToArrayList(jsonStr, MessageModel.class);
                                }
                            }
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            });
            // Any failure or completion handling is left to HttpClient, because onFinish above is
            // empty.
            httpClient.sendPost(0, true);
        }
    }


}
