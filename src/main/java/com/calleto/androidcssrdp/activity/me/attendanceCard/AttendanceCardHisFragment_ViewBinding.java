/*
 * Binds the views of AttendanceCardHisFragment's layout to its fields and later releases them,
 * following the ButterKnife Unbinder contract. The constructor looks up each view by id under the
 * given root view and stores it on the fragment. unbind must come after the constructor and may
 * run only once, because it clears the held fragment and then nulls every field the constructor
 * set.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.weight.OnTouchScrollView;
import com.calleto.androidcssrdp.weight.ScrollViewListView;
import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarView;

public class AttendanceCardHisFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from binding until unbind; it is null afterwards, which is how unbind
   * detects a second call.
   */
  private AttendanceCardHisFragment target;

  /**
   * Every lookup is required: ButterKnife fails with an exception naming the quoted field when the
   * id is missing under source or the view is not of the given class. The layout must therefore
   * contain all fifteen ids.
   */
  @UiThread
  public AttendanceCardHisFragment_ViewBinding(AttendanceCardHisFragment target, View source) {
    this.target = target;

    target.lastMonthIv = Utils.findRequiredViewAsType(source, R.id.last_month_iv, "field 'lastMonthIv'", ImageView.class);
    target.selectMonthTv = Utils.findRequiredViewAsType(source, R.id.select_month_tv, "field 'selectMonthTv'", TextView.class);
    target.nextMonthIv = Utils.findRequiredViewAsType(source, R.id.next_month_iv, "field 'nextMonthIv'", ImageView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    // normalLengendView is fetched as a plain View, so only its presence is checked, not its
    // class.
    target.normalLengendView = Utils.findRequiredView(source, R.id.normal_lengend_view, "field 'normalLengendView'");
    target.normalDayNumTv = Utils.findRequiredViewAsType(source, R.id.normal_day_num_tv, "field 'normalDayNumTv'", TextView.class);
    target.normalIndexIv = Utils.findRequiredViewAsType(source, R.id.normal_index_iv, "field 'normalIndexIv'", ImageView.class);
    target.lateDayNumTv = Utils.findRequiredViewAsType(source, R.id.late_day_num_tv, "field 'lateDayNumTv'", TextView.class);
    target.lateIndexIv = Utils.findRequiredViewAsType(source, R.id.late_index_iv, "field 'lateIndexIv'", ImageView.class);
    target.missingDayNumTv = Utils.findRequiredViewAsType(source, R.id.missing_day_num_tv, "field 'missingDayNumTv'", TextView.class);
    target.missingIndexIv = Utils.findRequiredViewAsType(source, R.id.missing_index_iv, "field 'missingIndexIv'", ImageView.class);
    target.statisticsLayout = Utils.findRequiredViewAsType(source, R.id.statistics_layout, "field 'statisticsLayout'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.cardHisLv = Utils.findRequiredViewAsType(source, R.id.card_his_lv, "field 'cardHisLv'", ScrollViewListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", OnTouchScrollView.class);
  }

  /**
   * Reads and clears target before touching any field, so a repeated call throws instead of
   * running twice, and the fragment stops holding references to a torn-down view hierarchy.
   */
  @Override
  public void unbind() {
    AttendanceCardHisFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastMonthIv = null;
    target.selectMonthTv = null;
    target.nextMonthIv = null;
    target.calendarView = null;
    target.normalLengendView = null;
    target.normalDayNumTv = null;
    target.normalIndexIv = null;
    target.lateDayNumTv = null;
    target.lateIndexIv = null;
    target.missingDayNumTv = null;
    target.missingIndexIv = null;
    target.statisticsLayout = null;
    target.tabLayout = null;
    target.cardHisLv = null;
    target.scrollView = null;
  }
}
