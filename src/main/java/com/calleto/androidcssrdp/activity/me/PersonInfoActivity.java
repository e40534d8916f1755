/*
 * Shows the signed-in user's profile and lets the user edit it. initViews attaches click handling
 * to every row and calls httpRequest(0), which fetches the user detail, parses userModel and the
 * department list, and renders them through setUserInfo. Text rows open PersonInfoUpdateActivity
 * with a field key, the current value and the whole userModel. The QQ and WeChat rows either start
 * a Umeng platform authorization or confirm an unbind, and both paths end in httpRequest(1); an
 * avatar photo from the camera or the album is uploaded by httpRequest(2). A successful bind,
 * unbind or upload refetches with httpRequest(0), and onStart also refetches when the shared
 * Constant.personInfoRefreshFlag is true.
 */
package com.calleto.androidcssrdp.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.star.dialog.SelectArrayDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initViews and returned by getIntance, so it refers to the most recently
     * initialized instance of this screen.
     */
    public static PersonInfoActivity personInfoActivity;
    @BindView(R.id.logo_iv)
    ImageView logoIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.qq_no_tv)
    TextView qqNoTv;
    @BindView(R.id.wechart_no_tv)
    TextView wechartNoTv;
    @BindView(R.id.bank_account_tv)
    TextView bankAccountTv;
    @BindView(R.id.receive_part_tv)
    TextView receivePartTv;
    @BindView(R.id.bank_tv)
    TextView bankTv;
    @BindView(R.id.work_no_tv)
    TextView workNoTv;
    @BindView(R.id.role_tv)
    TextView roleTv;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.state_tv)
    TextView stateTv;
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.phone_layout)
    LinearLayout phoneLayout;
    @BindView(R.id.email_layout)
    LinearLayout emailLayout;
    @BindView(R.id.qq_layout)
    LinearLayout qqLayout;
    @BindView(R.id.wechart_layout)
    LinearLayout wechartLayout;
    @BindView(R.id.ding_no_layout)
    LinearLayout dingNoLayout;
    @BindView(R.id.bank_account_layout)
    LinearLayout bankAccountLayout;
    @BindView(R.id.receive_part_layout)
    LinearLayout receivePartLayout;
    @BindView(R.id.bank_layout)
    LinearLayout bankLayout;
    @BindView(R.id.work_no_layout)
    LinearLayout workNoLayout;
    /**
     * Stays null until the first detail fetch parses a userModel. While it is null, onClick
     * ignores every row except the avatar.
     */
    private UserModel userModel;
    /**
     * Created in initViews. It is shown when platform authorization starts and closed in onResume,
     * in onActivityResult and in each authorization callback.
     */
    private Dialog authDialog; // 第三方授权dialog
    private String unionId = "";
    /**
     * Set by onClick to "qq" or "wechat" before authLogin or unBind runs, and read by
     * httpRequest(1) so the server knows which platform the request concerns.
     */
    private String thirdLoginType = "";
    private String nikeName = "";
    /**
     * Holds the chosen photo's path from onActivityResult. httpRequest(2) uploads only the first
     * entry, as file0.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * These picker options are passed unchanged to AlbumSelectorActivity.start in showDialog.
     */
    public static int maxSelectNum = 1;// 图片最大数量
    private int mode = 1;    // 图片选择模式
    private boolean isShow = false; // 是否显示拍照选项
    private boolean isPreview = true; // 是否显示预览按钮
    private boolean isCrop = false;// 是否裁剪
    /**
     * Filled from the "depert" array of the detail response and shown in companyTv with one entry
     * per line.
     */
    private List<String> depertList = new ArrayList<>();

    public static PersonInfoActivity getIntance() {
        return personInfoActivity;
    }


    @Override
    public void initViews() {
        personInfoActivity = this;
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        titleBarNameTv.setText("个人信息");
        logoIv.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechartLayout.setOnClickListener(this);
        bankAccountLayout.setOnClickListener(this);
        receivePartLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        workNoLayout.setOnClickListener(this);
        // Applies the same right-drawable sizing to every editable value TextView.
        Utils.setTextDrawableRightSizeRight(context, nameTv);
        Utils.setTextDrawableRightSizeRight(context, phoneTv);
        Utils.setTextDrawableRightSizeRight(context, emailTv);
        Utils.setTextDrawableRightSizeRight(context, qqNoTv);
        Utils.setTextDrawableRightSizeRight(context, wechartNoTv);
        Utils.setTextDrawableRightSizeRight(context, bankAccountTv);
        Utils.setTextDrawableRightSizeRight(context, receivePartTv);
        Utils.setTextDrawableRightSizeRight(context, bankTv);
        Utils.setTextDrawableRightSizeRight(context, workNoTv);

        // Clears the shared flag before the initial fetch, so a leftover true value cannot make
        // onStart fetch a second time.
        Constant.personInfoRefreshFlag = false;
        httpRequest(0);
        authDialog = NetworkRequestDialog.createDialog(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the authorization dialog when the screen comes back to the foreground, for
        // example on return from the QQ or WeChat app.
        SocializeUtils.safeCloseDialog(authDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the shared flag is true, the profile is refetched once and the flag is reset, so
        // later onStart calls do not repeat the request.
        if (Constant.personInfoRefreshFlag) {
            Constant.personInfoRefreshFlag = false;
            httpRequest(0);
        }
    }


    public void showDialog() {
        // Picker built from MyApp.picHintList. Position 0 opens the camera, position 1 opens the
        // album limited to maxSelectNum images, and any other position only closes the dialog.
        SelectArrayDialog dialog = new SelectArrayDialog(PersonInfoActivity.this);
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
                    ImageSelectorActivity.startCamera((Activity) context);
                    dialog.dismiss();
                } else if (position == 1) {
                    AlbumSelectorActivity.start((Activity) context, maxSelectNum, mode, isShow, isPreview, isCrop, null);
                    dialog.dismiss();
                }
                // Runs for every position, so the dialog closes even when the tapped entry matches
                // neither branch.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image results are handled only on RESULT_OK. The Umeng forwarding below runs for every
        // result, so authorization flows still receive theirs.
        if (resultCode == RESULT_OK) {
            if (requestCode == AlbumSelectorActivity.REQUEST_IMAGE) {//相册图片选择
                images.clear();
                // The album selector returns its picked paths under "outputList", and that list
                // replaces images.
                images = (ArrayList<String>) data.getSerializableExtra("outputList");
                httpRequest(2);
            } else if (requestCode == AlbumSelectorActivity.REQUEST_CAMERA) {//照相机照片选择
                ContentResolver cr = this.getContentResolver();
                try {
                    // Opens the captured photo's content URI for reading, decodes it into a
                    // bitmap, and inserts it into MediaStore. The scan broadcast then lets the
                    // gallery list it, while images keeps cameraPath for the upload.
                    FileDescriptor fd = cr.openFileDescriptor(ImageSelectorActivity.contentUri, "r").getFileDescriptor();
                    images.clear();
                    images.add(ImageSelectorActivity.cameraPath);
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
                    // 最后通知图库更新
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ImageSelectorActivity.contentUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Uploads the camera photo through the same path as an album pick.
                httpRequest(2);
            }
        }
        // Passes the result to UMShareAPI so a pending QQ or WeChat authorization can complete,
        // then closes the authorization dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        SocializeUtils.safeCloseDialog(authDialog);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the grant results to PermissionsManager so the PermissionsResultAction registered
        // in onClick gets onGranted or onDenied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        // Every row except the avatar reads userModel, so those clicks are ignored until the
        // detail fetch has filled it.
        if (view.getId() != R.id.logo_iv && userModel == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.logo_iv:
                // The photo picker opens only after storage and camera access are all granted. A
                // denial silently does nothing.
                String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, perms, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        showDialog();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });

                break;
            case R.id.name_layout:
                jumpActivity("userName", userModel.getUserName(), "用户名称");
                break;
            case R.id.phone_layout:
                jumpActivity("phone", userModel.getPhone(), "手机号");
                break;
            case R.id.email_layout:
                jumpActivity("email", userModel.getEmail(), "邮箱");
                break;
            case R.id.qq_layout:
                // The type is set before either branch because httpRequest(1) reads it. An empty
                // QQ nickname means the account is unbound and starts authorization; otherwise the
                // user is asked to unbind.
                thirdLoginType = "qq";
                if (Utils.stringIsEmpty(userModel.getQqNickName())) {
                    authLogin(SHARE_MEDIA.QQ);
                } else {
                    unBind();
                }
                break;
            case R.id.wechart_layout:
                thirdLoginType = "wechat";
                if (Utils.stringIsEmpty(userModel.getWechatNickName())) {
                    authLogin(SHARE_MEDIA.WEIXIN);
                } else {
                    unBind();
                }
                break;
            case R.id.bank_account_layout:
                jumpActivity("account", userModel.getAccount(), "银行账号");
                break;
            case R.id.receive_part_layout:
                jumpActivity("recipientParty", userModel.getRecipientParty(), "收款方");
                break;
            case R.id.bank_layout:
                jumpActivity("bankOfDeposit", userModel.getBankOfDeposit(), "开户行");
                break;
            case R.id.work_no_layout:
                jumpActivity("workNo", userModel.getWorkNo(), "工号");
                break;
        }
    }

    private void unBind() {
        new CustomAlertDialog.Builder(context).setTitle("提示")
                .setMessage(context.getResources().getString(R.string.unbind))
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Bind and unbind post to the same URL through httpRequest(1). Clearing
                        // the map leaves only thirdLoginType and userId, whereas a bind also
                        // carries thirdLoginAcct and nickName.
                        jsonStrMap.clear();
                        httpRequest(1);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Opens the single-field editor. key names the userModel field to change, value prefills it,
     * and titleName becomes the editor's title.
     */
    private void jumpActivity(String key, String value, String titleName) {
        Intent mIntent = new Intent(context, PersonInfoUpdateActivity.class);
        mIntent.putExtra("key", key);
        mIntent.putExtra("value", value);
        mIntent.putExtra("titleName", titleName);
        mIntent.putExtra("userModel", userModel);
        startActivity(mIntent);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * Renders userModel into the rows and the avatar, then the department list. companyTv is
     * updated even when userModel is null.
     */
    private void setUserInfo() {
        if (userModel != null) {
            nameTv.setText(userModel.getUserName());
            phoneTv.setText(userModel.getPhone());
            emailTv.setText(userModel.getEmail());
            qqNoTv.setText(userModel.getQqNickName());
            wechartNoTv.setText(userModel.getWechatNickName());
            bankAccountTv.setText(userModel.getAccount());
            receivePartTv.setText(userModel.getRecipientParty());
            bankTv.setText(userModel.getBankOfDeposit());
            workNoTv.setText(userModel.getWorkNo());
            // Roles are joined with commas into one line.
            roleTv.setText(Utils.objectListToString(userModel.getRoleList(), ","));
            // State "0" shows as enabled and any other non-empty value as disabled; an empty state
            // leaves the previous text unchanged.
            if (!Utils.stringIsEmpty(userModel.getState())) {
                if (userModel.getState().equals("0")) {
                    stateTv.setText("启用");
                } else {
                    stateTv.setText("禁用");
                }
            }
            // These overwrite the nickname set above, so an unbound platform shows a prompt to
            // bind instead of an empty field.
            if (Utils.stringIsEmpty(userModel.getWechatNickName())) {
                wechartNoTv.setText("点击绑定");
            }
            if (Utils.stringIsEmpty(userModel.getQqNickName())) {
                qqNoTv.setText("点击绑定");
            }


            // This local list is separate from the images field, so rendering never disturbs a
            // pending upload path.
            ArrayList<String> images = new ArrayList<>();
            ArrayList<String> colorList = new ArrayList<>();
            // With an uploaded avatar, its first file path is shown and the current user's file
            // list is replaced with the server's. Without one, the name-derived text is shown on
            // the user's headColor.
            if (!Utils.listIsEmpty(userModel.getList())) {
                images.add(userModel.getList().get(0).getFullFilePath());
                Constant.curUser.getList().clear();
                Constant.curUser.getList().addAll(userModel.getList());
            } else {
                images.add(Utils.getFirtName(userModel.getUserName()));
                colorList.add(userModel.getHeadColor());
            }
            if (!Utils.listIsEmpty(images)) {
                // Draws the avatar into logoIv with size argument 50.
                AvatarUtils.setAvatar(context, logoIv, 50, images, colorList);
            }
        }
        companyTv.setText(Utils.listToString(depertList, "\n"));
    }

    //授权登录
    private void authLogin(final SHARE_MEDIA platform) {
        // Requires a full authorization on getPlatformInfo, so the returned data comes from a
        // fresh authorization.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
        UMShareAPI.get(context).getPlatformInfo((Activity) context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                SocializeUtils.safeShowDialog(authDialog);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                CustomToast.INSTANCE.showToast(context, "成功");
                // 只记录返回的字段名，不记录令牌等内容
                LogUtil.i("aa", "第三方--------" + data.keySet());
                SocializeUtils.safeCloseDialog(authDialog);
                // The platform's unionid and name go into jsonStrMap, and httpRequest(1) then
                // sends them as a bind request.
                unionId = data.get("unionid").toString();
                nikeName = data.get("name").toString();
                jsonStrMap.put("thirdLoginAcct", unionId);
                jsonStrMap.put("nickName", nikeName);
                httpRequest(1);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                CustomToast.INSTANCE.showToast(context, "授权失败：" + t.getMessage());
                SocializeUtils.safeCloseDialog(authDialog);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                CustomToast.INSTANCE.showToast(context, "取消");
                SocializeUtils.safeCloseDialog(authDialog);
            }
        });
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        // Type 0 fetches the user detail. Only code "1" is handled, "userModel" and "depert" are
        // each optional, and setUserInfo runs whenever data is present.
        if (type == 0) {
            paramsMap.put("userId", Constant.curUser.getUserId());
            HttpClient.obtain(this, Constant.USER_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject data = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(data.get("userModel"))) {
                                json = data.get("userModel").toString();
                                userModel = GsonUtils.stringToObject(json, UserModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(data.get("depert"))) {
                                json = data.get("depert").toString();
                                depertList = GsonUtils.jsonToStringArray(json);
                            }
                            setUserInfo();
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        // Type 1 adds platform and user id to whatever jsonStrMap holds, either bind fields from
        // authLogin or nothing after unBind's clear, and posts it as JSON in jsonStr.
        if (type == 1) {
            jsonStrMap.put("thirdLoginType", thirdLoginType);
            jsonStrMap.put("userId", Constant.curUser.getUserId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.THIRD_UNBINND_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, jsonObject.get("message").getAsString());
                        }
                        // On success the profile is refetched, so the row switches between
                        // nickname and the bind prompt.
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        // Type 2 posts the whole userModel as JSON, plus file0 when a photo path is present, then
        // refetches on success to show the new avatar.
        if (type == 2) {
            paramsMap.put("jsonStr", GsonUtils.objectToString(userModel));
            if (!Utils.listIsEmpty(images)) {
                paramsMap.put("file0", new File(images.get(0)));
            }
            HttpClient.obtain(this, Constant.PERSON_INFO_UPDATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, jsonObject.get("message").getAsString());
                        }
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    @Override
    public int bindLayout() {
        // Layout inflated for this screen.
        return R.layout.activity_about_me_person_info;
    }


}
