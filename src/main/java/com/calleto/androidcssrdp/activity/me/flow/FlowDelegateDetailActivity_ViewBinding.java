/*
 * Connects the five detail labels of FlowDelegateDetailActivity to their layout views by id after
 * the base binding has run, and clears them again on unbind, following the ButterKnife binding
 * pattern.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class FlowDelegateDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FlowDelegateDetailActivity target;

  public FlowDelegateDetailActivity_ViewBinding(FlowDelegateDetailActivity target) {
    // With no source view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FlowDelegateDetailActivity_ViewBinding(FlowDelegateDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or is not a TextView.
    target.flowChNameTv = Utils.findRequiredViewAsType(source, R.id.flow_ch_name_tv, "field 'flowChNameTv'", TextView.class);
    target.flowEnNameTv = Utils.findRequiredViewAsType(source, R.id.flow_en_name_tv, "field 'flowEnNameTv'", TextView.class);
    target.linkNameTv = Utils.findRequiredViewAsType(source, R.id.link_name_tv, "field 'linkNameTv'", TextView.class);
    target.oldUserTv = Utils.findRequiredViewAsType(source, R.id.old_user_tv, "field 'oldUserTv'", TextView.class);
    target.newUserTv = Utils.findRequiredViewAsType(source, R.id.new_user_tv, "field 'newUserTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FlowDelegateDetailActivity target = this.target;
    // A second unbind is rejected because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the activity keeps no view references after unbind; the base class
    // unbinds last.
    target.flowChNameTv = null;
    target.flowEnNameTv = null;
    target.linkNameTv = null;
    target.oldUserTv = null;
    target.newUserTv = null;

    super.unbind();
  }
}
