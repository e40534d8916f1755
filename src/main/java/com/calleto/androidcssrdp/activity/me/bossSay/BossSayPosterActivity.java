/*
 * Shows a shareable poster card for a boss-say post and lets the user save it or share it through
 * the UMeng share library. The card holds today's date, the post text passed as the "contentStr"
 * extra, the current user's name, a server-supplied background image and the user's app download
 * QR code. Save and share both go through doShare, which records the target in share_media (null
 * means save). It then captures posterLayout into the cached bitmap on a worker thread if no
 * bitmap exists, and posts message 1 to mHandler. On the main thread the handler either saves the
 * bitmap or starts a ShareAction whose listener closes the progress dialog. Refreshing clears the
 * cached bitmap and fetches the poster data again.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.PictureMaterialModel;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.BitmapUtils;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.ScreenShotUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BossSayPosterActivity extends Activity implements View.OnClickListener, SharePopupWindow.OnSharePopItemClickListerer {
    @BindView(R.id.refresh_layout)
    LinearLayout refreshLayout;
    @BindView(R.id.cancle_iv)
    ImageView cancleIv;
    @BindView(R.id.poster_layout)
    RelativeLayout posterLayout;
    @BindView(R.id.cur_day_tv)
    TextView curDayTv;
    @BindView(R.id.cur_year_month_tv)
    TextView curYearMonthTv;
    @BindView(R.id.describle_tv)
    TextView describleTv;
    @BindView(R.id.bosssay_content_tv)
    TextView bosssayContentTv;
    @BindView(R.id.logo_iv)
    ImageView logoIv;
    @BindView(R.id.function_name_tv)
    TextView functionNameTv;
    @BindView(R.id.create_name_tv)
    TextView createNameTv;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.poster_iv)
    ImageView posterIv;
    @BindView(R.id.code_iv)
    ImageView codeIv;
    @BindView(R.id.save_layout)
    LinearLayout saveLayout;
    @BindView(R.id.share_layout)
    LinearLayout shareLayout;

    private Dialog dialog;
    private Context context;

    private SharePopupWindow sharePopupWindow;
    /**
     * Null means the pending action is a save rather than a share, and the handler branches on it.
     */
    private SHARE_MEDIA share_media; // 点击的哪个分享平台

    private UMImage imagelocal;                                   //分享图片
    /**
     * The last poster material parsed from the server, replaced by each fetch that returns data.
     */
    public PictureMaterialModel pictureMaterialModel;

    /**
     * Posted as the parameters of the poster request.
     */
    public Map<String, Object> paramsMap = new HashMap<>();
    public Map<String, Object> jsonStrMap = new HashMap<>();

    /**
     * Written by the capture thread in doShare and read by the handler once message 1 arrives.
     */
    private Bitmap bitmap = null;

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there and
     * can touch views after the worker-thread capture.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Restores the close icon that doShare hid before the capture, whatever the
                    // outcome below.
                    cancleIv.setVisibility(View.VISIBLE);
                    // A failed capture leaves nothing to save or share, so only the dialog is
                    // closed.
                    if (bitmap == null) {
                        SocializeUtils.safeCloseDialog(dialog);
                        return;
                    }
                    if (share_media == null) {//保存
                        BitmapUtils.saveBitmapToFile(context, bitmap, "");
                        CustomToast.INSTANCE.showToast(context, "保存成功");
                        SocializeUtils.safeCloseDialog(dialog);
                        return;
                    }
                    // The same bitmap serves as both image and thumbnail; the dialog stays open
                    // until shareListener reports an outcome.
                    imagelocal = new UMImage(context, bitmap);
                    UMImage thumb = new UMImage(context, bitmap);
                    imagelocal.setThumb(thumb);


                    new ShareAction((Activity) context)
                            .withMedia(imagelocal)
                            .setPlatform(share_media)
                            .setCallback(shareListener)
                            .share();

                    break;
            }

        }
    };

    /**
     * Every terminal callback closes the progress dialog, and an error also toasts the throwable's
     * message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            CustomToast.INSTANCE.showToast(context, "失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bosssay_poster_share);
        ButterKnife.bind(this);

        context = this;
        getWindowManager().getDefaultDisplay();
        // Stretches the window to fill the screen in both directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Height for a 9:16 poster whose width is the screen minus 40dp: a screen 1080px wide
        // where dip2px(40) is 120 gives (1080 - 120) * 16 / 9 = 1706 after integer division.
        int pictureHeight = (Constant.display.widthPixels - DisplayUtil.dip2px(context, 40)) * 16 / 9;
        RelativeLayout.LayoutParams posterLayoutP = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
        // Pushes the poster below the status bar by the bar's height in pixels.
        posterLayoutP.topMargin = Constant.display.statusBarHeightPixels;
        posterLayout.setLayoutParams(posterLayoutP);
        Calendar calendar = Utils.getCurrentDate();
//        单位是号
        curDayTv.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
//        上面是年月，下面单独放日
        curYearMonthTv.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
//设置功能为Boss说
        functionNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.BOSSSAY.getEnName()));
        // The poster text is passed in by the launching activity under "contentStr".
        String contentStr = getIntent().getStringExtra("contentStr");
        bosssayContentTv.setText(contentStr);
        createNameTv.setText("@" + Constant.curUser.getUserName());

        cancleIv.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        saveLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // A plain Dialog used only as a busy indicator, shown and closed through SocializeUtils.
        dialog = new Dialog(context);
        //获取分享的海报内容
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any dialog still open when the activity becomes visible again is closed, for example
        // after switching to another app to share.
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_iv:
                // Sets the shared bossSayRefreshFlag, then finishes this screen, and also
                // BossSayAddActivity when getActivity returns one.
                Constant.bossSayRefreshFlag = true;
                finish();
                if (BossSayAddActivity.getActivity() != null) {
                    BossSayAddActivity.getActivity().finish();
                }
                break;
            case R.id.refresh_layout://刷新
                bitmap = null;
                httpRequest(0);
                break;
            case R.id.save_layout:
                // After the first capture, the bitmap is reused for every save and share. A poster
                // refresh clears it, so the next save or share captures again.
                if (bitmap != null) {
                    BitmapUtils.saveBitmapToFile(context, bitmap, "");
                    CustomToast.INSTANCE.showToast(context, "保存成功");

                } else {
                    // With no capture yet, doShare(null) captures first, and the handler saves
                    // because share_media is null.
                    doShare(null);
                }
                break;
            case R.id.share_layout:
                showSharePop();
                break;
        }
    }


    private void showSharePop() {
        //底部弹出分享框
        if (sharePopupWindow == null) {
            // The popup is built once and reused; its items are reset from MyApp.sharelList on
            // every show.
            sharePopupWindow = new SharePopupWindow(context, this);
        }
        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(findViewById(R.id.root_view_layout));
    }

    @Override
    public void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {

        // Names are matched against fixed display strings, and each match picks a SHARE_MEDIA
        // platform; any unmatched name does nothing.
        String name = MyApp.sharelList.get(position).getName();
        switch (name) {
            case "微信":

                doShare(SHARE_MEDIA.WEIXIN);

                break;
            case "钉钉":
                doShare(SHARE_MEDIA.DINGTALK);
                break;
            case "朋友圈":
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case "QQ好友":
                doShare(SHARE_MEDIA.QQ);
                break;
        }

    }

    private void doShare(SHARE_MEDIA sharedata) {

        // Stored before the capture so the handler, which runs later, knows whether to save or
        // which platform to share to.
        this.share_media = sharedata;
        // Hidden for the capture and restored in the handler.
        cancleIv.setVisibility(View.INVISIBLE);
        SocializeUtils.safeShowDialog(dialog);
        if (bitmap == null) {
            // The view is rendered to a bitmap off the main thread, and the message is sent after
            // convertViewToBitmap1 returns, even if it returned null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bitmap = ScreenShotUtils.convertViewToBitmap1(posterLayout);
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }).start();
        } else {
            // A cached bitmap skips the capture and goes straight to the handler.
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded to UMShareAPI; the dialog is closed whatever the
        // result code.
        if (resultCode == RESULT_OK) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }
        SocializeUtils.safeCloseDialog(dialog);

    }

    /**
     * 请求海报数据
     */
    public void httpRequest(final int refreshType) {
        //此处设置请求网络数据的接口
        if (refreshType == 0) {
            //接口访问  海报
            HttpClient.obtain(context, Constant.BOSS_SAY_POSTER_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String reponse) {

                    JsonObject jsonObject = GsonUtils.structureGson(reponse);
                    // Only code "1" with non-empty data changes the poster; otherwise the current
                    // images and text stay as they are.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String data = jsonObject.get("data").toString();
                            pictureMaterialModel = GsonUtils.stringToObject(data, PictureMaterialModel.class);
                            if (pictureMaterialModel != null) {
                                if (!Utils.listIsEmpty(pictureMaterialModel.getList())) {
                                    // Only the first material item is used, and its original full
                                    // file path becomes the poster image.
                                    String posterUrl = pictureMaterialModel.getList().get(0).getOriginalFullFilePath();
                                    // Falls back to the bundled poster drawable when the path is
                                    // empty, when the list is empty, or when the model does not
                                    // parse.
                                    if (Utils.stringIsEmpty(posterUrl)) {
                                        posterIv.setImageResource(R.mipmap.poster);
                                    } else {
                                        posterIv.setTag(posterUrl);
                                        xUtilsImageUtils.display(posterIv, posterUrl, 5, posterUrl, 0);
                                    }
                                } else {
                                    posterIv.setImageResource(R.mipmap.poster);
                                }

                                // The QR code comes from the current user, not from the response;
                                // INVISIBLE keeps its space in the layout, so the poster does not
                                // shift when the code is absent.
                                if (Utils.stringIsEmpty(Constant.curUser.getAppDownloadQRCode())) {
                                    codeIv.setVisibility(View.INVISIBLE);
                                } else {
                                    codeIv.setVisibility(View.VISIBLE);
                                    codeIv.setTag(Constant.curUser.getAppDownloadQRCode());
                                    xUtilsImageUtils.display(codeIv, Constant.curUser.getAppDownloadQRCode(), 0, Constant.curUser.getAppDownloadQRCode(), 0);
                                }
                                // The description is set whenever the model parsed, even if it has
                                // no items.
                                describleTv.setText(pictureMaterialModel.getDescription());
                            } else {
                                posterIv.setImageResource(R.mipmap.poster);
                            }
                        }
                    }
                }

                // Nothing is reset on completion, so a failed fetch leaves the previous poster
                // showing.
                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }


}
