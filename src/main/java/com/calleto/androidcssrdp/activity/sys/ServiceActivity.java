/*
 * Fills a base-activity screen with the service agreement: bindLayout supplies the layout, and
 * initViews hides the inherited title bar's right-hand text and icon, sets the title and formats
 * the agreement string into content_tv.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;

/**
 * Shows the service agreement (R.string.service_content). Opened from the splash screen's agreement sentence and
 * from AboutActivity.
 */
public class ServiceActivity extends BaseActivity {
    private TextView contentTv;

    @Override
    public int bindLayout() {
        return R.layout.activity_service;
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText("服务协议");
        contentTv = findViewById(R.id.content_tv);
        // The app name and the company name fill the format arguments of service_content, in that
        // order.
        contentTv.setText(getString(R.string.service_content, getString(R.string.app_name), getString(R.string.app_company)));
    }

    /**
     * Left empty; the right-hand text it would answer is hidden in initViews.
     */
    @Override
    public void onRightTvClick() {
    }
}
