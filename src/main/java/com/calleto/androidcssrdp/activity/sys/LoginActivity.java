/*
 * Logs a user in by phone and password after first working out which company the phone belongs to.
 * Every phone edit runs loadCompanies, which asks the server once per complete 11-digit phone.
 * From the answer it selects the only company, preselects the last-used one among several, or
 * hides the choice. doLogin checks the input and the company choice. The login request then points
 * Constant at the chosen company's server, posts the hashed password and, on success, stores the
 * user and remembered data, starts push and IM, and replaces itself with MainActivity.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.MD5Util;
import com.calleto.androidcssrdp.utils.SharedPreferencesUtils;
import com.calleto.androidcssrdp.utils.SystemInfoUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.constant.Theme;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login with phone and password. Once an 11-digit phone is entered, the companies of that phone
 * are fetched (SWITCH_COMPANY_LIST_URL); with several, company_layout shows and one must be
 * picked. The login posts phone, password, customerId and version to LOGIN_URL, as
 * DemoSelectRoleDialog does, on the chosen company's server. On success the user, the theme, the
 * remembered phone/password, the push alias and the IM login are set and MainActivity opens.
 * WeChat/QQ icons authorise through Umeng and continue in LoginThirdBindActivity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    /** Key (in the "LOGIN" preferences) of the company last logged in to. */
    private static final String LAST_CUSTOMER_ID = "customerId";

    /**
     * Injected by ButterKnife.bind in onCreate; all of them are null until that call.
     */
    @BindView(R.id.user_name_tv)
    EditText phoneEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.company_layout)
    RelativeLayout companyLayout;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_name_tv)
    TextView loginNameTv;
    @BindView(R.id.login_logo_iv)
    ImageView loginLogoIv;
    @BindView(R.id.person_register_tv)
    TextView personRegisterTv;
    @BindView(R.id.apply_use_tv)
    TextView applyUseTv;
    @BindView(R.id.weixin_iv)
    ImageView weixinIv;
    @BindView(R.id.qq_iv)
    ImageView qqIv;
    @BindView(R.id.forget_password_tv)
    TextView forgetPasswordTv;
    @BindView(R.id.cb_remenber_password)
    CheckBox remberChk;

    private Context context;
    /**
     * Reused by both requests; httpRequest clears paramsMap on every call and clears jsonStrMap
     * before the company lookup.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    private Map<String, Object> jsonStrMap = new HashMap<>();

    /** Companies of the entered phone; a choice is needed when there are several. */
    private List<ShowModel> companyList = new ArrayList<>();
    /**
     * The company the login goes to. It is null with no companies, or with several until one is
     * picked or preselected. Its id and server urls feed the login.
     */
    private ShowModel selectCompany;
    /** The phone whose companies were asked for last, so one phone is asked about once. */
    private String companyPhone = "";
    /**
     * Built on first use and reused; its options are reset from companyList at every showing.
     */
    private OptionsPickerView companyOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Tablets are held in landscape, phones in portrait.
        if (Theme.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_login);
        // Must run before initViews, which uses the injected views.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        loginNameTv.setText(getString(R.string.app_name));
        loginLogoIv.setImageResource(R.mipmap.ic_about_calleto);
        // The button takes the current theme colour from Constant, parsed as a colour string.
        loginBtn.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));
        companyLayout.setVisibility(View.GONE);

        // Saved values come from the user info preferences that rememberLogin writes.
        String phone = SharedPreferencesUtils.getUserInfodSharedPreferencesUtils(context, SharedPreferencesUtils.USERNAME);
        String password = SharedPreferencesUtils.getUserInfodSharedPreferencesUtils(context, SharedPreferencesUtils.PASSWORD);
        phoneEt.setText(phone);
        passwordEt.setText(password);
        // The box starts ticked only if a password was saved, which rememberLogin does only when
        // the box was ticked.
        remberChk.setChecked(!Utils.stringIsEmpty(password));

        // Added after the saved phone was filled in, so that setText does not trigger a lookup;
        // the explicit call below handles the restored phone instead.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; loadCompanies itself filters out incomplete and repeated
                // phones.
                loadCompanies();
            }
        });
        loadCompanies();

        loginBtn.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        personRegisterTv.setOnClickListener(this);
        applyUseTv.setOnClickListener(this);
        weixinIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.company_layout:
                showCompanyOption();
                break;
            case R.id.person_register_tv:
                // The trial entry: log in as one of the demo roles.
                new DemoSelectRoleDialog(context).show();
                break;
            case R.id.apply_use_tv:
                startActivity(new Intent(context, CompanyRegisterActivity.class));
                break;
            case R.id.forget_password_tv:
                startActivity(new Intent(context, ForgetPasswordActivity.class));
                break;
            case R.id.weixin_iv:
                authLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_iv:
                authLogin(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * Asks for the companies of the phone once it has 11 digits; any other phone hides the
     * company choice.
     */
    private void loadCompanies() {
        String phone = phoneEt.getText().toString().trim();
        // E.g. deleting the eleventh digit resets companyPhone, so typing it again asks the server
        // again.
        if (phone.length() != 11) {
            companyPhone = "";
            companyList.clear();
            selectCompany = null;
            companyLayout.setVisibility(View.GONE);
            return;
        }
        // An edit that leaves the same trimmed 11-digit phone, such as adding a trailing space,
        // sends no second request.
        if (phone.equals(companyPhone)) {
            return;
        }
        companyPhone = phone;
        httpRequest(0);
    }

    private void showCompanyOption() {
        if (Utils.listIsEmpty(companyList)) {
            CustomToast.INSTANCE.showToast(context, "该账号不属于任何单位");
            return;
        }
        if (companyOptions == null) {
            companyOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    showCompany(companyList.get(options1));
                }
            }).setTitleText("单位选择").build();
        }
        // The list is handed over again at each showing because the lookup replaces the list
        // object; options1 in the listener then indexes the list that was shown.
        companyOptions.setPicker(companyList);
        companyOptions.show();
    }

    /**
     * Null clears the shown name as well as the selection.
     */
    private void showCompany(ShowModel company) {
        selectCompany = company;
        companyTv.setText(company == null ? "" : company.getShowName());
    }

    private void doLogin() {
        // Phone and password are trimmed, so input of only spaces counts as empty.
        String phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        if (Utils.stringIsEmpty(phone)) {
            CustomToast.INSTANCE.showToast(context, "请输入手机号");
            return;
        }
        if (Utils.stringIsEmpty(password)) {
            CustomToast.INSTANCE.showToast(context, "请输入密码");
            return;
        }
        // One company is selected automatically and none needs no choice, so only several without
        // a pick block the login; with none, customerId is sent empty.
        if (companyList.size() > 1 && selectCompany == null) {
            CustomToast.INSTANCE.showToast(context, "请选择单位");
            return;
        }
        Utils.hideSoftKeyboard(this);
        httpRequest(1);
    }

    /**
     * Authorises with WeChat or QQ; the account then gets bound to a phone in
     * LoginThirdBindActivity.
     */
    private void authLogin(final SHARE_MEDIA platform) {
        // A fresh config is applied on every tap before the profile is fetched.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
        UMShareAPI.get(context).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                // The unionid is preferred and openid is used only when it is absent; an empty
                // result counts as a failed authorisation.
                String openid = data.get("unionid") != null ? data.get("unionid") : data.get("openid");
                String nikeName = data.get("name") != null ? data.get("name") : "";
                if (Utils.stringIsEmpty(openid)) {
                    CustomToast.INSTANCE.showToast(context, "授权失败");
                    return;
                }
                Intent intent = new Intent(context, LoginThirdBindActivity.class);
                intent.putExtra("openid", openid);
                // Any platform other than QQ is sent as "wechat", which covers the two icons this
                // screen offers.
                intent.putExtra("thirdLoginType", platform == SHARE_MEDIA.QQ ? "qq" : "wechat");
                intent.putExtra("nikeName", nikeName);
                startActivity(intent);
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable t) {
                CustomToast.INSTANCE.showToast(context, "授权失败：" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                CustomToast.INSTANCE.showToast(context, "取消");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The platform SDK returns through this activity's result, so the result is forwarded for
        // the auth listener to be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 0 asks for the companies of the phone, 1 logs in. Both start without a token and on the
     * default server; the login then moves to the chosen company's server.
     */
    private void httpRequest(int what) {
        // Runs before either request, so each company lookup while typing also resets these values
        // and the server address.
        MyApp.sharePreference.storageSharedPreferences("");
        Constant.loginName = "";
        Constant.setURL(Constant.URL, Constant.URL_WEB);
        paramsMap.clear();
        if (what == 0) {
            // Captured so the answer can be matched against the phone that is current when it
            // arrives.
            final String phone = companyPhone;
            jsonStrMap.clear();
            jsonStrMap.put("mobileNo", phone);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.SWITCH_COMPANY_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // An answer for a phone that has since been changed is dropped.
                    if (!phone.equals(companyPhone)) {
                        return;
                    }
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // A failed answer leaves the earlier list and selection untouched.
                    if (!jsonObject.get("code").getAsString().equals("1")) {
                        return;
                    }
                    companyList.clear();
                    selectCompany = null;
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataJo = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataJo.get("customerList"))) {
                            companyList = GsonUtils.jsonToArrayList(dataJo.get("customerList").toString(), ShowModel.class);
                        }
                    }
                    // A single company is used without asking, so the choice stays hidden.
                    if (companyList.size() == 1) {
                        showCompany(companyList.get(0));
                        companyLayout.setVisibility(View.GONE);
                    } else if (companyList.size() > 1) {
                        // Among several companies, the one last logged in to is preselected by id;
                        // if it is not in the list, nothing is selected and the user must pick.
                        String lastId = SharedPreferencesUtils.getUserInfodSharedPreferencesUtils(context, LAST_CUSTOMER_ID);
                        showCompany(null);
                        for (ShowModel company : companyList) {
                            if (company.getId() != null && company.getId().equals(lastId)) {
                                showCompany(company);
                                break;
                            }
                        }
                        companyLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With no companies, selectCompany stays null and the login is sent with
                        // an empty customerId on the default server.
                        companyLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, false);
        }
        if (what == 1) {
            // Only a company with both urls moves the login; otherwise it stays on the default
            // server set at the top.
            if (selectCompany != null && !Utils.stringIsEmpty(selectCompany.getUrl()) && !Utils.stringIsEmpty(selectCompany.getWebUrl())) {
                Constant.setURL(selectCompany.getUrl(), selectCompany.getWebUrl());
            }
            final String phone = phoneEt.getText().toString().trim();
            final String password = passwordEt.getText().toString().trim();
            paramsMap.put("phone", phone);
            // Only the MD5Util hash is sent; the plain text is kept for rememberLogin.
            paramsMap.put("password", MD5Util.getMD5ofStr(password, 2));
            paramsMap.put("customerId", selectCompany == null ? "" : selectCompany.getId());
            // The app's version name goes along prefixed with "V".
            paramsMap.put("version", "V" + SystemInfoUtil.getAppVersionName(context));
            HttpClient.obtain(context, Constant.LOGIN_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (!jsonObject.get("code").getAsString().equals("1")) {
                        return;
                    }
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataJo = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataJo.get("loginUserModel"))) {
                            // The theme follows the colour returned with the user as their last
                            // choice.
                            Constant.curUser = GsonUtils.stringToObject(dataJo.get("loginUserModel").toString(), LoginUserModel.class);
                            ThemeUtils.initTheme(Constant.curUser.getLastBgColor());
                        }
                    }
                    if (Constant.curUser == null) {
                        CustomToast.INSTANCE.showToast(context, "登录失败");
                        return;
                    }
                    // Called only after a successful login, so a failed attempt never changes the
                    // remembered phone and password.
                    rememberLogin(phone, password);
                    // Push and IM sessions start only for a logged-in user, with ids taken from
                    // the login answer.
                    JPushInterface.setAlias(context, 1, Constant.curUser.getPhone());
                    HttpClient.NimLogin(Constant.curUser.getImUserId(), Constant.curUser.getImUserToken());

                    startActivity(new Intent(context, MainActivity.class));
                    // Finishing removes the login screen, so going back from MainActivity does not
                    // return here.
                    finish();
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    /**
     * Keeps phone and password for the next start when "remember password" is ticked, and forgets
     * them otherwise. The company is kept either way, to preselect it next time.
     */
    private void rememberLogin(String phone, String password) {
        boolean remember = remberChk.isChecked();
        SharedPreferencesUtils.SharedPreferencesUserInfo(context, SharedPreferencesUtils.USERNAME, remember ? phone : "");
        SharedPreferencesUtils.SharedPreferencesUserInfo(context, SharedPreferencesUtils.PASSWORD, remember ? password : "");
        SharedPreferencesUtils.SharedPreferencesUserInfo(context, LAST_CUSTOMER_ID, Constant.curUser.getCustomerId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity when it closes.
        UMShareAPI.get(this).release();
    }
}
