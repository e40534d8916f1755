/*
 * Hosts the outing sign-in screen as two tabs, a sign-in fragment and a history list fragment,
 * inside R.id.replace_layout. initViews reuses fragments that the FragmentManager restored under
 * their class-name tags, otherwise it creates them, and then shows the sign-in tab. A tab click
 * restyles both tabs, switches fragments through setFragment and updates the title. curFragment
 * records the visible fragment and is shared by onClick and setFragment, which hides it before
 * showing the next one.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;

public class OutSignMainActivity extends BaseActivity implements View.OnClickListener {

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

    /**
     * The FragmentManager holds these fragments under their class names, the same tag setFragment
     * uses when adding them, so the lookup after recreation finds them.
     */
    private OutSignFragment outSignFragment;
    private OutSignHisListFragment outSignHisListFragment;

    /**
     * The fragment last passed to setFragment; null until the first switch.
     */
    private Fragment curFragment;

    @Override
    public int bindLayout() {
        return R.layout.activity_outsign_main;
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText("外出签到");
        // The title and the first tab label both use the display name CommonEntryUtils gives for
        // the OUTUSERCHECKIN entry.
        titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.OUTUSERCHECKIN.getEnName()));
        oneTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.OUTUSERCHECKIN.getEnName()));
        FragmentManager fManager = getSupportFragmentManager();
        // A restored instance is reused, so recreation does not add a second copy under the same
        // tag.
        outSignFragment = (OutSignFragment) fManager.findFragmentByTag(OutSignFragment.class.getName());
        if (outSignFragment == null) {
            outSignFragment = new OutSignFragment();
        }
        outSignHisListFragment = (OutSignHisListFragment) fManager.findFragmentByTag(OutSignHisListFragment.class.getName());
        if (outSignHisListFragment == null) {
            outSignHisListFragment = new OutSignHisListFragment();
        } else if (outSignHisListFragment.isAdded()) {
            curFragment = outSignHisListFragment;
        }
        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);

        resetTabState();
        setTextDrawableTop(oneIv, oneTv, true);
        // On a fresh start curFragment is still null, so the first call adds the sign-in fragment
        // without hiding anything.
        setFragment(outSignFragment);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * The first time a fragment is shown it is added and the current one hidden. After that it is
     * only shown. In the else branch curFragment may be null when the fragment was restored by the
     * fragment manager, so nothing is hidden then. commitAllowingStateLoss lets the switch go
     * through even after state is saved.
     */
    public void setFragment(Fragment fragment) {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        if (!fragment.isAdded()) {
            if (curFragment != null) {
                transaction.hide(curFragment);
            }
            transaction.add(R.id.replace_layout, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        } else {
            if (curFragment != null) {
                transaction.hide(curFragment);
            }
            transaction.show(fragment).commitAllowingStateLoss();
        }
        // Updated after the commit; onClick compares against it to skip switching to the fragment
        // already visible.
        curFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.one_layout:
                resetTabState();
                setTextDrawableTop(oneIv, oneTv, true);
                // Choosing the tab already visible skips the transaction but still restyles the
                // tabs and sets the title.
                if (curFragment != outSignFragment) {
                    setFragment(outSignFragment);
                }
                titleBarNameTv.setText(CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.OUTUSERCHECKIN.getEnName()));
                break;
            case R.id.two_layout:
                resetTabState();
                setTextDrawableTop(twoIv, twoTv, true);
                if (curFragment != outSignHisListFragment) {
                    setFragment(outSignHisListFragment);
                }
                titleBarNameTv.setText("签到记录");
                break;
            default:
                break;
        }
    }

    /**
     * The selected state drives the tab icon. The text gets the theme color, which
     * Color.parseColor rejects with IllegalArgumentException if the string is unparsable, or grey
     * c_999999 when not pressed.
     */
    public void setTextDrawableTop(ImageView imageView, TextView textView, boolean isPressed) {
        imageView.setSelected(isPressed);
        if (isPressed) {
            textView.setTextColor(Color.parseColor(Constant.theme.themeColor));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.c_999999));
        }
    }

    private void resetTabState() {
        // 所有iv为默认图标
        // 所有tv颜色为默认色
        setTextDrawableTop(oneIv, oneTv, false);
        setTextDrawableTop(twoIv, twoTv, false);
    }
}
