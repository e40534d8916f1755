/*
 * Lets the user pick one delegate in ComSingleSelectActivity and submits a delegation of the
 * passed link to that user. The link arrives as the delegateLinkModel extra, and onActivityResult
 * stores the chosen ShowModel. The save button checks that choice, builds jsonStr from the link id
 * list and the user id, and posts it. On success it shows the server message, finishes
 * FlowDelegateDetailActivity if an instance exists, sets Constant.flowDelegateRefreshFlag and
 * finishes itself.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.common.ComSingleSelectActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DelegateLinkModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：选择委派人
 */
public class SelectDelegateUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the person picker's result.
     */
    private static int REQUEST_SPOT_PERSON = 105;
    @BindView(R.id.delegate_user_tv)
    TextView delegateUserTv;

    private List<String> subProjectMemberIdList = new ArrayList<>();
    private List<ShowModel> dataList = new ArrayList<>();

    private DelegateLinkModel selectDelegateLinkModel;
    private ShowModel selectModel;

    @Override
    public void initViews() {
        // 标题栏
        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");
        delegateUserTv.setOnClickListener(this);
        // The link being delegated. doSave reads its id, so callers must pass this extra.
        selectDelegateLinkModel = (DelegateLinkModel) getIntent().getSerializableExtra("delegateLinkModel");
        titleBarNameTv.setText("委派");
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
    public int bindLayout() {
        return R.layout.activity_select_delegate_user;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delegate_user_tv:
                // Opens the single-select screen in paged mode on the delegate-user URL, searching
                // by name. tempMap carries setRange "0" and is cast to Serializable so it can go
                // in the intent.
                Intent intent1 = new Intent(context, ComSingleSelectActivity.class);
                intent1.putExtra("mSelectUrl", Constant.FLOW_DELEGEATE_UER_URL);
                intent1.putExtra("isPage", true);
                intent1.putExtra("titleBarName", "委派");
                intent1.putExtra("searchName", "搜索委派人员");
                intent1.putExtra("searchKey", "name");
                Map<String, Object> tempMap = new HashMap<>();
                tempMap.put("setRange", "0");
                intent1.putExtra("tempMap", (Serializable) tempMap);
                startActivityForResult(intent1, REQUEST_SPOT_PERSON);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result changes the choice, so a cancelled pick keeps the previous one.
        if (resultCode == Activity.RESULT_OK) {
            //选人
            if (requestCode == REQUEST_SPOT_PERSON) {
                selectModel = (ShowModel) data.getSerializableExtra("showModel");
                delegateUserTv.setText(selectModel.getShowName());
            }
        }
    }

    private void doSave() {
        // Saving is refused until a user with a non-empty id has been chosen.
        if (selectModel == null || Utils.stringIsEmpty(selectModel.getId())) {
            CustomToast.INSTANCE.showToast(context, "请先选择委派人");
            return;
        }
        // jsonStrMap is cleared so only this request's two keys are sent. The single link id is
        // wrapped in a one-element list.
        jsonStrMap.clear();
        List<String> approvalLinkIdList = new ArrayList<>();
        approvalLinkIdList.add(selectDelegateLinkModel.getId());
        jsonStrMap.put("approvalLinkIdList", approvalLinkIdList);
        jsonStrMap.put("delegateUser", selectModel.getId());
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        httpRequest(0);
    }


    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);
        if (flag == 0) {
            HttpClient.obtain(context, Constant.FLOW_DELEGEATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        // Finishes the detail screen if an instance exists, and sets the shared
                        // refresh flag before this screen finishes.
                        if (FlowDelegateDetailActivity.getIntance() != null) {
                            FlowDelegateDetailActivity.getIntance().finish();
                        }
                        Constant.flowDelegateRefreshFlag = true;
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
