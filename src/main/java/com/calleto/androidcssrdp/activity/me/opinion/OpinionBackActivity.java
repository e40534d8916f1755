/*
 * Collects a feedback submission: the user picks one of three question categories, types a
 * description and a contact number, and attaches pictures from the camera or the album. The whole
 * form is then posted in one request. initViews wires the click handlers, preselects the first
 * category and builds the picture grid. The images list drives that grid and ends with an empty
 * entry that acts as the add slot whenever it holds fewer than nine entries. Chosen pictures come
 * back through onActivityResult, which appends their paths and rebuilds the grid. doSave fills the
 * inherited jsonStrMap and paramsMap and hands off to httpRequest, which closes the screen on a
 * success code.
 */
package com.calleto.androidcssrdp.activity.me.opinion;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.opinion.OpinionBackGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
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

public class OpinionBackActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {
    private Activity context;
    @BindView(R.id.question_one_tv)
    TextView questionOneTv;
    @BindView(R.id.question_two_tv)
    TextView questionTwoTv;
    @BindView(R.id.question_three_tv)
    TextView questionThreeTv;
    @BindView(R.id.opinion_et)
    EditText opinionEt;
    @BindView(R.id.pic_gv)
    GridView picGv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.save_tv)
    TextView saveTv;
    /**
     * Category code sent with the feedback. selectQuestionTv sets it to 0, 1 or 2 for the first,
     * second and third question views.
     */
    private int type = 0;
    private OpinionBackGridAdapter opinionBackGridAdapter;
    /**
     * Picture paths shown in the grid. An empty string marks the add slot, and setListAdapter
     * keeps at most one such entry, at the end.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * These four options are passed unchanged to AlbumSelectorActivity.start.
     */
    private int mode = 1;
    private boolean isShow = false;
    private boolean isPreview = true;
    private boolean isCrop = false;
    /**
     * Upper bound on attached pictures, used in showDialog to work out how many more the album may
     * return.
     */
    public static int maxSelectNum = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me_opinion_back;
    }

    @Override
    public void initViews() {
        context = this;
        rightIv.setVisibility(View.GONE);
        rightTv.setText("反馈历史");
        rightTv.setVisibility(View.VISIBLE);
        // Falls back to the default title when the intent carries no "titleName" extra.
        String titleName = getIntent().getStringExtra("titleName") != null ? getIntent().getStringExtra("titleName") : "意见反馈";
        titleBarNameTv.setText(titleName);
        questionOneTv.setOnClickListener(this);
        questionTwoTv.setOnClickListener(this);
        questionThreeTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        // Prefills the contact field with the current user's phone number; the user may still edit
        // it.
        phoneEt.setText(Constant.curUser.getPhone());
        // Preselects the first category so that type 0 and the highlighted view agree from the
        // start.
        selectQuestionTv(questionOneTv);
        ThemeUtils.setThemeDrawable(context, saveTv, Constant.theme.themeColor, 5);
        // With images still empty, this leaves the grid holding a single add slot.
        setListAdapter();
    }

    @Override
    public void onRightTvClick() {
        startActivity(new Intent(context, OpinionHisListActivity.class));
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_one_tv:
                selectQuestionTv(questionOneTv);
                break;
            case R.id.question_two_tv:
                selectQuestionTv(questionTwoTv);
                break;
            case R.id.question_three_tv:
                selectQuestionTv(questionThreeTv);
                break;
            case R.id.save_tv:
                doSave();
                break;
        }
    }

    /**
     * Puts the trimmed fields into jsonStrMap, which is serialized into the single jsonStr
     * parameter. Each non-empty path is added as a File keyed by its index in images. Example:
     * images ["/a.jpg", "/b.jpg", ""] adds file0 and file1, and the trailing add slot is skipped
     * by the emptiness check.
     */
    private void doSave() {
        String opinion = opinionEt.getText().toString().trim();
        String contactWay = phoneEt.getText().toString().trim();
        jsonStrMap.put("description", opinion);
        jsonStrMap.put("contactWay", contactWay);
        jsonStrMap.put("type", type);
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        if (!Utils.listIsEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                if (!Utils.stringIsEmpty(images.get(i)))
                    paramsMap.put("file" + i, new File(images.get(i)));
            }
        }
        httpRequest(0);
    }

    /**
     * Greys out all three views first, then highlights the chosen one and sets type, so only one
     * category shows as selected.
     */
    private void selectQuestionTv(TextView tv) {
        resetQuestionTv(questionOneTv, 0);
        resetQuestionTv(questionTwoTv, 0);
        resetQuestionTv(questionThreeTv, 0);
        switch (tv.getId()) {
            case R.id.question_one_tv:
                type = 0;
                resetQuestionTv(questionOneTv, 1);
                break;
            case R.id.question_two_tv:
                type = 1;
                resetQuestionTv(questionTwoTv, 1);
                break;
            case R.id.question_three_tv:
                type = 2;
                resetQuestionTv(questionThreeTv, 1);
                break;
        }
    }

    /**
     * The parameter type shadows the field and is only a style flag: 0 gives the grey background,
     * any other value gives the theme colour. The category code is not changed here.
     */
    private void resetQuestionTv(TextView tv, int type) {
        if (type == 0)
            ThemeUtils.setThemeDrawable(context, tv, R.color.c_D2D2D2, 90);
        else
            ThemeUtils.setThemeDrawable(context, tv, Constant.theme.themeColor, 90);
    }

    private void setListAdapter() {
        // Strips every empty entry first, because after addAll or a deletion the old placeholder
        // can sit in the middle of the list.
        for (Iterator<String> it = images.iterator(); it.hasNext(); ) {
            String path = it.next();
            if (path.equals("")) {
                it.remove();
            }
        }
        // an empty trailing entry serves as the "add picture" slot
        if (images.size() < 9) {
            // Example: 8 pictures give 9 entries including the slot, while 9 pictures give 9
            // entries with no slot, so no further picture can be added.
            images.add("");
        }
        // The adapter is created and given the list once. Later calls only call
        // notifyDataSetChanged and do not pass the list again.
        if (opinionBackGridAdapter == null) {
            opinionBackGridAdapter = new OpinionBackGridAdapter(context);
            opinionBackGridAdapter.setOnItemChildClickListener(this);
            opinionBackGridAdapter.setData(images);
        } else
            opinionBackGridAdapter.notifyDataSetChanged();
        picGv.setAdapter(opinionBackGridAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == AlbumSelectorActivity.REQUEST_IMAGE) {
                // addAll places the new paths after the old empty slot, so setListAdapter is
                // needed to move the slot back to the end.
                ArrayList<String> imagesArray = (ArrayList<String>) data.getSerializableExtra("outputList");
                images.addAll(imagesArray);
                setListAdapter();
            } else if (requestCode == AlbumSelectorActivity.REQUEST_CAMERA) {
                ContentResolver resolver = getContentResolver();
                ParcelFileDescriptor mInputPFD;
                try {
                    // opening the captured photo verifies that it exists
                    mInputPFD = resolver.openFileDescriptor(ImageSelectorActivity.contentUri, "r");
                    mInputPFD.getFileDescriptor();
                    images.add(ImageSelectorActivity.cameraPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                setListAdapter();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Forwards the system permission result to PermissionsManager so that the
        // PermissionsResultAction callbacks registered in showDialog can run.
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        permissionsManager.notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Position 0 in the dialog starts the camera and any other position opens the album. Both ask
     * for the same three permissions first. The dialog closes on cancel or once permission is
     * granted; a denial leaves it open.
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
            public void onContentClick(int position) {
                if (position == 0) {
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
                            // images.size() counts the trailing empty slot, and the +1 cancels it.
                            // Example: 3 pictures make 4 entries, so 9 - 4 + 1 = 6 more may be
                            // picked. The dialog only opens from that slot, so the slot is present
                            // here.
                            AlbumSelectorActivity.start(context, (maxSelectNum - images.size())+1, mode, isShow, isPreview, isCrop, null);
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

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        String path = images.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // Only the trailing empty slot opens the source chooser; taps on picture cells do
                // nothing here.
                if (position == images.size() - 1 && path.equals("")) {
                    showDialog();
                }
                break;
            case R.id.delete_iv:
                // Removes every entry equal to the tapped path, so duplicate paths disappear
                // together.
                for (Iterator<String> it = images.iterator(); it.hasNext(); ) {
                    String iPath = it.next();
                    if (iPath.equals(path)) {
                        it.remove();
                    }
                }
                // Rebuilding restores the add slot once the count drops below nine.
                setListAdapter();
                break;
        }
    }

    @Override
    public void httpRequest(int flag) {
        if (flag == 0) {
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, Constant.FEED_BACK_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject resultGson = GsonUtils.structureGson(json);
                    if (resultGson.get("code").getAsString().equals("1")) {
                        if (resultGson.get("message") != null) {
                            String message = resultGson.get("message").getAsString();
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
}
