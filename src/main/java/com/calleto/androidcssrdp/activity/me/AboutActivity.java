/*
 * Shows an about screen with the app's name, company and version, opens privacy and service pages,
 * and clears cached data after a burst of taps on the logo. onCreate lets the base activity set
 * itself up and then binds the annotated fields with ButterKnife. initViews fills in the texts and
 * registers this activity as the click listener for the logo, privacy and service views. onClick
 * dispatches on the view id, and the logo case keeps a sliding record of recent tap times in mHits
 * to decide when to clear.
 */
package com.calleto.androidcssrdp.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.sys.PrivacyActivity;
import com.calleto.androidcssrdp.activity.sys.ServiceActivity;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.utils.DataCleanManager;
import com.calleto.androidcssrdp.utils.SystemInfoUtil;
import com.star.dialog.CustomToast;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.logo_name_tv)
    TextView logoNameTv;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.logo_iv)
    ImageView logoIv;
    @BindView(R.id.service_tv)
    TextView serviceTv;
    @BindView(R.id.privacy_tv)
    TextView privacyTv;


    /**
     * Recent logo tap times, oldest at index 0 and newest at the last index; all slots start at
     * zero.
     */
    private long[] mHits = new long[COUNTS];

    @Override
    public int bindLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        // The title defaults to "关于" (About) followed by the app name; a "titleName" intent extra
        // replaces it when present.
        String str = "关于" + context.getResources().getString(R.string.app_name);
        if (this.getIntent().getStringExtra("titleName") != null) {
            str = this.getIntent().getStringExtra("titleName");
        }
        titleBarNameTv.setText(str);

        logoNameTv.setText(context.getResources().getString(R.string.app_name));
        companyTv.setText("© " + context.getResources().getString(R.string.app_company));

        String versionName = SystemInfoUtil.getAppVersionName(this);
        versionTv.setText("V" + versionName);

        logoIv.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        serviceTv.setOnClickListener(this);

    }

    /**
     * The right-side title bar views are hidden in initViews, so these handlers are left empty.
     */
    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightTvClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout; each must exist in activity_about.
        ButterKnife.bind(this);
    }




    /**
     * Sets the length of mHits, so changing it changes how many taps are needed.
     */
    private static final int COUNTS = 5;// 点击次数
    private static final long DURATION = 3000;// 规定有效时间

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo_iv:
                // 在规定时间内连续点击 logo 达到次数后清除缓存
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // With COUNTS 5 and DURATION 3000 ms, taps at 0, 500, 1000, 1500 and 2000 ms leave
                // mHits[0] = 0 at the fifth tap; 0 >= 2000 - 3000 holds, so clearing runs, while
                // five taps spread over more than 3000 ms fail the test. The array is not reset,
                // so a sixth quick tap clears again.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    {
                        CustomToast.INSTANCE.showToast(context, "正在清除缓存，请耐心等待！");
                        // BASE_PATH is the only extra directory handed to the cleaner.
                        String[] dirs = {MyApp.BASE_PATH};
                        DataCleanManager.cleanApplicationData(context, dirs);
                    }
                }
                break;
            case R.id.privacy_tv:
                startActivity(new Intent(context, PrivacyActivity.class));
                break;
            case R.id.service_tv:
                startActivity(new Intent(context, ServiceActivity.class));
                break;
            default:
                break;
        }
    }

}
