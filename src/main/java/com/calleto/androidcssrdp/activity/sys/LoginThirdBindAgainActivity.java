/*
 * Finishes a third-party binding for a phone and customer that were already chosen, asking only
 * for the password. initViews reads the third-party identity, phone and selected customer from the
 * Intent. Confirming runs doBind, which builds the body and calls httpRequest(0). A reply can open
 * the unbind dialog, whose confirm runs httpRequest(1) and then repeats httpRequest(0) with the
 * same paramsMap. A reply can also report a completed login, which opens MainActivity and closes
 * both this screen and the customer chooser.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

public class LoginThirdBindAgainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.password_et)
    EditText passwordEt;

    /**
     * Both values arrive through the Intent, are only displayed, and feed doBind.
     */
    private String phone;
    private ShowModel selectCompnay;
    private String openid = "";
    private String thirdLoginType = "";
    private String nikeName = "";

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
        return R.layout.activity_login_third_bind_again;
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确认");
        titleBarNameTv.setText("第三方绑定");

        openid = getIntent().getStringExtra("openid").toString();
        thirdLoginType = getIntent().getStringExtra("thirdLoginType").toString();
        nikeName = getIntent().getStringExtra("nikeName").toString();

        phone = getIntent().getStringExtra("phone").toString();
        // selectCompnay must arrive as a ShowModel extra; its display name fills companyTv.
        selectCompnay = (ShowModel) getIntent().getSerializableExtra("selectCompnay");
        companyTv.setText(selectCompnay.getShowName());
        phoneTv.setText(phone);

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        doBind();
    }

    /**
     * Only the password is checked; trimmed empty input shows a toast and sends nothing.
     */
    private void doBind() {
        String password = passwordEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            CustomToast.INSTANCE.showToast(context, "请输入密码");
            return;
        }
        jsonStrMap.clear();
        jsonStrMap.put("phone", phone);
        jsonStrMap.put("password", MD5Util.getMD5ofStr(password, 2));
        // This body also names the customer by id, which the first bind screen's body does not.
        jsonStrMap.put("customerId", selectCompnay.getId());
        jsonStrMap.put("thirdLoginAcct", openid);
        jsonStrMap.put("thirdLoginType", thirdLoginType);
        jsonStrMap.put("nickName", nikeName);
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        httpRequest(0);
    }

    /**
     * Any thirdLoginType other than wechat gets the QQ wording. Confirm triggers httpRequest(1);
     * cancel only closes the dialog.
     */
    private void unBind() {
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
                        httpRequest(1);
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
        // Blanked before every request, including the retry issued after an unbind.
        MyApp.sharePreference.storageSharedPreferences("");
        Constant.loginName = "";
        if (requestCode == 0) {//0.登录
            HttpClient.obtain(this, Constant.LOGIN_THIRD_BIND_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String prompt) {
                            String isUnBindThirdAcct = "";
                            String isLoginSuccess = "";
                            JsonObject fromJson = GsonUtils.structureGson(prompt);
                            String code = fromJson.get("code").getAsString();
                            if (code.equals("1")) {
                                if (Utils.jsonElementIsEmpty(fromJson.get("data"))) {

                                } else {//data完整
                                    JsonObject data = GsonUtils.structureGson(fromJson.get("data").toString());
                                    isUnBindThirdAcct = Utils.jsonElementIsEmpty(data.get("isUnBindThirdAcct")) ? "" : data.get("isUnBindThirdAcct").getAsString();
                                    isLoginSuccess = Utils.jsonElementIsEmpty(data.get("isLoginSuccess")) ? "" : data.get("isLoginSuccess").getAsString();
                                    // The user model is stored and the theme applied whenever the
                                    // model is present, even if the same reply also asks for an
                                    // unbind.
                                    if (!Utils.jsonElementIsEmpty(data.get("loginUserModel"))) {
                                        Constant.curUser = GsonUtils.stringToObject(data.get("loginUserModel").toString(), LoginUserModel.class);
                                        ThemeUtils.initTheme(Constant.curUser.getLastBgColor());
                                    }

                                    // The unbind check and the login-success check are
                                    // independent. A reply with both flags at "0" shows the dialog
                                    // and also opens MainActivity.
                                    if (isUnBindThirdAcct.equals("0")) {//已经绑定其他
                                        unBind();
                                    }

                                    if (isLoginSuccess.equals("0")) {//已经绑定并登陆成功
                                        Intent intent = new Intent(context, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                        // Also finishes the LoginSelectCompanyActivity instance
                                        // when getIntance returns one, which ends the whole login
                                        // chain.
                                        if(LoginSelectCompanyActivity.getIntance() != null){
                                            LoginSelectCompanyActivity.getIntance().finish();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        } else if (requestCode == 1) {//1.解绑
            // Sends the unchanged paramsMap from doBind to the change-phone endpoint.
            HttpClient.obtain(this, Constant.LOGIN_THIRD_CHANGE_PHONE_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String prompt) {
                            JsonObject fromJson = GsonUtils.structureGson(prompt);
                            String code = fromJson.get("code").getAsString();
                            if (code.equals("1")) {
                                if (fromJson.get("message") != null) {
                                    String message = fromJson.get("message").getAsString();
                                    CustomToast.INSTANCE.showToast(context, message);
                                }
                                // After a successful unbind, the bind request is sent again with
                                // the same body. A code other than "1" stops the flow with nothing
                                // shown.
                                httpRequest(0);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }
    }
}
