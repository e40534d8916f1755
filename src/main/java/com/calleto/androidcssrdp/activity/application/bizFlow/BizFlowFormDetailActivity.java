/*
 * Shows a swipeable set of form-detail pages, one BizFlowFormDetailFragment per form/data id pair
 * passed in the intent, opened at a given position. Left and right arrow icons page back and
 * forward, and they are hidden at the first and last page, both on open and on every page change.
 * The activity stores itself in a static field during initViews so that its fragments can set its
 * title bar text once their data loads.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.application.formReport.FormReportPagerAdapter;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.otherWeight.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class BizFlowFormDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initViews and read by BizFlowFormDetailFragment through getActivity() to set the
     * title; it keeps the latest instance and is never cleared here.
     */
    public static BizFlowFormDetailActivity bizFlowFormDetailActivity;

    public static BizFlowFormDetailActivity getActivity() {
        return bizFlowFormDetailActivity;
    }

    @BindView(R.id.pager)
    CustomViewPager viewpager;
    @BindView(R.id.viewpage_left_iv)
    ImageView viewpageLeftIv;
    @BindView(R.id.viewpage_right_iv)
    ImageView viewpageRightIv;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<String> formIdList = new ArrayList<>();
    private List<String> dataIdList = new ArrayList<>();
    private FormMethod formMethod;

    @Override
    public void initViews() {
        bizFlowFormDetailActivity = this;
        rightFilterLayout.setVisibility(View.INVISIBLE);
        rightIv.setVisibility(View.INVISIBLE);
        rightTv.setVisibility(View.INVISIBLE);
        titleBarNameTv.setText("详情");

        // These extras replace the empty initial lists, so the caller must supply formIdList,
        // dataIdList and formMethod, or the loop below gets null.
        formIdList = (List<String>)getIntent().getSerializableExtra("formIdList");
        dataIdList = (List<String>)getIntent().getSerializableExtra("dataIdList");
        formMethod = (FormMethod) getIntent().getSerializableExtra("formMethod");
        int position = getIntent().getIntExtra("position", 0);


        // Pairs ids by index: dataIdList must be at least as long as formIdList, since each formId
        // takes the dataId at the same index.
        for (int i = 0; i < formIdList.size(); i++) {
            BizFlowFormDetailFragment bizFlowFormDetailFragment = BizFlowFormDetailFragment.newInstance(formIdList.get(i), dataIdList.get(i), formMethod);
            fragmentList.add(bizFlowFormDetailFragment);
        }
        FormReportPagerAdapter formReportPagerAdapter = new FormReportPagerAdapter(getSupportFragmentManager(),
                fragmentList);
        viewpager.setAdapter(formReportPagerAdapter);
        viewpager.setCurrentItem(position);
        // On opening, an arrow is hidden when the start position is already an end page; for
        // example, with 3 pages and position 2, only the right arrow is hidden.
        if (position == 0) {
            viewpageLeftIv.setVisibility(View.GONE);
        }
        if (position == dataIdList.size() - 1) {
            viewpageRightIv.setVisibility(View.GONE);
        }
        viewpager.setScanScroll(true);
        // Runs on every page change: both arrows are first made visible, then the one pointing
        // past an end is hidden again, so moving away from an end restores it.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewpageLeftIv.setVisibility(View.VISIBLE);
                viewpageRightIv.setVisibility(View.VISIBLE);
                if (position == 0) {
                    viewpageLeftIv.setVisibility(View.GONE);
                }
                if (position == fragmentList.size() - 1) {
                    viewpageRightIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpageLeftIv.setOnClickListener(this);
        viewpageRightIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Page changes go through setCurrentItem, which also fires onPageSelected above, so the
        // arrow visibility stays in step.
        int position = viewpager.getCurrentItem();
        switch (v.getId()) {
            case R.id.viewpage_left_iv:
                if (position > 0) {
                    viewpager.setCurrentItem(position - 1);
                }
                break;
            case R.id.viewpage_right_iv:
                // For example, with 3 pages and current item 2, position becomes 3, which is not
                // below 3, so nothing happens.
                position++;
                if (position < fragmentList.size()) {
                    viewpager.setCurrentItem(position);
                }
                break;
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_bizflow_form_detail;
    }


    /**
     * The right-hand title bar items are made invisible in initViews, so these overrides have
     * nothing to do.
     */
    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {
    }
}
