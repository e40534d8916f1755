/*
 * Binds five views of FormDetailActivity's layout to its fields with ButterKnife, after the
 * BaseActivity binding has set up the inherited ones. findRequiredViewAsType throws if an id is
 * absent from the source view or its view has the wrong class, so the layout must contain all five
 * ids. unbind sets the same five fields to null, then hands off to the base class.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class FormDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FormDetailActivity target;

  public FormDetailActivity_ViewBinding(FormDetailActivity target) {
    // With no source view given, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public FormDetailActivity_ViewBinding(FormDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.approveTv = Utils.findRequiredViewAsType(source, R.id.approve_tv, "field 'approveTv'", TextView.class);
    target.bizFlowTv = Utils.findRequiredViewAsType(source, R.id.biz_flow_tv, "field 'bizFlowTv'", TextView.class);
    // middleView is bound as a plain View, so only its presence is checked, not its class.
    target.middleView = Utils.findRequiredView(source, R.id.middle_view, "field 'middleView'");
    target.bottomOpLayout = Utils.findRequiredViewAsType(source, R.id.bottom_op_layout, "field 'bottomOpLayout'", LinearLayout.class);
    target.detailListview = Utils.findRequiredViewAsType(source, R.id.detail_listview, "field 'detailListview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FormDetailActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.approveTv = null;
    target.bizFlowTv = null;
    target.middleView = null;
    target.bottomOpLayout = null;
    target.detailListview = null;

    super.unbind();
  }
}
