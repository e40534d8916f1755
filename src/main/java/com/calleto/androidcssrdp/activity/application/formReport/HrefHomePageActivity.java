/*
 * Hosts a HomePageFragment for a home-type link, with the title bar buttons hidden. initViews
 * reads the home form id, the data permission flag and an optional pass-value model from the
 * intent and gives them to the fragment. It reuses a fragment that is already in replace_layout,
 * so recreating the activity does not add a second one. Each instance stores itself in a static
 * field that other code can read through getIntance.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.homePage.HomePageFragment;
import com.calleto.androidcssrdp.entity.ShowModel;

public class HrefHomePageActivity extends BaseActivity {

    /**
     * Set in initViews, so it is null until the first instance starts and afterwards refers to the
     * most recently started instance.
     */
    public static HrefHomePageActivity hrefHomePageActivity;

    public static HrefHomePageActivity getIntance() {
        return hrefHomePageActivity;
    }

    public HomePageFragment homePageFragment;

    private ShowModel linkPassValModel;

    private String homeFormId;
    /**
     * 是否允许修改数据标志位
     * 0：不允许操作 再次确认按钮隐藏，不显示删除按钮，保存按钮，不允许收集标签信息
     * 1：允许操作
     */
    private int dataFormFlag;


    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }


    @Override
    public int bindLayout() {
        return R.layout.activity_href_homepage;
    }

    @Override
    public void initViews() {
        hrefHomePageActivity = this;
        titleBarNameTv.setText("首页");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        homeFormId = getIntent().getStringExtra("homeFormId");
        // A missing extra gives 0, the mode in which the data cannot be changed.
        dataFormFlag = getIntent().getIntExtra("dataFormFlag", 0);
        if (getIntent().getSerializableExtra("linkPassValModel") != null) {
            linkPassValModel = (ShowModel) getIntent().getSerializableExtra("linkPassValModel");
        }
        // A homeName extra replaces the default title.
        if (getIntent().getStringExtra("homeName") != null) {
            String homeName = getIntent().getStringExtra("homeName");
            titleBarNameTv.setText(homeName);
        }
        // After recreation the fragment manager restores the old fragment, so it is looked up
        // before a new one is created.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.replace_layout);
        if (existing instanceof HomePageFragment) {
            homePageFragment = (HomePageFragment) existing;
        } else {
            homePageFragment = HomePageFragment.newInstance(homeFormId, linkPassValModel, dataFormFlag);
            setFragment(homePageFragment);
        }
    }

    public void setFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.replace_layout, fragment)
                .commitAllowingStateLoss();
    }
}
