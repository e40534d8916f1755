/*
 * Extends the base activity's view binding with the three tab-one views and three tab-two views of
 * AttendanceCardMainActivity. The base class binds its own views first, then this class fills the
 * tab icon, label and container fields from the same root view.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class AttendanceCardMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AttendanceCardMainActivity target;

  /**
   * Used when binding an activity directly; every id is then searched under the window's decor
   * view.
   */
  @UiThread
  public AttendanceCardMainActivity_ViewBinding(AttendanceCardMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceCardMainActivity_ViewBinding(AttendanceCardMainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.oneIv = Utils.findRequiredViewAsType(source, R.id.one_iv, "field 'oneIv'", ImageView.class);
    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    target.oneLayout = Utils.findRequiredViewAsType(source, R.id.one_layout, "field 'oneLayout'", LinearLayout.class);
    target.twoIv = Utils.findRequiredViewAsType(source, R.id.two_iv, "field 'twoIv'", ImageView.class);
    target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
    target.twoLayout = Utils.findRequiredViewAsType(source, R.id.two_layout, "field 'twoLayout'", LinearLayout.class);
  }

  /**
   * Nulls this class's fields before calling super.unbind, the reverse of the constructor's order.
   * A second call throws before the base unbind is reached.
   */
  @Override
  public void unbind() {
    AttendanceCardMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneIv = null;
    target.oneTv = null;
    target.oneLayout = null;
    target.twoIv = null;
    target.twoTv = null;
    target.twoLayout = null;

    super.unbind();
  }
}
