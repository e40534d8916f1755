/*
 * Shows a two-tab screen in which a TabLayout and a ViewPager page between a personal group list
 * fragment and a team list fragment, both created once and handed to a pager adapter with the tab
 * titles. initViews hides the base activity's right-hand title-bar controls, tints the tabs with
 * the theme color, and takes the title from the launching intent's functionName extra. It also
 * turns the search box into a button that opens a search screen whose mode depends on the current
 * page. After layout, reflex resizes each tab so the indicator matches the text width.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.OrganizationPagerAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 群组列表activity
 */

public class TeamListActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.pager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.search_name_et)
    EditText searchNameEt;


    /**
     * Created in initFragment before the adapter is built; these same instances are the pager's
     * two pages, in this order.
     */
    private MyGroupListFragment myGroupListFragment;
    private TeamListFragment teamListFragment;

    /**
     * Tablayout标题
     */
    private String[] tabTitle = {"我的群组", "虚拟团队"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);

        // The indicator and selected text use the parsed theme color, and unselected text uses the
        // fixed grey resource; Color.parseColor throws if the theme string is not a valid color.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Constant.theme.themeColor));
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.c_333333), Color.parseColor(Constant.theme.themeColor));
        String functionName = getIntent().getStringExtra("functionName");
        titleBarNameTv.setText(functionName);

        // The fragments must exist before they are put into the list below; reflex only posts its
        // work, so its body runs after this method returns and the tabs exist.
        initFragment();
        reflex(tabLayout);

        List<Fragment> lists = new ArrayList<>();

        lists.add(myGroupListFragment);
        lists.add(teamListFragment);


        FragmentManager fm = getSupportFragmentManager();

        OrganizationPagerAdapter organizationPagerAdapter = new OrganizationPagerAdapter(fm, lists, tabTitle);
        /**
         * 给ViewPager设置adapter
         */
        viewpager.setAdapter(organizationPagerAdapter);
        /**
         * 给TabLayout创建Tab，并填充标题
         */
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[1]));
        /**
         * 将TabLayout和ViewPager进行关联,并完成页面之间的联动
         */
        tabLayout.setupWithViewPager(viewpager);

        // Not focusable, so a tap does not open the keyboard; onClick handles the tap and opens
        // the search screen instead.
        searchNameEt.setFocusable(false);
        searchNameEt.setOnClickListener(this);
        searchNameEt.setHint("请搜索群名称");

        httpRequest(0);


    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_organization_list;
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }


    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }


    private void initFragment(){
        myGroupListFragment = MyGroupListFragment.newInstance();
        teamListFragment = TeamListFragment.newInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_name_et:
                Intent intent = new Intent(context, UserSearchActivity.class);
                // Page 0 is the personal group list and page 1 the team list, matching the order
                // the fragments were added, so the search screen gets moduleFlag 24 or 25
                // accordingly.
                if(viewpager.getCurrentItem() == 0) {
                    intent.putExtra("moduleFlag", 24);
                }else {
                    intent.putExtra("moduleFlag", 25);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * 通过反射来修改indicator的宽度
     *
     * @param tabLayout
     */
    public void reflex(final TabLayout tabLayout) {

        // Posted so it runs after the TabLayout has created and laid out its tab views; earlier,
        // the strip may have no children or the text widths may be zero.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        // The tab's text view is a private field read by reflection; if the field
                        // is missing, NoSuchFieldException ends the whole loop.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Removes the tab's own padding so its width can equal the text width.
                        tabView.setPadding(0, 0, 0, 0);

                        //字的长度
                        int width = mTextView.getWidth();
                        // If the text has not been laid out yet, it is measured unconstrained to
                        // get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }


                        //设置tab左右间距
                        //因为我们想要的效果是   字的宽度 + 两边相等的间距 = indicator 的宽度；
                        // 系统控件默认的 宽度 + 两边间距才等于 indicator 的宽度；
                        int space = (Constant.display.widthPixels - (width * 2)) / 4;

                        //重新设置tabView的宽度和左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab becomes width plus two margins of space = (screenWidth −
                        // 2·width)/4, which assumes both tabs have about the same text width. For
                        // example, on a 1080-pixel screen with 200-pixel text, space is 170 and
                        // each tab is 540 pixels, so the two tabs fill the screen and the
                        // indicator spans only the text.
                        params.width = width;
                        params.leftMargin = space;
                        params.rightMargin = space;
                        tabView.setLayoutParams(params);

                        //返回刷新一下tabView
                        tabView.invalidate();



                    }
                } catch (NoSuchFieldException e) {
                    // Failures are only logged; tabs not yet processed keep their default layout.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
