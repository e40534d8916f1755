/*
 * Lets a user record videos or pick them from the album, shows them in a four-column grid, and
 * removes them either locally or through a server delete request. The constructors turn the
 * element's data value into the attachment list, init builds the title, the grid and the divider,
 * and a broadcast receiver is registered under the element id. Paths sent on that action are
 * compressed one by one, a first frame is taken from each, and a handler appends a local
 * attachment and rebinds the grid, notifying the listener after the last index. setListAdapter
 * runs after every list change: in modes 0 and 1 it strips empty entries and keeps one empty
 * placeholder cell while below the limit. The receiver is unregistered when the view detaches.
 */
package com.calleto.androidcssrdp.weight.vedioRecord;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DateUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.ScrollViewGridView;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;
import com.google.gson.JsonObject;
import com.iceteck.silicompressorr.VideoCompress;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.VedioPreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the adapter's child-click callback so taps on a cell's content area or delete icon
 * come back to onItemChildClick with the cell position.
 */
public class VedioRecordLinearLayout extends BaseLinearLayout implements BGAOnItemChildClickListener {
    private ElementModel elementModel;
    private Context mContext;
    /**
     * Modes 0 and 1 get the placeholder cell in setListAdapter, while mode 2 gets none and loses
     * vertical grid padding when the list is empty.
     */
    private int moduleFlag = 0;
    private ScrollViewGridView scrollViewGridView;
    /**
     * This one list object is handed to the adapter and stored on the element model, and every add
     * or remove on it is followed by setListAdapter so the grid redraws.
     */
    private List<Attachment> attachmentList = new ArrayList<>();
    private VedioRecordGridAdapter vedioRecordGridAdapter;
    /**
     * Stays 0 in this class, so init always takes the padded branch, and the value is also passed
     * to the adapter.
     */
    private int picWidth = 0;
    /**
     * Defaults to one video and is replaced in init by the element's file count whenever that
     * string is not empty.
     */
    private int maxSelectNum = 1;
    private ComDividerView comDividerView;
    private TitleRelativeLayout titleRelativeLayout;
    private List<String> images = new ArrayList<>();
    /**
     * Index 0 always means recording and index 1 the album, matching the pos check in showDialog.
     */
    public List<String> vedioHintList = new ArrayList<>();
    private Dialog networkRequestDialog;
    /**
     * Keeps registration and unregistration paired, since Android throws when unregistering a
     * receiver that is not registered.
     */
    private boolean mReceiverTag = false; // 广播接受者标识
    private Attachment attachment;//下载所对应的文件
    /**
     * Set on every child click, previews included, and read by httpRequest with flag 1 as the item
     * to delete on the server.
     */
    private Attachment deletAttachment;

    /**
     * Takes the mode from the element model; the data value goes through JSON and back so that any
     * list form ends up as Attachment objects, and a non-list value leaves the list empty.
     */
    public VedioRecordLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        moduleFlag = elementModel.getModuleFlag();
        if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
            attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), Attachment.class);
        }
        init();
        registerBoradcastReceiver();
    }


    /**
     * Same as the other constructor except that the caller's mode replaces the model's;
     * registerBoradcastReceiver still reads the model's own flag.
     */
    public VedioRecordLinearLayout(Context context, ElementModel elementModel, int moduleFlag) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        this.moduleFlag = moduleFlag;
        if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
            attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), Attachment.class);
        }
        init();
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        if (elementModel.getModuleFlag() != 2 && mReceiverTag == false) {
            mReceiverTag = true;   // 标识置为true,表示广播已经注册
            IntentFilter myIntentFilter = new IntentFilter();
            // The action string is the element id, so each field instance only receives results
            // sent for that id.
            myIntentFilter.addAction(elementModel.getId());
            //注册广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 a context-registered receiver must declare whether it is
                // exported; not exported limits it to broadcasts from this app.
                mContext.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, myIntentFilter);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        // A shoot limit of "0" offers recording only; any other value also offers album selection
        // as the second option.
        if (elementModel.getShootLimit().equals("0")) {
            vedioHintList.add("录像");
        } else {
            vedioHintList.add("录像");
            vedioHintList.add("从手机相册选择");
        }
        setTag(elementModel.getId());
        setmOrientation(LinearLayout.VERTICAL);
        networkRequestDialog = NetworkRequestDialog.createDialog(mContext);

        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());

        scrollViewGridView = new ScrollViewGridView(mContext);
        scrollViewGridView.setNumColumns(4);

        // With picWidth at 0, an empty grid in mode 2 gets 12dp sides and no vertical padding, and
        // every other case gets 12dp sides with 8dp top and bottom.
        if (picWidth == 0) {
            if (Utils.listIsEmpty(attachmentList) && moduleFlag == 2) {
                scrollViewGridView.setPadding(DisplayUtil.dip2px(mContext, 12f), DisplayUtil.dip2px(mContext, 0), DisplayUtil.dip2px(mContext, 12f), DisplayUtil.dip2px(mContext, 0));
            } else {
                scrollViewGridView.setPadding(DisplayUtil.dip2px(mContext, 12f), DisplayUtil.dip2px(mContext, 8f), DisplayUtil.dip2px(mContext, 12f), DisplayUtil.dip2px(mContext, 8f));
            }
        } else {
            scrollViewGridView.setPadding(DisplayUtil.dip2px(mContext, 0), DisplayUtil.dip2px(mContext, 0), DisplayUtil.dip2px(mContext, 0), DisplayUtil.dip2px(mContext, 0));
        }

        // The grid must be added before its layout params are read, because getLayoutParams
        // returns null until the view has a parent.
        addView(scrollViewGridView);
        // 单独修改 ScrollViewGridView控件大小
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) scrollViewGridView.getLayoutParams();
        params1.width = LayoutParams.MATCH_PARENT;
        params1.height = LayoutParams.WRAP_CONTENT;
        scrollViewGridView.setLayoutParams(params1);

        // For example a file count of "3" allows three videos, while an empty string keeps the
        // limit at one.
        if (!Utils.stringIsEmpty(elementModel.getFileNum())) {
            maxSelectNum = Utils.stringToInt(elementModel.getFileNum());
        }
        // Runs after maxSelectNum is set, since the placeholder decision compares the list size
        // against it.
        setListAdapter();

        comDividerView = new ComDividerView(mContext);
        addView(comDividerView);
        // 设置 ComDividerView 高度等于宽度
        comDividerView.mearsureWidthWithHeight();

        // Hidden when either visibility flag is "1"; a field that is still visible is also hidden
        // when the inner-hide flag is "0".
        if (elementModel.getIsVisible().equals("1")) {
            setVisibility(GONE);//转态：0为显示1为不显示
        } else if (elementModel.getIsAppVisible().equals("1")) {
            setVisibility(GONE);//转态：0为显示1为不显示
        }
        if (getVisibility() == VISIBLE && elementModel.getIsFormInnerHide().equals("0")) {
            setVisibility(GONE);
        }
    }

    /**
     * Only hides; passing false leaves the title and divider unchanged.
     */
    public void setTitleRelativeLayoutGone(boolean isGone) {
        if (isGone == true) {
            titleRelativeLayout.setVisibility(GONE);
            comDividerView.setVisibility(GONE);
        }
    }

    @Override
    public void setmLabelTextStr(String mLabelNameStr) {
        super.setmLabelTextStr(mLabelNameStr);
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelNameStr);
    }

    @Override
    public void setmAttachMaxNum(int mAttachMaxNum) {
        super.setmAttachMaxNum(mAttachMaxNum);
    }

    @Override
    public void setLayoutOnAttachSelectListener(LayoutOnAttachSelectListener layoutOnAttachSelectListener) {
        super.setLayoutOnAttachSelectListener(layoutOnAttachSelectListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag after unregistering lets a later registerBoradcastReceiver call
        // register again.
        if (mReceiverTag) {
            //注销广播
            mContext.unregisterReceiver(broadcastReceiver);
            mReceiverTag = false;
        }
    }

    /**
     * Rebuilds the placeholder state and rebinds the adapter; it is called after construction,
     * after local and server deletes, and after each compressed video arrives.
     */
    private void setListAdapter() {
        if (moduleFlag == 0 || moduleFlag == 1) {
            /**
             * attachmentList 存在 fullFilePath为null数据
             * OriginalFullFilePath为null数据
             * 需要删除，否则影响录像计算
             */
            Iterator<Attachment> iterator = attachmentList.iterator();
            // Removes entries with neither a thumbnail path nor a video path, which also drops the
            // previous placeholder so repeated calls never stack empty cells.
            while (iterator.hasNext()) {
                Attachment attachment = iterator.next();
                if (attachment.getFullFilePath() == null || attachment.getFullFilePath().equals("")) {
                    if (attachment.getOriginalFullFilePath() == null || attachment.getOriginalFullFilePath().equals("")) {
                        iterator.remove();
                    }
                }
            }

            // Example: a limit of 3 with two videos gives two items plus one empty cell; with
            // three videos no cell is added, so there is nothing left to tap for adding.
            if (attachmentList.size() < maxSelectNum) {
                Attachment attachment = new Attachment();
                attachment.setFullFilePath("");
                attachment.setOriginalFullFilePath("");
                attachmentList.add(attachment);
            }

        }

        // The adapter is created and configured only once; later calls reuse it, and setting it on
        // the grid again refreshes the cells.
        if (vedioRecordGridAdapter == null) {
            vedioRecordGridAdapter = new VedioRecordGridAdapter(mContext);
            vedioRecordGridAdapter.setOnItemChildClickListener(this);
            vedioRecordGridAdapter.setModuleFlag(moduleFlag);
            vedioRecordGridAdapter.setPicWidth(picWidth);
            vedioRecordGridAdapter.setMaxFileNum(maxSelectNum);
            vedioRecordGridAdapter.setData(attachmentList);
        }
        scrollViewGridView.setAdapter(vedioRecordGridAdapter);

        // Keeps the element model pointing at the current list, placeholder included in modes 0
        // and 1.
        elementModel.setAttachmentList(attachmentList);
    }


    /**
     * content_layout：有视频时预览，否则弹出录像/相册选择
     * delete_iv：删除视频
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Positions index attachmentList directly, placeholder included, and the item is kept in a
        // field because the delete confirmation and httpRequest read it later.
        deletAttachment = attachmentList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // The placeholder has an empty video path, so tapping it opens the record or album
                // dialog instead of a preview.
                if (deletAttachment.getOriginalFullFilePath() != null && !deletAttachment.getOriginalFullFilePath().equals("")) {
                    LocalMedia localMedia = new LocalMedia(deletAttachment.getOriginalFullFilePath());
                    localMedia.setVedio(true);
                    VedioPreviewActivity.startPreview((Activity) mContext, localMedia);
                } else {
                    showDialog();
                }
                break;
            case R.id.delete_iv:
                //判断 flag
                if (deletAttachment.getFlag().equals("1")) {//表示本地视频
                    attachmentList.remove(deletAttachment);
                    setListAdapter();
                } else {
                    new CustomAlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage(mContext.getResources().getString(R.string.delete_video))
                            .setThemeColor(Constant.theme.themeColor)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The list is changed only in the request's success callback,
                                    // not when the user confirms.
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
                            .create().show();

                }
                break;
        }
    }

    private void showDialog() {
        SelectArrayDialog dialog = new SelectArrayDialog(mContext);
        dialog.setDataList(vedioHintList);
        dialog.setThemeColor(Constant.theme.themeColor);
        dialog.setOnCancleOnclickListener(new SelectArrayDialog.OnCancleOnclickListener() {
            @Override
            public void onCancleClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnContentOnclickListener(new SelectArrayDialog.OnContentOnclickListener() {
            @Override
            public void onContentClick(int pos) {
                // Position 0 is always recording; any other position is the album, which is listed
                // only when the shoot limit is not "0".
                if (pos == 0) {
                    // Recording also asks for the microphone, and the element id passed to the
                    // recorder is the same string this view listens for as a broadcast action.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(mContext, VideoRecordActivity.class);
                            intent.putExtra("elementModelId", elementModel.getId());
                            mContext.startActivity(intent);
                            // The dialog is dismissed only on grant; onDenied does nothing, so a
                            // denial leaves it open.
                            dialog.dismiss();
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });
                } else {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            // The list holds one placeholder while below the limit, hence the +1:
                            // a limit of 3 with one video plus the empty cell allows 3 - 2 + 1 = 2
                            // more.
                            AlbumSelectorActivity.start((Activity) mContext, maxSelectNum - attachmentList.size() + 1, 1, false, true, false, elementModel.getId(), 2);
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

    /**
     * Opens a copy already in the attachment folder, found by file name, or otherwise asks for
     * confirmation and downloads it to that folder.
     */
    private void downFile(int position) {
        attachment = attachmentList.get(position);
        File f = new File(MyApp.BASE_PATH);
        if (!f.exists()) {
            f.mkdir();
        }
        File file = new File(MyApp.ATTACHEMNT_BASE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        final String path = MyApp.ATTACHEMNT_BASE_PATH + attachment.getFileName();
        LogUtil.i("aa", "path=" + path);
        if (FileUtils.searchOldFile(attachment.getFileName(), file)) {//之前已经下载过
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    FileUtils.openFileApp(mContext, attachment.getFileName());
                }

                @Override
                public void onDenied(String permission) {

                }
            });
        } else {//下载
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    new CustomAlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setThemeColor(Constant.theme.themeColor)
                            .setMessage("确定要下载此视频吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // httpRequest reads the attachment from the field set at the
                                    // start of downFile, so only the save path is passed.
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
                            .create().show();
                }

                @Override
                public void onDenied(String permission) {

                }
            });
        }
    }


    /**
     * 下载或者删除文件
     *
     * @param flag 用于区分下载或者删除文件的请求 0:下载  1：删除
     * @param path 下载保存的文件路径
     */
    public void httpRequest(int flag, String path) {

        paramsMap.clear();
        if (flag == 0) {
            paramsMap.put("attachmentId", attachment.getId());
            HttpClient
                    .obtainFile(mContext, attachment.getOriginalFullFilePath(), paramsMap, new HttpClient.FileCallBack() {

                        @Override
                        public void onLoading(long total, long current, boolean b) {
                            // Progress is only logged; for example 5 MB received of 20 MB gives
                            // 25.
                            int percent = (int) (current * 100 / total);

                            LogUtil.i("aa", "total=" + total);
                            LogUtil.i("aa", "current=" + current);
                            LogUtil.i("aa", "percent=" + percent);
                            LogUtil.i("aa", "当前进度=" + percent + "%");
                            //下载文件总大小total,文件下载到当前的大小current
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Opens by file name, the same name downFile searches for before
                            // offering a download.
                            FileUtils.openFileApp(mContext, attachment.getFileName());
                        }
                    })
                    .downloadFile(path);
        }

        if (flag == 1) {
            paramsMap.put("attachmentId", deletAttachment.getId());
            HttpClient.obtain(mContext, Constant.ATTACHMENT_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    // Only code "1" removes the item locally, while any message in the response is
                    // shown as a toast whatever the code.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        attachmentList.remove(deletAttachment);
                        setListAdapter();
                    }

                    if (jsonObject.get("message") != null) {
                        String msg = jsonObject.get("message").getAsString();
                        CustomToast.INSTANCE.showToast(mContext, msg);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }


    /**
     *录像处理数据回调       通知更新列表
     **/
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Each path in outputList is compressed separately, carrying its index and the total so
        // that the last result can close the progress dialog.
        @SuppressWarnings({"unchecked", "deprecation"})
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the action, which the intent filter already limits to the element id.
            if (intent.getAction().equals(elementModel.getId())) {
                if (intent.getSerializableExtra("outputList") != null) {
                    ArrayList<String> outputList = (ArrayList<String>) intent.getSerializableExtra("outputList");
                    for (int index = 0; index < outputList.size(); index++) {
                        String outputPath = outputList.get(index);
                        compressVedio(index, outputPath, outputList.size());
                    }
                }
            }
        }
    };

    /**
     * 视频压缩处理
     *
     * @param position      视频在队列中的位置
     * @param originalVedio 原视频绝对路径
     * @param count         视频总数
     */
    private void compressVedio(int position, String originalVedio, int count) {
        // The progress dialog is shown for every video and is closed by the handler after the last
        // index or by any failure callback.
        networkRequestDialog.show();
        LogUtil.i("aa", "视频压缩-压缩前大小 = " + FileUtils.getFileSize(originalVedio));
        LogUtil.i("aa", "视频压缩-原始文件路径： " + originalVedio);
        // The current date is the fallback name when the source file is not found.
        String name = DateUtils.getDate();
        File originalFile = new File(originalVedio);
        if (originalFile.exists()) {
            // Keeps the text before the first dot; for example clip.v2.mp4 becomes clip_c, and the
            // backslash makes split treat the dot literally.
            name = originalFile.getName().split("\\" + ".")[0] + "_c";   // 切割文件名称
        }
        File file1 = new File(MyApp.BASE_PATH);
        if (!file1.exists()) {
            file1.mkdir();
        }
        File file2 = new File(MyApp.VIDEO_BASE_PATH);
        if (!file2.exists()) {
            file2.mkdir();
        }
        // The compressed output is always an .mp4 in the video folder, named from the source plus
        // the _c suffix.
        final String destPath = file2.getAbsolutePath() + File.separator + name + ".mp4";
        LogUtil.i("aa", "视频压缩-目标文件路径： " + destPath);
        // The result goes through the handler so the list and grid are changed on the thread that
        // created this view.
        VideoCompress.compressVideoHigh(originalVedio, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                LogUtil.i("aa", "视频压缩-开始时间 ");
            }

            @Override
            public void onSuccess(String path) {
                LogUtil.i("aa", "视频压缩-结束时间 ");
                LogUtil.i("aa", "视频压缩-压缩后大小 = " + FileUtils.getFileSize(path));
                //提取视频第一帧
                MediaUtils.getImageForVideo(path, new MediaUtils.OnLoadVideoImageListener() {
                    @Override
                    public void onLoadImage(File file) {

                        // Packs the index, the total, the compressed video path and the frame
                        // image path for handleMessage, where what = 1 is the only code handled.
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("count", count);
                        bundle.putInt("position", position);
                        bundle.putString("destPath", path);
                        bundle.putString("frameDestPath", file.getAbsolutePath());
                        msg.setData(bundle);
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                });
            }

            @Override
            public void onFail() {
                LogUtil.i("aa", "视频压缩-压缩失败 ");
                if (networkRequestDialog != null && networkRequestDialog.isShowing()) {
                    networkRequestDialog.dismiss();
                }
            }

            @Override
            public void onProgress(float percent) {
            }
        });


    }


    /**
     * Created during construction, so it is bound to that thread's looper; it turns each finished
     * compression into a local attachment.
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
                String frameDestPath = bundle.getString("frameDestPath");
                Attachment attachment = new Attachment();
                // Flag "1" lets the delete icon remove this item without a server request.
                attachment.setFlag("1");
                // The extracted frame serves as the cell thumbnail, while the compressed video is
                // what a tap previews.
                attachment.setFullFilePath(frameDestPath);
                attachment.setOriginalFullFilePath(destPath);
                // Appended after the placeholder; setListAdapter then drops the placeholder and
                // adds a new one at the end if the list is still under the limit.
                attachmentList.add(attachment);
                setListAdapter();
                // Only the result carrying the last index, for example index 2 of 3, closes the
                // dialog and passes the element model to the select listener.
                if (position == count - 1) {
                    if (networkRequestDialog != null && networkRequestDialog.isShowing()) {
                        networkRequestDialog.dismiss();
                    }
                    if (layoutOnVedioRecordSelectListener != null) {
                        layoutOnVedioRecordSelectListener.onVedioRecordSelectClick(elementModel);
                    }
                }
            }
        }
    };
}
