/*
 * Lets the user pick attendance staff on two pager tabs: one holds a user list fragment and the
 * other an organization list fragment. Chosen users appear in a horizontal bar. initViews reads
 * the department name, the clicked organization and any earlier selection from the intent, builds
 * both fragments, then wires up the pager, tabs and bar. selectUserModelList is the shared
 * selection: setSelectBarAdapter removes duplicates from it and refreshes the bar and the confirm
 * count, and removing a bar item first clears the matching select flags in both fragments. Confirm
 * forwards the selection to AttendanceSettingAddActivity, while the back label returns it as the
 * activity result.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.OrganizationListFragment;
import com.calleto.androidcssrdp.activity.addressBook.OrganizationUserListFragment;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.OrganizationPagerAdapter;
import com.calleto.androidcssrdp.adapter.activity.addressBook.SelectUserToGroupBarListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.entity.UserOrganization;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择成员列表
 */

public class AttendanceUserActivity extends BaseActivity implements View.OnClickListener, SelectUserToGroupBarListAdapter.OnSelectBarItemClickListener {

    /**
     * Department name from the intent; when it is non-empty the screen opens on the second tab,
     * and getDepartName exposes it.
     */
    public String departName;
    /**
     * Organization passed in by the caller, exposed through getUserOrganization.
     */
    public UserOrganization clickUserOrganization;
    @BindView(R.id.pager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    /**
     * Tab labels, staff first and department second, in the same order the fragments are added to
     * the pager.
     */
    private String[] tabTitle = {"人员", "部门"};

    public OrganizationListFragment organizationListFragment;
    public OrganizationUserListFragment organizationUserListFragment;

    @BindView(R.id.select_rv)
    RecyclerView selectBarRv;

    public SelectUserToGroupBarListAdapter selectUserToGroupBarListAdapter;

    /**
     * Current selection; starts empty and is replaced by the caller's list when the intent carries
     * one.
     */
    public List<UserModel> selectUserModelList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_attendance_user;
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
        rightTv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);
        rightTv.setText("确定");
        // Selected indicator and selected text use the theme color, and unselected text uses the
        // c_333333 color resource.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Constant.theme.themeColor));
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.c_333333), Color.parseColor(Constant.theme.themeColor));
        titleBarNameTv.setText("考勤人员");
        // Each extra is taken only when present, so the field defaults stay when the caller leaves
        // it out.
        if (getIntent().getStringExtra("departName") != null) {
            departName = getIntent().getStringExtra("departName");
        }
        if (getIntent().getSerializableExtra("userOrganization") != null) {
            clickUserOrganization = (UserOrganization) getIntent().getSerializableExtra("userOrganization");
        }
        if (getIntent().getSerializableExtra("selectUserModelList") != null) {
            selectUserModelList = (List<UserModel>) getIntent().getSerializableExtra("selectUserModelList");
        }
        // The fragments must exist before the list below is built, or the pager would get null
        // pages.
        initFragment();
        // The width adjustment is posted, so it runs only after the tabs below are added and laid
        // out.
        reflex(tabLayout);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(organizationUserListFragment);
        fragmentList.add(organizationListFragment);
        FragmentManager fm = getSupportFragmentManager();
        OrganizationPagerAdapter adapter = new OrganizationPagerAdapter(fm, fragmentList, tabTitle);
        viewpager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[1]));
        // A non-empty department name opens the organization page; the pager's current item is set
        // before setupWithViewPager links the tabs to it.
        if (!Utils.stringIsEmpty(departName)) {
            viewpager.setCurrentItem(1);
            tabLayout.getTabAt(1).select();
        }
        tabLayout.setupWithViewPager(viewpager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectBarRv.setLayoutManager(linearLayoutManager);
        // Removes duplicates from any incoming selection and shows the bar only if something is
        // selected.
        setSelectBarAdapter();
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns the caller's own intent with the current selection and the
                // organization fragment's parentUserOrganization, so the picks are handed back
                // rather than dropped.
                Intent intent = getIntent();
                intent.putExtra("selectUserModelList", (Serializable) selectUserModelList);
                intent.putExtra("selectUserOrganization", organizationListFragment.parentUserOrganization);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        // Id and name lists are filled in the same loop, so index i in both lists refers to the
        // same user.
        List<String> userNameList = new ArrayList<>();
        List<String> userIdList = new ArrayList<>();
        for (UserModel userModel : selectUserModelList) {
            userIdList.add(userModel.getUserId());
            userNameList.add(userModel.getUserName());
        }
        Intent intent = new Intent(context, AttendanceSettingAddActivity.class);
        intent.putExtra("userIdList", (Serializable) userIdList);
        intent.putExtra("userNameList", (Serializable) userNameList);
        intent.putExtra("selectUserModelList", (Serializable) selectUserModelList);
        // With CLEAR_TOP and SINGLE_TOP, an AttendanceSettingAddActivity already in the task is
        // brought forward, activities above it are finished, and it gets this intent through
        // onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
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
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public String getDepartName() {
        return departName;
    }

    public UserOrganization getUserOrganization() {
        return clickUserOrganization;
    }

    /**
     * Removes duplicate user ids from the selection, updates the confirm label with the count, and
     * creates or refreshes the bar adapter.
     */
    public void setSelectBarAdapter() {
        // Pairwise pass that keeps the earliest entry for each user id; scanning m downward keeps
        // the indices below m valid after a removal. Example ids [a,b,a,b]: s=0 removes index 2,
        // giving [a,b,b]; s=1 removes index 2, giving [a,b].
        for(int s = 0; s < selectUserModelList.size() - 1; s++)
        {
            for(int m = selectUserModelList.size() - 1; m > s; m--)
            {
                if(selectUserModelList.get(m).getUserId().equals(selectUserModelList.get(s).getUserId()))
                {
                    selectUserModelList.remove(m);
                }
            }
        }
        // An empty selection shows plain 确定; three selected users show 确定(3).
        if (selectUserModelList.size() == 0)
            rightTv.setText("确定");
        else
            rightTv.setText("确定(" + selectUserModelList.size() + ")");
        if (!Utils.listIsEmpty(selectUserModelList)) {
            selectBarRv.setVisibility(View.VISIBLE);
            // The adapter is built once; later calls only pass in the list and notify it.
            if (selectUserToGroupBarListAdapter == null) {
                selectUserToGroupBarListAdapter = new SelectUserToGroupBarListAdapter(context);
                selectUserToGroupBarListAdapter.setSelectBarOptionList(selectUserModelList);
                selectUserToGroupBarListAdapter.setOnSelectBarItemClickListener(this);
                selectBarRv.setAdapter(selectUserToGroupBarListAdapter);
            } else {
                selectUserToGroupBarListAdapter.setSelectBarOptionList(selectUserModelList);
                selectUserToGroupBarListAdapter.notifyDataSetChanged();
            }
        } else {
            selectBarRv.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes selectUserModelList. The first user in the staff fragment and the first
     * child organization in the organization fragment with the same user id are deselected, then
     * the entry is removed and both fragments and the bar are redrawn.
     */
    @Override
    public void onSelectBarItemClick(View view, int position) {
        if (!Utils.listIsEmpty(selectUserModelList)) {
            UserModel selectUserModel = selectUserModelList.get(position);
            for (UserModel userModel : organizationUserListFragment.userModelList) {
                if (userModel.getUserId().equals(selectUserModel.getUserId())) {
                    userModel.setSelect(false);
                    break;
                }
            }
            for (UserOrganization userOrganization : organizationListFragment.childOrgList) {
                if (userOrganization.getUserId().equals(selectUserModel.getUserId())) {
                    userOrganization.setSelect(false);
                    break;
                }
            }
            selectUserModelList.remove(position);
        }
        // The redraws run even when the selection was already empty.
        organizationUserListFragment.setUserListAdapter();
        organizationListFragment.initModelSelect();
        organizationListFragment.setListAdapter();
        setSelectBarAdapter();
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
    }

    /**
     * Sizes each tab view to its text width and spreads the tabs with equal side margins, so the
     * indicator, which follows the tab view width, matches the text width.
     */
    public void reflex(final TabLayout tabLayout) {
        //线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        // Reads the tab view's private textView field by reflection; if that field
                        // is missing, NoSuchFieldException is caught below and the loop stops at
                        // that tab.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度，线宽与字宽一致
                        int width = mTextView.getWidth();
                        // Width is zero before layout; measure(0, 0) passes UNSPECIFIED specs and
                        // so gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距 注意这里不能使用Padding 因为线的宽度是根据 tabView的宽度来设置的
                        int screenWidth = Constant.display.widthPixels;
                        // Splits the leftover screen width into four margins, two per tab, for two
                        // tabs. Example: a 1080 px screen and 100 px text give (1080 - 200) / 4 =
                        // 220, so each tab takes 220 + 100 + 220 = 540 px.
                        int mar = (screenWidth-width*2)/4;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The width is set here rather than through padding, because padding would
                        // widen the indicator.
                        params.width = width;
                        params.leftMargin = mar;
                        params.rightMargin = mar;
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
