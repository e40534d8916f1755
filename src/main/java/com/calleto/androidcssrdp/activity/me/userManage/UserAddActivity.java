/*
 * Screen that either creates a user or edits an existing one, chosen by the integer "flag" intent
 * extra (0 create, 1 edit with a "userId" extra). In edit mode initViews posts request type 2 to
 * load the user and fill the form. In both modes a watcher on the phone field posts lookup type 0
 * once eleven characters are entered, which may fill and lock the name field. Tapping the right
 * title text validates the form and posts type 1 (create) or type 3 (update). All requests share
 * the inherited paramsMap, and every request branch lives in httpRequest, keyed by type.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

/**
 * @ProjectName: androidcssrdp
 * @ClassName: UserAddActivity
 * @Description: 用户新增
 */
public class UserAddActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.user_name_et)
    EditText userNameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.bank_account_et)
    EditText bankAccountEt;
    @BindView(R.id.receive_party_et)
    EditText receivePartyEt;
    @BindView(R.id.bank_et)
    EditText bankEt;
    @BindView(R.id.work_no_et)
    EditText workNoEt;


    //手机文本监听
    private MyTextWatch myTextWatch;


    //选择flag
    private int flag = 0;//0:新增，1：修改

    //search model
    private UserModel updateUserModel;

    /**
     * Id of the user being edited, read from the intent only when flag is 1 and sent with both the
     * type 2 load and the type 3 update.
     */
    private String userId;


    @Override
    public int bindLayout() {
        return R.layout.activity_user_add;
    }

    /**
     * A flag other than 0 or 1 sets no title and loads nothing, but the phone watcher is still
     * attached.
     */
    @Override
    public void initViews() {
        // The right icon is hidden, so onRightIvClick is never reached from it and does nothing
        // here.
        rightIv.setVisibility(View.GONE);
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            titleBarNameTv.setText("新建用户");
        } else if (flag == 1) {
            // userId must be stored before httpRequest(2), which copies it into paramsMap.
            userId = getIntent().getStringExtra("userId");
            titleBarNameTv.setText("修改用户");
            //查询初始化信息
            httpRequest(2);
        }
        // Kept in a field because initUpdateData must detach and reattach this same instance while
        // it fills the phone.
        myTextWatch = new MyTextWatch();
        phoneEt.addTextChangedListener(myTextWatch);
    }

    //手机号监听
    class MyTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobileNo = phoneEt.getText().toString().trim();
            // Only a length of exactly 11 does anything: typing the 11th digit fires one lookup,
            // while 10 or 12 characters are ignored.
            if (mobileNo.length() == 11) {
                if (flag == 1) {
                    // In edit mode nothing happens until the type 2 load has set updateUserModel.
                    if (updateUserModel != null) {
                        // Returning to the user's own stored phone restores their stored name and
                        // unlocks the field without a network call; any other 11-character number
                        // is looked up.
                        if (updateUserModel.getPhone().equals(mobileNo)) {
                            userNameEt.setText(updateUserModel.getUserName());
                            userNameEt.setEnabled(true);
                        } else {
                            // Added to the shared paramsMap without clearing it, so keys already
                            // there, such as userId from the type 2 load, are sent along too.
                            paramsMap.put("phone", mobileNo);
                            httpRequest(0);
                        }
                    }
                } else {
                    paramsMap.put("phone", mobileNo);
                    httpRequest(0);
                }

            }
        }
    }

    //保存
    @Override
    public void onRightTvClick() {
        doSave();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name present, phone present,
     * phone matching Utils.phoneMatchRegx, then bank account.
     */
    private void doSave() {
        String userName = userNameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String bankAccount = bankAccountEt.getText().toString().trim();

        if (Utils.stringIsEmpty(userName)) {
            CustomToast.INSTANCE.showToast(context, "请输入姓名");
            return;
        }
        if (Utils.stringIsEmpty(phone)) {
            CustomToast.INSTANCE.showToast(context, "请输入手机");
            return;
        }
        if (!Utils.phoneMatchRegx(phone)) {
            CustomToast.INSTANCE.showToast(context, "注册手机号格式不正确");
            return;
        }
        // An empty bank account passes; a non-empty one must satisfy Utils.isBankAccount.
        if (!Utils.stringIsEmpty(bankAccount) && !Utils.isBankAccount(bankAccount)) {
            CustomToast.INSTANCE.showToast(context, "银行账号格式不正确");
            return;
        }
        //准备提交数据
        jsonStrMap.clear();
        // jsonStrMap is cleared first so nothing from an earlier attempt remains; the optional
        // fields are always sent, as empty strings when left blank.
        jsonStrMap.put("userName", userName);
        jsonStrMap.put("phone", phone);
        jsonStrMap.put("customerId", Constant.curUser.getCustomerId());
        // Every user saved here is sent with userType "2" and the customer id of the logged-in
        // user.
        jsonStrMap.put("userType", "2");
        jsonStrMap.put("account", bankAccountEt.getText().toString().trim());
        jsonStrMap.put("recipientParty", receivePartyEt.getText().toString().trim());
        jsonStrMap.put("bankOfDeposit", bankEt.getText().toString().trim());
        jsonStrMap.put("workNo", workNoEt.getText().toString().trim());
        if (flag == 0) {
            // The whole map is serialised into one JSON string under the jsonStr key, and clearing
            // paramsMap first drops earlier entries such as the phone lookup key.
            paramsMap.clear();
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            httpRequest(1);
        } else if (flag == 1) {
            // Only an update carries userId, which identifies the user to change.
            jsonStrMap.put("userId", userId);
            paramsMap.clear();
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            httpRequest(3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The switch has no cases, so any click reaching this listener does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    //修改初始化
    private void initUpdateData() {
        // Skipped when the type 2 response had no userModel, leaving the form empty.
        if (updateUserModel != null) {
            // The watcher is removed before the phone is set so that filling in an 11-digit stored
            // number does not trigger a type 0 lookup, and is put back afterwards so later edits
            // do.
            phoneEt.removeTextChangedListener(myTextWatch);
            userNameEt.setText(updateUserModel.getUserName());
            phoneEt.setText(updateUserModel.getPhone());
            bankAccountEt.setText(updateUserModel.getAccount());
            receivePartyEt.setText(updateUserModel.getRecipientParty());
            bankEt.setText(updateUserModel.getBankOfDeposit());
            workNoEt.setText(updateUserModel.getWorkNo());
            phoneEt.addTextChangedListener(myTextWatch);
        }
    }

    /**
     * Dispatches on type: 0 looks up a name by phone, 1 creates, 2 loads the user for editing, 3
     * updates; any other value only reaches the superclass. Each callback acts only when the
     * response code is the string "1".
     */
    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        //查询用户名
        if (type == 0) {
            HttpClient.obtain(context, Constant.USER_NAME_URL,
                    paramsMap, new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            JsonElement codeJe = jsonObject.get("code");
                            String code = codeJe.getAsString();
                            JsonElement dataJe = jsonObject.get("data");
                            if (code.equals("1")) {
                                // A field locked by an earlier lookup is cleared and unlocked
                                // first, so a new number never keeps the previous person's name.
                                if (!userNameEt.isEnabled()) {
                                    userNameEt.setText("");
                                    userNameEt.setEnabled(true);
                                }
                                if (!Utils.jsonElementIsEmpty(dataJe)) {
                                    JsonObject dataObject = GsonUtils.structureGson(dataJe.toString());
                                    if (!Utils.jsonElementIsEmpty(dataObject.get("userName"))) {
                                        String userName = dataObject.get("userName").getAsString();
                                        // A non-empty name locks the field to that name; an empty
                                        // name leaves it editable; if data or userName is absent
                                        // the field stays as just reset.
                                        if (userName.equals("")) {
                                            userNameEt.setEnabled(true);
                                        } else {
                                            userNameEt.setEnabled(false);
                                        }
                                        userNameEt.setText(userName);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    })
                    .sendPost(0, true);
        }
        //新增
        if (type == 1) {
            HttpClient.obtain(context, Constant.USER_ADD_URL,
                    paramsMap, new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            JsonElement codeJe = jsonObject.get("code");
                            String code = codeJe.getAsString();
                            // On success the server message, if any, is toasted, the shared
                            // refresh flag is set and the screen closes; other codes leave the
                            // form open.
                            if (code.equals("1")) {
                                JsonElement messageJe = jsonObject.get("message");
                                if (messageJe != null) {
                                    String message = messageJe.getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                Constant.userRefreshFlag = true;
                                finish();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    })
                    .sendPost(0, true);
        }

        //查询初始化
        if (type == 2) {
            // paramsMap is cleared so only userId is sent with this load.
            paramsMap.clear();
            paramsMap.put("userId", userId);
            HttpClient.obtain(context, Constant.USER_UPDATE_INIT_URL,
                    paramsMap, new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            JsonElement codeJe = jsonObject.get("code");
                            String code = codeJe.getAsString();
                            JsonElement dataJe = jsonObject.get("data");
                            if (code.equals("1")) {
                                if (!Utils.jsonElementIsEmpty(dataJe)) {
                                    JsonObject dataObject = GsonUtils.structureGson(dataJe.toString());
                                    if (!Utils.jsonElementIsEmpty(dataObject.get("userModel"))){
                                        String userModelJson = dataObject.get("userModel").toString();
                                        updateUserModel = GsonUtils.stringToObject(userModelJson,UserModel.class);
                                    }
                                    // Called whenever data is present, even without a userModel,
                                    // relying on the null check inside initUpdateData.
                                    initUpdateData();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    })
                    .sendPost(0, true);
        }
        //更新
        if (type == 3) {
            HttpClient.obtain(context, Constant.USER_UPDATE_URL,
                    paramsMap, new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject jsonObject = GsonUtils.structureGson(json);
                            JsonElement codeJe = jsonObject.get("code");
                            String code = codeJe.getAsString();
                            if (code.equals("1")) {
                                JsonElement messageJe = jsonObject.get("message");
                                if (messageJe != null) {
                                    String message = messageJe.getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                Constant.userRefreshFlag = true;
                                finish();
                                // The detail screen held in UserDetailActivity's static field is
                                // closed as well, so going back does not show its now outdated
                                // data; the null check covers the case where none was registered.
                                if (UserDetailActivity.getIntance() != null) {
                                    UserDetailActivity.getIntance().finish();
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
