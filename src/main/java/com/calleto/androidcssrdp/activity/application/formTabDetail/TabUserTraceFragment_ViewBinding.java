/*
 * Assigns TabUserTraceFragment's list field from the view with id show_list under the given root,
 * and nulls that field again on unbind.
 */
package com.calleto.androidcssrdp.activity.application.formTabDetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class TabUserTraceFragment_ViewBinding implements Unbinder {
  private TabUserTraceFragment target;

  public TabUserTraceFragment_ViewBinding(TabUserTraceFragment target, View source) {
    this.target = target;

    target.showLv = Utils.findRequiredViewAsType(source, R.id.show_list, "field 'showLv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabUserTraceFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showLv = null;
  }
}
