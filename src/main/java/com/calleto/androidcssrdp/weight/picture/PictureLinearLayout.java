/*
 * Builds one picture field of a form from an ElementModel: a title, a four-column grid of
 * attachment thumbnails, and a divider. The initial attachments are parsed from the model's data
 * value. In modes 0 and 1, setListAdapter keeps a blank placeholder at the end of the list while
 * there is room. Tapping the placeholder opens a camera or album choice. The picker's paths arrive
 * as a broadcast whose action is the element id, and they are appended as flag "1" attachments.
 * Deleting a flag "1" entry only drops it from the list, while any other entry is removed only
 * after the server confirms. Every list change goes through setListAdapter, which also writes the
 * flag "1" paths back into the model.
 */
package com.calleto.androidcssrdp.weight.picture;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.ScrollViewGridView;
import com.calleto.androidcssrdp.weight.attachment.AttachmentInnerRelativeLayout;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImagePreviewSingleActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PictureLinearLayout extends BaseLinearLayout implements BGAOnItemChildClickListener {

    private ElementModel elementModel;
    private TitleRelativeLayout titleRelativeLayout;
    private ScrollViewGridView scrollViewGridView;
    private PictureGridAdapter pictureGridAdapter;
    private AttachmentInnerRelativeLayout attachmentInnerRelativeLayout;

    private Context mContext;

    /**
     * Rebuilt on every setListAdapter call from the flag "1" entries and handed to
     * elementModel.setImages, so the model always sees the current selection.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Caps the grid size including any placeholder check; init replaces it with the model's file
     * number when one is given.
     */
    public int maxSelectNum = 9;                    //最大照片数
    /**
     * This and the next three flags are passed unchanged to AlbumSelectorActivity.start.
     */
    private int mode = 1;                           //单选/多选模式
    private boolean isShow = false;                 //是否显示拍照按钮
    private boolean isPreview = true;               //是否使用预览功能（预览图片可点击选择和拍照）
    private boolean isCrop = false;                 //是否裁图（只有单选时生效）
    /**
     * Set by downFile and read again by the download callbacks in httpRequest, so downFile must
     * run before httpRequest(0).
     */
    private Attachment attachment;                  //附件类
    /**
     * Overwritten on every item-child click, whichever icon was tapped; the delete request in
     * httpRequest(1) and its success callback use whichever entry was clicked last.
     */
    private Attachment deletAttachment;             //待删除的附件类
    private int moduleFlag = 0;                     //模块类型
    /**
     * The adapter receives this list object once; all later changes modify it in place and then
     * re-attach the adapter.
     */
    private List<Attachment> attachmentList = new ArrayList<>();
    private int picWidth = 0;                       //自定义图片的宽度，适用于多处图片组件放在一个布局里面时
    /**
     * Position 0 is always the camera entry; the album entry is added only when shooting is not
     * limited.
     */
    private List<String> picHintList = new ArrayList<>();   // 图片选择器类型（拍照和相册选择）

    private ComDividerView comDividerView;

    /**
     * Uses module flag 0, so the grid is editable and gets a placeholder slot.
     */
    public PictureLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        this.moduleFlag = 0;

        // Only List values are converted, by serialising them to JSON and parsing back into
        // Attachment objects; any other value leaves the list empty.
        if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
            attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(
                    elementModel.getDataValue()), Attachment.class);
        }
        // The views and the list must exist before the receiver can deliver results that call
        // setListAdapter.
        init();
        registerBoradcastReceiver();
    }

    public PictureLinearLayout(Context context, ElementModel elementModel, int moduleFlag) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        this.moduleFlag = moduleFlag;

        if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
            attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(
                    elementModel.getDataValue()), Attachment.class);
        }
        init();
        registerBoradcastReceiver();
    }

    /**
     * A non-zero picWidth removes the grid's padding and replaces the screen width in the
     * adapter's cell height calculation.
     */
    public PictureLinearLayout(Context context, ElementModel elementModel, int moduleFlag,
                               int picWidth) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        this.moduleFlag = moduleFlag;
        this.picWidth = picWidth;

        if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
            attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(
                    elementModel.getDataValue()), Attachment.class);
        }
        init();
        registerBoradcastReceiver();
    }

    /**
     * Receives picker results. Each path becomes a flag "1" attachment appended after the current
     * placeholder. setListAdapter then strips that now-interior placeholder and, if there is still
     * room, appends a fresh one at the end.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(elementModel.getId())) {
                if (intent.getSerializableExtra("outputList") != null){
                    // The extra is read as a serialized ArrayList of file paths; no other shape is
                    // handled.
                    ArrayList<String> outputList = (ArrayList<String>) intent.getSerializableExtra(
                            "outputList");
                    for (String path: outputList
                            ) {
                        Attachment attachment = new Attachment();
                        attachment.setFlag("1");
                        attachment.setFullFilePath(path);
                        attachmentList.add(attachment);
                    }
                    setListAdapter();
                    // The listener is told after the list and model images are refreshed, so it
                    // sees the new selection.
                    if (layoutOnPictureSelectListener != null){
                        layoutOnPictureSelectListener.onPictureSelectClick(elementModel);
                    }
                }
            }
        }
    };

    /**
     * Tracks whether the receiver is registered, so repeated register calls do nothing and
     * unregister runs only once.
     */
    private boolean mReceiverTag = false;
    public void registerBoradcastReceiver() {
        // This reads the model's own module flag, not the moduleFlag field, so a model flagged 2
        // never listens for picker results.
        if (elementModel.getModuleFlag() != 2) {
            if (!mReceiverTag) {
                mReceiverTag = true;
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction(elementModel.getId());
                //注册广播
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(broadcastReceiver, myIntentFilter,
                            Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(broadcastReceiver, myIntentFilter);
                }
            }
        }
    }

    @Override
    public void init() {
        super.init();
        // Shoot limit "0" offers the camera only; any other value also offers the album.
        if (elementModel.getShootLimit().equals("0")) {
            picHintList.add("拍照");
        } else {
            picHintList.add("拍照");
            picHintList.add("从手机相册选择");
        }

        setTag(elementModel.getId());
        setmOrientation(LinearLayout.VERTICAL);
        titleRelativeLayout = new TitleRelativeLayout(mContext,elementModel);
        addView(titleRelativeLayout);
        // Hiding the title below still leaves this margin setup applied to it.
        setmTitleTvMargin(mContext,titleRelativeLayout.getTitleTextView());
        // 如果名称为空，那么隐藏这个字段
        if(Utils.stringIsEmpty(elementModel.getElementCnName())){
            titleRelativeLayout.setVisibility(View.GONE);
        }

        scrollViewGridView = new ScrollViewGridView(mContext);
        // Four columns match the divide-by-four cell height used in PictureGridAdapter.
        scrollViewGridView.setNumColumns(4);
        // 设置内边距：自定义宽度时为0；列表为空且模块类型为2时上下为0
        if (picWidth == 0){
            if (Utils.listIsEmpty(attachmentList) && moduleFlag == 2){
                scrollViewGridView.setPadding(DisplayUtil.dip2px(mContext,12), DisplayUtil.dip2px(mContext,0),
                        DisplayUtil.dip2px(mContext,12), DisplayUtil.dip2px(mContext,0));
            }else {
                scrollViewGridView.setPadding(DisplayUtil.dip2px(mContext,12), DisplayUtil.dip2px(mContext,8),
                        DisplayUtil.dip2px(mContext,12), DisplayUtil.dip2px(mContext,8));
            }
        }else {
            scrollViewGridView.setPadding(DisplayUtil.dip2px(mContext,0), DisplayUtil.dip2px(mContext,0),
                    DisplayUtil.dip2px(mContext,0), DisplayUtil.dip2px(mContext,0));
        }
        addView(scrollViewGridView);
        LayoutParams layoutParams = (LayoutParams) scrollViewGridView.getLayoutParams();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the grid fills the width and grows with
        // its rows.
        layoutParams.width = -1;
        layoutParams.height = -2;
        scrollViewGridView.setLayoutParams(layoutParams);

        // This must run before setListAdapter, because the placeholder decision compares the list
        // size with maxSelectNum.
        if (!Utils.stringIsEmpty(elementModel.getFileNum())) {
            maxSelectNum = Utils.stringToInt(elementModel.getFileNum());
        }

        setListAdapter();

        comDividerView = new ComDividerView(mContext);
        addView(comDividerView);
        comDividerView.mearsureWidthWithHeight();

        // An isVisible value of "1" hides the field, and otherwise an isAppVisible value of "1"
        // does too.
        if (elementModel.getIsVisible().equals("1")){
            setVisibility(GONE);
        }else {
            if (elementModel.getIsAppVisible().equals("1")){
                setVisibility(GONE);
            }
        }
        // 根据elementModel的表单内隐藏字段判断是否隐藏本布局；
        if (getVisibility() == VISIBLE && elementModel.getIsFormInnerHide().equals("0")) {
            setVisibility(GONE);
        }
    }

    /**
     * 为true时隐藏标题和分割线
     * @param visible
     */
    public void setTitleRelativeLayoutGone(boolean visible){
        // Passing false restores nothing; views already hidden stay hidden.
        if (visible){
            titleRelativeLayout.setVisibility(GONE);
            comDividerView.setVisibility(GONE);
        }
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);
        // Also pushes the label into the title view, so the change is visible on screen.
        titleRelativeLayout.getTitleTextView().setmTextStr(mLabelTextStr);
    }

    @Override
    public void setmAttachMaxNum(int mAttachMaxNum) {
        super.setmAttachMaxNum(mAttachMaxNum);
    }

    @Override
    public void setLayoutOnAttachSelectListener(
            LayoutOnAttachSelectListener layoutOnAttachSelectListener) {
        super.setLayoutOnAttachSelectListener(layoutOnAttachSelectListener);
    }

    //解绑广播
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverTag){
            mReceiverTag = false;
            // Registration happens only in the constructor, so a view re-attached after this needs
            // registerBoradcastReceiver called again, which the cleared flag allows.
            mContext.unregisterReceiver(broadcastReceiver);
        }
    }

    //列表适配器设置
    private void setListAdapter() {

        // Only modes 0 and 1 reshape the list; other modes show it exactly as given, with no
        // placeholder.
        switch (moduleFlag) {
            case 1:
            case 0:
                // Removes every entry with a null or empty path, the old placeholder included, so
                // at most one placeholder exists after this step.
                Iterator<Attachment> it = attachmentList.iterator();
                while (it.hasNext()) {
                    Attachment attach = it.next();
                    if (attach.getFullFilePath() == null || attach.getFullFilePath().equals("")) {
                        it.remove();
                    }
                }
                // The placeholder counts toward the cap. With maxSelectNum 9, eight photos get a
                // ninth placeholder slot, while nine photos get none.
                if (attachmentList.size() < maxSelectNum) {
                    // 构造一个空数据，以便拍照或者选择照片；
                    Attachment attachment = new Attachment();
                    attachment.setFullFilePath("");
                    attachmentList.add(attachment);
                }
                break;
            default:
                break;
        }
        // The adapter is built and configured once; later calls reuse it, so changes made
        // afterward to moduleFlag, picWidth or maxSelectNum do not reach it.
        if (pictureGridAdapter == null){
            pictureGridAdapter = new PictureGridAdapter(mContext);
            pictureGridAdapter.setOnItemChildClickListener(this);
            pictureGridAdapter.setModuleFlag(moduleFlag);
            pictureGridAdapter.setPicWidth(picWidth);
            pictureGridAdapter.setMaxFileNum(maxSelectNum);
            pictureGridAdapter.setData(attachmentList);
        }
        // Setting the adapter again makes the grid rebuild its cells from the modified list.
        scrollViewGridView.setAdapter(pictureGridAdapter);

        images.clear();
        for (Attachment attachment : attachmentList) {
            // Only entries flagged "1", which the receiver creates for picked or shot files, are
            // published as the model's images.
            if (attachment.getFlag().equals("1")) {
                images.add(attachment.getFullFilePath());
            }
        }
        elementModel.setImages(images);
    }

    // 列表item中控件的点击事件
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int positionInList) {
        // positionInList indexes attachmentList directly, including the placeholder slot at the
        // end.
        deletAttachment = attachmentList.get(positionInList);
        switch (childView.getId()){
            case R.id.delete_iv:
                // Flag "1" entries exist only locally, so they are dropped at once; any other
                // entry asks for confirmation and is removed only when the server reports success.
                if (deletAttachment.getFlag().equals("1")){
                    attachmentList.remove(deletAttachment);
                    setListAdapter();
                }else {
                    new CustomAlertDialog.Builder(mContext).
                            setTitle("提示").
                            setMessage(mContext.getResources().getString(R.string.delete_pic)).
                            setThemeColor(Constant.theme.themeColor).
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    httpRequest(1,null);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
                break;
            case R.id.content_layout:
                // The placeholder cell opens the camera/album choice, while any real picture opens
                // the previewer.
                if (deletAttachment.getFullFilePath() == null || deletAttachment.getFullFilePath().equals("")){
                    showDialog();
                }else {
                    List<LocalMedia> medias = new ArrayList<>();
                    // Flag "1" entries preview from their local full path and other entries from
                    // their original path; entries with an empty or null path are skipped, so the
                    // placeholder never appears.
                    for (Attachment attachment : attachmentList){
                        if (attachment.getFlag().equals("1")){
                            if (attachment.getFullFilePath() != null && !attachment.getFullFilePath().equals("")){
                                medias.add(new LocalMedia(attachment.getFullFilePath()));
                            }
                        }else {
                            if (attachment.getOriginalFullFilePath() != null && !attachment.
                                    getOriginalFullFilePath().equals("")){
                                medias.add(new LocalMedia(attachment.getOriginalFullFilePath()));
                            }
                        }
                    }
                    // The start image is picked by the same flag rule, so it matches an entry in
                    // medias. mContext must be an Activity for this cast.
                    if (deletAttachment.getFlag().equals("1")){
                        LocalMedia localMedia = new LocalMedia(deletAttachment.getFullFilePath());
                        ImagePreviewSingleActivity.startPreview((Activity) mContext,localMedia,medias);
                    }else {
                        LocalMedia localMedia = new LocalMedia(deletAttachment.getOriginalFullFilePath());
                        ImagePreviewSingleActivity.startPreview((Activity) mContext,localMedia,medias);
                    }
                }
                break;
            default:
                break;
        }
    }

    //显示选择弹出框
    private void showDialog() {

        final SelectArrayDialog dialog = new SelectArrayDialog(mContext);
        dialog.setDataList(picHintList);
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
                // Position 0 is always the camera, because picHintList always lists it first.
                if (position==0){
                    PermissionsManager.getInstance()
                            .requestPermissionsIfNecessaryForResult((Activity) mContext,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    // The element id passed here is the same string the receiver's
                                    // filter uses as its action.
                                    ImageSelectorActivity.startCamera1((Activity) mContext,
                                            elementModel.getId(), elementModel.
                                                                          getIsWaterMark());
                                    dialog.dismiss();
                                }

                                // On denial the dialog stays open and nothing is started.
                                @Override
                                public void onDenied(String permission) {

                                }
                            });
                }else {
                    PermissionsManager.getInstance()
                            .requestPermissionsIfNecessaryForResult((Activity) mContext,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    // The placeholder is counted in the list size, so one is added
                                    // back. With a cap of 9, three photos plus the placeholder
                                    // make a size of 4, allowing 9 - 4 + 1 = 6 more picks, which
                                    // exactly fills the grid.
                                    AlbumSelectorActivity.start((Activity) mContext, maxSelectNum -
                                                                    attachmentList.size() + 1, mode,
                                            isShow, isPreview, isCrop, elementModel.getId());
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
     * 下载附件图片：先确保附件目录存在，
     * 本地已有该文件时直接打开，否则确认后请求网络下载
     */
    private void downFile(int position) {
        // Stored in a field because the permission and dialog callbacks, and then httpRequest(0),
        // read the attachment after this method returns.
        attachment = attachmentList.get(position);
        // 检查  SD卡上是否含有app目录，以及细分目录file  的代码
        final File dirFile = new File(MyApp.BASE_PATH);
        if (!dirFile.exists()) {
            // mkdir creates a single directory level and reports failure by returning false
            // instead of throwing; its result is not checked here.
            dirFile.mkdir();
        }
        final File mAttachmentDirFile = new File(MyApp.ATTACHEMNT_BASE_PATH);
        if (!mAttachmentDirFile.exists()) {
            mAttachmentDirFile.mkdir();
        }
        final String path = MyApp.ATTACHEMNT_BASE_PATH + attachment.getFileName();
        LogUtil.i("aa","path="+path);
        // A file with this name already in the attachment directory is opened directly; otherwise
        // the user confirms first, and then it is downloaded to path.
        if (FileUtils.searchOldFile(attachment.getFileName(),mAttachmentDirFile)){
            PermissionsManager.getInstance()
                    .requestPermissionsIfNecessaryForResult((Activity) mContext,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            FileUtils.openFileApp(mContext,attachment.getFileName());
                        }
                        @Override
                        public void onDenied(String permission) {

                        }
                    });
        }else {
            PermissionsManager.getInstance()
                    .requestPermissionsIfNecessaryForResult((Activity) mContext,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            new CustomAlertDialog.Builder(mContext).
                                    setTitle("提示").
                                    setThemeColor(Constant.theme.themeColor).
                                    setMessage("确定要下载此图片吗？").
                                    setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The download writes to path and opens the file by
                                            // name on success.
                                            httpRequest(0,path);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }

                        @Override
                        public void onDenied(String permission) {

                        }
                    });

        }
    }

    /**
     * 发起网络请求处理
     * @param flag 0 下载图片，1 删除附件
     */
    public void httpRequest(int flag, String path) {
        // paramsMap is shared and cleared here so that an id from an earlier request is not sent
        // along.
        paramsMap.clear();
        switch (flag){
            case 0:
                // 下载图片
                paramsMap.put("attachmentId",attachment.getId());
                HttpClient.obtainFile(mContext,attachment.getOriginalFullFilePath(), paramsMap, new HttpClient.FileCallBack() {
                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // The percentage is computed in long before narrowing; for example, 512 of
                        // 2048 bytes gives 51200 / 2048 = 25.
                        int progress = (int) (current * 100 / total);
                        LogUtil.i("aa","total="+total);
                        LogUtil.i("aa","current="+current);
                        LogUtil.i("aa","percent="+progress);
                        LogUtil.i("aa","当前进度="+progress + "%");
                    }

                    @Override
                    public void onSuccess(File file) {
                        FileUtils.openFileApp(mContext,attachment.getFileName());
                    }
                }).downloadFile(path);

                break;
            case 1:
                // Uses the entry captured by the most recent item click.
                paramsMap.put("attachmentId", deletAttachment.getId());
                HttpClient.obtain(mContext, Constant.ATTACHMENT_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject jsonResult = GsonUtils.structureGson(result);
                        // Only a code of "1" removes the entry; any message is shown either way,
                        // so a failed delete still displays the server's text.
                        if (jsonResult.get("code").getAsString().equals("1")) {
                            attachmentList.remove(deletAttachment);
                            setListAdapter();
                        }
                        if (jsonResult.get("message") != null) {
                            String message = jsonResult.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(mContext, message);
                        }

                    }
                    @Override
                    public void onFinish() {
                    }
                }).sendPost(0, true);
                break;
            default:
                break;
        }
    }

}
