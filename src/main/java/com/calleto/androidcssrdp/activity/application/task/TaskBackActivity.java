/*
 * Lets the user take back a submitted task application and shows that task's take-back history.
 * initViews reads the task id and a mode flag from the launching intent, sets up the title bar and
 * always requests the history with httpRequest(1). The confirm button checks the reason and then
 * calls httpRequest(0). Both request kinds share paramsMap, and each clears it first. A successful
 * take-back raises shared refresh flags, closes the open form detail screen and finishes this one.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.application.task.TaskBackHistoryListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.TaskApplyBack;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务模块取回流程
 **/

public class TaskBackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.reason_et)
    EditText reasonEt;
    @BindView(R.id.back_listview)
    ListView backLv;

    @BindView(R.id.back_layout)
    LinearLayout backLayout;

    private TaskBackHistoryListAdapter taskBackHistoryListAdapter;

    /**
     * Request parameters reused by both request kinds; each branch of httpRequest clears it before
     * filling it, so no entry carries over from the other request.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Starts empty and is replaced, not appended to, when history arrives, so the adapter has to
     * be handed the new list object each time.
     */
    private List<TaskApplyBack> taskApplyBackList = new ArrayList<>();
    /**
     * Trimmed reason captured by onRightTvClick just before the submit request reads it.
     */
    private String reasonStr;
    //为1时只显示取回历史
    private int moduleFlag;
    //流程Id
    private String taskId;

    @Override
    public int bindLayout() {
        return R.layout.activity_task_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);
        taskId = getIntent().getStringExtra("taskApplyModelId");
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);//获取模块标志


        // Mode 1 hides the reason input and the confirm button, so only the history is shown. Any
        // other value, including the default 0 when the extra is absent, shows both.
        if (moduleFlag == 1) {
            backLayout.setVisibility(View.GONE);
            rightTv.setVisibility(View.GONE);
            titleBarNameTv.setText("取回历史");
        } else {
            backLayout.setVisibility(View.VISIBLE);
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("确定");
            titleBarNameTv.setText("取回");
        }

        //请求取回历史列表数据
        httpRequest(1);

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        // Input made only of spaces trims to empty and is rejected below, so no request is sent
        // without a real reason.
        reasonStr = reasonEt.getText().toString().trim();
        if (Utils.stringIsEmpty(reasonStr)) {
            CustomToast.INSTANCE.showToast(context, "取回原因不能为空");
            return;
        }
        httpRequest(0);
    }

    //给列表适配器赋值
    private void setListAdapter() {
        // The first call creates and attaches the adapter. Later calls pass the list again,
        // because httpRequest swaps in a new list object, and then ask the view to redraw.
        if (taskBackHistoryListAdapter == null) {
            taskBackHistoryListAdapter = new TaskBackHistoryListAdapter(context);
            taskBackHistoryListAdapter.setData(taskApplyBackList);
            backLv.setAdapter(taskBackHistoryListAdapter);
        } else {
            taskBackHistoryListAdapter.setData(taskApplyBackList);
            taskBackHistoryListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void httpRequest(int flag) {
        //提交原因并取回
        if (flag == 0) {
            // The take-back sends a single jsonStr parameter holding the reason and task id
            // serialized as one JSON object with the keys reason and taskApplyId.
            paramsMap.clear();
            //创造流转数据
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("reason", reasonStr);
            tempMap.put("taskApplyId", taskId);
            //转换成json并存入
            paramsMap.put("jsonStr", GsonUtils.objectToString(tempMap));
            // Only a reply whose code is the string "1" has any effect; every other code is
            // ignored without feedback.
            HttpClient.obtain(context, Constant.TASK_BACK_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject obj = GsonUtils.structureGson(data);
                    //此种情况算成功获取数据，否则不做处理
                    if (obj.get("code").getAsString().equals("1")) {
                        //显示返回的提示信息
                        if (obj.get("message") != null) {
                            String errorStr = obj.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, errorStr);
                        }
                        //刷新流程列表
                        Constant.myTaskRefreshFlag = true;
                        Constant.formRefreshFlag = true;

                        //关闭流程详情界面
                        if (FormDetailActivity.getActivity() != null) {
                            // The detail screen is closed through its static accessor before this
                            // activity finishes, so neither stays open after the task has been
                            // taken back.
                            FormDetailActivity.getActivity().finish();
                        }
                        finish();

                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }

        //获取取回历史
        if (flag == 1) {
            paramsMap.clear();
            // The history request needs only the raw task id, not the jsonStr wrapper used by the
            // take-back.
            paramsMap.put("taskApplyId", taskId);
            HttpClient.obtain(context, Constant.TASK_BACK_HISTORY_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    //系统数据
                    JsonObject obj = GsonUtils.structureGson(data);
                    //此种情况算成功获取数据，否则不做处理
                    if (obj.get("code").getAsString().equals("1")) {
                        // data is turned back into JSON text and parsed again as an object so its
                        // backList array can be read.
                        if (!Utils.jsonElementIsEmpty(obj.get("data"))) {
                            String dataList = obj.get("data").toString();
                            JsonObject dataobj = GsonUtils.structureGson(dataList);

                            //取回历史数据
                            if (!Utils.jsonElementIsEmpty(dataobj.get("backList"))) {
                                String backList = dataobj.get("backList").toString();
                                // Replaces the list. When backList is empty the earlier list is
                                // kept, which on the first load is the initial empty list.
                                taskApplyBackList = GsonUtils.jsonToArrayList(backList, TaskApplyBack.class);
                            }

                            // An empty result shows the no-data toast and leaves any existing
                            // adapter as it was.
                            if (taskApplyBackList.size() > 0) {
                                setListAdapter();
                            } else {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }

    }
}
