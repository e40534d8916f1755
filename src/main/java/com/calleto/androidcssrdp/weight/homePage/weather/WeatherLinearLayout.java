/*
 * Shows a weather card on the home page. It first asks for location permission and takes one
 * location fix. It then posts the block id, the area and the filter conditions to the home-data
 * endpoint, and fills the card's text and icon from the returned weather model. httpRequest(0) is
 * called from two places: updateData, when the host passes element values, and the location
 * listener, when a usable fix arrives. Both share jsonStrMap, so conditions merged earlier are
 * sent again in later requests.
 */
package com.calleto.androidcssrdp.weight.homePage.weather;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.WeatherModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.List;

/**
 * 天气
 */

public class WeatherLinearLayout extends HomeBaseLinearLayout {

    /**
     * Stretched to the full screen width in init.
     */
    private LinearLayout contentLayout;
    private ImageView weatherIv;
    private TextView curTemperatureTv, weatherTv, temperatureTv, windTv, areaTv;

    /**
     * Weather data parsed from the last response that contained it; updateView draws nothing while
     * it is null.
     */
    private WeatherModel weatherModel;
    /**
     * Province and city joined with "-", e.g. "X-Y". Only the location listener sets it, so it is
     * null until a fix arrives, and it is sent as the "area" key of every request.
     */
    private String area;
    /**
     * Configured with a scan span of 0, so after start it reports a single fix rather than
     * repeating.
     */
    private LocationClient mLocClient;


    public WeatherLinearLayout(Context context, HomeBlockModel homeBlockModel) {

        super(context, homeBlockModel, R.layout.weight_home_weather);
        init();
    }

    @Override
    public void init() {
        super.init();
        // rootView is inflated by the base class from the layout passed to the constructor, and it
        // is attached before the child views are looked up in it.
        addView(rootView);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        weatherIv = (ImageView) rootView.findViewById(R.id.weather_iv);
        curTemperatureTv = (TextView) rootView.findViewById(R.id.cur_temperature_tv);
        weatherTv = (TextView) rootView.findViewById(R.id.weather_tv);
        temperatureTv = (TextView) rootView.findViewById(R.id.temperature_tv);
        windTv = (TextView) rootView.findViewById(R.id.wind_tv);
        areaTv = (TextView) rootView.findViewById(R.id.area_tv);

        // The width comes from the cached display metrics, not from the parent, so the content
        // spans the whole screen width whatever the parent measures.
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.width = Constant.display.widthPixels;
        contentLayout.setLayoutParams(contentLayoutParams);

        // Seeds the request body with the base class's initial conditions before any element
        // values are merged in.
        jsonStrMap.putAll(initConditionMap);

        // Runs last, because the location callback ends in a request whose response redraws the
        // views found above.
        requestGrant();
    }

    @Override
    public void updateData(List<ElementModel> elementModelList) {
        super.updateData(elementModelList);

        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel elementModel : elementModelList) {

                // An element is used only when its componentId equals this block's id and it has a
                // value.
                if (!elementModel.getComponentId().equals(homeBlockModel.getHomeBlockId()) || elementModel.getDataValue() == null) {
                    continue;
                }

                // A String value is sent as is. Any other value is read as a ShowModel and only
                // its id is sent.
                if (elementModel.getDataValue() instanceof String) {
                    conditionMap.put(elementModel.getElementEnName(), "" + elementModel.getDataValue());
                } else {
                    ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                    conditionMap.put(elementModel.getElementEnName(), "" + showModel.getId());
                }
            }
        }

        // putAll overwrites keys of the same name but removes none, so keys absent from this list
        // keep their values from earlier calls.
        jsonStrMap.putAll(conditionMap);
        httpRequest(0);
    }

    private void updateView() {
        if (weatherModel != null) {

            curTemperatureTv.setText(weatherModel.getCurTemperature() + "°");
            weatherTv.setText(weatherModel.getWea());
            // Low and high are joined with "~", e.g. 12 and 20 show as "12~20"; wind direction and
            // level are concatenated with no separator.
            temperatureTv.setText(weatherModel.getLowTemperature() + "~" + weatherModel.getHighTemperature());
            windTv.setText(weatherModel.getWin() + weatherModel.getWinLevel());
            areaTv.setText(weatherModel.getCity());

            // The icon name is built from the model's file name, e.g. "Rain" gives
            // "image_rain_share". A result of 0 means no mipmap has that name, and the previous
            // icon stays.
            int res = getResource("image_" + weatherModel.getFileName().toLowerCase() + "_share");
            if (res != 0) {
                weatherIv.setImageResource(res);
            }
        }
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        CustomToast.INSTANCE.showToast(mContext, "敬请期待");
    }


    public int getResource(String imageName) {//mipmap资源里面名字为imageName的图片资源的id
        // getIdentifier returns 0 when this package has no mipmap of that name.
        return getResources().getIdentifier(imageName, "mipmap", mContext.getPackageName());
    }


    /**
     * Called only from the permission-granted callback; each call creates and starts a new client.
     */
    private void initMapLocation() {
        // 声明LocationClient类
        mLocClient = new LocationClient(mContext);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//可选，设置是否使用gps，默认false
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms，如果设置为0，则代表单次定位
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocClient.setLocOption(option);

        MyLocationListener listener = new MyLocationListener();
        mLocClient.registerLocationListener(listener);

        // 开启定位
        mLocClient.start();
    }

    /**
     * Takes a fix from the location client, stores the area and triggers a fresh request.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null or failed fix is ignored and no request is made.
            if (location == null) {
                return;
            }
            // Only the GPS, network and offline location types count as a usable fix; any other
            // type code is ignored.
            if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                return;
            }

            area = location.getProvince() + "-" + location.getCity();
            httpRequest(0);
        }
    }

    private void requestGrant() {
        // mContext is cast to Activity, so this card must be built with an Activity context. If
        // permission is denied, the location flow never starts and area stays null in requests
        // sent from updateData.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext, new String[]{
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                initMapLocation();
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }


    @Override
    public void httpRequest(final int flag) {
        // Only flag 0 is handled; any other flag does nothing.
        if (flag == 0) {
            // paramsMap is rebuilt on each call, while jsonStrMap carries over between calls.
            paramsMap.clear();
            // Always asks for the first page, sized by the block's count.
            paramsMap.put("pageSize", homeBlockModel.getCount());
            paramsMap.put("pageNo", "1");

            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
            jsonStrMap.put("area", area);

            // The whole condition map is sent as one JSON string under "jsonStr".
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(mContext, Constant.HOME_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);

                    // A response is used only when "code" is "1" and "data" is not empty;
                    // otherwise the card is left unchanged.
                    if (jsonObject.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObj = GsonUtils.structureGson(jsonObject.get("data").toString());

                        // If data has no weatherModel, the previous model stays and updateView
                        // redraws it.
                        if (!Utils.jsonElementIsEmpty(dataObj.get("weatherModel"))) {
                            String weatherModelStr = dataObj.get("weatherModel").toString();
                            weatherModel = GsonUtils.stringToObject(weatherModelStr, WeatherModel.class);
                        }
                        updateView();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }
}
