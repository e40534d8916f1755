/*
 * Shows the home-page quick-entry block as a grid of shortcuts loaded from the server and opens
 * the matching list screen when a cell is tapped. init sizes the grid to the screen width and
 * requests data; updateData empties the list, rebinds an empty adapter and requests again. A
 * successful response replaces dataList and builds a new ComEntryGridAdapter over it, with this
 * layout as its child-click listener. The click handler maps the tapped model's id to an activity
 * through ReportBlockTypeEnum codes.
 */
package com.calleto.androidcssrdp.weight.homePage.comEntry;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.task.ApprovingTaskListActivity;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayListActivity;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterListActivity;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindListActivity;
import com.calleto.androidcssrdp.activity.me.news.NewsAcceptListActivity;
import com.calleto.androidcssrdp.activity.me.notice.NoticeAcceptListActivity;
import com.calleto.androidcssrdp.activity.me.scheduleManagement.ScheduleCalListActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ReportBlockTypeEnum;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-快捷入口
 */
public class ComEntryLinearLayout extends HomeBaseLinearLayout implements BGAOnItemChildClickListener {

    // 应用List
    private GridView dataLv;

    // 应用List
    private List<ShowModel> dataList = new ArrayList<>();
    /**
     * Holds the most recently tapped entry; it is only read inside the click handler.
     */
    private ShowModel selectShowModel;

    /**
     * Uses the shared grid layout and runs init, which starts the first request.
     */
    public ComEntryLinearLayout(Context context, HomeBlockModel homeBlockModel1) {
        super(context, homeBlockModel1, R.layout.weight_home_base_grid);
        init();
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);
        // Rebinding an adapter over the now-empty list clears the grid right away, before the new
        // response arrives.
        dataList.clear();
        setListAdapter();
        httpRequest(0);
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);
        dataLv = rootView.findViewById(R.id.data_lv);
        // The cast needs data_lv's parent to be a LinearLayout; the grid's width is then set to
        // the full screen width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dataLv.getLayoutParams();
        layoutParams.width = Constant.display.widthPixels;
        dataLv.setLayoutParams(layoutParams);
        httpRequest(0);
    }

    // 设置ListAdapter
    private void setListAdapter() {
        // A new adapter is built on every call and given the current dataList, which a response
        // replaces with a new list object.
        ComEntryGridAdapter comEntryGridAdapter = new ComEntryGridAdapter(mContext);
        comEntryGridAdapter.setData(dataList);
        comEntryGridAdapter.setOnItemChildClickListener(this);
        dataLv.setAdapter(comEntryGridAdapter);
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        // The base onMoreClick runs first, then this block always shows a stay-tuned toast.
        CustomToast.INSTANCE.showToast(mContext, "敬请期待");
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on content_layout, the one child the adapter registers, are handled.
        if (childView.getId() == R.id.content_layout) {
            selectShowModel = dataList.get(position);
            String code = selectShowModel.getId();
            Class<?> clz = null;
            // The same seven codes that pick icons in ComEntryGridAdapter pick the target activity
            // here; the last match wins.
            if (code.equals(ReportBlockTypeEnum.APPROVING.getCode())) {
                clz = ApprovingTaskListActivity.class;
            }
            if (code.equals(ReportBlockTypeEnum.NOTICE.getCode())) {
                clz = NoticeAcceptListActivity.class;
            }
            if (code.equals(ReportBlockTypeEnum.REMIND.getCode())) {
                clz = MessageRemindListActivity.class;
            }
            if (code.equals(ReportBlockTypeEnum.IMPORTANT.getCode())) {
                clz = MajorMatterListActivity.class;
            }
            if (code.equals(ReportBlockTypeEnum.NEWS.getCode())) {
                clz = NewsAcceptListActivity.class;
            }
            if (code.equals(ReportBlockTypeEnum.SCHEDULE.getCode())) {
                clz = ScheduleCalListActivity.class;
            }
            if (code.equals(ReportBlockTypeEnum.BOSSMESSAGE.getCode())) {
                clz = BossSayListActivity.class;
            }
            // An id matching none of the codes gets a stay-tuned toast instead of navigation,
            // though the adapter still shows it with the boss icon.
            if (clz == null) {
                CustomToast.INSTANCE.showToast(mContext, "敬请期待");
                return;
            }
            Intent intent = new Intent(mContext, clz);
            // The entry's display name is passed under the moduleName extra.
            intent.putExtra("moduleName", selectShowModel.getShowName());
            mContext.startActivity(intent);
        }
    }

    /**
     * 请求网络数据
     **/
    @Override
    public void httpRequest(final int typeHttp) {
        if (typeHttp == 0) {
            paramsMap.clear();
            // Same request shape as the boss-say block: page 1 sized by the block's count, with
            // the block id inside jsonStr.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(String result) {
                    JsonObject msgObj = GsonUtils.structureGson(result);
                    // The response needs code "1" and non-empty data, or nothing changes; if
                    // commonUseList is missing, dataList keeps its current content, which is empty
                    // after updateData, and the adapter is still rebuilt.
                    if (msgObj.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(msgObj.get("data"))) {
                        JsonObject dataObj = GsonUtils.structureGson(msgObj.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObj.get("commonUseList"))) {
                            String msgStr = dataObj.get("commonUseList").toString();
                            dataList = GsonUtils.jsonToArrayList(msgStr, ShowModel.class);
                        }
                        setListAdapter();
                    }

                }
            }).sendPost(0, true);
        }
    }
}
