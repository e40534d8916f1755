/*
 * Hosts one SchemeTreeFragment in module 1 to show the children of a tree group opened from a
 * "Group" item. On recreation initViews reuses the fragment already in replace_layout; otherwise
 * it builds one from the "groupTreeModel" extra. Each instance registers with
 * SchemeTreeMoreActivityCollector and is removed in onDestroy.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.entity.GroupTreeModel;
import com.calleto.androidcssrdp.utils.SchemeTreeMoreActivityCollector;

/** 树分组向下一级  */
public class SchemeTreeMoreActivity extends BaseActivity {

    /**
     * It holds the most recently resumed instance and is set in initViews and onResume.
     */
    public static SchemeTreeMoreActivity schemeTreeMoreActivity;
    /**
     * Returns the last instance recorded by initViews or onResume, or null once that instance is
     * destroyed.
     */
    public static SchemeTreeMoreActivity getActivity(){
        return schemeTreeMoreActivity;
    }

    private Fragment curFragment;//当前fragment
    private SchemeTreeFragment schemeTreeFragment;

    @Override
    public void initViews() {
        schemeTreeMoreActivity = SchemeTreeMoreActivity.this;
        // The right-side title-bar controls inherited from BaseActivity are hidden on this screen.
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);

        // Reusing a restored fragment stops a second copy being added over it after recreation.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.replace_layout);
        if (restored instanceof SchemeTreeFragment) {
            schemeTreeFragment = (SchemeTreeFragment) restored;
            curFragment = restored;
        } else {
            schemeTreeFragment = SchemeTreeFragment.newInstance(1,(GroupTreeModel)getIntent().getSerializableExtra("groupTreeModel"));
            setFragment(schemeTreeFragment);
        }
        SchemeTreeMoreActivityCollector.addActivity(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scheme_tree_more;
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        schemeTreeMoreActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SchemeTreeMoreActivityCollector.removeActivity(this);
        // Cleared only when it still points here, so destroying an older instance keeps the
        // reference to a newer one.
        if (schemeTreeMoreActivity == this) schemeTreeMoreActivity = null;
    }

    /**
     * 切换Fragment
     */
    public void setFragment(Fragment showFragment) {
        // A fragment not yet added is put into replace_layout over the hidden current one. An
        // added fragment is shown while the current one is hidden, which requires curFragment to
        // be set. commitAllowingStateLoss allows the change after state is saved, but that change
        // may be lost.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!showFragment.isAdded()) {
            if (curFragment != null) transaction.hide(curFragment);
            transaction.add(R.id.replace_layout, showFragment).commitAllowingStateLoss();
        } else {
            transaction.hide(curFragment).show(showFragment).commitAllowingStateLoss();
        }
        curFragment = showFragment;
    }

}
