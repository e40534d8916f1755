/*
 * Binds the activity's seventeen view fields to views found by id in a source view, after the base
 * binding has run on the same target. unbind clears those fields and then the base class's.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.MaxHeightScrollView;

public class OutSignDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind. A null here means the bindings were already cleared.
   */
  private OutSignDetailActivity target;

  /**
   * Uses the window's decor view as the root, so every view in the activity's layout can be found.
   */
  public OutSignDetailActivity_ViewBinding(OutSignDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutSignDetailActivity_ViewBinding(OutSignDetailActivity target, View source) {
    // The base binding runs first with the same target and source, before this class sets any of
    // its own fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // appears in that error.
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'bmapView'", TextureMapView.class);
    target.touxiangIv = Utils.findRequiredViewAsType(source, R.id.touxiang_iv, "field 'touxiangIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.victorTv = Utils.findRequiredViewAsType(source, R.id.victor_tv, "field 'victorTv'", TextView.class);
    target.victorLayout = Utils.findRequiredViewAsType(source, R.id.victor_layout, "field 'victorLayout'", LinearLayout.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.companyLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyLayout'", LinearLayout.class);
    target.addressDetailTv = Utils.findRequiredViewAsType(source, R.id.address_detail_tv, "field 'addressDetailTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'picLayout'", LinearLayout.class);
    target.mapIv = Utils.findRequiredViewAsType(source, R.id.map_iv, "field 'mapIv'", ImageView.class);
    target.maxHeightScrollView = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'maxHeightScrollView'", MaxHeightScrollView.class);
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", RelativeLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call nulls target. This class's
   * fields are cleared before super.unbind runs.
   */
  @Override
  public void unbind() {
    OutSignDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bmapView = null;
    target.touxiangIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.timeTv = null;
    target.addressTv = null;
    target.victorTv = null;
    target.victorLayout = null;
    target.companyTv = null;
    target.companyLayout = null;
    target.addressDetailTv = null;
    target.remarkTv = null;
    target.remarkLayout = null;
    target.picLayout = null;
    target.mapIv = null;
    target.maxHeightScrollView = null;
    target.mapLayout = null;

    super.unbind();
  }
}
