/*
 * Second step of company registration. It receives the first step's answers as a map in the intent
 * and prefills the address, legal person and certificate number from it. When the title bar's
 * right text is tapped, it writes every form field back into that same map. The map is serialized
 * to JSON under "jsonStr" in paramsMap, each image path from the map's "file" entry is attached as
 * a File, and httpRequest(0) posts everything. The response code decides whether the success
 * screen, a dialog or a toast follows.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * Description: 注册下一步界面
 */
public class CompanyRegisterNextActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.company_legal_person_et)
    EditText companyLegalPersonEt;
    @BindView(R.id.link_man_depart_et)
    EditText linkManDepartEt;
    @BindView(R.id.link_man_duty_et)
    EditText linkManDutyEt;
    @BindView(R.id.link_man_phone_et)
    EditText linkManPhoneEt;
    @BindView(R.id.link_man_name_et)
    EditText linkManNameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.trading_certificate_no_tv)
    EditText tradingCertificateNoEt;
    /**
     * 图片列表
     */
    private ArrayList<String> images = new ArrayList<>();
    @Override
    public void initViews() {
        //标题
        titleBarNameTv.setText("注册");
        backTv.setText("上一步");
        rightIv.setVisibility(View.GONE);
        rightTv.setText("提交");
        // The intent must carry a Serializable map under "jsonStrMap" whose "address",
        // "legalPersonName" and "tradingCertificateNo" values are non-null, because each is read
        // with toString() and would otherwise throw a NullPointerException.
        jsonStrMap = (Map<String, Object>) getIntent().getSerializableExtra("jsonStrMap");
        String address = jsonStrMap.get("address").toString().trim();
        String legalPersonName = jsonStrMap.get("legalPersonName").toString().trim();
        String tradingCertificateNo = jsonStrMap.get("tradingCertificateNo").toString().trim();
        companyLegalPersonEt.setText(legalPersonName);
        addressEt.setText(address);
        tradingCertificateNoEt.setText(tradingCertificateNo);
        // The cast assumes the "file" entry is an ArrayList of path strings, and a missing key
        // leaves images null. The entry also stays in jsonStrMap, so it is serialized into jsonStr
        // in doSave as well.
        images = (ArrayList<String>) jsonStrMap.get("file");
    }

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightTvClick() {
        // The right title text acts as the submit button, so every tap rebuilds the parameters and
        // posts again.
        doSave();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_register_next;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Edited values overwrite the prefilled ones under the same keys, so the server receives what
     * the user left in the fields, not what arrived from the previous step.
     */
    private void doSave() {
        String tradingCertificateNo = tradingCertificateNoEt.getText().toString().trim();
        String legalPersonName = companyLegalPersonEt.getText().toString().trim();
        String telephone = phoneEt.getText().toString().trim();
        String address = addressEt.getText().toString().trim();
        String linkmanName = linkManNameEt.getText().toString().trim();
        String linkmanDepart = linkManDepartEt.getText().toString().trim();
        String linkmanPosition = linkManDutyEt.getText().toString().trim();
        String linkmanPhone = linkManPhoneEt.getText().toString().trim();
        String remark = remarkEt.getText().toString().trim();
        jsonStrMap.put("tradingCertificateNo", tradingCertificateNo);
        jsonStrMap.put("legalPersonName", legalPersonName);
        jsonStrMap.put("telephone", telephone);
        jsonStrMap.put("address", address);
        jsonStrMap.put("linkmanName", linkmanName);
        jsonStrMap.put("linkmanDepart", linkmanDepart);
        jsonStrMap.put("linkmanPosition", linkmanPosition);
        jsonStrMap.put("linkmanPhone", linkmanPhone);
        jsonStrMap.put("remark", remark);
        // Serialization runs after all the puts, so jsonStr carries the edited values. paramsMap
        // is reused across taps, so a repeated submit overwrites the same keys.
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        //注册时如果有图片则传  PS：图片命名  file0  file1 ....
        if (!Utils.listIsEmpty(images)) {
            // Keys follow list order: with two paths, the loop puts the first under file0 and the
            // second under file1.
            for (int i = 0; i < images.size(); i++) {
                paramsMap.put("file" + i, new File(images.get(i)));
            }
        }
        // Index 0 selects the registration request in httpRequest.
        httpRequest(0);
    }
    /**
     * flag = 1 退出当前页面
     *
     * @param message
     * @param negativeName
     * @param flag
     */
    private void doTipsDialog(String message, String negativeName, final int flag) {
        // The dialog has a title and a single negative button in the theme colour. Only flag 1
        // finishes the activity on dismiss, so the call with 4008 leaves the user on this screen
        // to change the name.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle("提示")
                .setMessage(message)
                .setThemeColor(Constant.theme.themeColor)
                .setNegativeButton(negativeName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (flag == 1) {
                            ((Activity) context).finish();
                        }
                    }
                }).create().show();
    }

    @Override
    public void httpRequest(int which) {

        // Before every request, storageSharedPreferences is called with an empty string and
        // Constant.loginName is cleared, so a registration attempt also drops any saved login
        // value.
        super.httpRequest(which);
        MyApp.sharePreference.storageSharedPreferences("");
        Constant.loginName = "";
        switch (which) {
            //注册请求
            case 0:
                HttpClient.obtain(context, Constant.COMPANY_REGISTER_URL, paramsMap, new HttpClient.HttpCallBack() {

                    /**
                     * 成功返回参数的方法
                     */
                    @Override
                    public void onSuccess(String s) {
                        JsonObject messageInfoJo = GsonUtils.structureGson(s);
                        // The "code" key must be present, or getAsString throws. Code "1" opens
                        // the success screen; "4008" with msgCode "15" shows the duplicate-name
                        // dialog; any other 4008 reply that has a message shows it as a toast.
                        // Every other reply, including 4008 without msgCode, gives no feedback.
                        String code = messageInfoJo.get("code").getAsString();
                        if(code.equals("1")){
                            Intent intent = new Intent(context, CompanyRegisterSuccessActivity.class);
                            // This activity is not finished, so the success screen sits above it
                            // on the back stack.
                            startActivity(intent);
                        }else if(code.equals("4008") && messageInfoJo.get("msgCode") != null){
                            if(messageInfoJo.get("msgCode").getAsString().equals("15")){
                                //单位名称已被注册
                                doTipsDialog("该单位名称已被注册,请更改或登录!","我知道了",4008);
                            }else if(messageInfoJo.get("message") != null){
                                String message = messageInfoJo.get("message").getAsString();
                                CustomToast.INSTANCE.showToast(context,message);
                            }
                        }
                    }

                    /**
                     * 请求结束后的方法(不管是失败还是成功)
                     */
                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0, false);
                break;
            default:
                break;
        }
    }
}
