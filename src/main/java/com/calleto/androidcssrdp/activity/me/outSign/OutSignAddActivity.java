/*
 * Lets the user finish an outing check-in. It shows the date, address, name and company from a
 * UserCheckInModel extra, collects a remark and up to nine photos, and posts them all in one
 * multipart request. The images list is the shared state: the grid adapter reads it directly,
 * photo picks and deletions change it, and setPicListAdapter must run after each change to keep
 * the blank add slot last. Saving runs from the title bar's right text through doSave and
 * httpRequest(0). A success code closes the page and raises a refresh flag.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.majorMatter.AttachementGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.UserCheckInModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

public class OutSignAddActivity extends BaseActivity implements BGAOnItemChildClickListener {
    /**
     * Holds the chosen photo paths plus at most one trailing empty string, which the grid shows as
     * the add button. The adapter is given this same list object.
     */
    private ArrayList<String> images = new ArrayList<>();
    private Activity context;
    private AttachementGridAdapter attachementGridAdapter;
    private Attachment deleteAttachment;

    private int deletePosition;
    private UserCheckInModel userCheckInModel;
    @BindView(R.id.sign_date_tv)
    TextView signDateTv;
    @BindView(R.id.sign_address_tv)
    TextView signAddressTv;
    @BindView(R.id.victor_tv)
    TextView victorTv;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.pic_gv)
    GridView picGv;

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("外出签到");
        rightIv.setVisibility(View.GONE);
        context = this;
        // The starting intent must carry this extra, because its getters are called straight away
        // below.
        userCheckInModel = (UserCheckInModel) getIntent().getSerializableExtra("userCheckInModel");
        signDateTv.setText(userCheckInModel.getDayTime());
        signAddressTv.setText(userCheckInModel.getAddress()+","+userCheckInModel.getAddressDeatil());
        victorTv.setText(userCheckInModel.getName());
        companyTv.setText(userCheckInModel.getCompanyName());
        setPicListAdapter();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_outsign_add;
    }

    @Override
    public void onRightTvClick() {
        doSave();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Fills the inherited paramsMap and jsonStrMap. Each non-empty path becomes a File under the
     * key file0, file1 and so on by list index. The check-in fields and the trimmed remark go in
     * as one JSON string under jsonStr. The stringIsEmpty check skips the empty add-slot entry,
     * and because it sits last the keys stay in a row: two photos give file0 and file1.
     */
    private void doSave() {
        if (!Utils.listIsEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                if (!Utils.stringIsEmpty(images.get(i))) {
                    paramsMap.put("file"+i, new File(images.get(i)));
                }
            }
        }
        jsonStrMap.put("checkInTime",userCheckInModel.getDayTime());
        jsonStrMap.put("lat",userCheckInModel.getLat());
        jsonStrMap.put("lng",userCheckInModel.getLng());
        jsonStrMap.put("address",userCheckInModel.getAddress());
        jsonStrMap.put("addressDeatil",userCheckInModel.getAddressDeatil());
        jsonStrMap.put("companyName",userCheckInModel.getCompanyName());
        jsonStrMap.put("remark",remarkEt.getText().toString().trim());
        jsonStrMap.put("name",userCheckInModel.getName());
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        httpRequest(0);
    }



    /**
     * Rebuilds the add slot. For example, three photos give four entries with the last one empty,
     * and nine photos give no slot. The adapter is made only once, with this list, so later calls
     * only need notifyDataSetChanged.
     */
    private void setPicListAdapter() {
        // 去掉空的占位项，再在末尾补一个添加按钮
        Iterator<String> it = images.iterator();
        while (it.hasNext()) {
            String url = it.next();
            if (url.equals("")) {
                it.remove();
            }
        }
        if (images.size() < 9) {
            images.add("");
        }
        if (attachementGridAdapter == null) {
            attachementGridAdapter = new AttachementGridAdapter(context);
            attachementGridAdapter.setOnItemChildClickListener(this);
            attachementGridAdapter.setData(images);
        } else {
            attachementGridAdapter.notifyDataSetChanged();
        }
        picGv.setAdapter(attachementGridAdapter);
    }

    /**
     * Photo cap. The album call in showDialog subtracts the current list size from it.
     */
    public static int maxSelectNum = 9;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == AlbumSelectorActivity.REQUEST_IMAGE) {
                // 图片选择结果回调
                ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("outputList");
                // The old empty slot is still in the list at this point, so setPicListAdapter
                // removes it and appends a fresh one after the new paths.
                images.addAll(selectPaths);
                setPicListAdapter();
            } else if (requestCode == AlbumSelectorActivity.REQUEST_CAMERA) {
                // 拍照页面结果回调
                ContentResolver cr = this.getContentResolver();
                try {
                    // Opening the content URI checks that the camera wrote a file. If this throws
                    // FileNotFoundException, the path is not added, but the grid is still
                    // refreshed.
                    cr.openFileDescriptor(ImageSelectorActivity.contentUri, "r").getFileDescriptor();
                    images.add(ImageSelectorActivity.cameraPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                setPicListAdapter();
            }
        }

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes images directly, so it lines up with the adapter's items, including
        // the trailing empty slot.
        String item = images.get(position);
        deletePosition = position;
        switch (childView.getId()) {
            case R.id.content_layout:
                // 添加图片
                if (position == images.size() - 1) {
                    showDialog();
                }
                break;
            case R.id.delete_iv:
                if (!item.startsWith("http") && !item.equals("https"))// 删除本地图片
                {
                    // Removes every entry equal to the tapped path, so duplicate picks of one file
                    // are all removed together.
                    Iterator<String> it = images.iterator();
                    while (it.hasNext()) {
                        String url = it.next();
                        if (url.equals(item))
                        {
                            it.remove();
                        }
                    }
                    setPicListAdapter();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system's answer to PermissionsManager so that the PermissionsResultAction
        // callbacks in showDialog can fire.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Shows the picture-source dialog built from MyApp.picHintList. Choice 0 opens the camera and
     * any other choice opens the album, both only after the same three permissions are granted.
     * The dialog closes on grant or cancel, and stays open if a permission is denied.
     */
    private void showDialog() {
        final SelectArrayDialog dialog = new SelectArrayDialog(context);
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
            public void onContentClick(int choose) {
                if (choose == 0) {
                    // 拍照
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            ImageSelectorActivity.startCamera(context);
                            dialog.dismiss();
                        }

                        @Override
                        public void onDenied(String permission) {
                        }
                    });
                } else {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            // Computes the slots left. The list still holds the empty add entry,
                            // so the +1 cancels it out: three photos give a size of 4, and 9 - 4 +
                            // 1 = 6 more can be picked.
                            AlbumSelectorActivity.start(context, maxSelectNum - images.size() + 1, mode, isShow, isPreview, isCrop, null);
                            dialog.dismiss();
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });
                }
            }
        });
        dialog.show();
    }

    private int mode = 1;
    private boolean isShow = false;
    private boolean isPreview = true; // 是否预览
    private boolean isCrop = false; // 是否裁剪

    @Override
    public void httpRequest(int action) {
        super.httpRequest(action);
        // 提交签到信息和图片
        if (action == 0) {
            HttpClient.obtain(context, Constant.OUT_SIGN_ADD_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    final JsonObject jsonObject = GsonUtils.structureGson(response);
                    // Any code other than "1" leaves the page open and shows no message.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String messageHint = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, messageHint);
                        }
                        // Raised before finish() as a shared signal, so any code reading
                        // Constant.outSignRefreshFlag can tell that a check-in was saved.
                        Constant.outSignRefreshFlag = true;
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
