/*
 * Connects each field marked @BindView in SelectSchedulingWayActivity to its view, looking it up
 * by id in a source view and checking its type. The base class binds the inherited title-bar views
 * first, then this class assigns the eleven subclass fields. unbind reverses this: it nulls those
 * fields and then lets the base class clear its own. A second unbind throws because target is
 * cleared on the first call.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SelectSchedulingWayActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null between construction and unbind; unbind uses it to detect a repeat call.
     */
    private SelectSchedulingWayActivity target;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's content can
     * be found.
     */
    public SelectSchedulingWayActivity_ViewBinding(SelectSchedulingWayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectSchedulingWayActivity_ViewBinding(SelectSchedulingWayActivity target, View source) {
        // The base binding runs before the subclass fields are assigned.
        super(target, source);

        this.target = target;

        // The quoted description names the field in the error raised when the id is missing or the
        // view has the wrong type.
        target.startWorkTimeTv = Utils.findRequiredViewAsType(source, R.id.start_work_time_tv, "field 'startWorkTimeTv'", TextView.class);
        target.endWorkTimeTv = Utils.findRequiredViewAsType(source, R.id.end_work_time_tv, "field 'endWorkTimeTv'", TextView.class);
        target.noonBreakSwitch = Utils.findRequiredViewAsType(source, R.id.noon_break_switch, "field 'noonBreakSwitch'", Switch.class);
        target.startNoonBreakTimeTv = Utils.findRequiredViewAsType(source, R.id.start_noon_break_time_tv, "field 'startNoonBreakTimeTv'", TextView.class);
        target.endNoonBreakTimeTv = Utils.findRequiredViewAsType(source, R.id.end_noon_break_time_tv, "field 'endNoonBreakTimeTv'", TextView.class);
        target.elasticTimeTv = Utils.findRequiredViewAsType(source, R.id.elastic_time_tv, "field 'elasticTimeTv'", TextView.class);
        target.startNoonBreakTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_noon_break_time_layout, "field 'startNoonBreakTimeLayout'", LinearLayout.class);
        target.workLayout = Utils.findRequiredViewAsType(source, R.id.work_layout, "field 'workLayout'", LinearLayout.class);
        target.timeLongEt = Utils.findRequiredViewAsType(source, R.id.time_long_et, "field 'timeLongEt'", EditText.class);
        target.timeLongLayout = Utils.findRequiredViewAsType(source, R.id.time_long_layout, "field 'timeLongLayout'", LinearLayout.class);
        target.elasticTimeLayout = Utils.findRequiredViewAsType(source, R.id.elastic_time_layout, "field 'elasticTimeLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so any later call throws the "Bindings already
        // cleared." error.
        SelectSchedulingWayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startWorkTimeTv = null;
        target.endWorkTimeTv = null;
        target.noonBreakSwitch = null;
        target.startNoonBreakTimeTv = null;
        target.endNoonBreakTimeTv = null;
        target.elasticTimeTv = null;
        target.startNoonBreakTimeLayout = null;
        target.workLayout = null;
        target.timeLongEt = null;
        target.timeLongLayout = null;
        target.elasticTimeLayout = null;

        // The base class's views are released last, after the subclass fields.
        super.unbind();
    }
}
