/*
 * Fills the four view fields of MapChartDetailActivity from a view tree and clears them again, on
 * top of the bindings made by BaseActivity_ViewBinding.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class MapChartDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MapChartDetailActivity target;

  public MapChartDetailActivity_ViewBinding(MapChartDetailActivity target) {
    // The window's decor view is the search root, so all four ids must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public MapChartDetailActivity_ViewBinding(MapChartDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is of another type.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.mainSubBgIv = Utils.findRequiredViewAsType(source, R.id.main_sub_bg_iv, "field 'mainSubBgIv'", ImageView.class);
    target.mainTitleTv = Utils.findRequiredViewAsType(source, R.id.main_title_tv, "field 'mainTitleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'subTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MapChartDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.mainSubBgIv = null;
    target.mainTitleTv = null;
    target.subTitleTv = null;

    // Superclass bindings are cleared after this class's own fields.
    super.unbind();
  }
}
