/*
 * Shows a screen that switches one container between AttendanceCardFragment and
 * AttendanceCardHisFragment through two tab layouts. initViews sets the title bar, recovers or
 * creates both fragments, wires the tab clicks and shows the first tab. Each tab tap then clears
 * both tabs, highlights the tapped one, switches fragments through setFragment and updates the
 * title and the right-hand text button. curFragment is shared by initViews, onClick and
 * setFragment, and it must name the fragment on screen for the hide step to work.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.me.attendanceCard.setting.AttendanceSettingListActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;

/**
 * Hosts two tabs, each backed by one fragment that initViews creates or takes back from the
 * fragment manager after a restore. Switching tabs only shows or
 * hides these fragments and never replaces them, so each keeps its state.
 */
public class AttendanceCardMainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.one_iv)
    ImageView oneIv;
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.one_layout)
    LinearLayout oneLayout;

    @BindView(R.id.two_iv)
    ImageView twoIv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.two_layout)
    LinearLayout twoLayout;

    private AttendanceCardFragment attendanceCardFragment;
    private AttendanceCardHisFragment attendanceCardHisFragment;

    /**
     * The fragment currently shown. It is null until the first setFragment call, unless initViews
     * finds the history fragment already added.
     */
    private Fragment curFragment;

    @Override
    public int bindLayout() {
        return R.layout.activity_attendance_card_main;
    }

    @Override
    public void initViews() {
        // titleBarNameTv, rightIv, rightTv and context are not declared here and come from
        // BaseActivity. The title and the first tab label both use the display name looked up for
        // the COMMUTERCLOCK entry.
        titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.COMMUTERCLOCK.getEnName()));
        oneTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.COMMUTERCLOCK.getEnName()));
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("设置");

        // The tag searched here is the class name that setFragment passes to add. After the
        // activity is recreated, the instance restored by the fragment manager is reused rather
        // than a second copy being added to the container.
        attendanceCardFragment = (AttendanceCardFragment) getSupportFragmentManager()
                .findFragmentByTag(AttendanceCardFragment.class.getName());
        if (attendanceCardFragment == null) {
            attendanceCardFragment = new AttendanceCardFragment();
        }
        attendanceCardHisFragment = (AttendanceCardHisFragment) getSupportFragmentManager()
                .findFragmentByTag(AttendanceCardHisFragment.class.getName());
        if (attendanceCardHisFragment == null) {
            attendanceCardHisFragment = new AttendanceCardHisFragment();
        }
        // If the history fragment survived a restore, recording it as current lets the setFragment
        // call below hide it. With curFragment still null, it could stay visible alongside the
        // first tab.
        if (attendanceCardHisFragment.isAdded()) {
            curFragment = attendanceCardHisFragment;
        }

        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);

        // Clearing both tabs before selecting one keeps exactly one tab highlighted; each onClick
        // branch opens with the same pair of calls.
        resetTabState();
        setTextDrawableTop(oneIv, oneTv, true);

        setFragment(attendanceCardFragment);
    }


    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        // Opens the settings list. The label is reachable only while visible, which initViews sets
        // and the first-tab branch of onClick may set.
        startActivity(new Intent(context, AttendanceSettingListActivity.class));
    }

    /**
     * A fragment is added on first use and afterwards only shown or hidden. curFragment may be
     * null before the first call, so it is hidden only when set. commitAllowingStateLoss lets a
     * switch go through after state is saved, at
     * the cost of possibly losing it on restore.
     */
    public void setFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {    // 先判断是否被add过
            if (curFragment != null) {
                transaction.hide(curFragment);    // 隐藏当前的fragment，add下一个到Activity中
            }
            transaction.add(R.id.replace_layout, fragment, fragment.getClass().getName()).commitAllowingStateLoss();  // 将下一个fragment add到Activity中
        } else {
            if (curFragment != null) {
                transaction.hide(curFragment);
            }
            transaction.show(fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
        }
        curFragment = fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this bind runs after super.onCreate, so any code
        // reading them must run after it.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_layout:
                // On the first tab, the settings label is shown only when the first fragment's
                // attendance value equals "0"; the history tab always hides it.
                if(attendanceCardFragment.attendance.equals("0")) {
                    rightTv.setVisibility(View.VISIBLE);
                }else {
                    rightTv.setVisibility(View.GONE);
                }
                resetTabState();
                setTextDrawableTop(oneIv, oneTv, true);
                // Skipped when this tab is already current, so tapping the visible tab does not
                // build a transaction that hides and shows the same fragment.
                if (curFragment != attendanceCardFragment) {
                    setFragment(attendanceCardFragment);
                }
                titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.COMMUTERCLOCK.getEnName()));
                break;
            case R.id.two_layout:
                rightTv.setVisibility(View.GONE);
                resetTabState();
                setTextDrawableTop(twoIv, twoTv, true);
                if (curFragment != attendanceCardHisFragment) {
                    setFragment(attendanceCardHisFragment);
                }
                titleBarNameTv.setText("打卡记录");
                break;
        }
    }

    /**
     * 设置文字图标
     *
     * @param imageView
     * @param textView
     * @param isSelect
     */
    public void setTextDrawableTop(ImageView imageView, TextView textView, boolean isSelect) {
        // The icon's selected state is set here, so its look follows selection. The selected label
        // color is parsed from the theme color string, and Color.parseColor throws
        // IllegalArgumentException if that string is not a recognized color.
        imageView.setSelected(isSelect);
        if (isSelect) {
            textView.setTextColor(Color.parseColor(Constant.theme.themeColor));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.c_999999));
        }
    }

    private void resetTabState() {
        setTextDrawableTop(oneIv, oneTv, false);
        setTextDrawableTop(twoIv, twoTv, false);
    }
}
