/*
 * Butter Knife binding for MajorMatterListActivity. The constructor finds each view by id in the
 * given root, checks its type and assigns it to the matching activity field. unbind clears those
 * fields and then lets the base binding clear its own. Each description string names the field in
 * the error raised when a required view is missing.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.weight.EditTextWithDel;
import com.google.android.material.tabs.TabLayout;

public class MajorMatterListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MajorMatterListActivity target;

    public MajorMatterListActivity_ViewBinding(MajorMatterListActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public MajorMatterListActivity_ViewBinding(MajorMatterListActivity target, View source) {
        // The base class binding runs first, so the title-bar fields used in initViews are bound
        // along with these.
        super(target, source);

        this.target = target;

        target.childSortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'childSortIv'", ImageView.class);
        target.childFilterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'childFilterIv'", ImageView.class);
        target.childSearchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'childSearchNameEt'", EditTextWithDel.class);
        target.childFilterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'childFilterLayout'", LinearLayout.class);
        // No type check is needed here, because the field is a plain View.
        target.childDividerView = Utils.findRequiredView(source, R.id.child_filter_divider_view, "field 'childDividerView'");
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewpager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MajorMatterListActivity target = this.target;
        // A second unbind call fails here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.childSortIv = null;
        target.childFilterIv = null;
        target.childSearchNameEt = null;
        target.childFilterLayout = null;
        target.childDividerView = null;
        target.viewpager = null;
        target.tabLayout = null;

        // The base binding is released last, after this class's fields have been set to null.
        super.unbind();
    }
}
