/*
 * Binds seven views of PointMapFragment from the inflated layout after the base class binds its
 * own views. These are the zoomResetIv, zoomBigIv, zoomSmallIv, refreshIv and legendIv image
 * views, the zoomLayout container and the web view. Each lookup uses findRequiredViewAsType, so a
 * missing id or a view of another type fails at bind time and not later. unbind sets every field
 * back to null before handing off to the base class, so the fragment keeps no view references once
 * it is unbound.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;

public class PointMapFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
  private PointMapFragment target;

  public PointMapFragment_ViewBinding(PointMapFragment target, View source) {
    super(target, source);

    this.target = target;

    target.zoomResetIv = Utils.findRequiredViewAsType(source, R.id.zoom_reset_iv, "field 'zoomResetIv'", ImageView.class);
    target.zoomBigIv = Utils.findRequiredViewAsType(source, R.id.zoom_big_iv, "field 'zoomBigIv'", ImageView.class);
    target.zoomSmallIv = Utils.findRequiredViewAsType(source, R.id.zoom_small_iv, "field 'zoomSmallIv'", ImageView.class);
    target.refreshIv = Utils.findRequiredViewAsType(source, R.id.refresh_iv, "field 'refreshIv'", ImageView.class);
    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoom_layout, "field 'zoomLayout'", LinearLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.legendIv = Utils.findRequiredViewAsType(source, R.id.legend_iv, "field 'legendIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PointMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomResetIv = null;
    target.zoomBigIv = null;
    target.zoomSmallIv = null;
    target.refreshIv = null;
    target.zoomLayout = null;
    target.webview = null;
    target.legendIv = null;

    super.unbind();
  }


}
