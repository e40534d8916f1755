/*
 * Looks up OrganizationListActivity's pager, tab layout and search field by id after the base
 * class binds its own views, and sets the fields to null again on unbind.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class OrganizationListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrganizationListActivity target;

  public OrganizationListActivity_ViewBinding(OrganizationListActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  public OrganizationListActivity_ViewBinding(OrganizationListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    OrganizationListActivity target = this.target;
    // target is cleared before the fields, so a second call to unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabLayout = null;
    target.searchNameEt = null;

    // The base bindings are released only after this class's own fields.
    super.unbind();
  }
}
