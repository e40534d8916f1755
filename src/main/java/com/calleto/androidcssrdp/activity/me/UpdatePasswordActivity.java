/*
 * Changes the current user's password. The title bar's right text calls doSave, which requires all
 * three fields to be non-empty and the new password to match its repeat. It then puts the old
 * password, the new password and the user id into jsonStrMap and calls httpRequest(0). That method
 * serializes jsonStrMap into paramsMap's single jsonStr entry and posts it. A success code closes
 * this screen and MainActivity.
 */
package com.calleto.androidcssrdp.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.old_password_et)
    EditText oldPasswordEt;
    @BindView(R.id.new_password_et)
    EditText newPasswordEt;
    @BindView(R.id.repeat_old_password_et)
    EditText repeatOldPasswordEt;

    /**
     * These two maps are declared in this class, and they are the ones doSave and httpRequest fill
     * and send.
     */
    private Map<String, Object> paramsMap = new HashMap<String, Object>();
    private Map<String, Object> jsonStrMap = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        // Uses this default title unless the intent supplies a "titleName" extra.
        String titleName = "修改密码";
        if (getIntent().getStringExtra("titleName") != null) {
            titleName = getIntent().getStringExtra("titleName");
        }
        titleBarNameTv.setText(titleName);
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

    private void doSave() {
        String oldPassword = oldPasswordEt.getText().toString().trim();
        String newPassword = newPasswordEt.getText().toString().trim();
        String repeatPassword = repeatOldPasswordEt.getText().toString().trim();
        // The checks run in order and the first failure shows its toast and returns, so only one
        // message appears. For example, an empty old password together with mismatched new
        // passwords reports only the old password.
        if (Utils.stringIsEmpty(oldPassword)) {
            CustomToast.INSTANCE.showToast(context, "原密码不能为空");
            return;
        }
        if (Utils.stringIsEmpty(newPassword)) {
            CustomToast.INSTANCE.showToast(context, "新密码不能为空");
            return;
        }
        if (Utils.stringIsEmpty(repeatPassword)) {
            CustomToast.INSTANCE.showToast(context, "确认新密码不能为空");
            return;
        }
        // Both values are already trimmed, so "abc " and "abc" count as matching.
        if (!newPassword.equals(repeatPassword)) {
            CustomToast.INSTANCE.showToast(context, "新密码和确认新密码不一致");
            return;
        }
        jsonStrMap.put("oldPassword", oldPassword);
        jsonStrMap.put("newPassword", newPassword);
        // The user id comes from the session user in Constant, not from the intent.
        jsonStrMap.put("userId", Constant.curUser.getUserId());
        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me_update_password;
    }

    @Override
    public void httpRequest(int what) {
        if (what == 0) {
            // Cleared so the post carries only the jsonStr entry.
            paramsMap.clear();
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.ABOUT_ME_UPDATE_PASSWORD_URL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        public void onSuccess(String data) {
                            JsonObject jsonObject = GsonUtils.structureGson(data);
                            // Only a code of "1" closes the screens; any other code leaves the
                            // form as it is.
                            if (jsonObject.get("code").getAsString().equals("1")) {
                                if (jsonObject.get("message") != null) {
                                    CustomToast.INSTANCE.showToast(context, jsonObject.get("message").getAsString());
                                }
                                finish();
                                // Also finishes MainActivity after this screen.
                                MainActivity.getIntance().finish();
                            }
                        }

                        public void onFinish() {

                        }
                    }).sendPost(0, true);
        }
    }
}
