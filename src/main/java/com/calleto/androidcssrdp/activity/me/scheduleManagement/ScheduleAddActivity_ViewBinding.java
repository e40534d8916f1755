/*
 * Connects ScheduleAddActivity's nine @BindView fields to the views with matching ids under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root, and super binds the base class fields first.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class ScheduleAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScheduleAddActivity target;

  public ScheduleAddActivity_ViewBinding(ScheduleAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleAddActivity_ViewBinding(ScheduleAddActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup needs the id to exist and the view to have the named type; if not, it fails with
    // an error that quotes the field name.
    target.scheduleContentLayout = Utils.findRequiredViewAsType(source, R.id.schedule_content_layout, "field 'scheduleContentLayout'", LinearLayout.class);
    target.startDateTv = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'startDateTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.startDateLayout = Utils.findRequiredViewAsType(source, R.id.start_date_layout, "field 'startDateLayout'", LinearLayout.class);
    target.endDateTv = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'endDateTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    target.endDateLayout = Utils.findRequiredViewAsType(source, R.id.end_date_layout, "field 'endDateLayout'", LinearLayout.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.remindTv = Utils.findRequiredViewAsType(source, R.id.remind_tv, "field 'remindTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleAddActivity target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleContentLayout = null;
    target.startDateTv = null;
    target.startTimeTv = null;
    target.startDateLayout = null;
    target.endDateTv = null;
    target.endTimeTv = null;
    target.endDateLayout = null;
    target.remarkEt = null;
    target.remindTv = null;

    // The activity's own fields are cleared before the base class unbinds its fields.
    super.unbind();
  }
}
