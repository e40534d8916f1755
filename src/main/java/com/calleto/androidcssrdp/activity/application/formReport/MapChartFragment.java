/*
 * Shows a report block's points as markers on a Baidu map and opens a detail screen when a marker
 * is tapped. initViews reads the block, jump block id and link fields from the arguments, prepares
 * the shared filter state, sets up the map and sends the select request (flag 0). That response
 * fills showDataMap and the legend list, and initMapMarker draws one marker per point with the
 * point's record attached to it. A marker tap gathers the point's values that match the configured
 * jump fields into jumpSelectCondition and sends request flag 1, whose response chooses the target
 * activity from the block's href type. The map view's resume, pause and destroy calls follow the
 * fragment's lifecycle.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.bizFlow.BizFlowActivity;
import com.calleto.androidcssrdp.activity.application.formTabDetail.FormTabDetaiActivity;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.OtherValueModel;
import com.calleto.androidcssrdp.entity.PointMapLegendModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.ReportHrefMapDetail;
import com.calleto.androidcssrdp.entity.ReportMapField;
import com.calleto.androidcssrdp.entity.SelectOperation;
import com.calleto.androidcssrdp.otherWeight.LegendPopupWindow;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.OperationUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the legend icon and as the legend popup's item callback.
 */
public class MapChartFragment extends BaseReportLazyFragment implements View.OnClickListener, LegendPopupWindow.OnPopItemClickListerer {

    @BindView(R.id.bmapView)
    TextureMapView mMapView;
    @BindView(R.id.legend_iv)
    ImageView legendIv;
    /**
     * Set in initMap, which initViews runs before the first request, so marker drawing in the
     * response callback has a map to draw on.
     */
    private BaiduMap mBaiduMap;
    /**
     * Created on the first legend show and reused afterwards, with its data replaced on each show.
     */
    public LegendPopupWindow legendPopupWindow;
    /**
     * Conditions sent with the flag 1 detail request; each marker tap replaces the list.
     */
    private List<OtherValueModel> jumpSelectCondition = new ArrayList<>();
    /**
     * Parsed "data" object of the last select response; initMapMarker reads its "valueList" key
     * and the response handler reads "legendModelList". A response whose data is empty leaves the
     * previous map in place.
     */
    private Map<String, Object> showDataMap = new HashMap<>();
    /**
     * Legend entries from the last response that had "legendModelList"; while this list is empty,
     * tapping the legend icon shows a no-data toast instead of the popup.
     */
    private List<PointMapLegendModel> pointMapLegendModelList = new ArrayList<>();

    /**
     * Stores the arguments under the keys that initViews reads back; the list is cast to
     * Serializable, so a list whose class is not Serializable throws ClassCastException here.
     */
    public static MapChartFragment newInstance(ReportBlockModel reportBlockModel, String jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportBlockModel", reportBlockModel);
        bundle.putString("jumpReportBlockId", jumpReportBlockId);
        bundle.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        MapChartFragment fragment = new MapChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        headNameTv.setText(reportBlockModel.getName());
        initOperationList();
        initConditionList();
        initShowFieldList();
        initLinkValueFieldModelList();
        // Seeds the request filter with the initial conditions; filterClick later merges into this
        // same map, so these keys stay unless a filter overwrites them.
        filterMap.putAll(conditionMap);
        legendIv.setOnClickListener(this);
        // Must come before httpRequest(0) so that mBaiduMap exists when the response draws
        // markers.
        initMap();
        httpRequest(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initMap() {
        mBaiduMap = mMapView.getMap();
        //去掉缩放按钮
        View child = mMapView.getChildAt(1);
        // Only hides the child at index 1 when it is an ImageView or ZoomControls; any other view
        // there is left untouched.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        //去掉缩放的比例尺
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        //设置为自定义地图
        TextureMapView.setMapCustomEnable(true);

        //以某一等级进行缩放
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(1.0f));
        //去掉指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        // Marker taps turn the tapped point into jump conditions: for each configured href field,
        // in config order, the first value of the point with the same id gets its value copied
        // into dataValue and is added. Example: config ids [A, B] and point values [B=5, A=3] give
        // [A(3), B(5)]. With no config or no point values the list stays empty and the request is
        // still sent.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //拿到传过来的图标信息
                Bundle bundle = marker.getExtraInfo();
                // Every marker drawn by initMapMarker carries its ReportMapField under "info".
                ReportMapField info = (ReportMapField) bundle.getSerializable("info");
                //跳转判断
                List<OtherValueModel> selectCondition = new ArrayList<>();
                if (reportBlockModel.getReportBlockMap() != null && reportBlockModel.getReportBlockMap().getReportHrefMapDetailList() != null) {
                    List<ReportHrefMapDetail> reportHrefMapDetailList = reportBlockModel.getReportBlockMap().getReportHrefMapDetailList();//配置跳转值信息
                    if (!Utils.listIsEmpty(reportHrefMapDetailList) && !Utils.listIsEmpty(info.getOtherValueList())) {
                        for (ReportHrefMapDetail reportHrefMapDetail : reportHrefMapDetailList) {
                            for (OtherValueModel otherValueModel : info.getOtherValueList()) {
                                // The matched OtherValueModel is changed in place, so the point's
                                // stored record also keeps the new dataValue.
                                if (reportHrefMapDetail.getFormElementId().equals(otherValueModel.getId())) {//如果点击点的参数和跳转参数配置相匹配
                                    otherValueModel.setDataValue(otherValueModel.getValue());
                                    selectCondition.add(otherValueModel);//需要传给接口的参数
                                    break;
                                }
                            }
                        }
                    }
                }
                // The old list is emptied first, then the field is pointed at the newly built
                // list.
                jumpSelectCondition.clear();
                jumpSelectCondition = selectCondition;
                httpRequest(1);
                // Returning true consumes the tap.
                return true;
            }
        });
    }

    //请求数据之后，更新数据
    private void initMapMarker() {
        // The value list is written back to JSON and parsed again because the Map<String, Object>
        // parse leaves nested data as generic Gson maps and lists, not ReportMapField objects.
        List<ReportMapField> valueList = new ArrayList<>();
        if (showDataMap.get("valueList") != null) {
            valueList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(showDataMap.get("valueList")), ReportMapField.class);
        }
        //先清除数据
        mBaiduMap.clear();
        // With an empty list the map stays cleared and the camera does not move.
        if (!Utils.listIsEmpty(valueList)) {
            List<OverlayOptions> optionsList = new ArrayList<>();
            List<LatLng> latLngList = new ArrayList<>();
            //所有数据添加标记覆盖物
            for (ReportMapField model : valueList) {
                double mapLongitude = Utils.stringToDouble(model.getLongitude());
                double mapLatitude = Utils.stringToDouble(model.getLatitude());
                // LatLng takes latitude first, then longitude.
                LatLng point = new LatLng(mapLatitude, mapLongitude);
                latLngList.add(point);
                //图标样式设置
                BitmapDescriptor bitmapDescriptor;
                PointMapLegendModel legendModel = model.getLegendModel();
                // A custom marker needs both a legend colour and a shape; if either is missing the
                // default marker icon is used.
                if (legendModel != null && !Utils.stringIsEmpty(legendModel.getLegendColor()) && !Utils.stringIsEmpty(legendModel.getShape())) {
                    View customMark = LayoutInflater.from(getActivity()).inflate(R.layout.view_map_chart_marker, null);
                    TextView markerText = customMark.findViewById(R.id.marker_text);//从自定义view中拿到控件并对其赋值
                    // The colour string must be in a form Color.parseColor accepts, such as
                    // "#RRGGBB", or it throws IllegalArgumentException.
                    markerText.setTextColor(Color.parseColor(legendModel.getLegendColor()));
                    markerText.setText(Utils.fontIconToString(legendModel.getShape()));
                    // Renders the inflated layout into a bitmap used as the marker icon.
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(customMark);
                } else {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_marka);
                }
                //标点覆盖物
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmapDescriptor)
                        .perspective(true)
                        .title(model.getCityName())
                        .scaleX(0.8f)
                        .scaleY(0.8f);

                // The cast holds because the options are MarkerOptions, so addOverlay returns a
                // Marker.
                Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
                optionsList.add(option);

                // Attaches the point's record so the marker click listener can read it back under
                // "info".
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", model);
                mMarker.setExtraInfo(bundle);
            }
            // Centres the camera on the first point and keeps the current zoom, which initMap set
            // to level 1.0.
            if (!Utils.listIsEmpty(latLngList)) {
                MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(latLngList.get(0));
                mBaiduMap.animateMapStatus(u2);
            }
        }
    }

    @Override
    public void sortClick(Map<String, Object> map) {

    }

    /**
     * Merges the new filter into the existing one, so earlier keys stay unless overwritten, then
     * reloads the map data.
     */
    @Override
    public void filterClick(Map<String, Object> map) {
        filterMap.putAll(map);
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.legend_iv://点击显示图例
                showLegendPop();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a no-data toast when there are no legend entries; otherwise it creates the popup once,
     * gives it the current list and anchors it at the legend icon.
     */
    private void showLegendPop() {//无图例数据提示
        if (Utils.listIsEmpty(pointMapLegendModelList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
            return;
        }
        if (legendPopupWindow == null) {
            legendPopupWindow = new LegendPopupWindow(context, 1, this);
        }
        legendPopupWindow.setData(pointMapLegendModelList);
        legendPopupWindow.showPopupWindow(legendIv);
    }

    @Override
    public void onPopItemClickListerer(PointMapLegendModel pointMapLegendModel) {

    }

    /**
     * Flag 0 loads the map points and legend, and flag 1 loads the detail for the tapped marker;
     * no other flag sends a request here.
     */
    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);
        if (flag == 0) {
            // The block id goes into filterMap so that it is sent inside jsonStr. The operation
            // name is the report id plus ".select", for example "r1" gives "r1.select".
            filterMap.put("reportBlockId", reportBlockModel.getReportBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            paramsMap.put("operation", reportBlockModel.getReportId() + ".select");
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    JsonObject object = GsonUtils.structureGson(t);
                    // Only code "1" is handled; any other code ends the callback without a
                    // message.
                    String code = object.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(object.get("data"))) {
                            String dataStr = object.get("data").toString();
                            Type type = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            // Replaces showDataMap only when "data" is present and not empty.
                            showDataMap = new Gson().fromJson(dataStr, type);
                        }
                        if (showDataMap.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }

                        if (showDataMap.get("legendModelList") != null) {//图例集合
                            pointMapLegendModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(showDataMap.get("legendModelList")), PointMapLegendModel.class);
                        }

                        //更新数据，图形跟着刷新。。
                        initMapMarker();
                        // After each successful load that has legend entries, the legend popup
                        // opens on its own.
                        if (!Utils.listIsEmpty(pointMapLegendModelList)) {
                            showLegendPop();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (flag == 1) {//跳转请求
            // Cleared so that the request holds only the block id and the jump conditions.
            jsonStrMap.clear();
            jsonStrMap.put("reportBlockId", reportBlockModel.getReportBlockId());
            // The condition list is serialised to a JSON string and then nested inside jsonStr, so
            // the server receives it encoded twice.
            jsonStrMap.put("selectCondition", GsonUtils.objectToString(jumpSelectCondition));
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.REPORT_MAP_CHART_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    JsonObject object = GsonUtils.structureGson(t);
                    String code = object.get("code").getAsString();
                    if (code.equals("1")) {
                        // A response without data gives no navigation.
                        if (Utils.jsonElementIsEmpty(object.get("data"))) {
                            return;
                        }
                        String msg = object.get("data").toString();
                        // "data" is parsed again as an object so each branch can read its ids; the
                        // data-source branch passes the raw text instead.
                        JsonObject jsonObject = GsonUtils.structureGson(msg);
                        //区分具体的详情
                        String mapChartDetailType = reportBlockModel.getReportBlockMap() == null ? null : reportBlockModel.getReportBlockMap().getHrefType();
                        if (mapChartDetailType == null) {
                            return;
                        }
                        // The data-source detail gets the whole data JSON text and module flag 1.
                        if (mapChartDetailType.equals(HrefTypeEnum.DATASOURCEDETAIL.getCode())) {
                            Intent intent = new Intent(context, MapChartDetailActivity.class);
                            intent.putExtra("moduleFlag", 1);
                            intent.putExtra("dataStr", msg);
                            startActivity(intent);
                        }
                        // The form detail needs a dataId and a non-empty operation list; formId
                        // and accessModel may be missing and are passed as an empty string and
                        // null.
                        if (mapChartDetailType.equals(HrefTypeEnum.DATAFORMDETAIL.getCode())) {
                            String formId = "";
                            String dataId = "";
                            List<SelectOperation> selectOperationList = null;
                            AccessModel accessModel = null;
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("formId"))) {
                                formId = jsonObject.get("formId").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("dataId"))) {
                                dataId = jsonObject.get("dataId").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("accessModel"))) {
                                String model = jsonObject.get("accessModel").toString();
                                accessModel = GsonUtils.stringToObject(model, AccessModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("operationList"))) {
                                String list = jsonObject.get("operationList").toString();
                                selectOperationList = GsonUtils.jsonToArrayList(list, SelectOperation.class);
                            }
                            if (Utils.stringIsEmpty(dataId)) {
                                return;
                            }
                            if (Utils.listIsEmpty(selectOperationList)) {
                                return;
                            }
                            Intent intent = new Intent(context, FormDetailActivity.class);
                            intent.putExtra("accessModel", accessModel);
                            intent.putExtra("formId", formId);
                            intent.putExtra("dataId", dataId);
                            intent.putExtra("moduleFlag", 100);
                            intent.putExtra("formMethod", OperationUtil.initOp(selectOperationList, null));
                            startActivity(intent);
                        }
                        // The business-flow screen needs both bizFlowId and dataId, and it is
                        // started through the context.
                        if (mapChartDetailType.equals(HrefTypeEnum.BIZFLOW.getCode())) {
                            String bizFlowId = "";
                            String dataId = "";
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("bizFlowId"))) {
                                bizFlowId = jsonObject.get("bizFlowId").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("dataId"))) {
                                dataId = jsonObject.get("dataId").getAsString();
                            }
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
                        // The tab form detail needs formId and dataId; the operation list may be
                        // null and is still passed to OperationUtil.initOp.
                        if (mapChartDetailType.equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                            String formId = "";
                            String dataId = "";
                            List<SelectOperation> selectOperationList = null;
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("formId"))) {
                                formId = jsonObject.get("formId").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("dataId"))) {
                                dataId = jsonObject.get("dataId").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("operationList"))) {
                                String list = jsonObject.get("operationList").toString();
                                selectOperationList = GsonUtils.jsonToArrayList(list, SelectOperation.class);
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
                            intent.putExtra("formMethod", OperationUtil.initOp(selectOperationList, null));
                            context.startActivity(intent);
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // rootView, and with it the map view, is reused when the view is created again, so the
        // map view is destroyed only with the fragment.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The map view is resumed and paused together with the fragment, so map rendering stops while
     * the fragment is not visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_map_chart;
    }

    @Override
    protected void lazyLoad() {

    }
}
