/*
 * Shows four tabbed list pages (MajorMatterListFragment in a ViewPager) with a search box, a sort
 * popup and a filter popup above them. Search, sort and filter all write query values into the
 * shared jsonStrMap and then ask curFragment, the page of the selected tab, to reload through
 * updateData(). The tab listener keeps curFragment in step with the selected tab. onStart reads
 * and clears the global Constant.majorMatterRefreshFlag, so a request raised elsewhere reloads the
 * current page once, through lazyLoad().
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.majorMatter.MajorMatterPagerAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.MajorMatterFilterPopupWindow;
import com.calleto.androidcssrdp.otherWeight.SortPopupWindow;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.EditTextWithDel;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the sort-popup item listener, the filter-popup confirm listener and
 * View.OnClickListener, so it handles the two child icons and both popup results itself.
 */
public class MajorMatterListActivity extends BaseActivity implements SortPopupWindow.OnPopItemClickListerer, MajorMatterFilterPopupWindow.OnMessageSureClickListener, View.OnClickListener {

    @BindView(R.id.child_sort_iv)
    ImageView childSortIv;
    @BindView(R.id.child_filter_iv)
    ImageView childFilterIv;
    @BindView(R.id.child_filter_divider_view)
    View childDividerView;
    @BindView(R.id.child_search_name_et)
    EditTextWithDel childSearchNameEt;
    @BindView(R.id.child_filter_layout)
    LinearLayout childFilterLayout;
    private SortPopupWindow sortPopupWindow;

    @BindView(R.id.pager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    /**
     * Built in initFragment; their order in fragmentList must match tabTitle, because a tab's
     * position indexes that list.
     */
    private MajorMatterListFragment majorMatterListFragment0;
    private MajorMatterListFragment majorMatterListFragment1;
    private MajorMatterListFragment majorMatterListFragment2;
    private MajorMatterListFragment majorMatterListFragment3;
    /**
     * Each Sort keeps a flag: 0 means not applied, 1 means ascending and -1 means descending.
     * onPopItemClickListerer changes these flags, and they persist between popup openings.
     */
    private List<Sort> sortNameList = new ArrayList<>();
    /**
     * Query values shared by search, sort and filter. Keys are only added or overwritten, never
     * removed, so an earlier title or orderBy stays in force until it is replaced.
     */
    public Map<String, Object> jsonStrMap = new HashMap<>();
    private Context context;
    private MajorMatterFilterPopupWindow majorMatterFilterPopupWindow;
    private String[] tabTitle = {"我负责的", "我参与的", "我发起的", "公开"};
    /**
     * The page that receives every reload; set to the first fragment in initViews and then changed
     * by the tab listener.
     */
    private MajorMatterListFragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the reload, so one setting of it causes exactly one lazyLoad
        // on the current page.
        if (Constant.majorMatterRefreshFlag) {
            Constant.majorMatterRefreshFlag = false;
            curFragment.lazyLoad();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_major_matter_list;
    }

    @Override
    public void initViews() {
        // Resets the shared flag, so a value left over from an earlier screen does not cause a
        // reload in onStart.
        Constant.majorMatterRefreshFlag = false;
        context = this;
        // Hides the base title bar's right-hand controls; the add icon is given an image but left
        // hidden.
        rightTv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setImageResource(R.mipmap.ic_add_white_nav);
        rightIv.setVisibility(View.GONE);
        childDividerView.setVisibility(View.INVISIBLE);

        childSortIv.setOnClickListener(this);
        childFilterIv.setOnClickListener(this);
        initSortData();
        titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.MAJORMATTER.getEnName()));

        //点击键盘上的搜索按钮：关闭键盘并按标题搜索
        childSearchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. Returning false for other actions leaves them to
                // the default handling. A blank box stores an empty title, which replaces any
                // earlier title.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    jsonStrMap.put("title", childSearchNameEt.getText().toString().trim());
                    curFragment.updateData();
                    return true;
                }
                return false;
            }
        });

        tabLayout.setSelectedTabIndicatorColor(android.graphics.Color.parseColor(Constant.theme.themeColor));// 设置tab下线的颜色
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.c_333333), Color.parseColor(Constant.theme.themeColor));//设置tab字体的颜色
        // Sets the initial state list before any fragment is created; the values are stored
        // exactly as given.
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        jsonStrMap.put("majorMaterStateList", list);
        initFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(majorMatterListFragment0);
        fragmentList.add(majorMatterListFragment1);
        fragmentList.add(majorMatterListFragment2);
        fragmentList.add(majorMatterListFragment3);
        FragmentManager fm = getSupportFragmentManager();
        MajorMatterPagerAdapter viewPagerAdapter = new MajorMatterPagerAdapter(fm, fragmentList, tabTitle);
        viewpager.setAdapter(viewPagerAdapter);

        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[2]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[3]));
        tabLayout.setupWithViewPager(viewpager);
        // Starts on the first page, matching the pager's initial item. The cast in onTabSelected
        // holds because every entry in fragmentList is a MajorMatterListFragment.
        curFragment = majorMatterListFragment0;
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                curFragment = (MajorMatterListFragment) fragmentList.get(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initFragment() {
        // Each page gets its own string argument; only the last page is created with true.
        majorMatterListFragment0 = MajorMatterListFragment.newInstance(false, "1");
        majorMatterListFragment1 = MajorMatterListFragment.newInstance(false, "2");
        majorMatterListFragment2 = MajorMatterListFragment.newInstance(false, "0");
        majorMatterListFragment3 = MajorMatterListFragment.newInstance(true, "3");
    }

    @Override
    public void onRightIvClick() {
        startActivity(new Intent(context, MajorMatterAddActivity.class));
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onTitleBarNameClick() {
        super.onTitleBarNameClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.child_sort_iv:
                showSortPop();
                break;
            case R.id.child_filter_iv:
                showFilterPop();
                break;
            default:
                break;
        }
    }

    private void initSortData() {
        // Every option starts at flag 0. The third argument is the field name that goes into
        // orderBy.
        sortNameList.add(new Sort("按标题排序", 0, "title"));
        sortNameList.add(new Sort("按截止时间排序", 0, "planEndDay"));
        sortNameList.add(new Sort("按优先级排序", 0, "primary"));
        sortNameList.add(new Sort("按完成进度排序", 0, "taskCompletion"));
    }

    /**
     * 显示排序弹窗
     */
    public void showSortPop() {
        // The popup is created once and reused. setData hands it the same Sort objects on each
        // showing, so earlier flag changes show up again.
        if (null == sortPopupWindow) {
            sortPopupWindow = new SortPopupWindow(context, childSortIv, 0, this);
        }
        sortPopupWindow.setDrawabeId(R.mipmap.icon_sort_grey);
        sortPopupWindow.setData(sortNameList);
        sortPopupWindow.showPopupWindow(childFilterLayout);
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The copy is shallow: it holds the same Sort objects, so these flag changes also update
        // sortNameList. The tapped item cycles 0→1→-1→1, and all other items go back to 0.
        List<Sort> tempSortList = new ArrayList<>();
        tempSortList.addAll(sortNameList);
        for (int i = 0; i < tempSortList.size(); i++) {
            Sort sort = tempSortList.get(i);
            if (i == position) {
                if (sort.flag == 0) {
                    sort.flag = 1;
                } else if (sort.flag == 1) {
                    sort.flag = -1;
                } else if (sort.flag == -1) {
                    sort.flag = 1;
                }
            } else {
                sort.flag = 0;
            }
        }

        Sort sort = tempSortList.get(position);
        // Any flag other than 1 gives descending order. For example, tapping "planEndDay" once
        // gives "planEndDay asc" and tapping it again gives "planEndDay desc". Tapping "title"
        // after that resets planEndDay and gives "title asc".
        if (sort.flag == 1) {
            jsonStrMap.put("orderBy", sort.engName + " asc");
        } else {
            jsonStrMap.put("orderBy", sort.engName + " desc");
        }
        curFragment.updateData();
    }

    /**
     * 显示筛选弹窗
     */
    public void showFilterPop() {
        // Created on first use and kept, so later openings reuse the same popup instance.
        if (majorMatterFilterPopupWindow == null) {
            majorMatterFilterPopupWindow = new MajorMatterFilterPopupWindow(context, childFilterIv, this);
        }
        majorMatterFilterPopupWindow.showPopupWindow(childFilterLayout);
    }

    @Override
    public void onMessageSureClick(Map<String, Object> map) {
        // A null or empty result adds nothing but still reloads the page. putAll keeps any
        // existing keys that the new map lacks.
        if (null != map && map.size() != 0) {
            jsonStrMap.putAll(map);
        }
        curFragment.updateData();
    }

    /***
     * 使用反射获取TabLayout中的属性，然后设置
     */
    public void reflex(final TabLayout tabLayout) {
        //线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs in post() so that the tab views have been laid out and their widths are
                // usually known.
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A width of 0 means the view has not been laid out yet. measure(0, 0)
                        // uses unspecified specs, so the text reports its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        // Splits the space left after two text widths into four margins. For
                        // example, a screen of 1080 px with 200 px text gives (1080−400)/4 = 170
                        // px on each side.
                        int margin = (Constant.display.widthPixels - width * 2) / 4;
                        LinearLayout.LayoutParams mTextViewParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        mTextViewParams.width = width;
                        mTextViewParams.leftMargin = margin;
                        mTextViewParams.rightMargin = margin;
                        tabView.setLayoutParams(mTextViewParams);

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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void httpRequest(int type) {
    }
}
