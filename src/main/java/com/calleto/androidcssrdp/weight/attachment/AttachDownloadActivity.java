/*
 * Shows the attachments of one form element, opening or downloading them in view mode and, in
 * upload mode, letting the user add photos, recorded videos or album picks and remove entries.
 * Intent extras set the mode, the selection limit and the starting list. initViews wires the views
 * and builds the adapter over attachmentList, which every add or remove path changes before
 * refreshing it through setListAdapter. Videos go through compressVedio, whose success callback
 * posts to the handler so the list changes on the main thread. The confirm button, or going back
 * after a server deletion, broadcasts the list with the element id as the action.
 */
package com.calleto.androidcssrdp.weight.attachment;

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
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DateUtils;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.weight.vedioRecord.VideoRecordActivity;
import com.google.gson.JsonObject;
import com.iceteck.silicompressorr.VideoCompress;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImagePreviewSingleActivity;
import com.yongchun.library.view.ImageSelectorActivity;
import com.yongchun.library.view.VedioPreviewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles four kinds of input: back and add-button clicks, row taps that preview or download, and
 * delete-icon taps that the adapter reports as item child clicks.
 */
public class AttachDownloadActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, BGAOnItemChildClickListener {


    /**
     * 附件
     */
    @BindView(R.id.flow_list)
    ListView attachLv;


    /**
     * 添加附件
     */
    @BindView(R.id.add_layout)
    RelativeLayout addLayout;


    /**
     * Holds this activity, used as the Context and Activity for dialogs, permission requests and
     * startActivityForResult.
     */
    private Activity context;
    private AttachDownloadListAdapter comAttachDownloadListAdapter;
    /**
     * Replaced by the intent's "attachment" list when one is given; new local entries are inserted
     * at index 0, so the newest appear first.
     */
    private List<Attachment> attachmentList = new ArrayList<>();
    /**
     * 1 means view-only, which hides the confirm and add controls; the value is also passed to the
     * adapter to hide delete icons.
     */
    private int flag = 0;
    /**
     * Last tapped row; the download callbacks read this field later, so they act on whichever row
     * was tapped most recently.
     */
    private Attachment attachment;
    /**
     * Reused for every request and cleared at the start of httpRequest.
     */
    private Map<String, Object> paramsMap = new HashMap<>();

    /**
     * 点击删除
     */
    private Attachment deletAttachment;
    /**
     * 是否点了删除按钮
     */
    private boolean isDelete = false;
    /**
     * Progress dialog shown while videos are compressed and dismissed on failure or after the last
     * video of a batch.
     */
    private Dialog networkRequestDialog;
    /**
     * Its id becomes the broadcast action, so the intent must carry it before confirming, or
     * before going back after a deletion.
     */
    private ElementModel elementModel;

    /**
     * Picker options passed unchanged to AlbumSelectorActivity.start.
     */
    private int mode = 1;
    private boolean isShow = false;
    private boolean isPreview = true;
    private boolean isCrop = false;
    /**
     * Static, so each launch overwrites it with its "attachMaxNum" extra (default 9) and the value
     * is shared by all instances.
     */
    public static int maxSelectNum = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        // context must be set first because the dialog creation and intent reading below use it.
        context = this;
        rightIv.setVisibility(View.GONE);
        rightTv.setText("确定");
        backTv.setOnClickListener(this);
        attachLv.setOnItemClickListener(this);


        addLayout.setOnClickListener(this);

        networkRequestDialog = NetworkRequestDialog.createDialog(context);

        // Must run before setListAdapter so the adapter is built with the mode and list taken from
        // the intent.
        initIntentData();
        setListAdapter();

    }

    @Override
    public void onRightTvClick() {
        // Sends the current list, including unsaved local entries, to receivers registered for the
        // element id, then closes.
        Intent intent = new Intent();
        intent.putExtra("attachmentList", (Serializable) attachmentList);
        intent.setAction(elementModel.getId());
        context.sendBroadcast(intent);
        finish();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public int bindLayout() {

        return R.layout.activity_com_attach_download;
    }

    private void initIntentData() {
        flag = getIntent().getIntExtra("flag", 0);
        maxSelectNum = getIntent().getIntExtra("attachMaxNum", 9);
        // Without the extra the list stays the empty one created with the field.
        if (getIntent().getSerializableExtra("attachment") != null) {
            attachmentList = (List<Attachment>) getIntent().getSerializableExtra("attachment");
        }
        elementModel = (ElementModel) getIntent().getSerializableExtra("elementModel");

        // Any flag other than 1 is treated as upload mode.
        if (flag == 1) {
            //查看
            rightTv.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            titleBarNameTv.setText("附件查看");
        } else {
            titleBarNameTv.setText("附件上传");
            rightTv.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.VISIBLE);
        }

    }

    private void setListAdapter() {
        // The adapter is created once; later calls hand it the same list reference again and
        // notify it to redraw.
        if (comAttachDownloadListAdapter == null) {
            comAttachDownloadListAdapter = new AttachDownloadListAdapter(context, flag);
            comAttachDownloadListAdapter.setData(attachmentList);
            comAttachDownloadListAdapter.setOnItemChildClickListener(this);
            attachLv.setAdapter(comAttachDownloadListAdapter);
        } else {
            comAttachDownloadListAdapter.setData(attachmentList);
            comAttachDownloadListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                // A broadcast goes out on back only after a server deletion succeeded, so
                // listeners learn of removed server entries; local removals alone are not sent.
                if (isDelete) {
                    Intent intent = new Intent();
                    intent.putExtra("attachmentList", (Serializable) attachmentList);
                    intent.setAction(elementModel.getId());
                    context.sendBroadcast(intent);
                    finish();
                }
                finish();
                break;
            case R.id.add_layout:
                // The limit counts every entry, server ones included: with a limit of 9 and 9
                // entries the toast shows and no picker opens.
                if (attachmentList.size() >= maxSelectNum) {
                    CustomToast.INSTANCE.showToast(context, "你最多只能选择" + maxSelectNum + "张照片");
                    return;
                }
                showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwards results so the PermissionsResultAction callbacks registered in this class are
        // called.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries flagged "1" are local files previewed from filePath, picking video or image
        // preview by the MIME type of the name; all other entries go to downFile.
        attachment = attachmentList.get(position);
        if (attachment.getFlag().equals("1")) {
            String type = FileUtils.getMIMEType(attachment.getFileName());
            if (type.contains("video")) {
                VedioPreviewActivity.startPreview(this, new LocalMedia(attachment.getFilePath()));
            } else {
                ImagePreviewSingleActivity.startPreview(this, new LocalMedia(attachment.getFilePath()));
            }
        } else {
            downFile(position);
        }
    }

    private void showDialog() {
        // Option 0 opens the camera, option 1 the video recorder with request code 70, and any
        // other index the album picker; each asks for permissions first and dismisses the dialog
        // only when they are granted.
        SelectArrayDialog dialog = new SelectArrayDialog(context);
        dialog.setDataList(MyApp.attementHintList);
        dialog.setThemeColor(Constant.theme.themeColor);
        dialog.setOnCancleOnclickListener(new SelectArrayDialog.OnCancleOnclickListener() {
            @Override
            public void onCancleClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnContentOnclickListener(new SelectArrayDialog.OnContentOnclickListener() {
            @Override
            public void onContentClick(int p) {
                if (p == 0) {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    ImageSelectorActivity.startCamera(context);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDenied(String permission) {

                                }
                            });
                } else if (p == 1) {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO},
                            new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(context, VideoRecordActivity.class);
                                    intent.putExtra("elementModelId", "");
                                    context.startActivityForResult(intent, 70);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onDenied(String permission) {

                                }
                            });

                } else {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                                    .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            new PermissionsResultAction() {
                                // The picker may return at most the remaining capacity, e.g. a
                                // limit of 9 with 4 entries allows 5 more.
                                @Override
                                public void onGranted() {
                                    /** 可多选和单选 */
                                    AlbumSelectorActivity.start
                                            (context, maxSelectNum - attachmentList.size(), mode,
                                                    isShow, isPreview, isCrop, null, 3);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == AlbumSelectorActivity.REQUEST_IMAGE) {
                /** 可多选和单选的回调 */
                ArrayList<String> sanList = (ArrayList<String>) data.getSerializableExtra("outputList");
                ArrayList<String> pathList = new ArrayList<>();
                ArrayList<String> imglists = new ArrayList<>();
                // Paths ending in ".mp4" are treated as videos and all others as images.
                for (int i = 0; i < sanList.size(); i++) {
                    String path = sanList.get(i);
                    if (path.endsWith(".mp4")) {
                        pathList.add(path);
                    } else {
                        imglists.add(path);
                    }
                }
                // Each video gets its index and the batch size so the handler can dismiss the
                // progress dialog when the entry with the last index arrives.
                for (int i = 0; i < pathList.size(); i++) {
                    compressVedio(i, pathList.get(i), pathList.size());
                }

                // Images are added at once, without compression.
                for (int i = 0; i < imglists.size(); i++) {
                    String path = imglists.get(i);
                    Attachment attachment = new Attachment();
                    attachment.setFlag("1");
                    attachment.setFilePath(path);
                    // The name is the text after the last '/', e.g. "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg".
                    String[] split = path.split("/");
                    attachment.setFileName(split[split.length - 1]);
                    attachmentList.add(0, attachment);
                }
                setListAdapter();
            } else if (requestCode == AlbumSelectorActivity.REQUEST_CAMERA) {
                // Camera result: decodes the photo from contentUri, inserts it into MediaStore,
                // asks the media scanner to index it, then adds an entry for cameraPath; if the
                // file cannot be opened, the list is still refreshed but unchanged.
                ContentResolver cr = getContentResolver();
                try {
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(cr
                            .openFileDescriptor(ImageSelectorActivity.contentUri, "r").getFileDescriptor());
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");

                    // 通知媒体库更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            ImageSelectorActivity.contentUri));
                    /** 拍照的回调 */
                    Attachment attachment = new Attachment();
                    attachment.setFlag("1");
                    attachment.setFilePath(ImageSelectorActivity.cameraPath);
                    String[] split = ImageSelectorActivity.cameraPath.split("/");
                    attachment.setFileName(split[split.length - 1]);
                    attachmentList.add(0, attachment);


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                setListAdapter();
            } else if (requestCode == 70) {
                /** 录制视频地回调 */
                ArrayList<String> sanList = (ArrayList<String>) data.getSerializableExtra("outputList");
                // Recorded videos go through the same compression path as album videos, each added
                // later by the handler.
                for (int i = 0; i < sanList.size(); i++) {
                    compressVedio(i, sanList.get(i), sanList.size());
                }

            }
        }
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
        // Server entries ("0") are removed only after a confirmed delete request succeeds; any
        // other entry is dropped from the list right away.
        deletAttachment = attachmentList.get(position);
        if (deletAttachment.getFlag().equals("0")) {
            new CustomAlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(context.getResources().getString(R.string.delete_attachment))
                    .setThemeColor(Constant.theme.themeColor)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除数据
                            httpRequest(1, null);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            attachmentList.remove(deletAttachment);
            setListAdapter();
        }
    }

    /**
     * Makes sure both folders exist; mkdir creates one level only, so the base folder is made
     * before the attachment folder inside it.
     */
    private void downFile(int position) {
        attachment = attachmentList.get(position);
        File file = new File(MyApp.BASE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        File file1 = new File(MyApp.ATTACHEMNT_BASE_PATH);
        if (!file1.exists()) {
            file1.mkdir();
        }


        // The target is the attachment folder joined with the stored file name.
        String path = MyApp.ATTACHEMNT_BASE_PATH + attachment.getFileName();
        LogUtil.i("aa", "path=" + path);
        // A name whose path resolves outside the attachment folder, for example one containing
        // "../", ends the call with no download and no message.
        if (!isInsideFolder(file1, path)) {
            return;
        }

        // A file with this name already in the folder is opened directly instead of being
        // downloaded again.
        if (FileUtils.searchOldFile(attachment.getFileName(), file1)) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            FileUtils.openFileApp(context, attachment.getFileName());
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });

        } else {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            new CustomAlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setThemeColor(Constant.theme.themeColor)
                                    .setMessage("确定要下载此文件吗？")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Downloads to the local path checked above.
                                            httpRequest(0, path);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });

        }
    }

    /**
     * Canonical paths resolve ".." and links; the trailing separator stops a sibling such as
     * "/x/att2/f" from matching folder "/x/att". Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, String path) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void httpRequest(int type, String path) {
        paramsMap.clear();

        // Type 0 downloads the tapped attachment to path and opens it on success; type 1 posts a
        // delete for deletAttachment.
        if (type == 0) {
            paramsMap.put("attachmentId", attachment.getId());
            HttpClient.obtainFile(context, attachment.getFullFilePath(), paramsMap, new
                    HttpClient.FileCallBack() {
                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            // Percent done, e.g. current 512 of total 2048 gives 25.
                            int progress = (int) (100 * current / total);
                            LogUtil.i("aa", "total=" + total);
                            LogUtil.i("aa", "current=" + current);
                            LogUtil.i("aa", "percent=" + progress);
                            LogUtil.i("aa", "当前进度=" + progress + "%");
                        }

                        @Override
                        public void onSuccess(File loadedData) {
                            FileUtils.openFileApp(context, attachment.getFileName());

                        }
                    }).downloadFile(path);
        }

        if (type == 1) {
            paramsMap.put("attachmentId", deletAttachment.getId());
            HttpClient.obtain(context, Constant.ATTACHMENT_DELETE_URL, paramsMap, new
                    HttpClient.HttpCallBack() {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(String value) {
                            JsonObject jsonObject = GsonUtils.structureGson(value);
                            // Only code "1" removes the entry and marks isDelete for the back
                            // broadcast; any message is shown whatever the code.
                            if (jsonObject.get("code").getAsString().equals("1")) {
                                isDelete = true;
                                attachmentList.remove(deletAttachment);
                                setListAdapter();
                            }
                            String mess;
                            if (jsonObject.get("message") != null) {
                                mess = jsonObject.get("message").getAsString();
                                CustomToast.INSTANCE.showToast(context, mess);

                            }

                        }
                    }).sendPost(0, true);
        }
    }


    /***  Video compress      ***/
    private void compressVedio(final int position, String videoPath, final int count) {
        // The dialog is shown for each video; it is dismissed on any failure or when the handler
        // receives the last index.
        networkRequestDialog.show();
        LogUtil.i("aa", "视频压缩-压缩前大小 = " + FileUtils.getFileSize(videoPath));
        LogUtil.i("aa", "视频压缩-原始文件路径： " + videoPath);
        String date = DateUtils.getDate();
        File file = new File(videoPath);
        if (file.exists()) {
            // An existing source names the output after the text before its first dot plus "_c",
            // e.g. "clip.mp4" gives "clip_c.mp4"; otherwise DateUtils.getDate() is used.
            date = file.getName().split("\\.")[0] + "_c";
        }

        File file1 = new File(MyApp.BASE_PATH);
        if (!file1.exists()) {
            file1.mkdir();
        }
        File file2 = new File(MyApp.VIDEO_BASE_PATH);
        if (!file2.exists()) {
            file2.mkdir();
        }
        String destPath = file2.getAbsolutePath() + File.separator + date + ".mp4";
        LogUtil.i("aa", "视频压缩-目标文件路径： " + destPath);
        // The list is not touched here; onSuccess hands the output path to the handler in a
        // message with what = 1.
        VideoCompress.compressVideoHigh(videoPath, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                LogUtil.i("aa", "视频压缩-开始时间 ");
            }

            @Override
            public void onSuccess(String s1) {
                LogUtil.i("aa", "视频压缩-结束时间 ");
                LogUtil.i("aa", "视频压缩-压缩后大小 = " + FileUtils.getFileSize(s1));
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("count", count);
                bundle.putInt("position", position);
                bundle.putString("destPath", s1);
                msg.setData(bundle);
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail() {
                LogUtil.i("aa", "视频压缩-压缩失败 ");
                if (networkRequestDialog != null && networkRequestDialog.isShowing()) {
                    networkRequestDialog.dismiss();
                }
            }

            @Override
            public void onProgress(float v) {

            }
        });
    }

    /**
     * Created with the activity, so it runs on the main thread and the list and adapter are
     * changed there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                int count = bundle.getInt("count");
                int position = bundle.getInt("position");
                String destPath = bundle.getString("destPath");
                /**
                 * 视频
                 */
                Attachment attachment = new Attachment();
                attachment.setFlag("1");
                attachment.setFilePath(destPath);
                String[] split = destPath.split("/");
                attachment.setFileName(split[split.length - 1]);
                // Each compressed video becomes a local entry at the top of the list.
                attachmentList.add(0, attachment);
                setListAdapter();
                if (position == count - 1) {
                    if (networkRequestDialog != null && networkRequestDialog.isShowing()) {
                        networkRequestDialog.dismiss();
                    }
                }
            }
        }
    };

}
