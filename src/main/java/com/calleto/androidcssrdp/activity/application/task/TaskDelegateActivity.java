/*
 * Lets the user pick a person to hand a task over to and submits the handover. Tapping the user
 * field opens the shared single-select screen, set up with the handover lookup URL and the task
 * id. Its result fills in the displayed name and the stored user id. The confirm button runs
 * doSave, which checks that a user was chosen, builds the jsonStr parameter in the inherited maps
 * and calls httpRequest(0). A successful reply shows the server message, flags the approving list
 * for refresh and closes both this screen and the form detail screen.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.common.ComSingleSelectActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务 转交给其他人
 */
public class TaskDelegateActivity extends BaseActivity implements View.OnClickListener {

    private String taskApplyId;

    @BindView(R.id.delegate_user_tv)
    TextView delegateUserTv;


    //被委托人ID
    private String delegateUserId;

    /*待选列表*/
    private List<ShowModel> dataList = new ArrayList<>();
    /**
     * Request code that links the single-select result back to this screen in onActivityResult.
     */
    private static int REQUEST_DELEGATE = 105;//转交人

    @Override
    public int bindLayout() {
        return R.layout.activity_task_delegate;
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确定");
        delegateUserTv.setOnClickListener(this);
        Utils.setTextDrawableRightSizeRight(context,delegateUserTv);

        titleBarNameTv.setText("转交人");
        taskApplyId = getIntent().getStringExtra("taskApplyModelId");

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        doSave();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //转交人
            case R.id.delegate_user_tv:
                Intent intent = new Intent(context, ComSingleSelectActivity.class);
                intent.putExtra("titleBarName", "转交人");
                intent.putExtra("searchName", "搜索转交人");
                // The task id goes to the select screen as a map of extra request parameters.
                // Paging is turned on, and name is given as the field to search by.
                HashMap<String, String> tempMap = new HashMap<>();
                tempMap.put("taskApplyId", taskApplyId);
                intent.putExtra("tempMap", tempMap);
                intent.putExtra("isPage", true);
                intent.putExtra("mSelectUrl", Constant.TASK_DELEGATE_INIT_URL);
                intent.putExtra("searchKey", "name");
                startActivityForResult(intent, REQUEST_DELEGATE);

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a confirmed selection is read; a cancelled picker leaves the earlier name and id
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DELEGATE) {
                //获取传过来的数据
                ShowModel showModel = (ShowModel) data.getSerializableExtra("showModel");
                delegateUserTv.setText(showModel.getShowName());
                delegateUserId = showModel.getId();
            }
        }

    }

    //保存
    private void doSave() {
        // delegateUserId is set only by a returned selection, so this blocks submitting until the
        // picker has been used.
        if (Utils.stringIsEmpty(delegateUserId)) {
            CustomToast.INSTANCE.showToast(context, "请先选择转交人");
            return;
        }

        // jsonStrMap and paramsMap are inherited and shared, so both are cleared before being
        // rebuilt. httpRequest(0) then sends paramsMap exactly as it is left here.
        jsonStrMap.clear();
        jsonStrMap.put("delegateUser", delegateUserId);
        jsonStrMap.put("taskApplyId", taskApplyId);
        paramsMap.clear();
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        LogUtil.i("aa", "jsonStr:"+ GsonUtils.objectToString(jsonStrMap));
        httpRequest(0);
    }

    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);

        //提交转交信息
        if (flag == 0) {
            HttpClient.obtain(context, Constant.TASK_DELEGATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    //系统数据
                    JsonObject obj = GsonUtils.structureGson(data);
                    //此种情况算成功获取数据，否则不做处理
                    if (obj.get("code").getAsString().equals("1")) {

                        //显示返回的提示信息
                        if (obj.get("message") != null) {
                            String errorStr = obj.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, errorStr);
                        }
                        //刷新正在审批列表
                        Constant.approvingTaskRefreshFlag = true;
                        //关闭流程详情界面
                        if (FormDetailActivity.getActivity() != null) {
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

    }
}
