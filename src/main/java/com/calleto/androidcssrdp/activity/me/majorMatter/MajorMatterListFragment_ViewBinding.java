/*
 * Binds the fragment's refresh layout and list view by id from the inflated view and clears them
 * on unbind. Construction fills both fields and fails if either view is missing or of the wrong
 * type; unbind nulls them, and a second unbind throws IllegalStateException.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;

public class MajorMatterListFragment_ViewBinding implements Unbinder {
  private MajorMatterListFragment target;

  public MajorMatterListFragment_ViewBinding(MajorMatterListFragment target, View source) {
    this.target = target;

    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.majorMatterLv = Utils.findRequiredViewAsType(source, R.id.major_matter_lv, "field 'majorMatterLv'", ListView.class);
  }

  @Override
  public void unbind() {
    MajorMatterListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgaRefreshLayout = null;
    target.majorMatterLv = null;
  }
}
