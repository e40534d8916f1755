/*
 * Shows one notice in detail and lets the user share a screenshot of it. initViews takes the
 * MessageModel from the intent, loads the local detail.html page and posts the message id to the
 * read endpoint. On a successful reply the model is replaced by the server copy, the header views
 * are filled, the WebView is set up and reloaded, and onPageFinished injects the message body into
 * the page. Sharing runs from a popup item to a platform to doShare, which builds a merged
 * title-bar-plus-content bitmap on a worker thread and hands it to mHandler on the main thread for
 * the share SDK.
 */
package com.calleto.androidcssrdp.activity.me.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.ScreenShotUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知公告详情
 */
public class NoticeDetailActivity extends BaseActivity implements SharePopupWindow.OnSharePopItemClickListerer {

    /**
     * Set in initViews to the most recently initialised instance; getIntance returns it, or null
     * before any initViews has run.
     */
    public static NoticeDetailActivity noticeDetailActivity;

    public static NoticeDetailActivity getIntance() {
        return noticeDetailActivity;
    }


    /**
     * Request parameters, cleared and refilled on every httpRequest call so no key from an earlier
     * request is sent again.
     */
    private Map<String, Object> paramsMap = new HashMap<String, Object>();

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.create_date_tv)
    TextView createDateTv;
    @BindView(R.id.drafer_tv)
    TextView draferTv;
    @BindView(R.id.content_webview)
    WebView contentWebView;
    @BindView(R.id.title_iv)
    ImageView titleIv;

    /**
     * Starts as the intent extra and is replaced by the server copy when the read reply carries a
     * message; the header views, the injected page body and httpRequest all read from it.
     */
    private MessageModel messageModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me_notice_detail;
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.VISIBLE);
        rightTv.setVisibility(View.GONE);
        rightIv.setImageResource(R.mipmap.icon_share);

        noticeDetailActivity = this;
        // Callers must pass a MessageModel under the key messageModel, because httpRequest(0)
        // below reads its id.
        if (getIntent().getSerializableExtra("messageModel") != null)
            messageModel = (MessageModel) getIntent().getSerializableExtra("messageModel");

        //屏幕宽度适配
        RelativeLayout bgLayout = titleBarLayout.findViewById(R.id.bg_layout);
        // The cast assumes the title bar background sits directly inside a LinearLayout; setting
        // its width to Constant.display.widthPixels makes it span the screen, e.g. 1080 px on a
        // 1080-wide display.
        LinearLayout.LayoutParams fl = (LinearLayout.LayoutParams) bgLayout.getLayoutParams();
        fl.width = Constant.display.widthPixels;// 宽度设为屏幕宽度
        bgLayout.setLayoutParams(fl);

        // This one loading dialog is shown by the share flow and closed by onStart, the share
        // listener, mHandler and onActivityResult.
        dialog = NetworkRequestDialog.createDialog(context);

        titleBarNameTv.setText("通知详情");


        // The template loads before any WebViewClient is set; the message body is added only
        // later, after the read request succeeds and the view is reloaded.
        contentWebView.loadUrl("file:///android_asset/detail.html");

        /*request read notice*/
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {
        showSharePop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes the loading dialog whenever the activity becomes visible again, such as on return
        // from a share target app.
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the header views from messageModel and prepares the WebView; it is called only from
     * the read request's success path, so it sees the server copy of the message.
     */
    private void initMessageInfo() {
        titleTv.setText(messageModel.getTitle());
        createDateTv.setText(messageModel.getPublicTime());

        // An empty drafter hides the view so no blank line is left.
        if (Utils.stringIsEmpty(messageModel.getDrafter()))
            draferTv.setVisibility(View.GONE);
        else {
            draferTv.setText(messageModel.getDrafter());
            draferTv.setVisibility(View.VISIBLE);
        }

        // JavaScript must be on for the addHtml call in onPageFinished; the bridge below is
        // exposed to page scripts as AndroidWebView.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        contentWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentWebView.setWebViewClient(new MyWebViewClient());
        contentWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        // Only the first attachment is used as the title image, and only when it has a full file
        // path; in every other case the image view is hidden.
        if (!Utils.listIsEmpty(messageModel.getList())) {
            Attachment attachment = messageModel.getList().get(0);
            if (attachment != null && !Utils.stringIsEmpty(attachment.getOriginalFullFilePath())) {
                xUtilsImageUtils.display(titleIv, attachment.getOriginalFullFilePath(), 0);
                titleIv.setVisibility(View.VISIBLE);
            } else {
                titleIv.setVisibility(View.GONE);
            }
        } else {
            titleIv.setVisibility(View.GONE);
        }
    }


    /**
     * Keeps navigation inside this WebView and injects the message body each time a page finishes
     * loading.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps links in this view instead of handing
            // them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished load, including the reload after the read request; a message
            // like say "hi" reaches addHtml as the literal "say \"hi\"", and a null message
            // becomes the text null through String.valueOf.
            super.onPageFinished(view, url);
            // 以JS字符串字面量传入，避免内容中的引号破坏脚本
            contentWebView.loadUrl("javascript:addHtml(" + JSONObject.quote(String.valueOf(messageModel.getMessage())) + ")");

            // Specs of size 0 with UNSPECIFIED mode let the WebView measure to its own content
            // size after the body is added.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            //重新测量
            contentWebView.measure(w, h);
        }
    }

    /**
     * Bridge object exposed to page JavaScript; showInfoFromJs only logs what the page sends.
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        /*因为安全问题，JS想要调用Android的方法，必须在该方法前面加一个@JavascriptInterface声明*/
        @JavascriptInterface
        public void showInfoFromJs(String info) {
            LogUtil.d("aa", "showInfoFromJs: " + info);
        }
    }

    /**
     * Created on the first share tap and reused; its data is reset from MyApp.sharelList on every
     * show.
     */
    private SharePopupWindow sharePopupWindow;

    private void showSharePop() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(context, this);
        }

        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(findViewById(R.id.root_layout));
    }

    /**
     * Maps the tapped item's display name to a platform: 微信 to WEIXIN, 朋友圈 to WEIXIN_CIRCLE, QQ好友
     * to QQ, 钉钉 to DINGTALK. Any other name leaves index at -1, which matches no case, so nothing
     * is shared. The position must be valid in MyApp.sharelList.
     */
    @Override
    public void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        String title = MyApp.sharelList.get(position).getName();
        int index = -1;
        switch (title) {
            case "QQ好友":
                index = 2;
                break;
            case "微信":
                index = 0;
                break;
            case "朋友圈":
                index = 1;
                break;
            case "钉钉":
                index = 3;
                break;
        }
        switch (index) {
            case 0:
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                doShare(SHARE_MEDIA.QQ);
                break;
            case 3:
                doShare(SHARE_MEDIA.DINGTALK);
                break;
        }
    }

    private Dialog dialog;
    /**
     * Merged screenshot, written by the worker thread in doShare and read by mHandler once message
     * 1 arrives.
     */
    private Bitmap bitmap;
    private UMImage imagelocal;
    @BindView(R.id.scroll_layout)
    ScrollView scrollView;
    /**
     * Platform chosen by the last share tap, read by mHandler when the bitmap is ready.
     */
    private SHARE_MEDIA shareMedia;

    /**
     * Hides the share and back buttons so they are left out of the capture, shows the loading
     * dialog and captures the scroll view content. The worker thread then renders the title bar,
     * stacks it above the content with mergeBitmap_TB_My and posts message 1; mHandler shows the
     * buttons again.
     */
    private void doShare(SHARE_MEDIA type) {
        shareMedia = type;
        rightIv.setVisibility(View.INVISIBLE);
        backTv.setVisibility(View.INVISIBLE);
        if (dialog != null && !dialog.isShowing())
            dialog.show();
        final Bitmap screenshot = ScreenShotUtils.shotScrollView(scrollView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap1 = ScreenShotUtils.convertViewToBitmap(titleBarLayout);
                bitmap = ScreenShotUtils.mergeBitmap_TB_My(bitmap1, screenshot);

                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views and start the share.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // Without a bitmap or a platform there is nothing to share, so only the dialog is
                // closed.
                if (bitmap == null) {
                    SocializeUtils.safeCloseDialog(dialog);
                    return;
                }

                if (shareMedia == null) {
                    SocializeUtils.safeCloseDialog(dialog);
                    return;
                }

                rightIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.VISIBLE);

                // The same bitmap serves as both the shared image and its thumbnail.
                imagelocal = new UMImage(NoticeDetailActivity.this, bitmap);
                imagelocal.setThumb(new UMImage(NoticeDetailActivity.this, bitmap));

                new ShareAction(NoticeDetailActivity.this).withMedia(imagelocal).setPlatform(shareMedia).setCallback(shareListener).share();
            }
        }
    };

    /**
     * Shows the loading dialog when the share starts and closes it on result, error or cancel; an
     * error also shows a toast with the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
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

    /**
     * The share SDK receives the result only for RESULT_OK, while the dialog is closed in every
     * case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }

        SocializeUtils.safeCloseDialog(dialog);
    }

    /**
     * Only type 0 is handled: it posts messageId to INBOX_NOTICE_READ_URL. A reply counts as
     * success when code is the string 1 and data is not empty; then data.message, if present,
     * replaces messageModel before the views are filled and Constant.noticeRefreshFlag is set. Any
     * other reply leaves the page without its body.
     */
    @Override
    public void httpRequest(int type) {
        paramsMap.clear();

        if (type == 0) {
            paramsMap.put("messageId", messageModel.getId());

            HttpClient.obtain(context, Constant.INBOX_NOTICE_READ_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String responseInfo) {
                    JsonObject jb = GsonUtils.structureGson(responseInfo);
                    if (jb.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(jb.get("data"))) {
                        jb = GsonUtils.structureGson(jb.get("data").toString());
                        if (jb.get("message") != null) {
                            String json = jb.get("message").toString();
                            messageModel = GsonUtils.stringToObject(json, MessageModel.class);
                        }
                        initMessageInfo();
                        Constant.noticeRefreshFlag = true;
                        // Reloading after initMessageInfo has set the client makes onPageFinished
                        // run through MyWebViewClient, which adds the body.
                        contentWebView.reload();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

    }

    //图片宽度自适应
    private void imgReset() {
        // Injects a script that caps each img at the WebView width and sets its height to auto so
        // the aspect ratio is kept.
        contentWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{var img = objs[i];       " +
                "img.style.maxWidth = '100%';" + " " +
                "img.style.height = 'auto';  " +
                "}" +                           // 使图片最大宽度不超过webview宽度
                "})()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
