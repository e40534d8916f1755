/*
 * Wires OutSignAddActivity's six annotated view fields to views found in a source tree. The
 * one-argument constructor uses the window's decor view as that source, and the superclass binds
 * its own fields first. Each lookup fails if the id is missing or the view has the wrong type.
 * unbind nulls the same fields and then the base bindings, and a second call throws because the
 * target reference is already cleared.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class OutSignAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OutSignAddActivity target;

  public OutSignAddActivity_ViewBinding(OutSignAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutSignAddActivity_ViewBinding(OutSignAddActivity target, View source) {
    super(target, source);

    this.target = target;

    target.signDateTv = Utils.findRequiredViewAsType(source, R.id.sign_date_tv, "field 'signDateTv'", TextView.class);
    target.signAddressTv = Utils.findRequiredViewAsType(source, R.id.sign_address_tv, "field 'signAddressTv'", TextView.class);
    target.victorTv = Utils.findRequiredViewAsType(source, R.id.victor_tv, "field 'victorTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", GridView.class);
  }

  @Override
  public void unbind() {
    OutSignAddActivity target = this.target;
    // The target is nulled before the fields, so any later unbind call stops here instead of
    // clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signDateTv = null;
    target.signAddressTv = null;
    target.victorTv = null;
    target.companyTv = null;
    target.remarkEt = null;
    target.picGv = null;

    super.unbind();
  }
}
