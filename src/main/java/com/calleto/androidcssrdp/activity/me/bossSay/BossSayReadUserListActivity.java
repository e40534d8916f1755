/*
 * Shows how many users have and have not read one item, given by bossSayId, as two tabs over a
 * ViewPager. initViews reads the bossSayId extra, builds the read and unread fragments and sends
 * request 0. A reply with code "1" and non-empty data supplies the two counts for the tab titles,
 * and only then does initTabLayout give the pager its adapter. The activity stores itself in a
 * static field so the fragments can read bossSayId through getActivity(). reflex then resizes each
 * tab view after layout so the indicator line is only as wide as the tab text.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 公示查阅人员
 */
public class BossSayReadUserListActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.pager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    /**
     * Set in initViews and read by the fragments to reach bossSayId; it points at whichever
     * instance last ran initViews.
     */
    public static BossSayReadUserListActivity bossSayReadUserListActivity;
    private BossSayReadUserListFragment bossSayReadUserListFragment;
    private BossSayNoReadUserListFragment bossSayNoReadUserListFragment;
    /**
     * Filled from the intent extra; when it is empty, request 0 here and in the fragment returns
     * without sending anything.
     */
    public String bossSayId="";
    /**
     * Default titles; initTabLayout overwrites both entries in place with the count appended in
     * brackets, e.g. a read count of 3 gives 已读人员[3].
     */
    private String[] tabTitle = {"已读人员","未读人员"};
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Both counts start at "0" and keep that value unless the reply carries them, so a reply with
     * only one count still yields two full titles.
     */
    private String noReadNumber = "0";
    private String readNumber = "0";

    public static BossSayReadUserListActivity getActivity(){
        return bossSayReadUserListActivity;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bosssay_user_list;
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
        // Must be set before the fragments run their requests, because they look up bossSayId
        // through getActivity().
        bossSayReadUserListActivity = this;
        //隐藏不需要的控件
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);
        //初始化标题
        titleBarNameTv.setText("查阅人数");
        //设置主题样式
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Constant.theme.themeColor));
        // Unselected tabs use the fixed c_333333 colour and the selected tab uses the theme
        // colour, matching the indicator set above.
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.c_333333), Color.parseColor(Constant.theme.themeColor));
        bossSayId = getIntent().getStringExtra("bossSayId");
        initFragment();
        // The order matters: page 0 is the read list and page 1 the unread list, matching
        // tabTitle[0] and tabTitle[1].
        fragmentList.add(bossSayReadUserListFragment);
        fragmentList.add(bossSayNoReadUserListFragment);
        // The pager gets no adapter until this request succeeds, so neither fragment is shown
        // before the counts arrive.
        httpRequest(0);
    }


    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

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
        bossSayReadUserListFragment = BossSayReadUserListFragment.newInstance();
        bossSayNoReadUserListFragment = BossSayNoReadUserListFragment.newInstance();
    }
    /**
     * 初始化TabLayout和viewpager
     * @param unitNumber  已读人员数量
     * @param projectNumber  未读人员数量
     */
    public void initTabLayout(String unitNumber,String projectNumber){
        // Rewrites the shared array that the adapter below receives, so the pages are titled with
        // the counts.
        tabTitle[0] = "已读人员["+unitNumber+"]";
        tabTitle[1] = "未读人员["+projectNumber+"]";
        // reflex only posts its work, so the resizing runs after the tabs below have been added
        // and attached to the pager.
        reflex(tabLayout);
        FragmentManager fm = getSupportFragmentManager();
        OrganizationPagerAdapter adapter = new OrganizationPagerAdapter(fm, fragmentList, tabTitle);
        viewpager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitle[1]));
        // Linking to the pager makes the TabLayout take its tabs from the pager's adapter, so tab
        // selection and page swipes stay in step.
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    /**
     * Shrinks every tab to the width of its text and centres it with equal side margins; because
     * the selection line follows the tab view's width, the line ends up only as wide as the text.
     */
    public void reflex(final TabLayout tabLayout){
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //拿到tabLayout的mTabStrip
                try {
                    // The first child of the TabLayout is taken as the strip that holds one view
                    // per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for(int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        // The textView field is private, so access is opened before it is read; if
                        // the field is not found, the NoSuchFieldException handler ends the loop
                        // and the remaining tabs keep their size.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView)mTextViewField.get(tabView);

                        // Padding is removed so that the tab's width equals exactly the text width
                        // set below.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A text view that has not been laid out yet reports width 0, so it is
                        // measured with unspecified specs to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距，使两个tab均分屏幕宽度  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        int tabWidth = (Constant.display.widthPixels-(width*2))/4;
                        // With widthPixels 1080 and a text 200 wide, the margin is (1080 - 400) /
                        // 4 = 170, so each tab takes 170 + 200 + 170 = 540, half the screen; the
                        // split is even only when both texts have the same width.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = tabWidth;
                        params.rightMargin = tabWidth;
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


    @Override
    public void httpRequest(int tag){
        super.httpRequest(tag);
        // Only tag 0 is handled; any other tag does nothing beyond the base-class call.
        switch(tag){
            //查阅人数
            case 0:
                if(Utils.stringIsEmpty(bossSayId))
                {
                    return;
                }
                // jsonStrMap and paramsMap come from the base class; bossSayId is serialised into
                // jsonStr while the paging values go as separate parameters. Only the totals are
                // used here, so a fixed page 1 is enough.
                jsonStrMap.put("bossSayId",bossSayId);
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                paramsMap.put("pageNo", "1");
                paramsMap.put("pageSize", "20");

                HttpClient.obtain(context, Constant.BOSS_SAY_READ_USER_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        JsonObject resultJobj = GsonUtils.structureGson(t);

                        // Only code "1" goes on; any other code leaves the pager without an
                        // adapter and the tab bar empty.
                        if (resultJobj.get("code").getAsString().equals("1")) {
                            if (!Utils.jsonElementIsEmpty(resultJobj.get("data"))) {
                                JsonObject dataObj = GsonUtils.structureGson(resultJobj.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(dataObj.get("readNumber"))) {
                                    readNumber = dataObj.get("readNumber").getAsString();
                                }
                                if (!Utils.jsonElementIsEmpty(dataObj.get("noReadNumber"))) {
                                    noReadNumber = dataObj.get("noReadNumber").getAsString();
                                }
                               // Runs only when data is non-empty, so an empty data object also
                               // leaves the pager without pages.
                               initTabLayout(readNumber, noReadNumber);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0,true);
                break;

        }
    }

}
