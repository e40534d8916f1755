/*
 * Fills a base-activity screen with the privacy policy: bindLayout supplies the layout, and
 * initViews hides the inherited title bar's right-hand text and icon, sets the title and formats
 * the policy string into content_tv.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;

/**
 * Shows the privacy policy (R.string.privacy_content). Opened from the splash screen's agreement sentence and
 * from AboutActivity.
 */
public class PrivacyActivity extends BaseActivity {
    private TextView contentTv;

    @Override
    public int bindLayout() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText("隐私政策");
        contentTv = findViewById(R.id.content_tv);
        // The app name and the company name fill the format arguments of privacy_content, in that
        // order.
        contentTv.setText(getString(R.string.privacy_content, getString(R.string.app_name), getString(R.string.app_company)));
    }

    /**
     * Left empty; the right-hand text it would answer is hidden in initViews.
     */
    @Override
    public void onRightTvClick() {
    }
}
