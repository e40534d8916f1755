/*
 * Shows a home-page block as a list of major matters loaded from the home-data endpoint, and opens
 * a detail or full-list screen on taps. init sizes the list to the screen width and sends the
 * first request. updateData empties the list, shows it empty at once and requests again. A
 * successful reply's data.page.list replaces dataList, and setListAdapter builds a new adapter
 * over it, so row positions in the click handler index into dataList.
 */
package com.calleto.androidcssrdp.weight.homePage.majorMatter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterDetailActivity;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterListActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.MajorMatterModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MajorMatterLinearLayout extends HomeBaseLinearLayout implements BGAOnItemChildClickListener {
    private ListView dataLv;
    private MajorMatterModel selectMajorMatterModel;
    /**
     * Current rows; each successful reply with a list replaces this list whole, never appending to
     * it.
     */
    private List<MajorMatterModel> dataList = new ArrayList<>();

    public MajorMatterLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_base_list);
        init();
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);

        dataLv = rootView.findViewById(R.id.data_lv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataLv.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        dataLv.setLayoutParams(layoutParams);
        httpRequest(0);
    }

    @Override
    public void updateData(List<ElementModel> selectUserModels) {
        // Beyond the base call, the selections are not read here; clearing and re-adapting removes
        // the old rows while the new request runs.
        super.updateData(selectUserModels);
        dataList.clear();
        setListAdapter();
        httpRequest(0);
    }

    private void setListAdapter() {
        // A new adapter is made on each call rather than updating the old one, so the list always
        // shows the current dataList object.
        MajorMatterListAdapter adapter = new MajorMatterListAdapter(mContext);
        adapter.setData(dataList);
        adapter.setOnItemChildClickListener(this);
        dataLv.setAdapter(adapter);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        Intent intent = new Intent(mContext, MajorMatterListActivity.class);
        intent.putExtra("moduleName", homeBlockModel.getName());
        // The block's name goes along as the moduleName extra for the full list screen.
        mContext.startActivity(intent);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        int id = childView.getId();
        // Only taps on content_layout open the detail screen; it is the child the adapter
        // registers in setItemChildListener.
        if (id == R.id.content_layout) {
            selectMajorMatterModel = dataList.get(position);
            Intent intent = new Intent(mContext, MajorMatterDetailActivity.class);
            // The whole model travels as an intent extra, so MajorMatterModel must be a type that
            // putExtra accepts for this to compile.
            intent.putExtra("selectMajorMatterModel", selectMajorMatterModel);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void httpRequest(int type) {
        // Only type 0 is handled. The request asks for page 1, uses the block's count as the page
        // size and sends jsonStrMap, with this block's id, as the jsonStr parameter.
        if (type == 0) {
            paramsMap.clear();
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    String code = jsonObject.get("code").getAsString();
                    //请求成功且有数据
                    if (code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataGsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        // The rows sit two levels down, at data.page.list; if either level is
                        // empty, dataList stays as it was, which after updateData is an empty
                        // list.
                        if (!Utils.jsonElementIsEmpty(dataGsonObject.get("page"))) {
                            JsonObject pageGsonObject = GsonUtils.structureGson(dataGsonObject.get("page").toString());
                            if (!Utils.jsonElementIsEmpty(pageGsonObject.get("list"))) {
                                String list = pageGsonObject.get("list").toString();
                                dataList = GsonUtils.jsonToArrayList(list, MajorMatterModel.class);
                            }
                        }
                        // Rebuilt even when no list came back, so the shown rows always match
                        // dataList.
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
