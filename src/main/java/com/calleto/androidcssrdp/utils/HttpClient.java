/*
 * Sends the app's HTTP requests through xUtils and turns their JSON replies into toasts, stored
 * login state and callbacks. A constructor or obtain factory captures the context, base URL, form
 * parameters and one of three callback kinds. sendPost, sendGet or downloadFile then builds
 * RequestParams with buildRequestParams and sends the request asynchronously. The method code
 * decides how the URL is extended with "/android", the stored token and Constant.loginName, and
 * whether the instance's loading dialog appears. A token or loginName found in a reply is saved
 * for later URLs, and token-error codes send an "action_token_erro" broadcast instead of reaching
 * the callbacks. Static helpers build an SSLSocketFactory from optional certificates and a BKS
 * client store, and NimLogin starts a NimUIKit login.
 */
package com.calleto.androidcssrdp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.nim.DemoCache;
import com.calleto.androidcssrdp.nim.config.Preferences;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpClient {
    /**
     * Used for the dialog, toasts, the connectivity check and the token-error broadcast, so it
     * must stay valid until the request finishes.
     */
    private Context context;
    /**
     * Only one of the three callback fields is set, depending on the constructor, so every
     * dispatch checks for null first.
     */
    private HttpCallBack callBack;
    private HttpAllCallBack httpAllCallBack;
    /**
     * sendPost and sendGet rewrite this field in place, so a second send on the same instance
     * appends the segments again; use one instance per request.
     */
    private String url;
    /**
     * Never null after construction; buildRequestParams adds File values as file parts and every
     * other value through toString.
     */
    private Map<String, Object> paramsMap;
    /**
     * When 1, any reply code other than "1", any error and any cancel call
     * Constant.setURL(Constant.URL, Constant.URL_WEB); only the three-argument sendPost sets it.
     */
    public int privateFlag = 0;
    /**
     * Each instance creates its own dialog; every path that shows it also dismisses it in
     * onFinished, guarded by isShowing.
     */
    public Dialog netDialog;
    /**
     * Read only by downloadFile.
     */
    private com.calleto.androidcssrdp.utils.HttpClient.FileCallBack fileCallBack;

    /**
     * A null paramsMap is replaced by an empty HashMap, so buildRequestParams adds no body
     * parameters instead of failing.
     */
    public HttpClient(Context context, String url, Map<String, Object> paramsMap, HttpCallBack callBack) {
        this.context = context;
        this.url = url;
        this.paramsMap = paramsMap;
        this.callBack = callBack;
        netDialog = NetworkRequestDialog.createDialog(context);
        if (this.paramsMap == null) {
            this.paramsMap = new HashMap<>();
        }
    }

    /**
     * Same as the other constructors, but fills httpAllCallBack, the only callback that also hears
     * onError from sendPost.
     */
    public HttpClient(Context context, String url, Map<String, Object> paramsMap, HttpAllCallBack httpAllCallBack) {
        this.context = context;
        this.url = url;
        this.paramsMap = paramsMap;
        this.httpAllCallBack = httpAllCallBack;
        netDialog = NetworkRequestDialog.createDialog(context);
        if (this.paramsMap == null) {
            this.paramsMap = new HashMap<>();
        }
    }

    /**
     * Fills fileCallBack for use by downloadFile; a later sendPost or sendGet would find no
     * callback to notify.
     */
    public HttpClient(Context context, String url, Map<String, Object> paramsMap, FileCallBack fileCallBack) {
        this.context = context;
        this.url = url;
        this.paramsMap = paramsMap;
        this.fileCallBack = fileCallBack;
        netDialog = NetworkRequestDialog.createDialog(context);
        if (this.paramsMap == null) {
            this.paramsMap = new HashMap<>();
        }
    }

    public static HttpClient obtain(Context context, String url, Map<String, Object> paramsMap, HttpCallBack callBack) {
        return new HttpClient(context, url, paramsMap, callBack);
    }

    public static HttpClient obtain(Context context, String url, Map<String, Object> paramsMap, HttpAllCallBack httpAllCallBack) {
        return new HttpClient(context, url, paramsMap, httpAllCallBack);
    }

    /**
     * Given its own name so that the FileCallBack form stays separate from the two obtain
     * overloads.
     */
    public static HttpClient obtainFile(Context context, String url, Map<String, Object> paramsMap, FileCallBack fileCallBack) {
        return new HttpClient(context, url, paramsMap, fileCallBack);
    }

    /**
     * @param privateFlag  是否私有链接
     * @param method       接口请求方式
     * @param showErrorMsg 是否显示错误信息，true显示，false不显示
     */
    public void sendPost(int method, boolean showErrorMsg, int privateFlag) {
        // Stored before delegating because the anonymous callbacks read the field when the reply
        // arrives.
        this.privateFlag = privateFlag;
        sendPost(method, showErrorMsg);
    }

    /**
     * @param method       接口请求方式
     * @param showErrorMsg 是否显示错误信息，true显示，false不显示
     */
    public void sendPost(final int method, final boolean showErrorMsg) {
        // Returns before anything is sent, so no callback fires, onFinish included, and the dialog
        // is never shown.
        if (!isNetworkAvailable(context)) {
            CustomToast.INSTANCE.showToast(context, context.getString(R.string.no_net));
            return;
        }

        // Codes 0 and 3 append "/android", the stored token and loginName, and 0 also shows the
        // dialog; 1 shows the dialog with the URL unchanged; 2 appends only "/android"; any other
        // value sends the URL as given. Example: "list" with token "t" and loginName "u" under
        // code 0 becomes "list/android/t/u".
        if (method == 0) {
            url = url + "/android";
            // Empty pieces are skipped, so with no stored token but loginName "u" the result is
            // "list/android/u".
            String rdp = MyApp.sharePreference.fetchSharedPreferences();
            if (!Utils.stringIsEmpty(rdp)) {
                url += ("/" + rdp);
            }
            if (!Utils.stringIsEmpty(Constant.loginName)) {
                url += ("/" + Constant.loginName);
            }
            netDialog.show();
        } else if (method == 1) {
            netDialog.show();
        } else if (method == 2) {
            url = url + "/android";
        } else if (method == 3) {
            url = url + "/android";
            String rdp = MyApp.sharePreference.fetchSharedPreferences();
            if (!Utils.stringIsEmpty(rdp)) {
                url += ("/" + rdp);
            }
            if (!Utils.stringIsEmpty(Constant.loginName)) {
                url += ("/" + Constant.loginName);
            }
        }


        // sendPost always builds a multipart form body, never a JSON body.
        RequestParams params = buildRequestParams(url, true, false);
        LogUtil.i("aa", "接口发送：url=" + url);


        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("aa", "接口返回：url=" + url + "，result=" + result);
                JsonObject jsonObject = GsonUtils.structureGson(result);
                // getAsString turns a numeric 0 into "0", so the string comparisons below match
                // both forms of the code.
                final String code = jsonObject.get("code").getAsString();

                //token
                if (!Utils.jsonElementIsEmpty(jsonObject.get("token"))) {
                    String rdp = jsonObject.get("token").getAsString();
                    MyApp.sharePreference.storageSharedPreferences(rdp);
                }
                // Kept in the shared Constant, so every later request URL picks up the new name.
                if (!Utils.jsonElementIsEmpty(jsonObject.get("loginName"))) {
                    Constant.loginName = jsonObject.get("loginName").getAsString();
                }

                // Codes "0" and "4009" always toast the message, even when showErrorMsg is false,
                // and skip both onSuccess callbacks; the dialog is then closed only in onFinished.
                if (code.equals("0") || code.equals("4009")) {
                    if (jsonObject.get("message") != null) {
                        String message = jsonObject.get("message").getAsString();
                        CustomToast.INSTANCE.showToast(context, message);
                    }
                    if (privateFlag == 1) {
                        Constant.setURL(Constant.URL, Constant.URL_WEB);
                    }

                    //token错误则重新登陆
                    sendTokenErroBroadcast();

                } else {
                    // "1" is treated as success, with no toast and no URL reset; any other code,
                    // such as "2", toasts only when showErrorMsg is true, and the raw result still
                    // goes to the callbacks.
                    if (!code.equals("1")) {
                        if (privateFlag == 1) {
                            Constant.setURL(Constant.URL, Constant.URL_WEB);
                        }

                        if (showErrorMsg && jsonObject.get("message") != null) {
                            String message = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                    }

                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }

                    if (httpAllCallBack != null) {
                        httpAllCallBack.onSuccess(result);
                    }

                    // onFinished dismisses the dialog too; the isShowing guard turns the second
                    // call into a no-op.
                    if (netDialog != null && netDialog.isShowing()) {
                        netDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("aa", "ex=" + ex.getMessage());
                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.erro_net));
                if (privateFlag == 1) {
                    Constant.setURL(Constant.URL, Constant.URL_WEB);
                }
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }

                if (httpAllCallBack != null) {
                    httpAllCallBack.onError();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (privateFlag == 1) {
                    Constant.setURL(Constant.URL, Constant.URL_WEB);
                }
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }

                if (callBack != null) {
                    callBack.onFinish();
                }

                if (httpAllCallBack != null) {
                    httpAllCallBack.onFinish();
                }
            }
        });
    }

    /**
     * GET 请求方式
     *
     * @param method 接口请求方式
     */
    public void sendGet(final int method) {
        if (!isNetworkAvailable(context)) {
            CustomToast.INSTANCE.showToast(context, context.getString(R.string.no_net));
            return;
        }

        if (method == 0) {
            url = url + "/android";
            String rdp = MyApp.sharePreference.fetchSharedPreferences();
            if (!Utils.stringIsEmpty(rdp)) {
                url += ("/" + rdp);
            }
            if (!Utils.stringIsEmpty(Constant.loginName)) {
                url += ("/" + Constant.loginName);
            }
        }
        RequestParams params = buildRequestParams(url, true, false);
        netDialog.show();


        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }

                LogUtil.i("aa", "result=" + result);
                JsonObject jsonObject = GsonUtils.structureGson(result);
                // A missing code stays "", which falls into the message branch and still reaches
                // callBack.onSuccess.
                String code = "";
                if (jsonObject.get("code") != null) {
                    code = jsonObject.get("code").getAsString();
                }

                // Comparing the element's JSON text with "null" skips an explicit JSON null token,
                // which getAsString could not read.
                if (jsonObject.get("token") != null && !jsonObject.get("token").toString().equals("null")) {
                    String rdp = jsonObject.get("token").getAsString();
                    MyApp.sharePreference.storageSharedPreferences(rdp);
                }

                // Only "0" counts as a token error here, not "4009"; the early return keeps the
                // result from reaching callBack.
                if (code.equals("0")) {
                    if (jsonObject.get("message") != null) {
                        String message = jsonObject.get("message").getAsString();
                        CustomToast.INSTANCE.showToast(context, message);
                    }
                    sendTokenErroBroadcast();
                    return;
                } else {
                    // Unlike sendPost, any message is toasted, with no showErrorMsg switch.
                    if (jsonObject.get("message") != null) {
                        String message = jsonObject.get("message").getAsString();
                        CustomToast.INSTANCE.showToast(context, message);
                    }
                }

                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            // sendGet never uses httpAllCallBack, so a GET failure reaches callers only as a toast
            // and then onFinish.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("aa", "ex=" + ex.getMessage());
                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.erro_net));
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }

                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        });
    }

    /**
     * 下载文件
     *
     * @param fileName 保存的文件路径
     */
    public void downloadFile(String fileName) {
        // isPost false means no multipart flag; paramsMap entries are still added as body
        // parameters.
        RequestParams params = buildRequestParams(url, false, false);
        params.setSaveFilePath(fileName);// 设置保存的文件路径
        // With auto-rename the saved file can differ from fileName, so callers should use the File
        // passed to onSuccess.
        params.setAutoRename(true);//下载文件的时候，是否根据头信息自动命名；
        netDialog.show();


        // Unlike the send methods, there is no connectivity check before a download.
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                CustomToast.INSTANCE.showToast(context, "下载成功");
                if (fileCallBack != null) {
                    fileCallBack.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
                // fileCallBack gets no failure signal; the toast is the only report.
                CustomToast.INSTANCE.showToast(context, "下载失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (netDialog != null && netDialog.isShowing()) {
                    netDialog.dismiss();
                }
            }

            // Left empty, so FileCallBack.onLoading is never called from downloadFile.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }
        });
    }

    /**
     * 判断当前网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * token错误则重新登陆
     */
    private void sendTokenErroBroadcast() {
        // The intent carries no extras, so receivers see only the action string.
        Intent intent = new Intent();
        intent.setAction("action_token_erro");
        context.sendBroadcast(intent);
    }

    /**
     * The only callback with onError, and only sendPost calls it.
     */
    public interface HttpAllCallBack {
        void onFinish();

        void onSuccess(String result);

        void onError();
    }

    /**
     * onSuccess is skipped for token-error codes, while onFinish fires after every outcome that
     * sent a request.
     */
    public interface HttpCallBack {
        void onFinish();

        void onSuccess(String result);
    }

    /**
     * downloadFile calls onSuccess only; onLoading has no caller in this class.
     */
    public interface FileCallBack {
        void onSuccess(File result);

        void onLoading(long total, long current,
                       boolean isDownloading);
    }

    /**
     * Delegates to Object, keeping identity hashing, which matches the inherited equals.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }


    /**
     * @param certificates 服务器证书
     * @param bksFile      客户端证书
     * @param password     密码
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {

            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (certificates == null || certificates.length <= 0) {
                //没有服务器证书时使用系统默认的信任管理器
                sslContext.init(null, null, new SecureRandom());
            } else {
                //1.用已知的所有证书构建TrustManager[]
                TrustManager[] trustManagers = prepareTrustManager(certificates);

                //2.用KeyStore库文件和trustManagers初始化sslContext
                sslContext.init(prepareKeyManager(bksFile, password), new TrustManager[]{new com.calleto.androidcssrdp.utils.HttpClient.DefaultTrustManager(chooseX509TrustManager(trustManagers))}, new SecureRandom());
            }

            //3.返回sslContext获得的sslSocketFactory
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The factory comes from the SSLContext that was just set up, so every socket it makes
            // uses those key and trust managers.
            return sslSocketFactory;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each stream is parsed as an X.509 certificate and stored in an empty in-memory store under
     * aliases "0", "1" and so on; any failure prints the exception and returns null.
     */
    private static TrustManager[] prepareTrustManager(InputStream[] certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        try {
            //1.生成keyStore，把多个证书保存
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null sets up an empty store; setCertificateEntry throws
            // KeyStoreException on a store that was never loaded.
            keyStore.load(null);

            //把所有的后台证书放入KeyStore中
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    // Each stream is closed once parsed, so the caller's streams cannot be read
                    // again.
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //2.用KeyStore构建trustManagerFactory
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init(keyStore);

            //3.用已知的所有证书创建trustManagers
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            return trustManagers;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param bksFile  bks:证书文件（客户端证书）
     * @param password 密码
     */
    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        if (bksFile == null || password == null) return null;

        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 返回第一个X509TrustManager，没有则返回null
     */
    private static X509TrustManager chooseX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Server chains are checked first against the platform trust store and then against the local
     * certificates; the exception is rethrown only when both reject the chain. Example: a chain
     * from a CA missing from the system store fails the default check, passes the local one, and
     * the handshake continues.
     */
    private static class DefaultTrustManager implements X509TrustManager {

        private X509TrustManager defaultTrustManager;
        private X509TrustManager localTrustManager;

        public DefaultTrustManager(X509TrustManager localTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            //信任管理器
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted CAs.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            defaultTrustManager = chooseX509TrustManager(trustManagers);
            this.localTrustManager = localTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                ce.printStackTrace();
                try {
                    localTrustManager.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    // throws this exception
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

    /**
     * Builds the request with 60-second connect and read timeouts. When isJsonContent is true, the
     * whole map is serialised by GsonUtils into the body; otherwise each entry becomes a body
     * parameter. A null value throws inside the loop, and the catch prints it and returns the
     * params with the entries added so far.
     */
    private RequestParams buildRequestParams(String url, boolean isPost, boolean isJsonContent) {

        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);//超时设置

        if (isJsonContent)//提交json
            params.setAsJsonContent(true);

        try {

            if (isPost) {//POST 请求
                params.setMultipart(true);
            }

            if (paramsMap != null) {
                Iterator entries = paramsMap.entrySet().iterator();
                if (isJsonContent) {
                    String json = GsonUtils.objectToString(paramsMap);
                    params.setBodyContent(json);
                } else {
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();

                        // File values become file parts; every other value is sent as its toString
                        // text.
                        if (entry.getValue() instanceof File) {//判断它是不是File类型
                            params.addBodyParameter((String) entry.getKey(), (File) entry.getValue());
                        } else {
                            params.addBodyParameter((String) entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
            }

            //ssl验证
            if (url.startsWith("https")) {
                SSLSocketFactory sslSocketFactory = getSslSocketFactory(null, null, null);
                params.setSslSocketFactory(sslSocketFactory);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 网易云信IM登陆模式
     */
    public static void NimLogin(final String account, final String token) {
        // 登录
        LoginInfo info = new LoginInfo(account, token, Constant.curUser.getImAppKey());

        RequestCallback<LoginInfo> callback =

                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo param) {
                        LogUtil.i("aa", "网易云信onSuccess");

                        // Only a successful login caches and persists the account and token;
                        // failures and exceptions are only logged.
                        DemoCache.setAccount(account);
                        Preferences.saveUserAccount(account);
                        Preferences.saveUserToken(token);

                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.i("aa", "网易云信onFailed");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.i("aa", "网易云信onException");
                    }
                };

        NimUIKit.login(info, callback);
    }
}
