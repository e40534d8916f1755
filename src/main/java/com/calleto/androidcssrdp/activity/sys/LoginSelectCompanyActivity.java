/*
 * Lets a user who came through a third-party login pick a company from the list passed in the
 * intent, then posts a third-party auth request for that company. Choosing a company calls
 * Constant.setURL with its two addresses when both are non-empty. On code "1" with user data, it
 * stores Constant.curUser, applies the theme, logs in to IM, sets the push alias, and opens
 * MainActivity. Without user data it opens LoginThirdBindAgainActivity with the same intent
 * values. The last created instance is kept in a static field that getIntance returns.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.SystemInfoUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class LoginSelectCompanyActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.company_tv)
    TextView companyTv;

    /**
     * Stays null when the intent's list is empty; doLogin relies on companyTv being empty in that
     * case.
     */
    private ShowModel selectCompnay;

    /**
     * Assigned in initViews, so getIntance returns null before any instance has reached that
     * point.
     */
    public static LoginSelectCompanyActivity loginSelectCompanyActivity;
    private String openid = "";
    private String thirdLoginType = "";
    private String nikeName = "";
    private String phone = "";
    private OptionsPickerView companyOptions = null;
    private List<ShowModel> companyList = new ArrayList<>();

    public static LoginSelectCompanyActivity getIntance(){
        return loginSelectCompanyActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定黄油刀
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_select_company;
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确定");
        titleBarNameTv.setText("选择单位");
        loginSelectCompanyActivity = this;
        companyTv.setOnClickListener(this);

        companyList = (List<ShowModel>) getIntent().getSerializableExtra("companyList");
        // Each string extra is read with toString(), so openid, thirdLoginType, nikeName and phone
        // must all be present in the intent.
        openid = getIntent().getStringExtra("openid").toString();
        thirdLoginType = getIntent().getStringExtra("thirdLoginType").toString();
        nikeName = getIntent().getStringExtra("nikeName").toString();
        phone = getIntent().getStringExtra("phone").toString();

        Utils.setTextDrawableRightSizeDown(context, companyTv);

        // The first company is preselected, and its addresses become the request base only when
        // both are non-empty.
        if(!Utils.listIsEmpty(companyList)){
            selectCompnay = companyList.get(0);
            companyTv.setText(selectCompnay.getShowName());
            if(!Utils.stringIsEmpty(selectCompnay.getUrl()) &&  !Utils.stringIsEmpty(selectCompnay.getWebUrl())){
                Constant.setURL(selectCompnay.getUrl(), selectCompnay.getWebUrl());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.company_tv:
                showCompanyOption();
                break;
            default:break;
        }
    }

    @Override
    public void onRightTvClick() {
        doLogin();
    }

    private void doLogin(){
        // Only checks the visible label; the payload then reads selectCompnay's id and name.
        if (TextUtils.isEmpty(companyTv.getText().toString().trim())){
            CustomToast.INSTANCE.showToast(context, "请选择单位");
            return;
        }

        // Only paramsMap is cleared. jsonStrMap keeps any keys it already had, and the five keys
        // below overwrite their own entries.
        paramsMap.clear();

        jsonStrMap.put("customerId", selectCompnay.getId());
        jsonStrMap.put("thirdLoginAcct", openid);
        jsonStrMap.put("thirdLoginType", thirdLoginType);
        jsonStrMap.put("customerName", selectCompnay.getShowName());
        // The version name is prefixed with "V", so "2.1" is sent as "V2.1".
        jsonStrMap.put("version", "V" + SystemInfoUtil.getAppVersionName(context));
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        //发送请求,动态设置网络请求的url
        if(!Utils.stringIsEmpty(selectCompnay.getUrl()) &&  !Utils.stringIsEmpty(selectCompnay.getWebUrl())){
            Constant.setURL(selectCompnay.getUrl(), selectCompnay.getWebUrl());
        }
        httpRequest(0);
    }

    /*** 选择单位 ***/
    public void showCompanyOption(){
        // With no companies the picker is never built and a toast is shown instead.
        if(Utils.listIsEmpty(companyList)){
            CustomToast.INSTANCE.showToast(this, "该账号不属于任何单位");
            return;
        }
        if(companyOptions == null){
            companyOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener(){

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The picker index maps straight into companyList, which setPicker supplies
                    // again on every show.
                    selectCompnay = companyList.get(options1);
                    companyTv.setText(selectCompnay.getShowName());

                    if(!Utils.stringIsEmpty(selectCompnay.getUrl()) &&  !Utils.stringIsEmpty(selectCompnay.getWebUrl())){
                        Constant.setURL(selectCompnay.getUrl(), selectCompnay.getWebUrl());
                    }
                }
            }).setTitleText("单位选择")
                    .build();
        }
        companyOptions.setPicker(companyList);
        companyOptions.show();
    }

    @Override
    public void httpRequest(final int i) {
        super.httpRequest(i);
        //清除本地的数据
        MyApp.sharePreference.storageSharedPreferences("");
        Constant.loginName = "";
        if(i == 0){

            HttpClient.obtain(this, Constant.LOGIN_THIRD_AUTH_URL, paramsMap, new HttpClient.HttpCallBack() {

                @Override
                public void onSuccess(String result) {
                    JsonObject resultJson = GsonUtils.structureGson(result);
                    // Continues only when code is "1" and data is present. Without loginUserModel
                    // the account is bound in the chosen company first (LoginThirdBindAgainActivity).
                    if(resultJson.get("code").getAsString().equals("1")) {
                        if(!Utils.jsonElementIsEmpty(resultJson.get("data"))){
                            JsonObject dataJson = GsonUtils.structureGson(resultJson.get("data").toString());
                            if(!Utils.jsonElementIsEmpty(dataJson.get("loginUserModel"))){
                                Constant.curUser = GsonUtils.stringToObject(dataJson.get("loginUserModel").toString(), LoginUserModel.class);
                                ThemeUtils.initTheme(Constant.curUser.getLastBgColor());

                                //登陆云信
                                HttpClient.NimLogin(Constant.curUser.getImUserId(), Constant.curUser.getImUserToken());

                            } else {
                                // Not bound in this company yet: bind it there with the phone's
                                // password; that screen closes this one once logged in.
                                Intent bindIntent = new Intent(context, LoginThirdBindAgainActivity.class);
                                bindIntent.putExtra("openid", openid);
                                bindIntent.putExtra("thirdLoginType", thirdLoginType);
                                bindIntent.putExtra("nikeName", nikeName);
                                bindIntent.putExtra("phone", phone);
                                bindIntent.putExtra("selectCompnay", selectCompnay);
                                startActivity(bindIntent);
                                return;
                            }

                            // This point is reached only after curUser was just set, because the
                            // bind branch returns first. The alias is the user's phone.
                            JPushInterface.setAlias(LoginSelectCompanyActivity.this, 1, Constant.curUser.getPhone());

                            Intent mainIntent = new Intent(LoginSelectCompanyActivity.this.context, MainActivity.class);
                            startActivity(mainIntent);
                            LoginSelectCompanyActivity.this.finish();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    @Override
    public void onRightIvClick() {

    }
}
