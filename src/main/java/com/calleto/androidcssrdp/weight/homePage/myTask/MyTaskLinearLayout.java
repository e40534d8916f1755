/*
 * Shows one home-page block as a list of task records and opens a task's form when a row is
 * tapped. Both network calls go through httpRequest. Type 0 loads the first page for the block,
 * replaces dataList and rebuilds the adapter. Type 1 asks for the forms of the row stored in
 * selectTaskApplyModel and starts FormDetailActivity with the first form. The constructor's init
 * and every updateData send a type 0 request, and paramsMap and jsonStrMap are inherited fields
 * shared by both request types.
 */
package com.calleto.androidcssrdp.weight.homePage.myTask;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.task.MyTaskListActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.TaskApplyModel;
import com.calleto.androidcssrdp.entity.TaskFormModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务布局
 */
public class MyTaskLinearLayout extends HomeBaseLinearLayout implements BGAOnItemChildClickListener {
    /**
     * Found once in init and reused by every setListAdapter call.
     */
    private ListView dataLv;

    /**
     * Either replaced by a new list from a type 0 response or cleared by updateData, and the
     * adapter is rebuilt each time, so tap positions index the list that was last bound.
     */
    private List<TaskApplyModel> dataList = new ArrayList<>();
    /**
     * Set on row tap and read when the type 1 request is sent; its response opens that task.
     */
    private TaskApplyModel selectTaskApplyModel;

    /**
     * init runs inside the constructor, so the first list request is sent as soon as the block is
     * built.
     */
    public MyTaskLinearLayout(Context ctx, HomeBlockModel homeBlock) {
        super(ctx, homeBlock, R.layout.weight_home_base_list);
        init();
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        super.init();
        // rootView is attached before the ListView lookup, and the list is then stretched to the
        // full display width.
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
     * 刷新数据
     *
     * @param elementList
     */
    @Override
    public void updateData(List<ElementModel> elementList) {
        super.updateData(elementList);
        // Rows are cleared and an empty adapter bound before the new request, so stale rows never
        // stay on screen; if the reply carries no data the list stays empty.
        dataList.clear();
        setListAdapter();
        //数据接口请求
        httpRequest(0);
    }

    /**
     * 设置列表adapter
     */
    private void setListAdapter() {
        // A fresh adapter is built on each call instead of refreshing the old one, and it holds
        // whichever dataList object is current.
        MyTaskListAdapter listAdapter = new MyTaskListAdapter(mContext);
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
        // The full list screen gets the block's name and an empty schemeId.
        Intent intent = new Intent(mContext, MyTaskListActivity.class);
        intent.putExtra("moduleName", homeBlockModel.getName());
        intent.putExtra("schemeId", "");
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
        // content_layout is the only child the adapter registers for clicks.
        if (childView.getId() == R.id.content_layout) {
            // Stored before the request because the type 1 branch reads it to build its
            // parameters.
            selectTaskApplyModel = dataList.get(position);

            //点击获取详情 查询跳转 接口
            httpRequest(1);
        }

    }

    /**
     * 请求服务器数据
     *
     * @param type
     */
    @Override
    public void httpRequest(int type) {
        // Only types 0 and 1 are handled; any other value sends nothing.
        if (type == 0) {
            //获取listview列表数据
            paramsMap.clear();
            // paramsMap is cleared first so a taskApplyId left over from type 1 is not sent;
            // pageNo is fixed at 1, so at most the block's count of rows appears.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");

            // jsonStrMap is not cleared, only this key is overwritten, and the map is sent as a
            // JSON string.
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient httpClient = HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultObj = GsonUtils.structureGson(result);
                    // Only code "1" is acted on; any other code leaves the list untouched.
                    String code = resultObj.get("code").getAsString();
                    if (code.equals("1")) {

                        if (code.equals("1")) {
                            // Rows are read from data.page.list, e.g.
                            // {"code":"1","data":{"page":{"list":[…]}}}; an empty page or list
                            // keeps the current rows but still rebinds the adapter.
                            if (!Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                                JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                                    JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                                    if (!Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                                        String listStr = pageObj.get("list").toString();
                                        dataList = GsonUtils.jsonToArrayList(listStr, TaskApplyModel.class);    //将list数组行字符串转换为实体类
                                    }
                                }
                                setListAdapter();
                            }
                        }

                    }
                }

                @Override
                public void onFinish() {

                }
            });
            httpClient.sendPost(0, true);
        }

        if (type == 1) {
            //列表 item 点击 查询跳转 接口
            paramsMap.clear();
            // selectTaskApplyModel must already be set by onItemChildClick.
            paramsMap.put("taskApplyId", selectTaskApplyModel.getId());
            // Captures the row at send time, so a second tap before this reply arrives cannot
            // change the access model or id used below.
            final TaskApplyModel requestedTask = selectTaskApplyModel;

            HttpClient httpClient = HttpClient.obtain(mContext, Constant.TASK_BUSSINESS_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultObj = GsonUtils.structureGson(result);
                    String code = resultObj.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                            // Forms come from data.taskFormList, and only the first entry is
                            // opened.
                            if (!Utils.jsonElementIsEmpty(dataObj.get("taskFormList"))) {
                                String taskFormArrStr = dataObj.get("taskFormList").toString();
                                List<TaskFormModel> taskFormModelList = GsonUtils.jsonToArrayList(taskFormArrStr, TaskFormModel.class);    //将list数组行字符串转换为实体类

                                if (!Utils.listIsEmpty(taskFormModelList)) {
                                    TaskFormModel taskFormModel = taskFormModelList.get(0);

                                    Intent intent = new Intent(mContext, FormDetailActivity.class);
                                    // The form's bill type and bill id identify the record; the
                                    // task's access model and id are added from the captured row.
                                    intent.putExtra("formId", taskFormModel.getBillType());
                                    intent.putExtra("dataId", taskFormModel.getBillId());
                                    intent.putExtra("accessModel", requestedTask.getAccessModel());
                                    intent.putExtra("taskApplyId", requestedTask.getId());

                                    FormMethod formMethod = new FormMethod();
                                    // The detail URL is Constant.PRIVATE_URL followed by whatever
                                    // Utils.subStringLast returns for the form's billUrl.
                                    formMethod.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(taskFormModel.getBillUrl()));

                                    intent.putExtra("formMethod", formMethod);
                                    mContext.startActivity(intent);
                                }
                            }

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
