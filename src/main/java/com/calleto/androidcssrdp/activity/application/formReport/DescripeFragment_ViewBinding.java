/*
 * Binds the description text and the see-detail row onto the fragment after the base report
 * binding runs. Both fields are cleared on unbind before the base bindings are released.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;

public class DescripeFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {

  private DescripeFragment target;

  public DescripeFragment_ViewBinding(
          DescripeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.describleTv = Utils.findRequiredViewAsType(source, R.id.describle_tv, "field 'describleTv'", TextView.class);
    target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout, "field 'seeDetailLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DescripeFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.describleTv = null;
    target.seeDetailLayout = null;

    super.unbind();
  }
}
