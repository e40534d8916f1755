/*
 * Shows one news item. initViews takes a NewsModel from the launching Intent, loads a local HTML
 * page into the WebView and posts the item's id to fetch the full model. On success the header
 * views, type label and first attachment image are filled in, and the WebView reloads so
 * onPageFinished injects the body through the page's addHtml function. Tapping the share icon
 * opens a popup; the chosen platform triggers a capture of the title bar plus the whole scroll
 * content, merged on a worker thread and handed to mHandler, which starts a Umeng ShareAction. One
 * loading dialog is shared by the request, the capture and the share callbacks.
 */
package com.calleto.androidcssrdp.activity.me.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.calleto.androidcssrdp.entity.NewsModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.DisplayUtil;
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

import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity implements SharePopupWindow.OnSharePopItemClickListerer {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.create_date_tv)
    TextView createDateTv;
    @BindView(R.id.drafer_tv)
    TextView draferTv;
    @BindView(R.id.content_webview)
    WebView contentWebView;
    @BindView(R.id.label_layout)
    FlowLayout labelLayout;
    @BindView(R.id.title_iv)
    ImageView titleIv;
    @BindView(R.id.scroll_layout)
    ScrollView scrollView;

    /**
     * Starts as the item from the Intent extra and is replaced by the server's model when the
     * detail response has a "model" entry; httpRequest(0) reads its id and onPageFinished reads
     * its content.
     */
    private NewsModel newsModel;
    /**
     * Reused for every request; httpRequest clears it first so parameters from an earlier call
     * don't carry over.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    private SharePopupWindow sharePopupWindow;

    /**
     * Merged screenshot written by the capture thread and read by mHandler once message 1 arrives.
     */
    private Bitmap bitmap;
    private UMImage imagelocal;
    private Dialog dialog;
    /**
     * Platform chosen in doShare, kept so mHandler knows where to send the image after the capture
     * finishes.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Set to the latest instance in initViews and returned by getIntance; nothing here ever clears
     * it.
     */
    public static NewsDetailActivity newsDetailActivity;

    public static NewsDetailActivity getIntance() {
        return newsDetailActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes the loading dialog whenever the activity returns to the foreground, such as after
        // coming back from a share target.
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_news_accept_detail;
    }

    @Override
    public void initViews() {
        // The dialog is created before httpRequest runs. The local page starts loading before the
        // request, so its first onPageFinished injects whatever newsModel holds then, and the
        // request's success reloads the page to inject the fetched content.
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.icon_share);
        newsDetailActivity = this;
        // The extra is read only when present; otherwise newsModel stays null.
        if (getIntent().getSerializableExtra("newsModel") != null) {
            newsModel = (NewsModel) getIntent().getSerializableExtra("newsModel");
        }
        RelativeLayout relativeLayout = (RelativeLayout) titleBarLayout.findViewById(R.id.bg_layout);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = Constant.display.widthPixels;
        relativeLayout.setLayoutParams(linearParams);
        dialog = NetworkRequestDialog.createDialog(context);
        titleBarNameTv.setText("新闻详情");
        contentWebView.loadUrl("file:///android_asset/detail.html");
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {
        showSharePop();
    }

    private void initNewsModel() {
        // Runs after each successful detail response, refilling every view from the current
        // newsModel.
        titleTv.setText(newsModel.getTitle());
        createDateTv.setText(newsModel.getPublicTime());
        // The drafter line is hidden when the drafter is empty, so no blank row is left.
        if (Utils.stringIsEmpty(newsModel.getDrafter())) {
            draferTv.setVisibility(View.GONE);
        } else {
            draferTv.setText(newsModel.getDrafter());
            draferTv.setVisibility(View.VISIBLE);
        }
        // JavaScript must be on for the addHtml call in onPageFinished and the imgReset script to
        // run; the interface registered as AndroidWebView lets page scripts call showInfoFromJs.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.setHorizontalScrollBarEnabled(false);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置只使用一个列，以保证图片资源可以等比例缩放完全显示出来
        contentWebView.setWebViewClient(new MyWebViewClient());
        contentWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        labelLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));  //设置水平间距
        labelLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 8));    //设置垂直间距
        labelLayout.setDefaultDisplayMode(1);
        // The type is shown as a single tag; an empty type hides the whole label area.
        if (!Utils.stringIsEmpty(newsModel.getType())) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_external_contacts_label, labelLayout, false);
            textView.setTextColor(Color.parseColor(Constant.theme.themeColor));
            // The cast relies on the label item's background being a GradientDrawable; its border
            // is redrawn 1dp wide in the theme color to match the text.
            GradientDrawable drawable = (GradientDrawable) textView.getBackground();
            drawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
            textView.setText(newsModel.getType());
            labelLayout.addView(textView);
            labelLayout.setVisibility(View.VISIBLE);
        } else {
            labelLayout.setVisibility(View.GONE);
        }
        // Only the first attachment is used; an empty list, a null entry or a blank path hides the
        // header image.
        if (!Utils.listIsEmpty(newsModel.getList())) {
            Attachment attachment = newsModel.getList().get(0);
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

    /*三方分享*/
    private void showSharePop() {
        // The popup is built once and reused, but its item list is reset from MyApp.sharelList on
        // every open.
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(context, this);
        }
        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(findViewById(R.id.root_layout));
    }

    @Override
    public void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The item's display name picks the SHARE_MEDIA target, so these labels must match the
        // names in MyApp.sharelList; any other name does nothing.
        String title = MyApp.sharelList.get(position).getName();
        switch (title) {
            case "微信":
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case "朋友圈":
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "QQ好友":
                doShare(SHARE_MEDIA.QQ);
                break;
            case "钉钉":
                doShare(SHARE_MEDIA.DINGTALK);
                break;
        }
    }

    private void doShare(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
        // The share icon and back button are hidden so they don't appear in the captured title
        // bar; mHandler makes them visible again before sharing.
        rightIv.setVisibility(View.INVISIBLE);
        backTv.setVisibility(View.INVISIBLE);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // The scroll content is captured here before the worker thread starts; the thread then
        // captures the title bar, stacks it above this bitmap and posts message 1.
        final Bitmap scrollBitmap = ScreenShotUtils.shotScrollView(scrollView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap1 = ScreenShotUtils.convertViewToBitmap(titleBarLayout);
                bitmap = ScreenShotUtils.mergeBitmap_TB_My(bitmap1, scrollBitmap);
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Handles the worker thread's message 1. A missing bitmap or platform only closes the dialog;
     * otherwise the merged bitmap is shared as both the image and its thumbnail.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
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
                imagelocal = new UMImage(NewsDetailActivity.this, bitmap);
                imagelocal.setThumb(new UMImage(NewsDetailActivity.this, bitmap));
                new ShareAction(NewsDetailActivity.this).withMedia(imagelocal)
                        .setPlatform(shareMedia).setCallback(shareListener).share();
            }
        }
    };

    /**
     * Every way a share can end closes the dialog; onError also shows the error message in a
     * toast.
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
        public void onError(SHARE_MEDIA platform, Throwable error) {
            SocializeUtils.safeCloseDialog(dialog);
            CustomToast.INSTANCE.showToast(context, "失败:" + error.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    /**
     * Results are passed to the Umeng share API only for RESULT_OK, while the dialog is closed in
     * every case.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what the share API holds for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void httpRequest(int i) {
        // Only i == 0 is handled. A response is used only when its code is "1" and its data isn't
        // empty; then the views are refilled, Constant.inboxRefreshFlag is set and the WebView
        // reloads so the new content is injected.
        paramsMap.clear();
        if (i == 0) {
            paramsMap.put("newsId", newsModel.getId());
            HttpClient.obtain(context, Constant.NEWS_ACCEPT_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String Data) {
                    JsonObject returnObject = GsonUtils.structureGson(Data);
                    if (returnObject.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(returnObject.get("data"))) {
                        JsonObject jsonObject = GsonUtils.structureGson(returnObject.get("data").toString());
                        if (jsonObject.get("model") != null) {
                            String model = jsonObject.get("model").toString();
                            newsModel = GsonUtils.stringToObject(model, NewsModel.class);
                        }
                        initNewsModel();
                        Constant.inboxRefreshFlag = true;
                        contentWebView.reload();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    private void imgReset() {
        // Script that limits every img to the WebView's width and keeps its height in proportion.
        contentWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Keeps every followed link inside this WebView rather than handing it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 转义正文，使其能作为 JS 单引号字符串传入
            String content = String.valueOf(newsModel.getContent())
                    .replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            contentWebView.loadUrl("javascript:addHtml('" + content + "')");
            // Measuring with UNSPECIFIED specs lets the WebView work out its size from the
            // injected content instead of a fixed bound.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentWebView.measure(w, h);
        }
    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void showInfoFromJs(String str) {
            // Only logs the string the page sends.
            LogUtil.d("aa", "showInfoFromJs: " + str);
        }
    }
}
