/*
 * Screen for creating or editing an external contact, with name, company, position, phone, WeChat,
 * remark, email, address, an avatar picture and selectable labels. The moduleFlag intent extra
 * picks the mode. Mode 0 loads the label choices with ADD_INIT and posts a new contact with ADD.
 * Mode 1 loads an existing contact with UPDATE_INIT and posts the edits with UPDATE. Mode 2 edits
 * a contact passed in the intent and hands it back through setResult without any request. doSave
 * checks the form, fills the shared paramsMap and jsonStrMap, and may route through a company
 * prompt before httpRequest sends the post.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ExternalUserLabelModel;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the title bar views, context, paramsMap and jsonStrMap from BaseActivity. Handles clicks on
 * the avatar views and the add-label row itself.
 */
public class ExternalContactsAddActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.company_et)
    EditText companyEt;
    @BindView(R.id.duty_et)
    EditText dutyEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.wechart_no_et)
    EditText wechartNoEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.email_et)
    EditText emailEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.label_layout)
    FlowLayout labelLayout;
    @BindView(R.id.add_label_layout)
    LinearLayout addLabelLayout;
    @BindView(R.id.head_logo_layout)
    RelativeLayout headLogoLayout;
    @BindView(R.id.head_logo_iv)
    ImageView headLogoIv;
    @BindView(R.id.company_root_layout)
    LinearLayout companyRootLayout;
    @BindView(R.id.label_root_layout)
    LinearLayout labelRootLayout;

    /**
     * Every label shown as a chip, where isCheck "0" marks it selected. The list is replaced
     * wholesale by the ADD_INIT and UPDATE_INIT responses, and appended to by the add-label
     * dialog.
     */
    private List<ExternalUserLabelModel> externalUserLabelModelList = new ArrayList<>();
    /**
     * Local paths of the picked avatar picture. The first entry is drawn and used as the head URI,
     * and every entry is uploaded as a file part.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * mode, isShow, isPreview and isCrop are passed unchanged to AlbumSelectorActivity.start in
     * showDialog.
     */
    private int mode = 2;
    private boolean isShow = false;
    private boolean isPreview = true;
    private boolean isCrop = false;
    /**
     * Selection limit passed to the album picker. Only images.get(0) is ever read back.
     */
    public static int maxSelectNum = 1;

    /**
     * Model built by doSave for modes 0 and 1. showCompanyTipDialog and the UPDATE branch reuse it
     * after doSave returns.
     */
    private ExternalUserModel saveExternalUserModel;
    /**
     * Contact id from the intent in mode 1. It is sent with UPDATE_INIT and copied into the saved
     * model.
     */
    private String externalUserId;

    //moduleFlag :0 添加外部联系人 1：修改外部联系人 2：如果外部联系人已存在部门中的修改
    private int moduleFlag = 0;
    /**
     * Mode 2 only: the contact passed in by the caller, edited in place and returned.
     */
    private ExternalUserModel selectExternalUserModel;
    /**
     * Mode 1 only: the contact loaded by UPDATE_INIT. It stays null until that response arrives.
     */
    private ExternalUserModel updateExternalUserModel;
    /**
     * Result code doSave passes to setResult in mode 2.
     */
    public static int RESULT_CODE = 2;

    @Override
    public int bindLayout() {
        return R.layout.activity_external_contacts_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);

    }

    @Override
    public void initViews() {
        // The title bar's right text becomes the save button, and onRightTvClick routes it to
        // doSave.
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");
        rightTv.setVisibility(View.VISIBLE);
        headLogoLayout.setOnClickListener(this);
        headLogoIv.setOnClickListener(this);
        addLabelLayout.setOnClickListener(this);
        labelLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));
        labelLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 8));

        // A card model from the intent pre-fills five fields before the mode branch. Later mode 2
        // code and the UPDATE_INIT response can overwrite these values.
        if (getIntent().getSerializableExtra("cardExternalUserModel") != null) {
            ExternalUserModel externalUserModel = (ExternalUserModel) getIntent().getSerializableExtra("cardExternalUserModel");
            nameEt.setText(externalUserModel.getName());
            phoneEt.setText(externalUserModel.getPhone());
            emailEt.setText(externalUserModel.getEmail());
            companyEt.setText(externalUserModel.getCompanyName());
            addressEt.setText(externalUserModel.getAddress());
        }

        // A missing extra defaults to 0 (add). Any value other than 0, 1 or 2 sets only the fields
        // above and sends no request.
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        if (moduleFlag == 0) {
            titleBarNameTv.setText("添加外部联系人");
            httpRequest(ADD_INIT);
        } else if (moduleFlag == 1) {
            titleBarNameTv.setText("修改外部联系人");
            externalUserId = getIntent().getStringExtra("externalUserId");
            httpRequest(UPDATE_INIT);
        } else if (moduleFlag == 2) {
            titleBarNameTv.setText("修改外部联系人");
            // Mode 2 hides the company and label sections and shows the avatar image in place of
            // the upload layout. doSave never reads labels in this mode.
            companyRootLayout.setVisibility(View.GONE);
            labelRootLayout.setVisibility(View.GONE);
            headLogoIv.setVisibility(View.VISIBLE);
            headLogoLayout.setVisibility(View.GONE);
            selectExternalUserModel = (ExternalUserModel) getIntent().getSerializableExtra("externalUserModel");
            ArrayList<String> drawableList = new ArrayList<>();
            ArrayList<String> colorList = new ArrayList<>();
            // A non-empty head URI is drawn as a picture. Otherwise the avatar shows
            // Utils.getFirtName of the name on the contact's head color.
            if (!(Utils.stringIsEmpty(selectExternalUserModel.getHeadURI()))) {
                drawableList.add(selectExternalUserModel.getHeadURI());
            } else {
                drawableList.add(Utils.getFirtName(selectExternalUserModel.getName()));
                colorList.add(selectExternalUserModel.getHeadColor());
            }

            if (!Utils.listIsEmpty(drawableList)) {
                AvatarUtils.setAvatar(context, headLogoIv, 60, drawableList, colorList);
            }
            nameEt.setText(selectExternalUserModel.getName());
            dutyEt.setText(selectExternalUserModel.getPosition());
            phoneEt.setText(selectExternalUserModel.getPhone());
            wechartNoEt.setText(selectExternalUserModel.getWeChat());
            remarkEt.setText(selectExternalUserModel.getRemark());
            emailEt.setText(selectExternalUserModel.getEmail());
            addressEt.setText(selectExternalUserModel.getAddress());
            // The phone is shown but locked in mode 2, so doSave sends back the phone text it was
            // given.
            phoneEt.setEnabled(false);
        }


    }

    @Override
    public void onRightTvClick() {
        // The title-bar save text runs the whole validate-and-submit flow.
        doSave();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onClick(View v) {
        // Both avatar views run the same permission request and open the source chooser only once
        // all three are granted. A denial does nothing visible.
        switch (v.getId()) {
            case R.id.head_logo_layout:
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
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
            case R.id.head_logo_iv:
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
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
            case R.id.add_label_layout:
                showAddLabelDialog();
                break;
        }
    }

    /**
     * Dialog that names a new label. The confirm button checks the input and closes the dialog
     * only when a label is added.
     */
    private void showAddLabelDialog() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_external_contacts_add, null);
        final EditText labelNameEt = (EditText) contentView.findViewById(R.id.label_name_et);
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        final CustomAlertDialog dialog = builder
                .setTitle("新建标签命名")
                .setTipsVisible(false)
                .setThemeColor(Constant.theme.themeColor)
                .setContentView(contentView)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String labelName = labelNameEt.getText().toString().trim();
                        if (Utils.stringIsEmpty(labelName)) {
                            CustomToast.INSTANCE.showToast(context, "请先输入标签命名");
                            return;
                        }

                        // The duplicate check compares the trimmed name exactly, so a name that
                        // differs only in case is accepted.
                        if (!Utils.listIsEmpty(externalUserLabelModelList)) {
                            for (ExternalUserLabelModel externalUserLabelModel : externalUserLabelModelList) {
                                if (labelName.equals(externalUserLabelModel.getName())) {
                                    CustomToast.INSTANCE.showToast(context, "该标签已经存在");
                                    return;
                                }
                            }
                        }

                        // New labels start with isCheck "0", so they appear selected and are
                        // included by doSave.
                        ExternalUserLabelModel externalUserLabelModel = new ExternalUserLabelModel(labelName, "0");
                        externalUserLabelModelList.add(externalUserLabelModel);
                        // Rebuilds every chip so the new label shows at the end of the flow
                        // layout.
                        initLableLayout();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Redraws all chips from externalUserLabelModelList and hides the flow layout when the list is
     * empty or null.
     */
    private void initLableLayout() {
        if (Utils.listIsEmpty(externalUserLabelModelList)) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        labelLayout.setVisibility(View.VISIBLE);
        // Clearing first matters because this runs after each list change, and reusing the old
        // views would duplicate chips.
        labelLayout.removeAllViews();
        for (final ExternalUserLabelModel externalUserLabelModel : externalUserLabelModelList) {
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_external_contacts_label, labelLayout, false);
            changeLabelSelect(externalUserLabelModel, textView);
            textView.setText(externalUserLabelModel.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip flips isCheck between "0" and "1" on the shared model object,
                    // so doSave sees the change without a rebuild.
                    if (externalUserLabelModel.isCheck.equals("0")) {
                        externalUserLabelModel.isCheck = "1";
                    } else {
                        externalUserLabelModel.isCheck = "0";
                    }
                    changeLabelSelect(externalUserLabelModel, textView);
                }
            });
            labelLayout.addView(textView);
        }
    }

    /**
     * isCheck "0" draws theme-colored text and a 1dp theme stroke; any other value draws grey. The
     * cast requires the item layout's background to be a GradientDrawable, and its stroke is
     * changed in place.
     */
    private void changeLabelSelect(ExternalUserLabelModel externalUserLabelModel, TextView textView) {
        if (externalUserLabelModel.getIsCheck().equals("0")) {
            textView.setTextColor(Color.parseColor(Constant.theme.themeColor));
            GradientDrawable normalDrawable = (GradientDrawable) textView.getBackground();
            normalDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.c_999999));
            GradientDrawable normalDrawable1 = (GradientDrawable) textView.getBackground();
            normalDrawable1.setStroke(DisplayUtil.dip2px(context, 1), context.getResources().getColor(R.color.c_CCCCCC));
        }
    }


    /**
     * Picture source chooser: index 0 opens the camera and index 1 the album picker. The results
     * come back in onActivityResult.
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
            public void onContentClick(int index) {
                if (index == 0) {
                    ImageSelectorActivity.startCamera((Activity) context);
                    dialog.dismiss();
                } else if (index == 1) {
                    AlbumSelectorActivity.start((Activity) context, maxSelectNum, mode, isShow, isPreview, isCrop, null);
                    dialog.dismiss();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the grant results back to PermissionsManager so the onGranted callbacks in onClick
        // can run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, and the current avatar and images are kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == AlbumSelectorActivity.REQUEST_IMAGE) {
                images.clear();
                // images is replaced by the picker's outputList. Only the first path is drawn,
                // with no color list.
                images = (ArrayList<String>) data.getSerializableExtra("outputList");
                ArrayList<String> drawableList = new ArrayList<>();
                drawableList.add(images.get(0));
                if (!Utils.listIsEmpty(drawableList)) {
                    AvatarUtils.setAvatar(context, headLogoIv, 60, drawableList, null);
                }
                headLogoIv.setVisibility(View.VISIBLE);
                headLogoLayout.setVisibility(View.GONE);
            } else if (requestCode == AlbumSelectorActivity.REQUEST_CAMERA) {
                ContentResolver resolver = getContentResolver();
                try {
                    // The camera picture is read through ImageSelectorActivity.contentUri, but
                    // cameraPath is the string stored for display and upload.
                    ParcelFileDescriptor pfd = resolver.openFileDescriptor(ImageSelectorActivity.contentUri, "r");
                    FileDescriptor fd = pfd.getFileDescriptor();
                    images.clear();
                    images.add(ImageSelectorActivity.cameraPath);
                    Bitmap bmap = BitmapFactory.decodeFileDescriptor(fd);
                    // Copies the decoded photo into the media store and asks the media scanner to
                    // index the URI, so it shows up in the gallery.
                    MediaStore.Images.Media.insertImage(getContentResolver(), bmap, "", "");
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ImageSelectorActivity.contentUri));
                    ArrayList<String> drawableList = new ArrayList<>();
                    drawableList.add(images.get(0));
                    if (!Utils.listIsEmpty(drawableList)) {
                        AvatarUtils.setAvatar(context, headLogoIv, 60, drawableList, null);
                    }
                    headLogoIv.setVisibility(View.VISIBLE);
                    headLogoLayout.setVisibility(View.GONE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the same name and phone checks in every mode, then branches. Mode 2 returns the edited
     * contact; modes 0 and 1 build a request.
     */
    private void doSave() {
        String name = nameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String companyName = companyEt.getText().toString().trim();

        if (Utils.stringIsEmpty(name)) {
            CustomToast.INSTANCE.showToast(context, "请输入姓名");
            return;
        }

        if (Utils.stringIsEmpty(phone)) {
            CustomToast.INSTANCE.showToast(context, "请输入联系电话");
            return;
        }

        // Mode 2 leaves before the label check and the network code, so no label has to be
        // selected there.
        if (moduleFlag == 2) {
            selectExternalUserModel.setName(name);
            selectExternalUserModel.setPosition(dutyEt.getText().toString().trim());
            selectExternalUserModel.setPhone(phone);
            selectExternalUserModel.setWeChat(wechartNoEt.getText().toString().trim());
            selectExternalUserModel.setRemark(remarkEt.getText().toString().trim());
            selectExternalUserModel.setAddress(addressEt.getText().toString().trim());
            selectExternalUserModel.setEmail(emailEt.getText().toString().trim());
            // The head URI changes only when a picture was picked on this screen. Otherwise the
            // passed-in value is kept.
            if (!Utils.listIsEmpty(images)) {
                selectExternalUserModel.setHeadURI(images.get(0));
            }
            Intent intent = new Intent();
            intent.putExtra("selectExternalUserModel", selectExternalUserModel);
            setResult(RESULT_CODE, intent);
            finish();
            return;
        }

        // Collects the names whose isCheck is "0". For example, A("0") and B("1") give ["A"], and
        // saving is refused when nothing is selected.
        List<String> selectLabelList = new ArrayList<>();
        if (!Utils.listIsEmpty(externalUserLabelModelList)) {
            for (ExternalUserLabelModel externalUserLabelModel : externalUserLabelModelList) {
                if (externalUserLabelModel.getIsCheck().equals("0")) {
                    selectLabelList.add(externalUserLabelModel.getName());
                }
            }
        }
        if (Utils.listIsEmpty(selectLabelList)) {
            CustomToast.INSTANCE.showToast(context, "请选择标签");
            return;
        }

        saveExternalUserModel = new ExternalUserModel();
        saveExternalUserModel.setName(name);
        saveExternalUserModel.setCompanyName(companyEt.getText().toString().trim());
        saveExternalUserModel.setPosition(dutyEt.getText().toString().trim());
        saveExternalUserModel.setPhone(phone);
        saveExternalUserModel.setWeChat(wechartNoEt.getText().toString().trim());
        saveExternalUserModel.setRemark(remarkEt.getText().toString().trim());
        saveExternalUserModel.setEmail(emailEt.getText().toString().trim());
        saveExternalUserModel.setAddress(addressEt.getText().toString().trim());
        saveExternalUserModel.setLabelList(selectLabelList);

        // Both shared maps are cleared so keys from earlier requests, such as externalUserId from
        // UPDATE_INIT, are not posted again.
        jsonStrMap.clear();
        paramsMap.clear();
        if (moduleFlag == 0) {
            List<ExternalUserModel> externalUserList = new ArrayList<>();
            // Mode 0 wraps the model in a one-item externalUserList under jsonStrMap. Mode 1
            // serializes the model directly.
            externalUserList.add(saveExternalUserModel);
            jsonStrMap.put("externalUserList", externalUserList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            // Files are keyed file0, file1 and so on, in the order they appear in images.
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i));
                paramsMap.put("file" + i, file);
            }

            // With no company, ADD goes out at once without isAddToCustomer. Otherwise the prompt
            // decides that value first.
            if (Utils.stringIsEmpty(companyName)) {
                httpRequest(ADD);
            } else {
                showCompanyTipDialog();
            }
        } else if (moduleFlag == 1) {
            // The update payload carries the contact id inside the model; UPDATE_INIT sent it as a
            // separate parameter.
            saveExternalUserModel.setExternalUserId(externalUserId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(saveExternalUserModel));
            for (int i = 0; i < images.size(); i++) {
                File file = new File(images.get(i));
                paramsMap.put("isPicUpdate", "0");
                paramsMap.put("file" + i, file);
            }

            // The company prompt appears only when the company field is non-empty and differs from
            // the loaded one. If UPDATE_INIT has not filled updateExternalUserModel, a non-empty
            // company always prompts.
            if (Utils.stringIsEmpty(companyName) || (updateExternalUserModel != null && companyName.equals(updateExternalUserModel.getCompanyName()))) {
                httpRequest(UPDATE);
            } else {
                showCompanyTipDialog();
            }


        }

    }

    /**
     * Asks whether to add the typed company to the customer pool. Confirm sets isAddToCustomer "0"
     * and cancel sets "1", and both then submit. In mode 0 the flag goes into jsonStrMap; in mode
     * 1 it is set on saveExternalUserModel.
     */
    private void showCompanyTipDialog() {
        String contentStr = "是否将" + companyEt.getText().toString().trim() + "企业添加至您的客户资源库?";
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context)
                .setThemeColor(Constant.theme.themeColor)
                .setTitle("提示")
                .setMessage(contentStr)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (moduleFlag == 0) {
                            jsonStrMap.put("isAddToCustomer", "0");
                            httpRequest(ADD);
                        } else if (moduleFlag == 1) {
                            saveExternalUserModel.setIsAddToCustomer("0");
                            httpRequest(UPDATE);
                        }


                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (moduleFlag == 0) {
                            jsonStrMap.put("isAddToCustomer", "1");
                            httpRequest(ADD);
                        } else if (moduleFlag == 1) {
                            saveExternalUserModel.setIsAddToCustomer("1");
                            httpRequest(UPDATE);
                        }

                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Fills the form from the UPDATE_INIT model and does nothing while that model is null.
     */
    private void initUpdateModel() {
        if (updateExternalUserModel != null) {

            ArrayList<String> drawableList = new ArrayList<>();
            ArrayList<String> colorList = new ArrayList<>();
            // The first attachment's full path is used as the avatar when attachments exist.
            // Otherwise it falls back to the first name and head color.
            if (!Utils.listIsEmpty(updateExternalUserModel.getAttachment())) {
                drawableList.add(updateExternalUserModel.getAttachment().get(0).getFullFilePath());
            } else {
                drawableList.add(Utils.getFirtName(updateExternalUserModel.getName()));
                colorList.add(updateExternalUserModel.getHeadColor());
            }

            if (!Utils.listIsEmpty(drawableList)) {
                AvatarUtils.setAvatar(context, headLogoIv, 60, drawableList, colorList);
                headLogoIv.setVisibility(View.VISIBLE);
                headLogoLayout.setVisibility(View.GONE);
            }

            nameEt.setText(updateExternalUserModel.getName());
            companyEt.setText(updateExternalUserModel.getCompanyName());
            dutyEt.setText(updateExternalUserModel.getPosition());
            phoneEt.setText(updateExternalUserModel.getPhone());
            wechartNoEt.setText(updateExternalUserModel.getWeChat());
            remarkEt.setText(updateExternalUserModel.getRemark());
            emailEt.setText(updateExternalUserModel.getEmail());
            addressEt.setText(updateExternalUserModel.getAddress());
            // Replaces the label list with the server's list, keeping each label's isCheck as
            // sent. initLableLayout then hides the chips if that list is null or empty.
            externalUserLabelModelList = updateExternalUserModel.getLabelModelList();
            initLableLayout();

        }
    }


    /**
     * Action codes dispatched by httpRequest. Each one is matched by its own if block.
     */
    private static final int ADD_INIT = 0;
    private static final int ADD = 1;
    private static final int UPDATE_INIT = 2;
    private static final int UPDATE = 3;

    @Override
    public void httpRequest(int action) {
        // The base implementation runs before any request below is built.
        super.httpRequest(action);
        if (action == ADD_INIT) {
            // ADD_INIT posts whatever paramsMap holds at the time; nothing is added for this
            // action.
            HttpClient.obtain(this, Constant.EXTERNAL_CONTACTS_ADD_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    final JsonObject jsonObject = GsonUtils.structureGson(response);
                    String code = jsonObject.get("code").getAsString();
                    // A response counts as successful only when code is "1" and data is present.
                    // Any other response leaves the labels unchanged.
                    if (code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("labelModelList"))) {
                            String labelModelListStr = dataObject.get("labelModelList").toString();
                            externalUserLabelModelList = GsonUtils.jsonToArrayList(labelModelListStr, ExternalUserLabelModel.class);
                            initLableLayout();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (action == ADD) {
            // Built again here, so the company dialog's isAddToCustomer answer is sent too.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.EXTERNAL_CONTACTS_ADD_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    final JsonObject jsonObject = GsonUtils.structureGson(response);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, jsonObject.get("message").getAsString());
                        }
                        // Sets the shared static refresh flag before closing after a successful
                        // add.
                        Constant.externalContactsRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (action == UPDATE_INIT) {
            // Put into the shared paramsMap. It stays there until doSave clears the map.
            paramsMap.put("externalUserId", externalUserId);
            HttpClient.obtain(this, Constant.EXTERNAL_CONTACTS_UPDATE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    final JsonObject jsonObject = GsonUtils.structureGson(response);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("externalUserModel"))) {
                            String externalUserModelStr = dataObject.get("externalUserModel").toString();
                            updateExternalUserModel = GsonUtils.stringToObject(externalUserModelStr, ExternalUserModel.class);
                        }
                        // Called whenever data is present, even without externalUserModel. In that
                        // case the form is filled only if a model was already loaded.
                        initUpdateModel();
                    }
                }


                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (action == UPDATE) {
            // Serialized again so an isAddToCustomer value set by the company dialog after doSave
            // is included.
            paramsMap.put("jsonStr", GsonUtils.objectToString(saveExternalUserModel));
            HttpClient.obtain(this, Constant.EXTERNAL_CONTACTS_UPDATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    final JsonObject jsonObject = GsonUtils.structureGson(response);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, jsonObject.get("message").getAsString());
                        }
                        // On a successful update, the activity returned by
                        // TeamUserInfoActivity.getActivity() is finished too, if there is one,
                        // before this screen closes.
                        if (TeamUserInfoActivity.getActivity() != null) {
                            TeamUserInfoActivity.getActivity().finish();
                        }
                        Constant.externalContactsRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
