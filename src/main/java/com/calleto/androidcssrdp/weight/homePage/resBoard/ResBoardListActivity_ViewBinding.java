/*
 * Binds ResBoardListActivity's grid view by id after the base class binding runs. unbind clears
 * the field and the target reference, so calling it a second time throws IllegalStateException.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class ResBoardListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ResBoardListActivity target;

  public ResBoardListActivity_ViewBinding(ResBoardListActivity target) {
    // Without an explicit source view, the window's decor view is the root searched for the grid
    // id.
    this(target, target.getWindow().getDecorView());
  }

  public ResBoardListActivity_ViewBinding(ResBoardListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.resBoardGv = Utils.findRequiredViewAsType(source, R.id.res_board_gv, "field 'resBoardGv'", GridView.class);
  }

  @Override
  public void unbind() {
    ResBoardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind fail fast.
    this.target = null;

    target.resBoardGv = null;

    super.unbind();
  }
}
