/*
 * Binds TextDetailFragment's two @BindView fields to the views under the given root after the base
 * binding has run, and clears them again on unbind.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;
import com.calleto.androidcssrdp.weight.ScrollViewListView;

public class TextDetailFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
  private TextDetailFragment target;

  public TextDetailFragment_ViewBinding(TextDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.dataLv = Utils.findRequiredViewAsType(source, R.id.data_lv, "field 'dataLv'", ScrollViewListView.class);
    target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout, "field 'seeDetailLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TextDetailFragment target = this.target;
    // A second unbind throws because the first one nulled target; this class's fields are cleared
    // before super.unbind so the base clears its part last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataLv = null;
    target.seeDetailLayout = null;

    super.unbind();
  }
}
