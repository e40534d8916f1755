/*
 * Binds eighteen views of AttendanceSettingAddActivity's layout, among them a TextureMapView, an
 * EditText, text views, layouts and two plain divider views, on top of the views the base activity
 * binding handles. Construction binds the base views first and then these. unbind clears these
 * fields, then calls the base unbind, and may run only once.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class AttendanceSettingAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbind has run; unbind checks this to reject a second call.
   */
  private AttendanceSettingAddActivity target;

  @UiThread
  public AttendanceSettingAddActivity_ViewBinding(AttendanceSettingAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The super call stays first so the base class's views are bound before this class's fields.
   * personDividerView and typeDividerView0 are fetched as plain View, so only their presence is
   * checked. Every other lookup also checks the class, and a failed check raises an error carrying
   * the quoted field name.
   */
  @UiThread
  public AttendanceSettingAddActivity_ViewBinding(AttendanceSettingAddActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.adjustTv = Utils.findRequiredViewAsType(source, R.id.adjust_tv, "field 'adjustTv'", TextView.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'bmapView'", TextureMapView.class);
    target.attendanceNameEt = Utils.findRequiredViewAsType(source, R.id.attendance_name_et, "field 'attendanceNameEt'", EditText.class);
    target.maxDistanceTv = Utils.findRequiredViewAsType(source, R.id.max_distance_tv, "field 'maxDistanceTv'", TextView.class);
    target.allPersonTv = Utils.findRequiredViewAsType(source, R.id.all_person_tv, "field 'allPersonTv'", TextView.class);
    target.personDividerView = Utils.findRequiredView(source, R.id.person_divider_view, "field 'personDividerView'");
    target.appointPersonTv = Utils.findRequiredViewAsType(source, R.id.appoint_person_tv, "field 'appointPersonTv'", TextView.class);
    target.selectPsersonLayout = Utils.findRequiredViewAsType(source, R.id.select_pserson_layout, "field 'selectPsersonLayout'", LinearLayout.class);
    target.selectPersonTv = Utils.findRequiredViewAsType(source, R.id.select_person_tv, "field 'selectPersonTv'", TextView.class);
    target.workDayTv = Utils.findRequiredViewAsType(source, R.id.work_day_tv, "field 'workDayTv'", TextView.class);
    target.holidayTv = Utils.findRequiredViewAsType(source, R.id.holiday_tv, "field 'holidayTv'", TextView.class);
    target.fixedTypeTv = Utils.findRequiredViewAsType(source, R.id.fixed_type_tv, "field 'fixedTypeTv'", TextView.class);
    target.typeDividerView0 = Utils.findRequiredView(source, R.id.type_divider_view0, "field 'typeDividerView0'");
    target.elasticTypeTv = Utils.findRequiredViewAsType(source, R.id.elastic_type_tv, "field 'elasticTypeTv'", TextView.class);
    target.selectTypeLayout = Utils.findRequiredViewAsType(source, R.id.select_type_layout, "field 'selectTypeLayout'", LinearLayout.class);
    target.selectTypeTv = Utils.findRequiredViewAsType(source, R.id.select_type_tv, "field 'selectTypeTv'", TextView.class);
    target.typeDescribeTv = Utils.findRequiredViewAsType(source, R.id.type_describe_tv, "field 'typeDescribeTv'", TextView.class);
  }

  /**
   * Clears target first so a repeated call throws at once, then nulls each field set by the
   * constructor. super.unbind runs last, mirroring the constructor, where the base binding ran
   * first.
   */
  @Override
  public void unbind() {
    AttendanceSettingAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTv = null;
    target.adjustTv = null;
    target.bmapView = null;
    target.attendanceNameEt = null;
    target.maxDistanceTv = null;
    target.allPersonTv = null;
    target.personDividerView = null;
    target.appointPersonTv = null;
    target.selectPsersonLayout = null;
    target.selectPersonTv = null;
    target.workDayTv = null;
    target.holidayTv = null;
    target.fixedTypeTv = null;
    target.typeDividerView0 = null;
    target.elasticTypeTv = null;
    target.selectTypeLayout = null;
    target.selectTypeTv = null;
    target.typeDescribeTv = null;

    super.unbind();
  }
}
