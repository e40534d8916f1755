/*
 * Links an OutSignFragment to its layout: the constructor finds each of the twelve views by id,
 * checks its type and stores it in the matching fragment field, and unbind drops the reference to
 * the fragment and sets the same twelve fields back to null. The fragment creates this through
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;

public class OutSignFragment_ViewBinding implements Unbinder {
  private OutSignFragment target;

  /**
   * findRequiredViewAsType throws if a view is missing or has the wrong type, and the description
   * string names the field in that error.
   */
  public OutSignFragment_ViewBinding(OutSignFragment target, View source) {
    this.target = target;

    target.curDateTv = Utils.findRequiredViewAsType(source, R.id.cur_date_tv, "field 'curDateTv'", TextView.class);
    target.curWeekTv = Utils.findRequiredViewAsType(source, R.id.cur_week_tv, "field 'curWeekTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.adjustTv = Utils.findRequiredViewAsType(source, R.id.adjust_tv, "field 'adjustTv'", TextView.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'bmapView'", TextureMapView.class);
    target.personEt = Utils.findRequiredViewAsType(source, R.id.person_et, "field 'personEt'", EditText.class);
    target.personIv = Utils.findRequiredViewAsType(source, R.id.person_iv, "field 'personIv'", ImageView.class);
    target.curTimeTv = Utils.findRequiredViewAsType(source, R.id.cur_time_tv, "field 'curTimeTv'", TextView.class);
    target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", RelativeLayout.class);
    target.signHintTv = Utils.findRequiredViewAsType(source, R.id.sign_hint_tv, "field 'signHintTv'", TextView.class);
    target.companyEt = Utils.findRequiredViewAsType(source, R.id.company_et, "field 'companyEt'", EditText.class);
    target.xiaogouIv = Utils.findRequiredViewAsType(source, R.id.xiaogou_iv, "field 'xiaogouIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    OutSignFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the fragment is no longer
    // held by this object.
    this.target = null;

    target.curDateTv = null;
    target.curWeekTv = null;
    target.locationTv = null;
    target.adjustTv = null;
    target.bmapView = null;
    target.personEt = null;
    target.personIv = null;
    target.curTimeTv = null;
    target.signLayout = null;
    target.signHintTv = null;
    target.companyEt = null;
    target.xiaogouIv = null;
  }
}
