/*
 * Looks up the list view and the add layout in the activity's decor view, after the base class
 * binds its own views, and stores them in the activity's fields. unbind clears both fields and
 * throws if the bindings were already cleared.
 */
package com.calleto.androidcssrdp.weight.attachment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class AttachDownloadActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AttachDownloadActivity target;

  public AttachDownloadActivity_ViewBinding(AttachDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttachDownloadActivity_ViewBinding(AttachDownloadActivity target, View source) {
    super(target, source);

    this.target = target;

    target.attachLv = Utils.findRequiredViewAsType(source, R.id.flow_list, "field 'attachLv'", ListView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AttachDownloadActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachLv = null;
    target.addLayout = null;

    super.unbind();
  }
}
