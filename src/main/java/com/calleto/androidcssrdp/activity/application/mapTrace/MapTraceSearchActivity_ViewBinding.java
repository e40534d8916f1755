/*
 * Binds MapTraceSearchActivity's map view, start controls, playback layout, divider, title,
 * picture and content layouts to views found by id, on top of whatever the base activity binding
 * sets up. The one-argument constructor searches the activity window's decor view. The
 * two-argument constructor lets the base class bind first and then fills this activity's fields.
 * unbind reverses this order: it clears this class's fields and then calls the base unbind.
 */
package com.calleto.androidcssrdp.activity.application.mapTrace;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class MapTraceSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MapTraceSearchActivity target;

  public MapTraceSearchActivity_ViewBinding(MapTraceSearchActivity target) {
    // Uses the window decor view as the search root, so setContentView must already have run for
    // the lookups to find their views.
    this(target, target.getWindow().getDecorView());
  }

  public MapTraceSearchActivity_ViewBinding(MapTraceSearchActivity target, View source) {
    // The base binding runs before these fields are assigned, so base-class views are in place
    // first.
    super(target, source);

    this.target = target;

    target.map = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'map'", TextureMapView.class);
    target.startIv = Utils.findRequiredViewAsType(source, R.id.start_iv, "field 'startIv'", ImageView.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'startTv'", TextView.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.start_layout, "field 'startLayout'", LinearLayout.class);
    target.palybackLayout = Utils.findRequiredViewAsType(source, R.id.palyback_layout, "field 'palybackLayout'", LinearLayout.class);
    // Looked up as a plain View with no type check, unlike the other fields.
    target.opDividerView = Utils.findRequiredView(source, R.id.op_divider_view, "field 'opDividerView'");
    target.mainTitleTv = Utils.findRequiredViewAsType(source, R.id.main_title_tv, "field 'mainTitleTv'", TextView.class);
    target.mainPicIv = Utils.findRequiredViewAsType(source, R.id.main_pic_iv, "field 'mainPicIv'", ImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.startBigLayout = Utils.findRequiredViewAsType(source, R.id.start_big_layout, "field 'startBigLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MapTraceSearchActivity target = this.target;
    // A second unbind throws because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.startIv = null;
    target.startTv = null;
    target.startLayout = null;
    target.palybackLayout = null;
    target.opDividerView = null;
    target.mainTitleTv = null;
    target.mainPicIv = null;
    target.contentLayout = null;
    target.startBigLayout = null;

    // Called after this class's own fields are cleared, so teardown runs in the reverse order of
    // the constructor.
    super.unbind();
  }
}
