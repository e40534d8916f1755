/*
 * Shows two pages for one level of an organization, OrganizationListFragment and
 * OrganizationUserListFragment, with tabs above them and a search field that works only as a
 * button. The department path text and the child list arrive as intent extras and are kept in
 * public fields. The list fragment reads them through getDepartName and getChildOrgList when it
 * attaches, so initViews must set both before the pager adds its fragments. After layout, reflex
 * resizes each tab so that the selected-tab indicator is only as wide as the tab's text.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.OrganizationPagerAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserOrganization;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrganizationListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.search_name_et)
    EditText searchNameEt;
    private OrganizationListFragment organizationListFragment;
    private OrganizationUserListFragment organizationUserListFragment;
    /**
     * The same array titles the pager adapter and the added tabs, so index 0 must stay with
     * organizationListFragment and index 1 with organizationUserListFragment.
     */
    private String[] tabTitle = {"组织列表", "人员列表"};

    /**
     * Stays null when the intent has no "departName" extra, and the fragment then keeps its own
     * header text.
     */
    public String departName;
    /**
     * Starts empty, and an empty list makes the list fragment request the organization from the
     * server. A non-empty list passed in for a sub-department is shown directly.
     */
    public List<UserOrganization> childOrgList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_organization_list;
    }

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
        //右侧标题栏不显示
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);

        //设置指示器颜色
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Constant.theme.themeColor));
        //设置tab颜色，第一个参数是默认颜色，第二个参数是选中颜色
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.c_333333), Color.parseColor(Constant.theme.themeColor));

        String functionName = getIntent().getStringExtra("functionName");
        titleBarNameTv.setText(functionName);
        // The extra is read only when present, so the defaults above survive a launch without it.
        if (getIntent().getStringExtra("departName") != null) {
            departName = getIntent().getStringExtra("departName");
        }
        if (getIntent().getSerializableExtra("childOrgList") != null) {
            // The cast is unchecked. OrganizationListFragment puts a department's child list here
            // as a Serializable when it opens a sub-department.
            childOrgList = (List<UserOrganization>) getIntent().getSerializableExtra("childOrgList");
        }

        //初始化多个fragment
        initFragment();
        //强制指定宽度设置指示器的信息，从头部开始搜索子view
        reflex(tabLayout);
        //各个fragment的集合
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(organizationListFragment);
        fragmentList.add(organizationUserListFragment);

        //设置适配器, 调用该方法
        OrganizationPagerAdapter organizationPagerAdapter = new OrganizationPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitle);
        // The pager shows fragmentList in list order, matching tabTitle.
        viewpager.setAdapter(organizationPagerAdapter);
        //设置tabLayout选项卡标题
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[1]));
        //TabLayout和ViewPager关联
        tabLayout.setupWithViewPager(viewpager);

        // The field cannot take focus, so tapping it never opens the keyboard for typing here. The
        // tap reaches onClick instead.
        searchNameEt.setFocusable(false);
        searchNameEt.setOnClickListener(this);

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();

    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();

    }

    private void initFragment() {
        organizationListFragment = OrganizationListFragment.newInstance();
        organizationUserListFragment = OrganizationUserListFragment.newInstance();
    }

    @Override
    public void onClick(View view) {
        // In this file only the search field is registered with this listener.
        if (view.getId() == R.id.search_name_et) {
            Intent intent = new Intent(context, UserSearchActivity.class);
            intent.putExtra("moduleFlag", 21);
            startActivity(intent);
        }
    }

    public String getDepartName() {
        return departName;
    }

    public List<UserOrganization> getChildOrgList() {
        return childOrgList;
    }

    @Override
    public void httpRequest(int requestCode) {
        super.httpRequest(requestCode);


    }

    /**
     * 强制指定宽度设置指示器的信息
     */
    public void reflex(final TabLayout tabLayout) {
        //线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Each tab view's private "textView" field is read by reflection. If that field is
                // missing or can't be read, the exception is printed and the loop stops, so any
                // earlier tabs keep their new size and the rest keep the default layout.
                try {
                    //拿到tabLayout的第一个子view，即tab的容器
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // The tab strip is the TabLayout's first child, and it holds one view per tab.
                    for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                        View tabView = mTabStrip.getChildAt(j);

                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so that the tab view's width, which sets the
                        // indicator width, equals the text width alone.
                        tabView.setPadding(0, 0, 0, 0);

                        //字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text view has not been laid out yet. measure(0,
                        // 0) passes UNSPECIFIED specs, so it returns the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        // This assumes two tabs. For example, a 1080px screen and 200px of text
                        // give (1080 - 400) / 4 = 170, so each tab takes 170 + 200 + 170 = 540px
                        // and the two tabs fill the screen.
                        int margin = (Constant.display.widthPixels - 2*width) / 4;

                        //设置tab左右间距  注意这里不能使用Padding 因为线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        // The gap is set with margins rather than padding, so it stays outside the
                        // tab view. Setting the params again requests a new layout with these
                        // values.
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
