/*
 * Shows three inflated welcome pages in a pager and moves on to the login screen when the user
 * taps the last page or swipes again on it. The activity locks the orientation before inflating,
 * binds the pager and builds the page list, then hands that list to the pager adapter. A
 * scroll-state listener and a shared flag decide when the extra swipe counts.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.WelcomePagerAdapter;
import com.calleto.constant.Theme;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {
    private Context context;
    @BindView(R.id.welcome_vp)
    ViewPager welcomeVp;
    private View view0;
    private View view1;
    private View view2;
    private List<View> viewList;
    private WelcomePagerAdapter welcomePagerAdapter;

    /**
     * Set false when a drag starts and true when the pager settles or goes idle, so reaching idle
     * while it is false means the drag ended without the pager settling.
     */
    private Boolean misScrolled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // When Theme.isPad reports true the screen is locked to landscape, otherwise to portrait.
        if (Theme.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initView();
        setViewPager();
    }

    private void initView() {
        LayoutInflater lf = getLayoutInflater().from(this);
        view0 = lf.inflate(R.layout.view_welcome0, null);
        view1 = lf.inflate(R.layout.view_welcome1, null);
        view2 = lf.inflate(R.layout.view_welcome2, null);

        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        viewList.add(view0);
        viewList.add(view1);
        viewList.add(view2);

        // Only the third page reacts to a tap.
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity();
            }
        });

        welcomeVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The states follow the pager's scroll constants: 1 is dragging, 2 is settling and
                // 0 is idle. With three pages, a drag past index 2 sets the flag false. If no page
                // change follows, idle arrives with index 2 equal to count 3 minus 1, and the
                // login screen opens.
                switch (state) {
                    case 1://手势滑动中
                        misScrolled = false;
                        break;
                    case 2://界面切换中
                        misScrolled = true;
                        break;
                    case 0://滑动结束，即切换完毕或者加载完毕
                        // 当前为最后一页，并且手势滑动后没有发生页面切换
                        if (welcomeVp.getCurrentItem() == welcomeVp.getAdapter().getCount() - 1 && !misScrolled) {
                            startActivity();
                        }
                        misScrolled = true;
                        break;
                }
            }
        });
    }

    private void setViewPager() {
        welcomePagerAdapter = new WelcomePagerAdapter(viewList);
        welcomeVp.setAdapter(welcomePagerAdapter);
    }

    /**
     * finish() removes the welcome screen, so Back from the login screen does not return to it.
     */
    private void startActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
