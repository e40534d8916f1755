/*
 * Shows a task's flow chart in a WebView and hands the request context to the web page through
 * sessionStorage. initViews reads the task id and a module flag from the intent, shows a loading
 * dialog and loads a first page. When that page first finishes, setData writes a JSON object of
 * id, base URL, login name and token into sessionStorage and then loads the flow page. The
 * inWrited flag keeps this order: the first finish writes the data, and a later finish dismisses
 * the dialog.
 */
package com.calleto.androidcssrdp.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.star.dialog.NetworkRequestDialog;

import java.util.HashMap;
import java.util.Map;

public class TaskFlowTrackActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.flow_track_webview) WebView flowWebView;
  private Map<String, Object> paramsMap = new HashMap<>();
  private String taskApplyModelId;
  /**
   * In setData, 0 selects the taskApplyId key and 2 selects the flowId key; when the intent has no
   * extra it defaults to 0.
   */
  private int moduleFlag = 0;
  /**
   * False until setData has run once. It keeps the data from being written again on later loads
   * and gates dismissing the dialog.
   */
  private boolean inWrited = false;
  public Dialog netDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int bindLayout() {
    return R.layout.activity_task_flow_track;
  }

  @Override
  public void initViews() {
    rightTv.setVisibility(View.GONE);
    rightIv.setVisibility(View.GONE);
    titleBarNameTv.setText("流程图");
    taskApplyModelId = getIntent().getStringExtra("taskApplyModelId");
    moduleFlag = getIntent().getIntExtra("moduleFlag",0);
    netDialog = NetworkRequestDialog.createDialog(context);
    initWebView();
  }

  private void initWebView() {
    //清除网页访问留下的缓存
    //由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序.
    flowWebView.clearCache(true);
    WebSettings settings = flowWebView.getSettings();
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    // setData writes into sessionStorage by running script, which needs both JavaScript and DOM
    // storage enabled.
    settings.setJavaScriptEnabled(true);//设置js支持
    settings.setDomStorageEnabled(true);//设置适应Html5
    //设置Application Caches缓存大小
    settings.setAppCacheMaxSize(8 * 1024 * 1024);
    /*
     * 用WebView加载Https相关页面, 对于Android 5.0以上的版本需要设置WebSettings.setMixedContentMode()
     * 方法的参数为"MIXED_CONTENT_ALWAYS_ALLOW": 允许在https环境下从http url 加载 non-security资源;
     * "MIXED_CONTENT_NEVER_ALLOW": 不允许在https环境下从http url 加载 non-security资源
     */
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(0);
    }

    //去除滚动条
    flowWebView.setVerticalScrollBarEnabled(false);
    flowWebView.setHorizontalScrollBarEnabled(false);
    flowWebView.setWebViewClient(new webViewClient());
    // The dialog stays up through both page loads and is dismissed only in onPageFinished, after
    // the data has been written.
    netDialog.show();
    flowWebView.loadUrl(Constant.FLOW_TRACT_WEB_TEST_URL);
  }

  /**
   * With moduleFlag 2 the id goes under flowId, with 0 under taskApplyId, and with any other
   * value, such as 1, no id key is added. On API 19 and later the flow page is loaded only in the
   * evaluateJavascript callback, so the storage write always comes first. On older versions a
   * javascript: URL is loaded and then the page is reloaded.
   */
  private void setData(final WebView webview) {
    if(moduleFlag == 2){
      jsonStrMap.put("flowId",taskApplyModelId);
    }if(moduleFlag == 0){
      jsonStrMap.put("taskApplyId",taskApplyModelId);
    }

    jsonStrMap.put("baseUrl",Constant.PRIVATE_URL);
    jsonStrMap.put("loginName",Constant.loginName);
    jsonStrMap.put("token",MyApp.sharePreference.fetchSharedPreferences());
    final String json = GsonUtils.objectToString(jsonStrMap);
    final String stringBuffer = "window.sessionStorage.setItem('flowData','"+json+"');";
    String Js = "javascript:(function({ var sessionStorage = window.sessionStorage; window.sessionStorage.setItem('flowData','"+json+"')})()";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      //4.4后Android提供了方法，你可以用它们来获取到在javascript中执行某段js代码后的返回值
      webview.evaluateJavascript(
          stringBuffer,
          new ValueCallback<String>() {//如果js代码中带console.log,则控制台会输出
            @Override
            public void onReceiveValue(String s) {//会打印最后一行js的执行结果
              LogUtil.i("aa","value="+s);
              webview.loadUrl(Constant.FLOW_TRACT_WEB_URL);
            }
          });
    } else {//4.4以前的，使用loadurl方法
      webview.loadUrl(Js);
      webview.reload();
    }

  }

  private class webViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Cancelling stops loading any page whose certificate fails validation.
      handler.cancel();
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
      super.onScaleChanged(view, oldScale, newScale);
      LogUtil.i("aa","oldScale="+oldScale+",newScale="+newScale);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning true keeps the WebView from following navigations started inside the page, such
      // as link clicks; the app's own loadUrl calls still load.
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      if(inWrited){
        if(netDialog != null && netDialog.isShowing()){
          netDialog.dismiss();
        }
      }

      if (!inWrited) {
         setData(view);
        inWrited = true;
      }
    }

  }
  private class JsInterface {
    private Context mContext;

    public JsInterface(Context context) {
      mContext = context;
    }

    @JavascriptInterface
    public void showInfoFromJs(String msg) {
      LogUtil.i("aa", msg + "");
    }

    @JavascriptInterface
    public void jumpToPileDetail(String pileInfo) {
      LogUtil.i("aa", pileInfo);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    CookieSyncManager.createInstance(context);
    CookieManager.getInstance().removeAllCookie();
    CookieSyncManager.getInstance().sync();
    flowWebView.setWebChromeClient(null);
    flowWebView.setWebViewClient(null);
    flowWebView.getSettings().setJavaScriptEnabled(false);
    flowWebView.clearCache(true);
    flowWebView.clearHistory();
    flowWebView.clearFormData();
    getCacheDir().delete();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      default:
        break;
    }
  }

  @Override
  public void onRightTvClick() {

  }

  @Override
  public void onRightIvClick() {

  }
}
