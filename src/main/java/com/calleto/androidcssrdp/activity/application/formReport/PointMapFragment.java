/*
 * Shows one report block as a point map drawn by a local HTML page inside a WebView, and opens
 * detail screens when a point or legend entry is picked. When the page finishes loading,
 * httpRequest(0) posts the filters, applies the server's scale to the returned points and
 * coordinate range, and passes the result as JSON to the page's pielDataToMap. Each call into the
 * page is wrapped in alert(), so onJsAlert is what closes the loading dialog once drawing returns.
 * The zoom buttons rescale the held coordinates in place and redraw them. A point the page reports
 * through the AndroidWebView bridge leads to httpRequest(1) and an activity chosen by the block's
 * href type, while legend clicks fill link values and call jumpExactActivity.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.bizFlow.BizFlowActivity;
import com.calleto.androidcssrdp.activity.application.formTabDetail.FormTabDetaiActivity;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.CoRangeInfo;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.OtherValueModel;
import com.calleto.androidcssrdp.entity.PointMapLegendModel;
import com.calleto.androidcssrdp.entity.PointModel;
import com.calleto.androidcssrdp.entity.PointStdValInfo;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.ReportHrefMapDetail;
import com.calleto.androidcssrdp.entity.SelectOperation;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.LegendPopupWindow;
import com.calleto.androidcssrdp.utils.BigDecimalUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.OperationUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the zoom, refresh and legend buttons and the legend popup's item clicks;
 * reportBlockModel, filterMap, paramsMap, jsonStrMap, conditionMap, formMethod, context and the
 * header views are used here but declared in BaseReportLazyFragment or above it.
 */
public class PointMapFragment extends BaseReportLazyFragment implements View.OnClickListener, LegendPopupWindow.OnPopItemClickListerer {
    /**
     * Local asset pages; the page loaded must define pielDataToMap and clearMap, which this class
     * calls by name through javascript: URLs.
     */
    private String pileMapUrl = "file:///android_asset/pilemap.html";
    private String wallMapUrl = "file:///android_asset/wallmap.html";
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.zoom_layout)
    LinearLayout zoomLayout;
    @BindView(R.id.zoom_big_iv)
    ImageView zoomBigIv;
    @BindView(R.id.zoom_reset_iv)
    ImageView zoomResetIv;
    @BindView(R.id.zoom_small_iv)
    ImageView zoomSmallIv;
    @BindView(R.id.refresh_iv)
    ImageView refreshIv;
    @BindView(R.id.legend_iv)
    ImageView legendIv;
    Unbinder unbinder;

    /**
     * Set on each successful fetch from coRangeInfo, before the server scale is applied, so they
     * keep the raw bounds.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private float avgPileDiameter;

    private Dialog netDialog;
    /**
     * Latest WebView scale from onScaleChanged, returned to the page by JsInterface.getScale;
     * initScale is the first scale reported after load.
     */
    private float curScale;
    private float initScale;
    /**
     * Stays true until the first onScaleChanged call, which is the only call that records
     * initScale.
     */
    private boolean isInit = true;
    private boolean isReset = false;
    /**
     * True means the select request's onFinish closes the dialog; any code that sends a draw to
     * the page sets it false so onJsAlert closes it instead.
     */
    private boolean dialogIsFinish = true;
    /**
     * Last JSON sent to pielDataToMap, built from the already scaled points and range.
     */
    public String pileJsonStr;
    /**
     * Null until a fetch returns a coRange; scaleData does nothing while it is null.
     */
    private CoRangeInfo coRangeInfo;
    private List<PointMapLegendModel> pointMapLegendModelList = new ArrayList<>();
    public LegendPopupWindow legendPopupWindow;
    /**
     * Points in their current drawn coordinates; scaleData changes these objects in place rather
     * than refetching.
     */
    private List<PointStdValInfo> pointStdValInfoList = new ArrayList<>();
    private float zoomScale = 1f;
    private PointStdValInfo searchPointStdValInfo;
    /**
     * Set by every successful fetch so the next showLegendPop pushes the new legend list into the
     * reused popup, then cleared.
     */
    private boolean isDataUpdate = false;
    /**
     * Conditions taken from the last clicked point, sent by httpRequest(1) as selectCondition.
     */
    private List<OtherValueModel> jumpSelectCondition = new ArrayList<>();

    /**
     * Bundles the arguments that initViews reads back; the list must be a Serializable
     * implementation such as ArrayList or the cast throws ClassCastException.
     */
    public static PointMapFragment newInstance(ReportBlockModel blockModel, String jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        Bundle args = new Bundle();
        args.putSerializable("reportBlockModel", blockModel);
        args.putString("jumpReportBlockId", jumpReportBlockId);
        args.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        PointMapFragment fragment = new PointMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view the base class returns, so every @BindView field is null until
        // this line.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base class tears down the view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_report_point_map;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void initViews(View view) {
        // Expects the arguments set by newInstance; without them getArguments returns null and the
        // casts below fail.
        Bundle args = getArguments();
        reportBlockModel = (ReportBlockModel) args.getSerializable("reportBlockModel");
        jumpReportBlockId = args.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) args.getSerializable("linkValueFieldModelList");
        headNameTv.setText(reportBlockModel.getName());
        initOperationList();
        initConditionList();
        initShowFieldList();
        initLinkValueFieldModelList();
        // Copies conditionMap into filterMap so the first select, sent after the page loads,
        // already carries those values.
        filterMap.putAll(conditionMap);
        zoomBigIv.setOnClickListener(this);
        zoomResetIv.setOnClickListener(this);
        zoomSmallIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        legendIv.setOnClickListener(this);
        headFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the legend popup first so it never stays open beneath the filter popup.
                if (legendPopupWindow != null && legendPopupWindow.isShowing()) {
                    legendPopupWindow.dismiss();
                }
                showFilterPop();
            }
        });
        // Must exist before initWebView, because loading the page triggers onPageStarted, which
        // shows this dialog.
        netDialog = NetworkRequestDialog.createDialog(context);
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = webview.getSettings();
        // JavaScript is needed for the page's drawing functions and the AndroidWebView bridge;
        // file access from file URLs lets the asset page read other asset files.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);//展示缩放控件
        settings.setDisplayZoomControls(false);
        //设置浏览器权限
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置此属性，可任意比例缩放
        settings.setUseWideViewPort(true);
        // With no cache, the asset page and its scripts are read again on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        // The page calls the bridge methods on a WebView thread, not the main thread.
        webview.addJavascriptInterface(new JsInterface(context), "AndroidWebView");//注入js接口,名称为AndroidWebView
        webview.setWebViewClient(new webViewClient());
        webview.setWebChromeClient(new webChromeClient());
        // 100 means 100 percent; initScale and curScale start at 1 and are replaced by the values
        // onScaleChanged reports.
        webview.setInitialScale(100);
        initScale = 1;
        curScale = 1;
        LogUtil.i("aa", "initScale=" + webview.getScale());


        // setType "0" loads the pile page and any other value loads the wall page;
        // jumpToPileDetail, scaleData and the fetch branch on the same value.
        if (reportBlockModel.getSetType().equals("0")) {
            webview.loadUrl(pileMapUrl);
        } else {
            webview.loadUrl(wallMapUrl);
        }

    }

    @Override
    public void sortClick(Map<String, Object> returnMap) {

    }

    @Override
    public void filterClick(Map<String, Object> returnMap) {
        // Keys from returnMap overwrite earlier ones, and keys it lacks keep their old values; the
        // refetch then resets the zoom.
        filterMap.putAll(returnMap);
        netDialog.show();
        httpRequest(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zoom_big_iv:
                // zoomScale holds the product of all zoom steps since the last reset so that reset
                // can undo them. A new fetch sets it back to 1. Zooming in and then out gives 1.5
                // × 0.67 = 1.005, not exactly 1.
                zoomScale = zoomScale * 1.5f;
                scaleData(1.5f);
                break;
            case R.id.zoom_reset_iv:

                // The inverse of the running factor is applied before zoomScale goes back to 1, so
                // coordinates return to the scale they had at the last reset or fetch. Example: two
                // zoom-ins give 2.25, and reset multiplies by 1/2.25, about 0.444.
                scaleData(1 / zoomScale);
                zoomScale = 1.0f;
                break;
            case R.id.zoom_small_iv:
                // Example: one zoom-out from 1 leaves zoomScale at 0.67, so a reset then
                // multiplies the coordinates by about 1.49.
                zoomScale = zoomScale * 0.67f;
                scaleData(0.67f);
                break;
            case R.id.refresh_iv:
                // Refetches with the current filterMap, which resets zoomScale to 1 and replaces
                // the held points.
                netDialog.show();
                httpRequest(0);

                break;

            case R.id.legend_iv:
                showLegendPop();
                break;
            default:
                break;
        }
    }

    private void showLegendPop() {
        // With no legend entries a toast is shown and no popup opens.
        if (Utils.listIsEmpty(pointMapLegendModelList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
            return;
        }
        // One popup is created lazily and reused; it only gets new data when isDataUpdate says a
        // fetch has arrived since the last show.
        if (legendPopupWindow == null) {
            legendPopupWindow = new LegendPopupWindow(context, 0, this);

        }
        if (isDataUpdate) {
            legendPopupWindow.setData(pointMapLegendModelList);
        }
        legendPopupWindow.showPopupWindow(legendIv);
        isDataUpdate = false;

    }

    // Escapes a string so it can be placed inside a single-quoted JavaScript literal
    private static String escapeForJs(String value) {
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before each quote would be doubled too. Example: a'b becomes a\'b and a\b becomes
        // a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(String name) {
            // Only logs what the page sends.
            LogUtil.i("aa", name + "");
        }

        @JavascriptInterface
        public void jumpToPileDetail(String jsonStr) {
            LogUtil.i("aa", jsonStr);
            PointStdValInfo searchPointStdValInfo = null;
            if (reportBlockModel.getSetType().equals("0")) {
                searchPointStdValInfo = GsonUtils.stringToObject(jsonStr, PointStdValInfo.class);
            } else {
                JsonObject jsonObject = GsonUtils.structureGson(jsonStr);
                String searchId = jsonObject.get("id").getAsString();
                for (PointStdValInfo pointStdValInfo : pointStdValInfoList) {
                    if (searchId.equals(pointStdValInfo.getId())) {
                        searchPointStdValInfo = pointStdValInfo;
                    }
                }
                if (searchPointStdValInfo == null) {
                    return;
                }
            }
            List<OtherValueModel> selectConditionList = new ArrayList<>();
            // Keeps, for each href map detail, the first otherValue whose id equals its
            // formElementId. If two details share an id, the same option is added twice.
            if (reportBlockModel.getReportBlockMap() != null && reportBlockModel.getReportBlockMap().getReportHrefMapDetailList() != null) {
                List<ReportHrefMapDetail> reportHrefMapDetailList = reportBlockModel.getReportBlockMap().getReportHrefMapDetailList();
                if (!Utils.listIsEmpty(reportHrefMapDetailList) && !Utils.listIsEmpty(searchPointStdValInfo.getOtherValueList())) {
                    for (ReportHrefMapDetail hrefMapDetail : reportHrefMapDetailList) {
                        for (OtherValueModel optionModel : searchPointStdValInfo.getOtherValueList()) {
                            if (hrefMapDetail.getFormElementId().equals(optionModel.getId())) {
                                // Copies value into dataValue on the held object itself, so on the
                                // wall page the change stays in pointStdValInfoList.
                                optionModel.setDataValue(optionModel.getValue());
                                selectConditionList.add(optionModel);
                                break;
                            }
                        }
                    }
                }
            }
            // The previous list object is emptied and then replaced by the new one.
            jumpSelectCondition.clear();
            jumpSelectCondition = selectConditionList;
            // The page calls on its own thread; the request and its dialog run on the main thread.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    httpRequest(1);
                }
            });
        }

        //获取缩放比例
        @JavascriptInterface
        public float getScale() {
            LogUtil.i("aa", "getScale()===" + curScale);
            return curScale;
        }
    }

    /**
     * Every draw call is wrapped in alert(), so an alert tells the fragment the page function has
     * returned; message carries its return value, which is only logged.
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            LogUtil.i("aa", "message=" + message);
            if (netDialog != null && netDialog.isShowing()) {
                netDialog.dismiss();
            }
            // Returning true suppresses the native alert dialog, and confirm() releases the
            // waiting script; without it the page's script would stay blocked.
            result.confirm();
            return true;
        }

    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads any link the page navigates to in this same WebView instead of passing it to
            // another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            LogUtil.i("aa", "oldScale=" + oldScale + "," + "newScale=" + newScale);
            // Only the first scale change after creation records initScale; each call refreshes
            // curScale for getScale.
            if (isInit) {
                initScale = newScale;
            }
            isInit = false;
            curScale = newScale;

            if (curScale <= initScale) {
                isReset = false;
            }

            if (isReset) {
                if (curScale > initScale) {
                    boolean isOver = webview.zoomOut();
                    if (!isOver) {
                        isReset = false;
                    }
                } else {
                    isReset = false;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the dialog at each page load; it stays up until onJsAlert or the select
            // request's onFinish closes it.
            netDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            // Each page load, including the first, starts a full select with the current
            // filterMap.
            httpRequest(0);
        }
    }

    /**
     * Multiplies every held coordinate and the range bounds by scaleNum: pile points by their own
     * x and y, wall points by each vertex in xyList. It then redraws from the result. Example: x
     * "10" with 1.5 becomes "15". With no points or no range it returns before showing the dialog.
     */
    private void scaleData(float scaleNum) {
        if (Utils.listIsEmpty(pointStdValInfoList) || coRangeInfo == null) {
            return;
        }
        // The float becomes its string form, such as "0.67" or "1.5", before being passed to
        // BigDecimalUtils.mul.
        String scalNumStr = scaleNum + "";
        netDialog.show();
        for (PointStdValInfo pointStdValInfo : pointStdValInfoList) {
            LogUtil.i("aa", "pointStdValInfo.getCoordinatex()=" + pointStdValInfo.getCoordinatex());
            if (reportBlockModel.getSetType().equals("0")) {
                pointStdValInfo.setCoordinatex(BigDecimalUtils.mul(pointStdValInfo.getCoordinatex(), scalNumStr, -1));
                pointStdValInfo.setCoordinatey(BigDecimalUtils.mul(pointStdValInfo.getCoordinatey(), scalNumStr, -1));
            } else {
                if (!Utils.listIsEmpty(pointStdValInfo.getXyList())) {
                    for (PointModel pointModel : pointStdValInfo.getXyList()) {
                        pointModel.setCoordinatex(BigDecimalUtils.mul(pointModel.getCoordinatex(), scalNumStr, -1));
                        pointModel.setCoordinatey(BigDecimalUtils.mul(pointModel.getCoordinatey(), scalNumStr, -1));
                    }
                }
            }

        }
        String minX = BigDecimalUtils.mul(coRangeInfo.getMinCoordinatex(), scalNumStr, -1);
        String maxX = BigDecimalUtils.mul(coRangeInfo.getMaxCoordinatex(), scalNumStr, -1);

        String minY = BigDecimalUtils.mul(coRangeInfo.getMinCoordinatey(), scalNumStr, -1);
        String maxY = BigDecimalUtils.mul(coRangeInfo.getMaxCoordinatey(), scalNumStr, -1);

        coRangeInfo.setMinCoordinatex(minX);
        coRangeInfo.setMaxCoordinatex(maxX);
        coRangeInfo.setMinCoordinatey(minY);
        coRangeInfo.setMaxCoordinatey(maxY);
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("coRange", coRangeInfo);
        dataMap.put("pileMap", pointStdValInfoList);
        // "1" is sent because the held coordinates already include every scale applied so far.
        dataMap.put("scale", "1");
        map.put("data", dataMap);
        pileJsonStr = GsonUtils.structureGson(GsonUtils.objectToString(map)).toString();
        // Leaves dialog dismissal to onJsAlert, so an unfinished select's onFinish does not close
        // it before drawing ends.
        dialogIsFinish = false;
        // The JSON goes into a single-quoted JavaScript literal, hence escapeForJs; the alert()
        // wrapper makes onJsAlert fire once pielDataToMap returns.
        webview.loadUrl("javascript:alert(pielDataToMap('" + escapeForJs(pileJsonStr) + "'))");
    }

    @Override
    public void httpRequest(final int type) {
        super.httpRequest(type);

        if (type == 0) {
            // The whole filterMap, with reportBlockId added, becomes jsonStr; the operation is
            // reportId plus ".select", so reportId "r1" gives "r1.select".
            filterMap.put("reportBlockId", reportBlockModel.getReportBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            paramsMap.put("operation", reportBlockModel.getReportId() + ".select");

            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            // State is reset before sending. Zoom and legend have nothing to act on until the
            // response arrives, and zoomScale restarts at 1 because new coordinates replace the
            // zoomed ones.
            dialogIsFinish = true;
            pointStdValInfoList.clear();
            coRangeInfo = null;
            zoomScale = 1f;
            pointMapLegendModelList.clear();
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {

                @Override
                public void onSuccess(String response) {
                    JsonObject resultJson = GsonUtils.structureGson(response);
                    String code = resultJson.get("code").getAsString();
                    // Only code "1" counts as success; any other code closes the dialog here.
                    if (code.equals("1")) {
                        // Set even when data is empty, so the legend popup is refreshed on its
                        // next show.
                        isDataUpdate = true;
                        if (!Utils.jsonElementIsEmpty(resultJson.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(resultJson.get("data").toString());
                            String scale;
                            // Missing or empty scale defaults to "1", which leaves coordinates
                            // unchanged.
                            if (!Utils.jsonElementIsEmpty(dataJson.get("scale"))) {
                                scale = dataJson.get("scale").getAsString();
                            } else {
                                scale = "1";
                            }
                            if (!Utils.jsonElementIsEmpty(dataJson.get("pointMap"))) {
                                String jsonStr = dataJson.get("pointMap").toString();
                                // If the response has no pointMap, the list stays empty from the
                                // reset above and the clearMap branch runs.
                                pointStdValInfoList = GsonUtils.jsonToArrayList(jsonStr, PointStdValInfo.class);
                            }

                            if (!Utils.jsonElementIsEmpty(dataJson.get("coRange"))) {
                                String jsonStr = dataJson.get("coRange").toString();
                                coRangeInfo = GsonUtils.stringToObject(jsonStr, CoRangeInfo.class);
                            }

                            if (!Utils.jsonElementIsEmpty(dataJson.get("legendModelList"))) {
                                String jsonStr = dataJson.get("legendModelList").toString();
                                pointMapLegendModelList = GsonUtils.jsonToArrayList(jsonStr, PointMapLegendModel.class);
                            }

                            // With no points the page is cleared through clearMap, and the alert
                            // wrapper again leaves dialog closing to onJsAlert.
                            if (Utils.listIsEmpty(pointStdValInfoList)) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                                dialogIsFinish = false;
                                webview.loadUrl("javascript:alert(clearMap())");
                            } else {
                                // Without a range, points are sent unscaled with a null coRange,
                                // and later zoom clicks do nothing because scaleData needs
                                // coRangeInfo.
                                if (coRangeInfo != null) {
                                    minX = Utils.stringToFloat(coRangeInfo.getMinCoordinatex());
                                    maxX = Utils.stringToFloat(coRangeInfo.getMaxCoordinatex());
                                    minY = Utils.stringToFloat(coRangeInfo.getMinCoordinatey());
                                    maxY = Utils.stringToFloat(coRangeInfo.getMaxCoordinatey());

                                    for (PointStdValInfo pointStdValInfo : pointStdValInfoList) {
                                        LogUtil.i("aa", "pointStdValInfo.getCoordinatex()=" + pointStdValInfo.getCoordinatex());
                                        if (reportBlockModel.getSetType().equals("0")) {
                                            // Same per-type scaling as scaleData, using the
                                            // server's scale; example: scale "2" turns x "12.5"
                                            // into "25".
                                            pointStdValInfo.setCoordinatex(BigDecimalUtils.mul(pointStdValInfo.getCoordinatex(), scale, -1));
                                            pointStdValInfo.setCoordinatey(BigDecimalUtils.mul(pointStdValInfo.getCoordinatey(), scale, -1));
                                        } else {
                                            if (!Utils.listIsEmpty(pointStdValInfo.getXyList())) {
                                                for (PointModel pointModel : pointStdValInfo.getXyList()) {
                                                    pointModel.setCoordinatex(BigDecimalUtils.mul(pointModel.getCoordinatex(), scale, -1));
                                                    pointModel.setCoordinatey(BigDecimalUtils.mul(pointModel.getCoordinatey(), scale, -1));
                                                }
                                            }
                                        }

                                    }
                                    String minX = BigDecimalUtils.mul(coRangeInfo.getMinCoordinatex(), scale, -1);
                                    String maxX = BigDecimalUtils.mul(coRangeInfo.getMaxCoordinatex(), scale, -1);

                                    String minY = BigDecimalUtils.mul(coRangeInfo.getMinCoordinatey(), scale, -1);
                                    String maxY = BigDecimalUtils.mul(coRangeInfo.getMaxCoordinatey(), scale, -1);

                                    coRangeInfo.setMinCoordinatex(minX);
                                    coRangeInfo.setMaxCoordinatex(maxX);
                                    coRangeInfo.setMinCoordinatey(minY);
                                    coRangeInfo.setMaxCoordinatey(maxY);
                                }

                                Map<String, Object> map = new HashMap<>();
                                Map<String, Object> dataMap = new HashMap<>();
                                dataMap.put("coRange", coRangeInfo);
                                dataMap.put("pileMap", pointStdValInfoList);
                                // "1" because the server scale has just been applied to the
                                // coordinates here.
                                dataMap.put("scale", "1");
                                map.put("data", dataMap);
                                JsonObject jsonObject = GsonUtils.structureGson(GsonUtils.objectToString(map));
                                pileJsonStr = jsonObject.toString();
                                dialogIsFinish = false;
                                webview.loadUrl("javascript:alert(pielDataToMap('" + escapeForJs(pileJsonStr) + "'))");
                            }
                        }
                    } else {
                        if (netDialog != null && netDialog.isShowing()) {
                            netDialog.dismiss();
                        }
                    }
                    // The legend list was cleared before the request, so the popup opens
                    // automatically only after a success that returned legend entries.
                    if (!Utils.listIsEmpty(pointMapLegendModelList)) {
                        showLegendPop();
                    }
                }

                @Override
                public void onFinish() {

                    // Closes the dialog only when no draw was sent; otherwise onJsAlert closes it
                    // when the page finishes.
                    if (dialogIsFinish) {
                        if (netDialog != null && netDialog.isShowing()) {
                            netDialog.dismiss();
                        }
                    }
                }
            }).sendPost(3, true);
        }

        if (type == 1) {
            // Cleared so keys from an earlier detail request do not carry over. selectCondition is
            // serialized to a string and then serialized again inside jsonStr.
            jsonStrMap.clear();
            jsonStrMap.put("reportBlockId", reportBlockModel.getReportBlockId());
            jsonStrMap.put("selectCondition", GsonUtils.objectToString(jumpSelectCondition));
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.REPORT_MAP_CHART_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject resultJson = GsonUtils.structureGson(response);
                    String code = resultJson.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultJson.get("data"))) {
                            String dataStr = resultJson.get("data").toString();
                            JsonObject jsonObject = GsonUtils.structureGson(dataStr);
                            // Without a block map there is no href type, so the response is
                            // dropped without navigation.
                            if (reportBlockModel.getReportBlockMap() == null) {
                                return;
                            }
                            // Each href type is checked in its own if, and a type matching none of
                            // them leads to no navigation.
                            String hrefType = reportBlockModel.getReportBlockMap().getHrefType();
                            if (hrefType.equals(HrefTypeEnum.DATASOURCEDETAIL.getCode())) {
                                // The raw data JSON is handed on as a string for the detail screen
                                // to parse.
                                Intent intent = new Intent(context, MapChartDetailActivity.class);
                                intent.putExtra("moduleFlag", 1);
                                intent.putExtra("dataStr", dataStr);
                                startActivity(intent);
                            }
                            if (hrefType.equals(HrefTypeEnum.DATAFORMDETAIL.getCode())) {
                                String formId = "";
                                String dataId = "";
                                AccessModel selectAccessModel = null;
                                List<SelectOperation> operationList = null;
                                // formId may stay empty here; only a missing dataId or empty
                                // operationList stops the navigation.
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("formId"))) {
                                    formId = jsonObject.get("formId").getAsString();
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("dataId"))) {
                                    dataId = jsonObject.get("dataId").getAsString();
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("accessModel"))) {
                                    selectAccessModel = GsonUtils.stringToObject(jsonObject.get("accessModel").toString(),
                                            AccessModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("operationList"))) {
                                    operationList = GsonUtils.jsonToArrayList(jsonObject.get("operationList").toString(),
                                            SelectOperation.class);
                                }

                                if (Utils.stringIsEmpty(dataId)) {
                                    return;
                                }

                                if (Utils.listIsEmpty(operationList)) {
                                    return;
                                }

                                Intent intent = new Intent(context, FormDetailActivity.class);
                                intent.putExtra("accessModel", selectAccessModel);
                                intent.putExtra("formId", formId);
                                intent.putExtra("dataId", dataId);
                                intent.putExtra("moduleFlag", 100);
                                // operationList is known to be non-empty here, so initOp always
                                // gets a list.
                                intent.putExtra("formMethod", OperationUtil.initOp(operationList, null));
                                startActivity(intent);
                            }
                            if (hrefType.equals(HrefTypeEnum.BIZFLOW.getCode())) {

                                String bizFlowId = "";
                                String dataId = "";

                                if (!Utils.jsonElementIsEmpty(jsonObject.get("bizFlowId"))) {
                                    bizFlowId = jsonObject.get("bizFlowId").getAsString();
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("dataId"))) {
                                    dataId = jsonObject.get("dataId").getAsString();
                                }

                                // Both bizFlowId and dataId must be present, or no activity opens.
                                if (Utils.stringIsEmpty(bizFlowId)) {
                                    return;
                                }
                                if (Utils.stringIsEmpty(dataId)) {
                                    return;
                                }
                                Intent intent = new Intent(context, BizFlowActivity.class);
                                intent.putExtra("bizFlowId", bizFlowId);
                                intent.putExtra("dataId", dataId);
                                context.startActivity(intent);

                            }
                            if (hrefType.equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                                String formId = "";
                                String dataId = "";
                                List<SelectOperation> operationList = null;
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("formId"))) {
                                    formId = jsonObject.get("formId").getAsString();
                                }
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("dataId"))) {
                                    dataId = jsonObject.get("dataId").getAsString();
                                }

                                // Here operationList may stay null and is passed to initOp as is;
                                // only formId and dataId are required.
                                if (!Utils.jsonElementIsEmpty(jsonObject.get("operationList"))) {
                                    operationList = GsonUtils.jsonToArrayList(jsonObject.get("operationList").toString(),
                                            SelectOperation.class);
                                }

                                if (Utils.stringIsEmpty(formId)) {
                                    return;
                                }

                                if (Utils.stringIsEmpty(dataId)) {
                                    return;
                                }
                                Intent intent = new Intent(context, FormTabDetaiActivity.class);
                                intent.putExtra("formId", formId);
                                intent.putExtra("dataId", dataId);
                                intent.putExtra("formMethod", OperationUtil.initOp(operationList, null));
                                context.startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

    }


    @Override
    public void onPopItemClickListerer(PointMapLegendModel pointMapLegendModel) {
        dataReportHrefModel=pointMapLegendModel.getReportHrefMap();
        if(dataReportHrefModel==null||Utils.listIsEmpty(dataReportHrefModel.getLinkPassValList())){
            return;
        }
        for(LinkPassValModel linkPassValModel:dataReportHrefModel.getLinkPassValList()){

            if(linkPassValModel==null||Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())){
                continue;
            }
            for(LinkPassValModel.LinkValueFieldModel linkValueFieldModel:linkPassValModel.getLinkValueFieldList()){
                ShowModel fieldValue = new ShowModel();
                // linkAxial "0" takes the legend item's own id and name; any other value copies
                // the value of the filter condition named by linkDataId.
                if (linkValueFieldModel.getLinkAxial().equals("0")) {
                    fieldValue.setId(pointMapLegendModel.getId());
                    fieldValue.setShowName(pointMapLegendModel.getShowName());
                } else {
                    String linkDataId = linkValueFieldModel.getLinkDataId();
                    List<ElementModel> conditionForSearchList = new ArrayList<>();
                    // The filter popup's list holds the user's edits, so it is preferred once the
                    // popup exists; otherwise the default conditionList is used.
                    if (filterPopupWindow != null) {
                        conditionForSearchList = filterPopupWindow.conditionList;
                    }else {
                        conditionForSearchList = conditionList;
                    }
                    if (!Utils.listIsEmpty(conditionForSearchList)) {
                        for (ElementModel elementModel : conditionForSearchList) {
                            // Every condition with a matching elementEnName is applied in turn, so
                            // the last match wins; with no match the field gets an empty
                            // ShowModel.
                            if (elementModel.getElementEnName().equals(linkDataId)) {
                                // isRange "0" carries start and end values instead of a single
                                // value.
                                if (elementModel.getIsRange().equals("0")) {
                                    String startValue = elementModel.getDataValueStart();
                                    String endValue = elementModel.getDataValueEnd();
                                    fieldValue.setStartShowName(startValue);
                                    fieldValue.setEndShowName(endValue);
                                    fieldValue.setIsRange("0");
                                } else {
                                    Object o = elementModel.getDataValue();
                                    if (o instanceof String) {
                                        String value = (String) o;
                                        fieldValue.setId(value);
                                        fieldValue.setShowName(value);
                                    }
                                    if (o instanceof List) {
                                        // A Gson round trip turns the list, whatever its element
                                        // type, into ShowModel objects.
                                        String jsonO = GsonUtils.objectToString(elementModel.getDataValue());
                                        List<ShowModel> selectDataValue = GsonUtils.jsonToArrayList(jsonO, ShowModel.class);
                                        if (!Utils.listIsEmpty(selectDataValue)) {
                                            // Types 5, 9, 20 and 16 keep every selected id and
                                            // name; other types keep only the first selection.
                                            if (elementModel.getType().equals("5") || elementModel.getType().equals("9") || elementModel
                                                    .getType().equals("20") || elementModel.getType().equals("16")) {
                                                List<String> idList = new ArrayList<>();
                                                List<String> showNameList = new ArrayList<>();
                                                for (ShowModel showModel : selectDataValue) {
                                                    idList.add(showModel.getId());
                                                    showNameList.add(showModel.getShowName());
                                                }
                                                fieldValue.setIdList(idList);
                                                fieldValue.setShowNameList(showNameList);
                                            } else {
                                                // The parsed entry itself replaces fieldValue, so
                                                // its id and showName become the target value.
                                                fieldValue = selectDataValue.get(0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                linkValueFieldModel.setTargetDataValue(fieldValue);

            }
        }

        // Runs after every link field's target value is set, using the dataReportHrefModel
        // assigned above.
        jumpExactActivity();
    }

}
