/*
 * Shows a home-page block of quick links as a two-column grid. The constructor seeds five entries,
 * then init inflates the layout and posts a page request for the block. A successful reply with
 * code "1" and data replaces the entries with data.page.list when that list is present, and then
 * binds a new adapter. The adapter is only attached in that success path.
 */
package com.calleto.androidcssrdp.weight.homePage.quickLink;

import android.content.Context;
import android.widget.GridView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 首页快速链接控件 </p>
 */
public class QuickLinkLinearLayout extends HomeBaseLinearLayout {

    /**
     * Grid that receives a new QuickLinkGridAdapter on each successful load.
     */
    private GridView dataLv;
    //添加的超链接数据
    private List<ShowModel> dataList;

    public QuickLinkLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_grid);
        dataList = new ArrayList<>();
        dataList.clear();
        dataList.add(new ShowModel("啥风格的说法吧赋角色的甲方福京东方", "快速链接名称1"));
        dataList.add(new ShowModel("出生地方吧是大锅饭的施工方的", "快速链接名称2"));
        dataList.add(new ShowModel("烦烦烦烦烦烦", "快速链接名称3"));
        dataList.add(new ShowModel("发染发GV广告费苟富贵", "快速链接名称4"));
        dataList.add(new ShowModel("烦烦烦", "快速链接名称5"));
        // The entries are seeded before init, which starts the request.
        init();
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);
        dataLv = rootView.findViewById(R.id.data_lv);
        //设置列数
        dataLv.setNumColumns(2);
        //加载数据
        httpRequest(0);
    }

    private void setListAdapter() {
        // A fresh adapter is created over the current dataList each time, since the request
        // callback replaces the list object instead of changing it in place.
        QuickLinkGridAdapter dataAdapter = new QuickLinkGridAdapter(mContext, dataList);
        dataLv.setAdapter(dataAdapter);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
    }

    @Override
    public void httpRequest(int ruleNum) {
        // Only rule 0 sends a request; any other rule number does nothing.
        if (ruleNum == 0) {
            paramsMap.clear();
            // Requests four items per configured count: a count of "3" gives a page size of 12,
            // always for page 1.
            int pageSize = Utils.stringToInt(homeBlockModel.getCount()) * 4;
            paramsMap.put("pageSize", pageSize);
            paramsMap.put("pageNo", "1");
            // jsonStrMap is not cleared first, so keys already in it are sent together with
            // homeBlockId.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObj = GsonUtils.structureGson(response);
                    String code = jsonObj.get("code").getAsString();
                    if (code.equals("1")) {
                        //表示获取数据成功
                        if (!Utils.jsonElementIsEmpty(jsonObj.get("data"))) {
                            JsonObject jsonPage = GsonUtils.structureGson(jsonObj.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jsonPage.get("page"))) {
                                JsonObject jsonList = GsonUtils.structureGson(jsonPage.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(jsonList.get("list"))) {
                                    String listJson = jsonList.get("list").toString();
                                    // Replaces the seeded entries only when page.list is present;
                                    // otherwise the five seeded entries are what the adapter
                                    // shows.
                                    dataList = GsonUtils.jsonToArrayList(listJson, ShowModel.class);
                                }
                            }
                            //展示数据
                            setListAdapter();
                        }
                    }
                }

                // Nothing happens after the request completes, whether or not it succeeded.
                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }
}
