/*
 * Runs the forgot-password screen, where the user enters a phone number and picks a verification
 * type from MyApp.verifyTypeList. The selected type, held in selectType, drives the rest of the
 * screen. Type id "1" shows the verify-code row and enables the code widget only for an
 * 11-character phone. The code widget's button calls httpRequest(0), which posts to VERIFY_URL.
 * The title bar's right text calls doSave, which validates the input, fills the inherited
 * jsonStrMap and paramsMap, and calls httpRequest(1). That request posts to FORGET_PASSWORD_URL
 * and closes the screen when the server returns code "1".
 */
package com.calleto.androidcssrdp.activity.sys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.verifyCode.VerifyCodeLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.verify_layout)
    LinearLayout verifyLayout;
    @BindView(R.id.verify_root_layout)
    LinearLayout verifyRootLayout;

    /**
     * Nothing in this class reads or writes this field.
     */
    private boolean flag = false;
    /**
     * Built on the first tap of typeTv and reused afterwards.
     */
    private OptionsPickerView typeOptions = null;

    /**
     * Currently chosen verification type; its id ("0", "1", …) decides which fields are shown,
     * required and sent.
     */
    private ShowModel selectType;

    private VerifyCodeLinearLayout verifyCodeLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定黄油刀
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initViews() {
        // The title bar shows the confirm text only; onRightTvClick on it runs doSave.
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确认");
        titleBarNameTv.setText("忘记密码");

        typeTv.setOnClickListener(this);
        Utils.setTextDrawableRightSizeDown(context, typeTv);

        // Defaults to the first type, so MyApp.verifyTypeList must be non-empty here or get(0)
        // throws.
        selectType = MyApp.verifyTypeList.get(0);
        setKeyView();

        // The code widget is created in code and added into verifyLayout; its click goes to
        // httpRequest(0).
        verifyCodeLinearLayout = new VerifyCodeLinearLayout(context);
        verifyCodeLinearLayout.setVerifyCodeOnClickLinstener(new VerifyCodeLinearLayout.VerifyCodeOnClickLinstener() {
            @Override
            public void verifyCodeOnClick() {
                httpRequest(0);
            }
        });

        verifyLayout.addView(verifyCodeLinearLayout);

        phoneEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The widget always gets the trimmed phone, even when the type needs no code.
                verifyCodeLinearLayout.setPhoneNumber(phoneEt.getText().toString().trim());
                // Enable state is recomputed only for type "1": exactly 11 trimmed characters
                // gives state 0, anything else (for example 10 characters) gives state 1.
                if(selectType.getId().equals("1")){
                    if(phoneEt.getText().toString().trim().length() == 11){
                        verifyCodeLinearLayout.changeState(0);
                    }else {
                        verifyCodeLinearLayout.changeState(1);
                    }
                }
            }
        });
    }

    /**
     * Shows the type's name and shows the verify-code row only for id "1"; with a null selectType
     * nothing changes.
     */
    private void setKeyView(){

        if(selectType != null){
            typeTv.setText(selectType.getShowName());
            if(selectType.getId().equals("1")){
                verifyRootLayout.setVisibility(View.VISIBLE);
            }else {
                verifyRootLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.type_tv:
                showTypeOption();
                break;

            default:break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns: empty phone, then a
     * missing code when the type is "1", then an empty type label.
     */
    private void doSave(){
        String phone = phoneEt.getText().toString().trim();
        String verifyCode = verifyCodeLinearLayout.getmText();

        String type = typeTv.getText().toString().trim();

        if(TextUtils.isEmpty(phone)){
            CustomToast.INSTANCE.showToast(context, "请输入手机号");
            return;
        }

        if(selectType.getId().equals("1") &&  TextUtils.isEmpty(verifyCode)){
            CustomToast.INSTANCE.showToast(context, "请输入验证码");
            return;
        }

        if(TextUtils.isEmpty(type)){
            CustomToast.INSTANCE.showToast(context, "请选择类型");
            return;
        }

        // Both maps are shared with the base class, so they are emptied first to keep keys from
        // earlier requests out of this payload.
        paramsMap.clear();
        jsonStrMap.clear();

        jsonStrMap.put("phone", phone);
        jsonStrMap.put("type", selectType.getId());

        // The code is sent under the key "vertifyCode" for every type except "0", so it can be
        // empty for types other than "1".
        if(!selectType.getId().equals("0")){
            jsonStrMap.put("vertifyCode", verifyCode);
        }

        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

        httpRequest(1);
    }

    /*** 选择验证类型 ***/
    public void showTypeOption(){
        // The listener writes selectType from the tapped index and refreshes the row and the code
        // widget. Unlike afterTextChanged, it sets the widget's state whatever the type is.
        if(typeOptions == null){
            typeOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener(){

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    selectType = MyApp.verifyTypeList.get(options1);
                    setKeyView();
                    if(phoneEt.getText().toString().trim().length() == 11){
                        verifyCodeLinearLayout.changeState(0);
                    }else {
                        verifyCodeLinearLayout.changeState(1);
                    }
                }
            }).setTitleText("")
                    .build();
        }
        // Data is set again on every show, so list changes made after the picker was built still
        // appear.
        typeOptions.setPicker(MyApp.verifyTypeList);
        typeOptions.show();
    }

    @Override
    public void httpRequest(final int i) {
        super.httpRequest(i);

        //清除本地的数据
        MyApp.sharePreference.storageSharedPreferences("");
        Constant.loginName = "";

        // Case 0 asks for a verify code: phone plus a fixed type "1" are added to jsonStrMap and
        // sent as jsonStr.
        if(i == 0){
            jsonStrMap.put("phone", phoneEt.getText().toString().trim());
            jsonStrMap.put("type", "1");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.VERIFY_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJson = GsonUtils.structureGson(result);
                    if (resultJson.get("code").getAsString().equals("1")) {

                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        // Case 1 sends the paramsMap built by doSave. On code "1" it shows the optional "message"
        // and closes the screen; other codes leave it open.
        if(i == 1){
            HttpClient.obtain(this, Constant.FORGET_PASSWORD_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJson = GsonUtils.structureGson(result);
                    if(resultJson.get("code").getAsString().equals("1")) {
                        if(resultJson.get("message") != null){
                            String message = resultJson.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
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

    @Override
    public void onRightTvClick() {
        doSave();
    }

    @Override
    public void onRightIvClick() {

    }
}
