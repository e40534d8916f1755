/*
 * Binds the activity's @BindView text views from a view hierarchy and clears them again on unbind.
 * The superclass binder handles the inherited fields before these and after them on teardown.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class AttendanceSettingDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AttendanceSettingDetailActivity target;

  public AttendanceSettingDetailActivity_ViewBinding(AttendanceSettingDetailActivity target) {
    // The window's decor view is used as the source, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AttendanceSettingDetailActivity_ViewBinding(AttendanceSettingDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // field description goes into that error message.
    target.attendanceNameTv = Utils.findRequiredViewAsType(source, R.id.attendance_name_tv, "field 'attendanceNameTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.maxDistanceTv = Utils.findRequiredViewAsType(source, R.id.max_distance_tv, "field 'maxDistanceTv'", TextView.class);
    target.personTypeTv = Utils.findRequiredViewAsType(source, R.id.person_type_tv, "field 'personTypeTv'", TextView.class);
    target.personNumTv = Utils.findRequiredViewAsType(source, R.id.person_num_tv, "field 'personNumTv'", TextView.class);
    target.workDayTv = Utils.findRequiredViewAsType(source, R.id.work_day_tv, "field 'workDayTv'", TextView.class);
    target.holidayTv = Utils.findRequiredViewAsType(source, R.id.holiday_tv, "field 'holidayTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.selectTypeTv = Utils.findRequiredViewAsType(source, R.id.select_type_tv, "field 'selectTypeTv'", TextView.class);
    target.typeDescribeTv = Utils.findRequiredViewAsType(source, R.id.type_describe_tv, "field 'typeDescribeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceSettingDetailActivity target = this.target;
    // A second unbind fails at once instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding the views after unbinding.
    target.attendanceNameTv = null;
    target.locationTv = null;
    target.maxDistanceTv = null;
    target.personTypeTv = null;
    target.personNumTv = null;
    target.workDayTv = null;
    target.holidayTv = null;
    target.typeTv = null;
    target.selectTypeTv = null;
    target.typeDescribeTv = null;

    // Superclass fields are cleared last, the reverse of the constructor, where they are bound
    // first.
    super.unbind();
  }
}
