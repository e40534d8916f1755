/*
 * Runs the first step of company registration. The user fills in company name, province and city,
 * administrator, phone and a matching password pair, and can request a verification code once the
 * phone field holds 11 characters. On start the screen fetches an OCR access token. A photographed
 * or picked business licence image is Base64 encoded, shrunk while its encoded form is too large,
 * and posted to the OCR endpoint on a worker thread. A Handler brings the reply back to the main
 * thread, where the recognised fields fill the form. doNextStep validates the inputs and passes
 * them, the OCR fields and the image paths to CompanyRegisterNextActivity.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.City;
import com.calleto.androidcssrdp.entity.Province;
import com.calleto.androidcssrdp.utils.BitmapUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.OCRUtils.Base64Util;
import com.calleto.androidcssrdp.utils.OCRUtils.FileUtil;
import com.calleto.androidcssrdp.utils.OCRUtils.HttpUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.verifyCode.VerifyCodeLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.DeleteImagePreviewActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyRegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.company_name_et)
    EditText companyNameEt;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.admin_name_et)
    EditText adminNameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.again_password_et)
    EditText againPasswordEt;
    @BindView(R.id.bottom_layout)
    FrameLayout takePhotoLayout;
    @BindView(R.id.view_pic_iv)
    ImageView viewPicIv;
    @BindView(R.id.verify_layout)
    LinearLayout verifyLayout;

    /**
     * Built in code in initViews and placed inside verifyLayout. The phone watcher switches its
     * state, its click sends the type 1 request, and doNextStep reads the typed code from it.
     */
    private VerifyCodeLinearLayout verifyCodeLinearLayout;
    /**
     * Built lazily on the first tap of the area field and then reused, so the picker's province
     * and city data is read from Constant only once.
     */
    private OptionsPickerView areaOption;
    /**
     * Set only when the type 0 token request started in initViews succeeds. The background OCR
     * upload reads it when it posts the image.
     */
    private String accessToken;
    private Dialog netDialog;
    /**
     * Values recognised from the licence image. Each starts empty and is overwritten only when a
     * reply carries words_result. Literal 无 values in four of them are turned into empty strings
     * by setBusinessLicenseInfo.
     */
    private String companyName = "", socialCreditCode = "", legalPerson = "", idNumber = "", address = "";
    /**
     * Set only by the area picker's callback. doNextStep checks the area text view rather than
     * these fields, and then sends these values.
     */
    private String province = "";
    private String city = "";

    private Map<String, String> dataMap = new HashMap<>();

    /**
     * Paths of the licence image. Only element 0 is sent to OCR, while the whole list is previewed
     * and handed to the next step under the key file.
     */
    private ArrayList<String> images = new ArrayList<>();

    //上传图片张数
    public static int maxSelectNum = 1;

    //选择模式
    private int mode = 1;
    //设置是否多显示在拍照页面,默认为否
    private boolean isShow = false;
    //是否开启关闭预览时删除按钮的显示和隐藏功能
    private boolean isPreview = true;
    //设置是否允许裁剪
    private boolean isCrop = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("注册");
        rightIv.setVisibility(View.GONE);
        rightTv.setText("下一步");
        // Progress dialog shown on the main thread when an upload starts, and dismissed by the
        // worker runnable once the OCR call ends.
        netDialog = NetworkRequestDialog.createDialog(context);

        backTv.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        areaTv.setOnClickListener(this);
        viewPicIv.setOnClickListener(this);

        Utils.setTextDrawableRightSizeDown(context, areaTv);
        // Type 0 fetches the OCR access token as soon as the screen is built, ahead of any image
        // being chosen.
        httpRequest(0);

        verifyCodeLinearLayout = new VerifyCodeLinearLayout(context);
        verifyCodeLinearLayout.setVerifyCodeOnClickLinstener(new VerifyCodeLinearLayout.VerifyCodeOnClickLinstener() {
            @Override
            public void verifyCodeOnClick() {
                httpRequest(1);
            }
        });
        verifyLayout.addView(verifyCodeLinearLayout);

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a trimmed number of exactly 11 characters puts the widget into state 0. Any
                // other length, including empty, puts it into state 1. For example, ten digits
                // gives 1, and typing an eleventh gives 0.
                if (phoneEt.getText().toString().trim().length() == 11) {
                    verifyCodeLinearLayout.changeState(0);
                } else {
                    verifyCodeLinearLayout.changeState(1);
                }
            }
        });
    }

    @Override
    public void onRightTvClick(){
        doNextStep();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the entries of MyApp.picHintList as choices. Index 0 opens the camera and index 1
     * opens the album with the single-image settings above. Both results come back through
     * onActivityResult.
     */
    public void showDialog() {
        final SelectArrayDialog addressDialog = new SelectArrayDialog(this);
        addressDialog.setDataList(MyApp.picHintList);
        addressDialog.setThemeColor(Constant.theme.themeColor);
        addressDialog.setOnCancleOnclickListener(new SelectArrayDialog.OnCancleOnclickListener() {
            @Override
            public void onCancleClick() {
                addressDialog.dismiss();
            }
        });
        addressDialog.setOnContentOnclickListener(new SelectArrayDialog.OnContentOnclickListener() {
            @Override
            public void onContentClick(int index) {
                if (index == 0) {
                    ImageSelectorActivity.startCamera((Activity) context);
                    addressDialog.dismiss();
                } else if (index == 1) {
                    AlbumSelectorActivity.start((Activity) context, maxSelectNum, mode, isShow, isPreview, isCrop, null);
                    addressDialog.dismiss();
                }
                // Dismiss also runs for every other index, so a tap on any further entry simply
                // closes the dialog.
                addressDialog.dismiss();
            }
        });
        addressDialog.show();
    }

    private void showAreaOption() {
        if (areaOption == null) {
            areaOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes Constant.provinceList and options2 indexes that province's
                    // city list, so the picker columns must mirror those lists. For example, (0,
                    // 2) selects the third city of the first province and shows "province city" in
                    // areaTv.
                    Province mProvince = Constant.provinceList.get(options1);
                    City mCity = mProvince.getCity().get(options2);
                    areaTv.setText(mProvince.getName() + " " + mCity.getName());
                    province = mProvince.getName();
                    city = mCity.getName();
                }
            }).build();
            areaOption.setPicker(Constant.provinceList, Constant.cityList);
        }

        areaOption.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's permission answer to the permission manager so the action registered
        // in onClick gets its callback.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                ((Activity) context).finish();
                break;
            case R.id.bottom_layout:
                // Storage and camera access are requested together, and the source chooser opens
                // from onGranted. onDenied is empty, so a refusal leaves the screen unchanged.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(CompanyRegisterActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        showDialog();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
                break;
            case R.id.area_tv:
                showAreaOption();
                break;
            case R.id.view_pic_iv:
                // Preview opens only when an image path exists. Each path is wrapped as a
                // LocalMedia, and the preview starts at position 0.
                if (!Utils.listIsEmpty(images)) {
                    List<LocalMedia> list = new ArrayList<>();
                    for (String str : images) {
                        list.add(new LocalMedia(str));
                    }
                    DeleteImagePreviewActivity.startPreview(this, list, 0, "1");
                }
                break;
            default:
                break;
        }
    }

    private void outRegister() {
        // Confirmation before leaving registration. The positive button dismisses the dialog and
        // finishes the activity; the negative button only dismisses it.
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setThemeColor(Constant.theme.themeColor)
                .setMessage(context.getResources().getString(R.string.register_out))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ((Activity)context).finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled camera or album, is ignored, and the
        // earlier image and form values stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == AlbumSelectorActivity.REQUEST_IMAGE) {
                images.clear();
                // The album returns its chosen paths under outputList, and that list replaces the
                // current one before the upload thread starts.
                images = (ArrayList<String>) data.getSerializableExtra("outputList");
                netDialog.show();
                new Thread(runnable).start();
            }else if(requestCode == AlbumSelectorActivity.REQUEST_CAMERA) {
                // The camera's output is reached through ImageSelectorActivity.contentUri and
                // cameraPath. The path is kept for OCR, and the decoded bitmap is also inserted
                // into the media store and announced to the media scanner so it appears in the
                // gallery.
                ContentResolver cr = getContentResolver();
                try {
                    ParcelFileDescriptor parcelFileDescriptor = cr.openFileDescriptor(ImageSelectorActivity.contentUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    //取出图片
                    images.clear();
                    images.add(ImageSelectorActivity.cameraPath);
                    Bitmap bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    //插入到系统图库
                    MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "", "");
                    //发送系统广播
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ImageSelectorActivity.contentUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The upload starts after the camera branch even if opening the file threw, in
                // which case the list still holds the previous paths.
                netDialog.show();
                new Thread(runnable).start();
            }

        }
    }

    /**
     * Runs on a new worker thread. It encodes the first image, shrinks it in up to two passes
     * while the encoded body is too large, and posts it to OCR. It then sends the reply string to
     * handler. Any exception leaves the result empty, and the handler ignores an empty result.
     */
    Runnable runnable = new Runnable(){

        @Override
        public void run() {
            String result = "";
            try {
                String imgStr = fileToByte(images.get(0));
                LogUtil.i("aa", "1-----"+imgStr.length());
                // The limit applies to the length of the URL-encoded form body, not to raw file
                // bytes, and uses integer division. Lengths up to 4,195,327 give 4096 and pass. At
                // 5,000,000 the check gives 4882 and compression runs.
                if (imgStr.length()/1024 > 4096) {
                    // First pass: scale the bitmap down, correct its rotation using the original
                    // file, save it, and re-encode the saved copy.
                    Bitmap bitmap = BitmapUtils.compressBitmapWithZoom(images.get(0));
                    Bitmap _bitmap = BitmapUtils.reviewPicRotate(bitmap, images.get(0));
                    File file = BitmapUtils.saveBitmapToFile(context, _bitmap, "");
                    imgStr = fileToByte(file.getPath());
                    LogUtil.i("aa", "2----"+imgStr.length());

                    if(imgStr.length()/1024 > 4096) {
                        // Second pass: quality-compress the scaled bitmap. Its result is used
                        // whatever its size, since no further check follows.
                        String path = BitmapUtils.compressBitmapWithQuality(bitmap);
                        imgStr = fileToByte(path);
                        LogUtil.i("aa", "3----"+imgStr.length());
                    }
                }
                result = HttpUtil.post(Constant.OCR_BUSINESS_LICENSE_URL, accessToken, imgStr);
            } catch (Exception e) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                e.printStackTrace();
            }
            // Reached on both the success and failure paths, so the progress dialog is closed
            // before the reply is delivered.
            if (netDialog != null && netDialog.isShowing()) {
                netDialog.dismiss();
            }
            // The result, which may be empty, travels in a Bundle under the key result to the main
            // thread.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    };

    /**
     * Created while the activity is being constructed, so it uses that thread's looper.
     * handleMessage therefore runs on the main thread and may update views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.getData().getString("result");
            LogUtil.i("aa", "营业执照图片识别返回：result"+str);
            if (!Utils.stringIsEmpty(str)) {
                JsonObject jsonObject = GsonUtils.structureGson(str);
                // The reply holds its fields under words_result, and each field is an object whose
                // words entry carries the text. A reply without words_result leaves the earlier
                // values and the form untouched.
                if (!Utils.jsonElementIsEmpty(jsonObject.get("words_result"))) {
                    jsonObject = GsonUtils.structureGson(jsonObject.get("words_result").toString());
                    // Each key is the OCR service's Chinese field label, covering credit code,
                    // company name, legal person, certificate number and address.
                    socialCreditCode = parseBusinessLicenseInfo(jsonObject, "社会信用代码");
                    companyName = parseBusinessLicenseInfo(jsonObject, "单位名称");
                    legalPerson = parseBusinessLicenseInfo(jsonObject, "法人");
                    idNumber = parseBusinessLicenseInfo(jsonObject, "证件编号");
                    address = parseBusinessLicenseInfo(jsonObject, "地址");
                    setBusinessLicenseInfo();
                }
            }
        }
    };

    private void doNextStep() {
        // Checks run in a fixed order and stop at the first failure with a toast. First every
        // field must be non-empty, then the phone must match the format, the trimmed password must
        // have at least 6 characters, the confirmation must match, and finally the verification
        // code must be present. For example, "abc12" fails the length check.
        String name = companyNameEt.getText().toString().trim();
        String area = areaTv.getText().toString().trim();
        String userName = adminNameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        String oldPassword = againPasswordEt.getText().toString().trim();

        String verifyStr = verifyCodeLinearLayout.getmText();

        if (Utils.stringIsEmpty(name)) {
            CustomToast.INSTANCE.showToast(context, "请输入单位名称");
            return;
        }
        if (Utils.stringIsEmpty(area)) {
            CustomToast.INSTANCE.showToast(context, "请选择省份城市");
            return;
        }
        if (Utils.stringIsEmpty(userName)) {
            CustomToast.INSTANCE.showToast(context, "请输入管理员姓名");
            return;
        }
        if (Utils.stringIsEmpty(phone)) {
            CustomToast.INSTANCE.showToast(context, "请输入注册手机号");
            return;
        }
        if (Utils.stringIsEmpty(password)) {
            CustomToast.INSTANCE.showToast(context, "请输入预设密码");
            return;
        }
        if (Utils.stringIsEmpty(oldPassword)) {
            CustomToast.INSTANCE.showToast(context, "请输入确认密码");
            return;
        }
        if (!Utils.phoneMatchRegx(phone)) {
            CustomToast.INSTANCE.showToast(this, "注册手机号格式不正确");
            return;
        }
        if (password.length() < 6) {
            CustomToast.INSTANCE.showToast(this, "密码长度不能小于6位");
            return;
        }
        if (!password.equals(oldPassword)) {
            CustomToast.INSTANCE.showToast(this, "预设密码与确认密码不一致");
            return;
        }
        if (Utils.stringIsEmpty(verifyStr)) {
            CustomToast.INSTANCE.showToast(context, "请输入验证码");
            return;
        }

        // The OCR-derived address, legal person and certificate number are sent even when empty.
        // The whole map is passed as one Serializable extra, which HashMap and ArrayList both
        // support.
        Map<String, Object> jsonStrMap = new HashMap<>();
        jsonStrMap.put("name", name);
        jsonStrMap.put("province", province);
        jsonStrMap.put("city", city);
        jsonStrMap.put("userName", userName);
        jsonStrMap.put("phone", phone);
        jsonStrMap.put("password", password);
        jsonStrMap.put("address", address);
        jsonStrMap.put("legalPersonName", legalPerson);
        jsonStrMap.put("tradingCertificateNo", idNumber);
        jsonStrMap.put("file", images);
        jsonStrMap.put("vertifyCode", verifyStr);

        Intent intent = new Intent(context, CompanyRegisterNextActivity.class);
        intent.putExtra("jsonStrMap", (Serializable) jsonStrMap);
        startActivity(intent);
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        Constant.setURL(Constant.URL, Constant.URL_WEB);
        if (type == 0) {
            // Client-credentials token request with the key and secret in the query string. Only a
            // reply that contains access_token updates the field.
            String url =
                    Constant.OCR_AUTH_TOKEN_URL + "?grant_type=client_credentials&client_id=" + Constant.OCR_API_KEY + "&client_secret=" + Constant.OCR_SECRET_KEY;
            HttpClient.obtain(CompanyRegisterActivity.this, url, null, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("access_token") != null) {
                        accessToken = jsonObject.get("access_token").getAsString();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendGet(1);
        }
        if (type == 1) {
            // Before a code is requested, an empty value is stored through MyApp.sharePreference
            // and Constant.loginName is cleared.
            MyApp.sharePreference.storageSharedPreferences("");
            Constant.loginName = "";

            // The phone goes inside the jsonStr JSON payload together with type 0, and also as its
            // own phone parameter.
            jsonStrMap.put("phone", phoneEt.getText().toString().trim());
            jsonStrMap.put("type", "0");

            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            paramsMap.put("phone", phoneEt.getText().toString().trim());

            HttpClient.obtain(CompanyRegisterActivity.this, Constant.VERIFY_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    jsonObject.get("code").getAsString().equals("1");
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    /**
     * 营业执照扫描返回赋值
     */
    private void setBusinessLicenseInfo() {
        // OCR marks absent fields with the literal 无, and these become empty here so they are not
        // sent forward as text. socialCreditCode is not normalised this way.
        if (companyName.equals("无")) {
            companyName = "";
        }
        if (address.equals("无")) {
            address = "";
        }
        if (legalPerson.equals("无")) {
            legalPerson = "";
        }
        if (idNumber.equals("无")) {
            idNumber = "";
        }
        // Only the company name is written into the form, and only when it is non-empty, so a name
        // the user already typed survives an unreadable licence.
        if(!Utils.stringIsEmpty(companyName)) {
            companyNameEt.setText(companyName);
        }
    }

    private String parseBusinessLicenseInfo(JsonObject jsonObject, String key) {
        // Returns the words string of the given key. It returns an empty string when either the
        // key or its words entry is judged empty by Utils.jsonElementIsEmpty.
        if (!Utils.jsonElementIsEmpty(jsonObject.get(key))) {
            jsonObject = GsonUtils.structureGson(jsonObject.get(key).toString());
            if (!Utils.jsonElementIsEmpty(jsonObject.get("words"))) {
                return jsonObject.get("words").getAsString();
            }
        }
        return "";
    }

    /**
     * 将图片转换成Base64编码的字符串
     */
    private String fileToByte(String path){
        // Builds the form body image=<Base64>, with both parts URL-encoded, for the OCR post. Its
        // length drives the size checks. A read or encoding error returns an empty string.
        String imgStr = "";
        String result = "";
        try {
            byte[] data = FileUtil.readFileByBytes(path);
            imgStr = Base64Util.encode(data);
            result = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
