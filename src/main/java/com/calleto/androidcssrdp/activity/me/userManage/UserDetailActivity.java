/*
 * Read-only screen showing one user's details. initViews takes the UserModel passed as the
 * serializable "user" extra, keeps only its id and update permission, then posts request type 0 to
 * fetch the full record, which initViewsData copies into ten text views. The right title text,
 * shown only when the user may be updated, opens UserAddActivity in edit mode. A public static
 * reference to the current instance lets that editor close this screen after a successful update.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * @ProjectName: androidcssrdp
 * @ClassName: UserDetailActivity
 * @Description: 用户详情
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.login_name_tv)
    TextView loginNameTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.bank_account_tv)
    TextView bankAccountTv;
    @BindView(R.id.receive_part_tv)
    TextView receivePartTv;
    @BindView(R.id.bank_tv)
    TextView bankTv;
    @BindView(R.id.work_no_tv)
    TextView workNoTv;
    @BindView(R.id.role_tv)
    TextView roleTv;

    //search model
    private UserModel userModel;
    /**
     * Taken from the intent's user and reused both for the detail request and for opening the edit
     * screen.
     */
    private String userId;
    //当前activity
    public static UserDetailActivity userDetailActivity;
    /**
     * Returns the static reference set in initViews; this class never resets it, so it holds the
     * last instance that ran initViews, or null if none has.
     */
    public static UserDetailActivity getIntance(){
        return userDetailActivity;
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initViews() {
        // Registered first, so the instance is reachable even before the detail response arrives.
        userDetailActivity = UserDetailActivity.this;
        rightIv.setVisibility(View.GONE);
        rightTv.setText("编辑");
        titleBarNameTv.setText("用户详情");
        // The "user" extra is required: without it tempUser is null and the next two calls cannot
        // run.
        UserModel tempUser = (UserModel) getIntent().getSerializableExtra("user");
        userId = tempUser.getUserId();
        // The edit button follows the updateOp permission of the user passed in, not of the record
        // fetched afterwards.
        if (AccessModelUtils.hasAccess(tempUser.getAccessModel().getUpdateOp())) {
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);
        }
        //查询详情
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {
        // flag 1 with userId puts UserAddActivity into edit mode, where it loads the user again
        // itself.
        Intent intent = new Intent(context, UserAddActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Does nothing when the response lacked a userModel, leaving the views as laid out.
     */
    private void initViewsData() {
        if (userModel != null) {
            userNameTv.setText(userModel.getUserName());
            phoneTv.setText(userModel.getPhone());
            companyTv.setText(userModel.getCustomerName());
            loginNameTv.setText(userModel.getLoginName());
            emailTv.setText(userModel.getEmail());
            bankAccountTv.setText(userModel.getAccount());
            receivePartTv.setText(userModel.getRecipientParty());
            bankTv.setText(userModel.getBankOfDeposit());
            workNoTv.setText(userModel.getWorkNo());
            // Roles are joined into one string with "," as separator.
            roleTv.setText(Utils.objectListToString(userModel.getRoleList(),","));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        //查询详情
        if (type == 0) {
            // paramsMap is cleared so only userId is sent.
            paramsMap.clear();
            paramsMap.put("userId",userId);
            HttpClient.obtain(context, Constant.USER_DETAIL_URL,
                    paramsMap, new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            JsonElement codeJe = jsonObject.get("code");
                            String code = codeJe.getAsString();
                            JsonElement dataJe = jsonObject.get("data");
                            // Any code other than "1", or an empty data element, leaves the screen
                            // unchanged.
                            if (code.equals("1")) {
                                if (!Utils.jsonElementIsEmpty(dataJe)) {
                                    JsonObject dataObject = GsonUtils.structureGson(dataJe.toString());
                                    if (!Utils.jsonElementIsEmpty(dataObject.get("userModel"))){
                                        String userModelJson = dataObject.get("userModel").toString();
                                        userModel = GsonUtils.stringToObject(userModelJson,UserModel.class);
                                    }
                                    initViewsData();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    })
                    .sendPost(0, true);
        }
    }

    @Override
    public void onRightIvClick() {

    }
}
