/*
 * Wires the views of an AttendanceCardFragment layout into that fragment's fields and later
 * releases them. The constructor looks up each view by its resource id in the given root view and
 * assigns it, with a cast, to the matching field. unbind nulls those same fields. The two must run
 * in that order, and unbind may run only once per binding, because the first call clears the
 * stored target.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class AttendanceCardFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It stays set until unbind, which treats null here as
     * meaning the bindings were already released.
     */
    private AttendanceCardFragment target;

    /**
     * Each lookup uses the ButterKnife required-view helpers. These fail with an error that
     * includes the quoted field description when the id is absent from the layout, or, for the
     * typed calls, when the view is not of the given class. So every id listed must exist in the
     * fragment's layout with a matching view type.
     */
    public AttendanceCardFragment_ViewBinding(AttendanceCardFragment target, View source) {
        this.target = target;

        target.touxiangIv = Utils.findRequiredViewAsType(source, R.id.touxiang_iv, "field 'touxiangIv'", ImageView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
        target.departmentTv = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'departmentTv'", TextView.class);
        target.clickDateTv = Utils.findRequiredViewAsType(source, R.id.click_date_tv, "field 'clickDateTv'", TextView.class);
        target.startWorkTimeTv = Utils.findRequiredViewAsType(source, R.id.start_work_time_tv, "field 'startWorkTimeTv'", TextView.class);
        target.startWorkCardTimeTv = Utils.findRequiredViewAsType(source, R.id.start_work_card_time_tv, "field 'startWorkCardTimeTv'", TextView.class);
        target.startWorkCardTypeTv = Utils.findRequiredViewAsType(source, R.id.start_work_card_type_tv, "field 'startWorkCardTypeTv'", TextView.class);
        target.startWorkCardAddressTv = Utils.findRequiredViewAsType(source, R.id.start_work_card_address_tv, "field 'startWorkCardAddressTv'", TextView.class);
        // This view is looked up without a type check and stored as a plain View.
        target.endCircleView = Utils.findRequiredView(source, R.id.end_circle_view, "field 'endCircleView'");
        target.endWorkTimeTv = Utils.findRequiredViewAsType(source, R.id.end_work_time_tv, "field 'endWorkTimeTv'", TextView.class);
        target.endWorkCardTimeTv = Utils.findRequiredViewAsType(source, R.id.end_work_card_time_tv, "field 'endWorkCardTimeTv'", TextView.class);
        target.endWorkCardTypeTv = Utils.findRequiredViewAsType(source, R.id.end_work_card_type_tv, "field 'endWorkCardTypeTv'", TextView.class);
        target.endWorkCardAddressTv = Utils.findRequiredViewAsType(source, R.id.end_work_card_address_tv, "field 'endWorkCardAddressTv'", TextView.class);
        // The two time views are TextClock rather than TextView, so the layout must declare them
        // as TextClock for the cast to succeed.
        target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextClock.class);
        target.startWorkLayout = Utils.findRequiredViewAsType(source, R.id.start_work_layout, "field 'startWorkLayout'", RelativeLayout.class);
        target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextClock.class);
        target.endWorkLayout = Utils.findRequiredViewAsType(source, R.id.end_work_layout, "field 'endWorkLayout'", RelativeLayout.class);
        target.locationAddressTv = Utils.findRequiredViewAsType(source, R.id.location_address_tv, "field 'locationAddressTv'", TextView.class);
        target.locationAddressHintTv = Utils.findRequiredViewAsType(source, R.id.location_address_hint_tv, "field 'locationAddressHintTv'", TextView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
        target.startWorkRightLayout = Utils.findRequiredViewAsType(source, R.id.start_work_right_layout, "field 'startWorkRightLayout'", LinearLayout.class);
        target.endWorkRightLayout = Utils.findRequiredViewAsType(source, R.id.end_work_right_layout, "field 'endWorkRightLayout'", LinearLayout.class);
        target.opLayout = Utils.findRequiredViewAsType(source, R.id.op_layout, "field 'opLayout'", LinearLayout.class);
        target.locationIv = Utils.findRequiredViewAsType(source, R.id.location_iv, "field 'locationIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before the view fields are
        // nulled. A second call therefore finds null and throws instead of clearing twice.
        AttendanceCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is set to null here, so the fragment no longer
        // holds the views once they are torn down. A newly bound field needs a matching line in
        // both places.
        target.touxiangIv = null;
        target.userNameTv = null;
        target.departmentTv = null;
        target.clickDateTv = null;
        target.startWorkTimeTv = null;
        target.startWorkCardTimeTv = null;
        target.startWorkCardTypeTv = null;
        target.startWorkCardAddressTv = null;
        target.endCircleView = null;
        target.endWorkTimeTv = null;
        target.endWorkCardTimeTv = null;
        target.endWorkCardTypeTv = null;
        target.endWorkCardAddressTv = null;
        target.startTimeTv = null;
        target.startWorkLayout = null;
        target.endTimeTv = null;
        target.endWorkLayout = null;
        target.locationAddressTv = null;
        target.locationAddressHintTv = null;
        target.locationTv = null;
        target.startWorkRightLayout = null;
        target.endWorkRightLayout = null;
        target.opLayout = null;
        target.locationIv = null;
    }
}
