/*
 * Shows a tappable icon glyph that asks for the camera permission and, once it is granted, opens
 * the scan screen with this element's id and type. The result comes back as a broadcast whose
 * action is that same id, and the receiver forwards its SCAN_RESULT extra to the ScanRecoListener.
 * The receiver is registered in the constructor, unregistered on detach and registered again on
 * the next attach. receiverRegistered keeps these steps in line, so the receiver is never
 * registered twice or unregistered while absent.
 */
package com.calleto.androidcssrdp.weight.title;

import android.os.Build;
import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.title.scanReco.MyScanActivity;

import java.io.Serializable;

/**
 * @ClassName: ScanRecoImageView
 * @Description: 扫码
 */

public class ScanRecoImageView extends AppCompatTextView implements Serializable {

    public ElementModel elementModel;
    public Context mContext;
    //识别成功后的监听（回调给使用者）
    public ScanRecoListener scanRecoListener;

    //相机模式，传给扫码界面
    private int laserMode = 0;

    /**
     * True while broadcastReceiver is registered with mContext; registerBoradcastReceiver sets it
     * and onDetachedFromWindow clears it.
     */
    private boolean receiverRegistered = false;

    public ScanRecoImageView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
        // Registering here lets results arrive before the view is attached; onAttachedToWindow
        // then sees the flag and skips a second registration.
        registerBoradcastReceiver();
    }

    //动态注册广播
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(elementModel.getId());
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, myIntentFilter);
        }
        receiverRegistered = true;
    }

    public void init() {
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont" + ".ttf");
        setTypeface(iconfont);
        this.setTextColor(Color.parseColor(Constant.theme.themeColor));
        this.setTextSize(17);
        this.setBackground(null);
        this.setPadding(DisplayUtil.dip2px(mContext, 5), 0, DisplayUtil.dip2px(mContext, 5), 0);
        this.setLines(1);
        this.setText(Utils.fontIconToString("erweima"));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpIntent();
            }
        });
    }

    /**
     * 申请相机权限后跳转扫码界面
     */
    private void JumpIntent() {
        // mContext must be an Activity, because both the permission request and the scan launch
        // cast it to one.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) mContext,
                new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // The element id and type are passed to the scan screen, and the receiver
                        // below reacts only to broadcasts whose action equals that id; laserMode
                        // stays 0, since nothing in this class changes it.
                        MyScanActivity.gotoActivity((Activity) mContext, true, laserMode, elementModel.getId(),elementModel.getType(), "");
                    }

                    // A denied permission leads to no action, so the tap has no visible effect.
                    @Override
                    public void onDenied(String permission) {

                    }
                });
    }

    public void setScanRecoListener(ScanRecoListener scanRecoListener) {
        this.scanRecoListener = scanRecoListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after an earlier detach; on the first attach the constructor has
        // already registered, so this step is skipped.
        if (!receiverRegistered) {
            registerBoradcastReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            // Unregistering on detach means the context stops delivering to this view once it
            // leaves the window; the flag reset allows a later re-attach to register again.
            mContext.unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * @description 宽高都填满父容器
     */
    public void mearsureWidthWithHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);
    }

    /**
     * @Description:扫码成功返回的数据 识别广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(elementModel.getId())) {
                // Broadcasts without a SCAN_RESULT string are ignored, and the listener is read on
                // delivery, so it can be set after construction.
                if (intent.getStringExtra("SCAN_RESULT") != null) {
                    String values = intent.getStringExtra("SCAN_RESULT");
                    if (scanRecoListener != null) {
                        scanRecoListener.scanReco(values);
                    }
                }
            }
        }
    };

    /**
     * @ClassName: ScanRecoListener
     * @Description:扫码成功（回调给使用者）
     */
    public interface ScanRecoListener {
        void scanReco(String values);
    }
}
