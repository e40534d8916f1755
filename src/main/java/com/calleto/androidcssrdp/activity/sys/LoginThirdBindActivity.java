/*
 * Links a third-party account to a phone-and-password account, then logs in under a customer. The
 * launching Intent supplies the openid, type and nickname. doBind builds jsonStrMap, serializes it
 * into paramsMap and calls httpRequest(1). That reply either opens the unbind dialog, whose
 * confirm runs httpRequest(2), or returns a customer list. A single customer leads straight to
 * httpRequest(3), which completes login and opens MainActivity; any other count hands the list to
 * LoginSelectCompanyActivity. phone, companyList, selectCompnay, jsonStrMap and paramsMap carry
 * state from one step to the next.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.MD5Util;
import com.calleto.androidcssrdp.utils.SystemInfoUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginThirdBindActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.password_et)
    EditText passwordEt;


    private boolean flag = false;
    /**
     * Kept as a field because, besides going into the bind request, it is forwarded as the phone
     * extra to LoginSelectCompanyActivity.
     */
    private String phone;
    /**
     * Customer the login proceeds under. It is set only when a response holds exactly one
     * customer, and httpRequest(3) reads its id, name and URLs.
     */
    private ShowModel selectCompnay;
    private String openid = "";
    private String thirdLoginType = "";
    private String nikeName = "";
    /**
     * Starts empty and is replaced only when a response carries a non-empty customerList, so a
     * reply without one keeps the earlier contents.
     */
    private List<ShowModel> companyList = new ArrayList<ShowModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_third_bind;
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确认");
        titleBarNameTv.setText("第三方绑定");

        // All three extras must be present, since toString is called directly on each
        // getStringExtra result.
        openid = getIntent().getStringExtra("openid").toString();
        thirdLoginType = getIntent().getStringExtra("thirdLoginType").toString();
        nikeName = getIntent().getStringExtra("nikeName").toString();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        // The confirm text button in the title bar is the only trigger for binding.
        doBind();
    }

    /**
     * Checks the phone first, then the password, showing one toast and stopping at the first empty
     * field; whitespace-only input counts as empty after trim.
     */
    private void doBind() {
        phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CustomToast.INSTANCE.showToast(context, "请输入手机号");
            return;
        } else if (TextUtils.isEmpty(password)) {
            CustomToast.INSTANCE.showToast(context, "请输入密码");
            return;
        }
        // Clearing first keeps keys from an earlier attempt out of this body. The whole map is
        // then sent as one JSON string under the jsonStr parameter.
        jsonStrMap.clear();
        jsonStrMap.put("phone", phone);
        // Only the MD5Util digest of the password goes into the body, not the typed text.
        jsonStrMap.put("password", MD5Util.getMD5ofStr(password, 2));
        jsonStrMap.put("thirdLoginAcct", openid);
        jsonStrMap.put("thirdLoginType", thirdLoginType);
        jsonStrMap.put("nickName", nikeName);
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        httpRequest(1);
    }

    /**
     * Wording depends on thirdLoginType: any value other than wechat gets the QQ message. Confirm
     * calls httpRequest(2) while paramsMap still holds the bind body; cancel only closes the
     * dialog and leaves the user on this screen.
     */
    private void unBind(){
        String message = "";
        if (thirdLoginType.equals("wechat")) {
            message = "账号已存在对应微信号,是否解绑？";
        } else {
            message = "账号已存在对应QQ号,是否解绑？";
        }
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        httpRequest(2);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void httpRequest(int requestCode) {
        super.httpRequest(requestCode);
        // Runs for every request, including the chained httpRequest(3), so the stored preference
        // value and Constant.loginName are blanked before each post.
        MyApp.sharePreference.storageSharedPreferences("");
        Constant.loginName = "";
        if (requestCode == 1) {//1.登录
            // Passes Constant.URL and Constant.URL_WEB to setURL before posting, whereas request 3
            // may pass the selected customer's URLs instead.
            Constant.setURL(Constant.URL, Constant.URL_WEB);
            HttpClient.obtain(this, Constant.LOGIN_THIRD_BIND_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String prompt) {
                            String isUnBindThirdAcct = "";
                            JsonObject fromJson = GsonUtils.structureGson(prompt);
                            String code = fromJson.get("code").getAsString();
                            if (code.equals("1")) {
                                if (Utils.jsonElementIsEmpty(fromJson.get("data"))) {

                                } else {//data完整
                                    JsonObject data = GsonUtils.structureGson(fromJson.get("data").toString());
                                    // A missing or empty isUnBindThirdAcct becomes the empty
                                    // string, which takes the else branch below like any value
                                    // other than "0".
                                    isUnBindThirdAcct = Utils.jsonElementIsEmpty(data.get("isUnBindThirdAcct")) ? "" : data.get("isUnBindThirdAcct").getAsString();
                                    if (!Utils.jsonElementIsEmpty(data.get("customerList"))) {
                                        String list = data.get("customerList").toString();
                                        companyList = GsonUtils.jsonToArrayList(list, ShowModel.class);
                                    }
                                    // "0" means the account is already linked to another
                                    // third-party account. The dialog is shown, and no customer
                                    // routing happens unless the user confirms.
                                    if (isUnBindThirdAcct.equals("0")) {//已经绑定其他
                                        unBind();
                                    }else {
                                        // Exactly one customer skips the chooser: a list of size 1
                                        // sets selectCompnay and chains httpRequest(3). A size of
                                        // 0, or of 2 or more (for example three customers), opens
                                        // LoginSelectCompanyActivity instead.
                                        if (!Utils.listIsEmpty(companyList) && companyList.size() == 1) {
                                            selectCompnay = companyList.get(0);
                                            httpRequest(3);
                                        } else {
                                            Intent intent = new Intent(context, LoginSelectCompanyActivity.class);
                                            // The list goes as a Serializable extra, together with
                                            // the third-party identity and phone, so the chooser
                                            // can continue the login; this screen then finishes.
                                            intent.putExtra("companyList", (Serializable) companyList);
                                            intent.putExtra("openid", openid);
                                            intent.putExtra("thirdLoginType", thirdLoginType);
                                            intent.putExtra("nikeName", nikeName);
                                            intent.putExtra("phone", phone);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        } else if (requestCode == 2) {//2.解绑
            Constant.setURL(Constant.URL, Constant.URL_WEB);
            // Posts the same paramsMap that doBind built, so the unbind call carries the phone,
            // the hashed password and the third-party identity.
            HttpClient.obtain(this, Constant.LOGIN_THIRD_CHANGE_PHONE_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String prompt) {
                            JsonObject fromJson = GsonUtils.structureGson(prompt);
                            String code = fromJson.get("code").getAsString();
                            if (code.equals("1")) {
                                // Any server message is shown as a toast before routing continues.
                                if (fromJson.get("message") != null) {
                                    String message = fromJson.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }

                                if (Utils.jsonElementIsEmpty(fromJson.get("data"))) {

                                } else {//data完整
                                    JsonObject data = GsonUtils.structureGson(fromJson.get("data").toString());
                                    if (!Utils.jsonElementIsEmpty(data.get("customerList"))) {
                                        String list = data.get("customerList").toString();
                                        companyList = GsonUtils.jsonToArrayList(list, ShowModel.class);
                                    }
                                    // Routing after a successful unbind is the same as for request
                                    // 1: one customer logs in directly, and any other count opens
                                    // the chooser.
                                    if (!Utils.listIsEmpty(companyList) && companyList.size() == 1) {
                                        selectCompnay = companyList.get(0);
                                        httpRequest(3);
                                    }else {
                                        Intent intent = new Intent(context, LoginSelectCompanyActivity.class);
                                        intent.putExtra("companyList", (Serializable) companyList);
                                        intent.putExtra("openid", openid);
                                        intent.putExtra("thirdLoginType", thirdLoginType);
                                        intent.putExtra("nikeName", nikeName);
                                        intent.putExtra("phone", phone);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        } else if (requestCode == 3) {//3.选择客户

            // The customer's URLs replace the endpoint pair only when both are non-empty;
            // otherwise the pair set earlier stays.
            if (selectCompnay != null && !Utils.stringIsEmpty(selectCompnay.getUrl()) && !Utils.stringIsEmpty(selectCompnay.getWebUrl())) {
                Constant.setURL(selectCompnay.getUrl(), selectCompnay.getWebUrl());
            }

            // jsonStrMap is not cleared here, so the phone, hashed password and nickName from
            // doBind are sent with these customer keys. The version value is the app version name
            // with a V prefix.
            jsonStrMap.put("customerId", selectCompnay.getId());
            jsonStrMap.put("thirdLoginAcct", openid);
            jsonStrMap.put("thirdLoginType", thirdLoginType);
            jsonStrMap.put("customerName",selectCompnay.getShowName());
            jsonStrMap.put("version",  "V" + SystemInfoUtil.getAppVersionName(context));
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.LOGIN_THIRD_AUTH_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String prompt) {
                            JsonObject fromJson = GsonUtils.structureGson(prompt);
                            String code = fromJson.get("code").getAsString();
                            if (code.equals("1")) {
                                if (Utils.jsonElementIsEmpty(fromJson.get("data"))) {

                                } else {//data完整
                                    JsonObject data = GsonUtils.structureGson(fromJson.get("data").toString());
                                    // When loginUserModel is present it becomes Constant.curUser,
                                    // the theme follows its last background colour, and the IM
                                    // login and push alias (sequence 1, the user's phone) are set.
                                    // Without it MainActivity still opens.
                                    if (!Utils.jsonElementIsEmpty(data.get("loginUserModel"))) {
                                        Constant.curUser = GsonUtils.stringToObject(data.get("loginUserModel").toString(), LoginUserModel.class);

                                        ThemeUtils.initTheme(Constant.curUser.getLastBgColor());
                                        HttpClient.NimLogin(Constant.curUser.getImUserId(), Constant.curUser.getImUserToken());
                                        JPushInterface.setAlias(LoginThirdBindActivity.this, 1, Constant.curUser.getPhone());
                                    }

                                    // Whenever data is present, this bind flow ends by opening
                                    // MainActivity and finishing.
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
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
