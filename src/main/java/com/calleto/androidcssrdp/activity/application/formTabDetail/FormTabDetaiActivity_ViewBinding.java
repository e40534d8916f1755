/*
 * Connects FormTabDetaiActivity's seven @BindView fields to views found by id, and releases them
 * on unbind. The one-argument constructor searches the activity window's decor view; the
 * two-argument one searches any given root after BaseActivity_ViewBinding has run. Every lookup is
 * a required one, so a missing id or a view of the wrong type makes binding fail.
 */
package com.calleto.androidcssrdp.activity.application.formTabDetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class FormTabDetaiActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FormTabDetaiActivity target;

  public FormTabDetaiActivity_ViewBinding(FormTabDetaiActivity target) {
    // Delegates with the window's decor view as the root, so the activity's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FormTabDetaiActivity_ViewBinding(FormTabDetaiActivity target, View source) {
    super(target, source);

    this.target = target;

    // divider_view is taken as a plain View, so unlike the other lookups it gets no type check.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.mainTitleTv = Utils.findRequiredViewAsType(source, R.id.main_title_tv, "field 'mainTitleTv'", TextView.class);
    target.mainPicIv = Utils.findRequiredViewAsType(source, R.id.main_pic_iv, "field 'mainPicIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    FormTabDetaiActivity target = this.target;
    // Unbinding twice throws because target is nulled on the first call; these fields are cleared
    // before super.unbind, so the base binding releases its own part last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dividerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.contentLayout = null;
    target.appBarLayout = null;
    target.mainTitleTv = null;
    target.mainPicIv = null;

    super.unbind();
  }
}
