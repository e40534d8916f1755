/*
 * Looks up each of the activity's five views by id under a root view, assigns them to its fields,
 * and unbind sets them back to null. The one-argument constructor uses the window's decor view as
 * that root.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public class SelectHolidayCalActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectHolidayCalActivity target;

    public SelectHolidayCalActivity_ViewBinding(SelectHolidayCalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectHolidayCalActivity_ViewBinding(SelectHolidayCalActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the string
        // names the field in that error.
        target.lastMonthIv = Utils.findRequiredViewAsType(source, R.id.last_month_iv, "field 'lastMonthIv'", ImageView.class);
        target.selectMonthTv = Utils.findRequiredViewAsType(source, R.id.select_month_tv, "field 'selectMonthTv'", TextView.class);
        target.nextMonthIv = Utils.findRequiredViewAsType(source, R.id.next_month_iv, "field 'nextMonthIv'", ImageView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    }

    @Override
    public void unbind() {
        SelectHolidayCalActivity target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lastMonthIv = null;
        target.selectMonthTv = null;
        target.nextMonthIv = null;
        target.calendarView = null;
        target.calendarLayout = null;

        // The base class releases its own bindings after this class's fields are cleared.
        super.unbind();
    }
}
