/*
 * Builds the row in code (title, a weighted place text and a relocate link, then a divider) and
 * hides it according to the element's visibility flags. A location arrives in one of two ways.
 * locate asks for permission where it can, then starts a lazily created single-fix LocationClient
 * whose listener stops it and shows the address. Otherwise LocationActivity broadcasts a
 * LocationInfo with the element id as action, and the receiver shows its name. The receiver is
 * registered in the constructor and again on attach and is unregistered on detach; mReceiverTag
 * keeps those calls paired.
 */
package com.calleto.androidcssrdp.weight.location;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

/**
 * Form row for a location field: the title, the place text and a "重新定位" action. initLoc takes
 * one device fix for a new, editable field and reports it through onLocationClick. When the
 * element allows map choice (isMapChoose "0") a tap on the place opens LocationActivity; the
 * place picked there comes back by broadcast and is reported through onLocationClickWithMap.
 */
public class LocationLinearLayout extends BaseLinearLayout {
    private Context mContext;
    private ElementModel elementModel;
    private TitleRelativeLayout titleRelativeLayout;
    private TextView locationTv;
    private TextView relocateTv;
    private LocationClient mLocClient;
    /**
     * True while broadcastReceiver is registered; checked so it is never registered twice or
     * unregistered when absent.
     */
    private boolean mReceiverTag = false;

    public LocationLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
        registerBoradcastReceiver();
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());

        titleRelativeLayout = new TitleRelativeLayout(mContext, elementModel);
        addView(titleRelativeLayout);
        // Applies the base class's title margin to the title text.
        setmTitleTvMargin(mContext, titleRelativeLayout.getTitleTextView());

        LinearLayout valueLayout = new LinearLayout(mContext);
        valueLayout.setOrientation(HORIZONTAL);
        valueLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dip2px(mContext, 12);
        valueLayout.setPadding(padding, DisplayUtil.dip2px(mContext, 8), padding, DisplayUtil.dip2px(mContext, 8));
        locationTv = new TextView(mContext);
        locationTv.setTextSize(16);
        locationTv.setTextColor(Color.parseColor("#666666"));
        locationTv.setHint("暂无位置");
        // Zero width with weight 1 lets the place text take all the space the relocate link
        // leaves.
        valueLayout.addView(locationTv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        relocateTv = new TextView(mContext);
        relocateTv.setTextSize(14);
        relocateTv.setText("重新定位");
        relocateTv.setPadding(padding, 0, 0, 0);
        valueLayout.addView(relocateTv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ComDividerView dividerView = new ComDividerView(mContext);
        addView(dividerView);
        dividerView.mearsureWidthWithHeight();

        // A saved value reads "name,经度:...": the name part is shown.
        if (elementModel.getDataValue() instanceof String) {
            // A value that is not a string leaves the text empty, so the hint shows.
            locationTv.setText(placeName((String) elementModel.getDataValue()));
        }

        // Editing needs isEdit "0" and a moduleFlag other than 2; otherwise relocate is hidden and
        // the place text takes no taps.
        boolean editable = elementModel.getIsEdit().equals("0") && elementModel.getModuleFlag() != 2;
        relocateTv.setVisibility(editable ? VISIBLE : GONE);
        relocateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        // Map choice also needs isMapChoose "0".
        if (editable && elementModel.getIsMapChoose().equals("0")) {
            locationTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LocationActivity.class);
                    // Started without a result; the element id goes along, so the picked place
                    // returns by a broadcast with that id as action.
                    intent.putExtra("elementModelId", elementModel.getId());
                    mContext.startActivity(intent);
                }
            });
        }

        // isVisible "1" or isAppVisible "1" hides the row; a row that is still visible is also
        // hidden when isFormInnerHide is "0".
        if (elementModel.getIsVisible().equals("1")) {
            setVisibility(GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {
            setVisibility(GONE);
        }
        if (getVisibility() == VISIBLE && elementModel.getIsFormInnerHide().equals("0")) {
            setVisibility(GONE);
        }
    }

    private String placeName(String dataValue) {
        // Cuts at the first ",经度:", e.g. "北门,经度:116.3" gives "北门"; a value without that marker is
        // shown whole.
        int end = dataValue.indexOf(",经度:");
        return end >= 0 ? dataValue.substring(0, end) : dataValue;
    }

    /**
     * Takes the device location for a new, editable field that has no value yet.
     */
    public void initLoc() {
        // Acts only for moduleFlag 0 and isEdit "0", and only when the saved value is not a
        // non-empty string; otherwise nothing happens.
        if (elementModel.getModuleFlag() != 0 || !elementModel.getIsEdit().equals("0")) {
            return;
        }
        if (elementModel.getDataValue() instanceof String && ((String) elementModel.getDataValue()).length() > 0) {
            return;
        }
        locate();
    }

    private void locate() {
        // Permission prompts need an Activity; with any other context the client starts directly.
        if (!(mContext instanceof Activity)) {
            startLocation();
            return;
        }
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        startLocation();
                    }

                    @Override
                    public void onDenied(String permission) {
                        // On denial the text is cleared so the new hint shows.
                        locationTv.setText("");
                        locationTv.setHint("没有定位权限");
                    }
                });
    }

    private void startLocation() {
        // The client and its listener are made once; later calls, such as relocate, only start it
        // again.
        if (mLocClient == null) {
            mLocClient = new LocationClient(mContext);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            // scanSpan 0 asks for one fix per start.
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            mLocClient.setLocOption(option);
            mLocClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Stopped first, so every start yields one fix and the client does not keep
                    // running.
                    mLocClient.stop();
                    if (location == null) {
                        return;
                    }
                    int locType = location.getLocType();
                    // A failed fix only changes the hint; any place text already shown stays, and
                    // no callback fires.
                    if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                            && locType != BDLocation.TypeOffLineLocation) {
                        locationTv.setHint("定位失败");
                        return;
                    }
                    // The address string is shown, and the full BDLocation goes to the listener
                    // set on the base class, if there is one.
                    locationTv.setText(location.getAddrStr());
                    if (layoutOnLocationListener != null) {
                        layoutOnLocationListener.onLocationClick(location);
                    }
                }
            });
        }
        // The hint only shows while the text is empty, e.g. on first load.
        locationTv.setHint("正在定位...");
        mLocClient.start();
    }

    public void registerBoradcastReceiver() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            IntentFilter filter = new IntentFilter();
            // The action is the element id, the same string LocationActivity uses as its broadcast
            // action.
            filter.addAction(elementModel.getId());
            // From API 33 a runtime receiver must say whether other apps may send to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Not exported, so only broadcasts from this app arrive, which matches
                // LocationActivity's setPackage.
                mContext.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadcastReceiver, filter);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; does nothing while the constructor's registration is
        // still active.
        registerBoradcastReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverTag) {
            mReceiverTag = false;
            mContext.unregisterReceiver(broadcastReceiver);
        }
        if (mLocClient != null) {
            // A fix still pending is stopped once the row leaves the window.
            mLocClient.stop();
        }
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent whose action is not this element's id.
            if (!elementModel.getId().equals(intent.getAction())) {
                return;
            }
            LocationInfo locationInfo = (LocationInfo) intent.getSerializableExtra("locationInfo");
            if (locationInfo == null) {
                return;
            }
            // Only the name is shown; the whole LocationInfo, coordinates included, goes to the
            // listener.
            locationTv.setText(locationInfo.getName());
            if (layoutOnLocationListener != null) {
                layoutOnLocationListener.onLocationClickWithMap(locationInfo);
            }
        }
    };

    @Override
    public void setmLabelTextStr(String labelTextStr) {
        super.setmLabelTextStr(labelTextStr);
        // The title view shows the same label text.
        titleRelativeLayout.getTitleTextView().setmTextStr(labelTextStr);
    }
}
