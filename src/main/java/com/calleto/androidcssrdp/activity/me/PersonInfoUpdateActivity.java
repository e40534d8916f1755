/*
 * Edits one user profile field named by the launching intent and posts the new value to the
 * server. initViews reads the field key, title, current value and user from the intent extras.
 * When the key is "phone" it also adds a verification-code widget: the widget's button calls
 * httpRequest(1), and the widget's state follows the length of the typed number. The title bar's
 * right text calls doSave, which fills the inherited jsonStrMap and paramsMap and then calls
 * httpRequest(0). On success, a phone change closes this screen together with the profile and main
 * screens, while any other field only sets a shared refresh flag.
 */
package com.calleto.androidcssrdp.activity.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.verifyCode.VerifyCodeLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

public class PersonInfoUpdateActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.value_et)
    EditText valueEt;
    @BindView(R.id.verify_layout)
    LinearLayout verifyLayout;

    /**
     * Built only when key is "phone" and null otherwise; doSave uses that null to decide whether a
     * verification code is required.
     */
    private VerifyCodeLinearLayout verifyCodeLinearLayout;
    private UserModel userModel;
    private String titleName;
    /**
     * The JSON field name that doSave sends the edited value under.
     */
    private String key;
    /**
     * Starts as the value passed in and is overwritten by doSave with the trimmed text of the
     * input.
     */
    private String value;

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");
        userModel = (UserModel) getIntent().getSerializableExtra("userModel");
        titleName = getIntent().getStringExtra("titleName");
        key = getIntent().getStringExtra("key");
        value = getIntent().getStringExtra("value");

        // The launching intent must supply "key", because equals is called on it directly.
        if (key.equals("phone")) {
            verifyCodeLinearLayout = new VerifyCodeLinearLayout(context, false);
            verifyCodeLinearLayout.setVerifyCodeOnClickLinstener(new VerifyCodeLinearLayout.VerifyCodeOnClickLinstener() {
                @Override
                public void verifyCodeOnClick() {
                    httpRequest(1);
                }
            });
            verifyLayout.addView(verifyCodeLinearLayout);
            valueEt.setInputType(InputType.TYPE_CLASS_PHONE);
            // Caps input at 11 characters, the same length afterTextChanged treats as complete.
            valueEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            valueEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the widget's phone number in step with every edit to the field.
                    verifyCodeLinearLayout.setPhoneNumber(valueEt.getText().toString().trim());
                    //监听电话长度
                    if (valueEt.getText().toString().trim().length() == 11) {
                        // Exactly 11 trimmed characters select state 0 and any other length
                        // selects state 1; for example a 10-digit entry gives state 1.
                        verifyCodeLinearLayout.changeState(0);
                    } else {
                        verifyCodeLinearLayout.changeState(1);
                    }
                }
            });
        }
        // The title is "设置" followed by the titleName extra.
        titleBarNameTv.setText("设置" + titleName);
        // The text watcher is already registered at this point, so for phone edits setting the
        // initial value runs afterTextChanged and sets the widget's starting state.
        valueEt.setText(value);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        doSave();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void doSave() {
        // Reads the current input so the saved value is what is on screen, not the value the
        // screen was opened with.
        value = valueEt.getText().toString().trim();
        if (verifyCodeLinearLayout != null) {
            // Only phone edits reach this check; an empty code shows a toast and sends nothing.
            if (Utils.stringIsEmpty(verifyCodeLinearLayout.getmText())) {
                CustomToast.INSTANCE.showToast(context, "请输入验证码");
                return;
            }
            // Sent under the key "vertifyCode", spelled exactly as written here.
            jsonStrMap.put("vertifyCode", verifyCodeLinearLayout.getmText());
        }
        jsonStrMap.put(key, value);
        jsonStrMap.put("userId", userModel.getUserId());
        // The whole map is serialized to JSON and sent as the single "jsonStr" parameter.
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me_person_info_update;
    }

    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            HttpClient.obtain(this, Constant.PERSON_INFO_UPDATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject jsonObject = GsonUtils.structureGson(data);
                    // Only a code of "1" acts; any other code leaves the screen open with no
                    // message.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, jsonObject.get("message").getAsString());
                        }
                        finish();
                        //判断是修改的手机号
                        if (key.equals("phone")) {
                            // Each static instance is checked for null before finishing, so a
                            // screen that is not alive is skipped.
                            if (PersonInfoActivity.getIntance() != null) {
                                PersonInfoActivity.getIntance().finish();
                            }
                            if (MainActivity.getIntance() != null) {
                                MainActivity.getIntance().finish();
                            }
                        } else {
                            // Non-phone edits leave the other screens open and only set this flag
                            // for other code to read.
                            Constant.personInfoRefreshFlag = true;
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //获取验证码
        if (what == 1) {
            // The phone number is taken straight from the input field, and the request reuses the
            // same jsonStrMap and paramsMap as the save request.
            jsonStrMap.put("phone", valueEt.getText().toString().trim());

            jsonStrMap.put("type", "2");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            //请求获取验证码
            HttpClient.obtain(this, Constant.VERIFY_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    GsonUtils.structureGson(data).get("code").getAsString().equals("1");
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(2, true);
        }

    }
}
