/*
 * Lets the current user upgrade their account to a company (unit) by filling in a form, which can
 * be prefilled from an OCR read of a business-licence photo. On start it fetches an OCR access
 * token. The photo button asks for storage and camera permissions, then offers camera or album,
 * and onActivityResult stores the chosen path in images and starts runnable on a new thread.
 * runnable compresses and posts the image, and handler parses the reply on the main thread and
 * fills the name, certificate, legal-person and address fields. Saving checks two fields, copies
 * the form into jsonStrMap and posts it; a reply code of "1" shows a dialog that closes this
 * screen and MainActivity.
 */
package com.calleto.androidcssrdp.activity.me;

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
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpgradeCompanyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.company_name_et)
    EditText companyNameEt;
    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.trading_certificate_no_tv)
    EditText tradingCertificateNoEt;
    @BindView(R.id.company_legal_person_et)
    EditText companyLegalPersonEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.link_man_name_et)
    EditText linkManNameEt;
    @BindView(R.id.link_man_depart_et)
    EditText linkManDepartEt;
    @BindView(R.id.link_man_duty_et)
    EditText linkManDutyEt;
    @BindView(R.id.link_man_phone_et)
    EditText linkManPhoneEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.bottom_layout)
    FrameLayout takePhotoLayout;
    @BindView(R.id.view_pic_iv)
    ImageView viewPicIv;
    /**
     * Built on first use in showAreaOption and then reused, so the province and city lists are
     * bound to the picker only once.
     */
    private OptionsPickerView areaOption;
    /**
     * Filled by handler from the OCR reply; setBusinessLicenseInfo blanks any value that came back
     * as 无 before copying it into the form.
     */
    private String companyName = "";
    private String socialCreditCode = "";
    private String legalPerson = "";
    private String idNumber = "";
    private String address = "";
    /**
     * Set only by the area picker callback and sent as-is by doSave; doSave checks areaTv's text
     * for emptiness but never parses it.
     */
    private String province = "";
    private String city = "";
    /**
     * Progress dialog shown while the OCR thread runs; runnable dismisses it on both the success
     * and the exception path.
     */
    private Dialog netDialog;
    /**
     * Set asynchronously by httpRequest(0) when the screen opens, and passed with every OCR post
     * made by runnable.
     */
    private String accessToken;
    private Map<String, String> dataMap = new HashMap<>();

    /**
     * 图片选择参数
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * The album picker is started with a one-image limit, and runnable reads only images.get(0).
     */
    public static int maxSelectNum = 1;
    private int mode = 1;
    /**
     * 是否显示相机
     */
    private boolean isShow = false;
    /**
     * 是否预览
     */
    private boolean isPreview = true;
    /**
     * 是否裁剪
     */
    private boolean isCrop = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_upgrade_company;
    }

    /**
     * Sets the optional title from the titleName extra, turns the right title-bar slot into a text
     * save button, wires the three clickable views, and requests the OCR token at once, before any
     * photo can be picked.
     */
    @Override
    public void initViews() {
        if (getIntent().getStringExtra("titleName") != null) {
            String titleName = getIntent().getStringExtra("titleName");
            titleBarNameTv.setText(titleName);
        }

        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");
        netDialog = NetworkRequestDialog.createDialog(context);
        takePhotoLayout.setOnClickListener(this);
        areaTv.setOnClickListener(this);
        viewPicIv.setOnClickListener(this);
        Utils.setTextDrawableRightSizeDown(context, areaTv);
        httpRequest(0);

    }

    @Override
    public void onRightIvClick() {
    }

    /**
     * The right title-bar text, set to the save label in initViews, submits the form.
     */
    @Override
    public void onRightTvClick() {
        doSave();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Lists the entries of MyApp.picHintList; position 0 opens the camera and position 1 the album
     * picker, and both return through onActivityResult. Any tap, including other positions,
     * dismisses the dialog.
     */
    public void showDialog() {

        final SelectArrayDialog dialog = new SelectArrayDialog(this);
        dialog.setDataList(MyApp.picHintList);
        dialog.setThemeColor(Constant.theme.themeColor);
        dialog.setOnCancleOnclickListener(new SelectArrayDialog.OnCancleOnclickListener() {
            @Override
            public void onCancleClick() {
                dialog.dismiss();
            }
        });

        dialog.setOnContentOnclickListener(new SelectArrayDialog.OnContentOnclickListener() {
            @Override
            public void onContentClick(int position) {
                if (position == 0) {
                    //位置0：相机
                    ImageSelectorActivity.startCamera((Activity) context);
                    dialog.dismiss();

                } else if (position == 1) {
                    //位置1：从相册选择
                    AlbumSelectorActivity.start((Activity) context, maxSelectNum, mode, isShow, isPreview, isCrop, null);
                    dialog.dismiss();

                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showAreaOption() {
        if (areaOption == null) {
            // options1 indexes Constant.provinceList and options2 that province's own city list,
            // e.g. (2, 0) picks the third province's first city and shows "ProvinceName CityName"
            // with a space between.
            areaOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    Province province = Constant.provinceList.get(options1);
                    City city = province.getCity().get(options2);
                    areaTv.setText(province.getName() + " " + city.getName());
                    UpgradeCompanyActivity.this.province = province.getName();
                    UpgradeCompanyActivity.this.city = city.getName();
                }
            }).build();
            // The callback reads cities from province.getCity(), so Constant.cityList must hold
            // the same cities in the same order for the shown choice and the stored choice to
            // agree.
            areaOption.setPicker(Constant.provinceList, Constant.cityList);
        }
        areaOption.show();
    }


    /**
     * Forwards the result to PermissionsManager so that the PermissionsResultAction passed in
     * onClick gets its onGranted or onDenied call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_tv:
                showAreaOption();
                break;
            case R.id.bottom_layout:
                // The chooser opens only once storage and camera permissions are all granted; a
                // denial leaves the screen unchanged.
                PermissionsManager.getInstance()
                        .requestPermissionsIfNecessaryForResult(
                                this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA
                                },
                                new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {
                                        showDialog();
                                    }

                                    @Override
                                    public void onDenied(String permission) {

                                    }
                                });
                break;
            case R.id.view_pic_iv:
                // Wraps each stored path as LocalMedia and opens the preview at the first image;
                // does nothing before an image has been picked.
                if (!Utils.listIsEmpty(images)) {
                    ArrayList<LocalMedia> medias = new ArrayList<>();
                    for (String imgpath : images) {
                        medias.add(new LocalMedia(imgpath));
                    }
                    DeleteImagePreviewActivity.startPreview(this, medias, 0, "1");
                }
                break;
        }
    }

    //处理营业执照OCR识别的返回结果
    Handler handler = new Handler() {
        // Runs on the main thread because the Handler was created along with the activity, so it
        // may touch the EditTexts. It expects a reply shaped like {"words_result": {key: {"words":
        // text}}}; an empty result, which runnable sends after a failure, changes nothing.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String result = data.getString("result");
            LogUtil.i("aa", "营业执照图片识别返回：result" + result);
            if (!Utils.stringIsEmpty(result)) {
                JsonObject jsonResult = GsonUtils.structureGson(result);
                if (!Utils.jsonElementIsEmpty(jsonResult.get("words_result"))) {
                    JsonObject wordsResult = GsonUtils.structureGson(jsonResult.get("words_result").toString());
                    // The credit code is parsed into its field, but only the certificate-number
                    // entry (idNumber) is written into tradingCertificateNoEt.
                    socialCreditCode = parseBusinessLicenseInfo(wordsResult, "社会信用代码");
                    companyName = parseBusinessLicenseInfo(wordsResult, "单位名称");
                    legalPerson = parseBusinessLicenseInfo(wordsResult, "法人");
                    idNumber = parseBusinessLicenseInfo(wordsResult, "证件编号");
                    address = parseBusinessLicenseInfo(wordsResult, "地址");

                    setBusinessLicenseInfo();

                }
            }
        }
    };

    /**
     * Runs on a worker thread started by onActivityResult. It encodes the first image, shrinks it
     * if needed, and posts it to the OCR service with accessToken. It then dismisses netDialog and
     * hands the reply, or an empty string after any exception, to handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String result = "";
            try {
                String base64Content = fileToByte(images.get(0));
                LogUtil.i("aa", "1-----" + base64Content.length());
                // Compares the length of the encoded "image=..." body using integer division:
                // length/1024 > 4096. For example, a 5,000,000-character body gives 4882 and is
                // compressed, while 4,000,000 gives 3906 and is sent as is.
                if ((base64Content.length() / 1024) > (2 * 1024 * 2)) {
                    //先做尺寸压缩的处理
                    Bitmap bitmap = BitmapUtils.compressBitmapWithZoom(images.get(0));
                    // The zoomed bitmap is passed through reviewPicRotate with the original path
                    // before being saved, and the saved file is then re-encoded and measured
                    // again.
                    Bitmap compressedBitmap = BitmapUtils.reviewPicRotate(bitmap, images.get(0));
                    File file = BitmapUtils.saveBitmapToFile(context, compressedBitmap, "");
                    base64Content = fileToByte(file.getPath());
                    LogUtil.i("aa", "2----" + base64Content.length());
                    if ((base64Content.length() / 1024) > (2 * 1024 * 2)) {
                        //尺寸压缩处理完还大于4M 则进行质量压缩
                        String compressToPath = BitmapUtils.compressBitmapWithQuality(bitmap);
                        base64Content = fileToByte(compressToPath);
                        LogUtil.i("aa", "3----" + base64Content.length());
                    }
                }
                result = HttpUtil.post(Constant.OCR_BUSINESS_LICENSE_URL, accessToken, base64Content);
            } catch (Exception e) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                e.printStackTrace();
            }
            // Dismissed again after the try so the dialog also closes on success; the isShowing
            // check keeps a dismissal already done in the catch from repeating.
            if (netDialog != null && netDialog.isShowing()) {
                netDialog.dismiss();
            }
            // Passes the reply through a Bundle under "result", the key handleMessage reads.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any other result code, leaves images and the form untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == AlbumSelectorActivity.REQUEST_IMAGE) {//从相册选择
                // The picker's outputList replaces the list instead of being appended to it, so
                // runnable sends the newest selection.
                images.clear();
                images = (ArrayList<String>) data.getSerializableExtra("outputList");
                netDialog.show();
                new Thread(runnable).start();
            } else if (requestCode == AlbumSelectorActivity.REQUEST_CAMERA) {//本地相机拍照的处理
                // For camera shots, the path from ImageSelectorActivity replaces images, and the
                // photo is also decoded, inserted into the media store and announced with a
                // media-scan broadcast.
                ContentResolver cr = getContentResolver();
                try {
                    ParcelFileDescriptor pfd = cr.openFileDescriptor(ImageSelectorActivity.contentUri, "r");
                    FileDescriptor fd = pfd.getFileDescriptor();
                    images.clear();
                    images.add(ImageSelectorActivity.cameraPath);
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ImageSelectorActivity.contentUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                netDialog.show();
                new Thread(runnable).start();
            }
        }
    }


    /**
     * Reads and trims every field. Only the unit name and the area text are required; they are
     * checked in that order, with a toast for the first one missing. Province and city come from
     * the picker fields, and all other values may be empty strings.
     */
    private void doSave() {
        String companyName = companyNameEt.getText().toString().trim();
        String areaStr = areaTv.getText().toString().trim();
        String tradingCertificateNo = tradingCertificateNoEt.getText().toString().trim();
        String legalPersonName = companyLegalPersonEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String address = addressEt.getText().toString().trim();
        String linkManName = linkManNameEt.getText().toString().trim();
        String linkManDepart = linkManDepartEt.getText().toString().trim();
        String linkManDuty = linkManDutyEt.getText().toString().trim();
        String linkManPhone = linkManPhoneEt.getText().toString().trim();
        String remark = remarkEt.getText().toString().trim();
        if (Utils.stringIsEmpty(companyName)) {
            CustomToast.INSTANCE.showToast(context, "请输入单位名称");
            return;
        } else if (Utils.stringIsEmpty(areaStr)) {
            CustomToast.INSTANCE.showToast(context, "请选择省份城市");
            return;
        }
        // jsonStrMap belongs to the base class; httpRequest(1) serializes it into the jsonStr
        // parameter.
        jsonStrMap.put("customerId", Constant.curUser.getCustomerId());
        jsonStrMap.put("name", companyName);
        jsonStrMap.put("province", province);
        jsonStrMap.put("city", city);
        jsonStrMap.put("tradingCertificateNo", tradingCertificateNo);
        jsonStrMap.put("legalPersonName", legalPersonName);
        jsonStrMap.put("telephone", phone);
        jsonStrMap.put("address", address);
        jsonStrMap.put("linkmanName", linkManName);
        jsonStrMap.put("linkmanDepart", linkManDepart);
        jsonStrMap.put("linkmanPosition", linkManDuty);
        jsonStrMap.put("linkmanPhone", linkManPhone);
        jsonStrMap.put("remark", remark);
        httpRequest(1);
    }

    /**
     * On confirm it finishes this screen and also MainActivity if that class still returns a live
     * instance; the message tells the user they will go back to the login page.
     */
    private void upgradeSuccess() {
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("升级单位成功,点击确认返回登录页面!")
                .setThemeColor(Constant.theme.themeColor)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) context).finish();
                        if (MainActivity.getIntance() != null) {
                            MainActivity.getIntance().finish();
                        }
                    }
                }).create().show();
    }

    /**
     * Case 0 fetches the OCR access token with a client-credentials GET built from the API key and
     * secret constants, and stores it only if access_token is present. Case 1 posts the form; only
     * a reply code of "1" leads to upgradeSuccess, and other codes are not handled in this
     * callback.
     */
    @Override
    public void httpRequest(int i) {
        super.httpRequest(i);
        if (i == 0) {
            String tokenRequest = Constant.OCR_AUTH_TOKEN_URL + "?grant_type=client_credentials&client_id=" + Constant.OCR_API_KEY + "&client_secret=" + Constant.OCR_SECRET_KEY;
            HttpClient.obtain(this, tokenRequest, null, new HttpClient.HttpCallBack() {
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

        if (i == 1) {
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.UPGRADE_COMPANY_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        upgradeSuccess();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    //设置营业执照信息
    private void setBusinessLicenseInfo() {
        // The literal value 无 in an OCR field is treated as blank before the form is filled.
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
        // Only these four form fields are filled; phone, area and contact fields stay as the user
        // left them.
        companyNameEt.setText(companyName);
        tradingCertificateNoEt.setText(idNumber);
        companyLegalPersonEt.setText(legalPerson);
        addressEt.setText(address);
    }

    //用于解析营业执照jsonObject
    private String parseBusinessLicenseInfo(JsonObject jsonObject, String key) {
        // Returns "" rather than null when the key or its words member is absent, so
        // setBusinessLicenseInfo can call equals on the result.
        String value = "";
        if (!Utils.jsonElementIsEmpty(jsonObject.get(key))) {
            JsonObject sub = GsonUtils.structureGson(jsonObject.get(key).toString());
            if (!Utils.jsonElementIsEmpty(sub.get("words"))) {
                value = sub.get("words").getAsString();
            }
        }
        return value;
    }

    /**
     * Builds the form body for the OCR post: the file bytes are Base64-encoded and then
     * URL-encoded as "image=<data>". On IOException it returns "", so runnable sees length 0 and
     * posts an empty body.
     */
    private String fileToByte(String imageFile) {
        byte[] imageFileToByte;
        String result = "";
        // 二进制方式打开图片文件
        try {
            imageFileToByte = FileUtil.readFileByBytes(imageFile);
            String imgParam = Base64Util.encode(imageFileToByte);
            result += URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgParam, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
