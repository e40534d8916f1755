/*
 * Wires the major-matter detail screen's views into the fields of MajorMatterDetailActivity and
 * clears them on unbind. The binding follows the same order as the other screens: base views
 * first, then twenty-three views of this screen, each looked up under one root view. Missing or
 * mistyped views make construction fail. unbind() empties every field and may be called only once.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.weight.ScrollViewListView;

/**
 * Keeps the activity as its target until unbind() so that the same fields can be cleared.
 */
public class MajorMatterDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MajorMatterDetailActivity target;

    /**
     * Uses the window's decor view as the root, so all ids must be within the activity's content.
     */
    public MajorMatterDetailActivity_ViewBinding(MajorMatterDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MajorMatterDetailActivity_ViewBinding(MajorMatterDetailActivity target, View source) {
        // Base views are bound before this screen's own fields.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent or the view is not the named class.
        target.scrollRootView = Utils.findRequiredViewAsType(source, R.id.scroll_root_view, "field 'scrollRootView'", ScrollView.class);
        target.primaryIv = Utils.findRequiredViewAsType(source, R.id.primary_iv, "field 'primaryIv'", ImageView.class);
        target.sysNumberTv = Utils.findRequiredViewAsType(source, R.id.sysNumber_tv, "field 'sysNumberTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.assortmentTv = Utils.findRequiredViewAsType(source, R.id.assortment_tv, "field 'assortmentTv'", TextView.class);
        target.leaderIv = Utils.findRequiredViewAsType(source, R.id.leader_iv, "field 'leaderIv'", ImageView.class);
        target.leaderTv = Utils.findRequiredViewAsType(source, R.id.leader_tv, "field 'leaderTv'", TextView.class);
        target.relatedItemTv = Utils.findRequiredViewAsType(source, R.id.relatedItem_tv, "field 'relatedItemTv'", TextView.class);
        target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
        target.taskDescriptionTv = Utils.findRequiredViewAsType(source, R.id.taskDescription_tv, "field 'taskDescriptionTv'", TextView.class);
        target.completeSeekbar = Utils.findRequiredViewAsType(source, R.id.complete_seekbar, "field 'completeSeekbar'", SeekBar.class);
        target.completeSeekBarValueTv = Utils.findRequiredViewAsType(source, R.id.complete_seekbar_value_tv, "field 'completeSeekBarValueTv'", TextView.class);
        target.partakePersonLayout = Utils.findRequiredViewAsType(source, R.id.partake_person_layout, "field 'partakePersonLayout'", FlowLayout.class);
        target.childMatterLayout = Utils.findRequiredViewAsType(source, R.id.child_matter_layout, "field 'childMatterLayout'", LinearLayout.class);
        target.childMatterCountTv = Utils.findRequiredViewAsType(source, R.id.child_matter_count_tv, "field 'childMatterCountTv'", TextView.class);
        // The child matter list is a plain ListView, while the record and picture lists below use
        // the custom ScrollViewListView; the field types in the activity must match these classes.
        target.childMatterLv = Utils.findRequiredViewAsType(source, R.id.child_matter_lv, "field 'childMatterLv'", ListView.class);
        target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
        target.sendTv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'sendTv'", TextView.class);
        target.recordLayout = Utils.findRequiredViewAsType(source, R.id.record_layout, "field 'recordLayout'", RelativeLayout.class);
        // Must be the custom ScrollViewListView from the layout, not a plain ListView.
        target.recordLv = Utils.findRequiredViewAsType(source, R.id.record_lv, "field 'recordLv'", ScrollViewListView.class);
        target.recordIv = Utils.findRequiredViewAsType(source, R.id.record_iv, "field 'recordIv'", ImageView.class);
        target.picLv = Utils.findRequiredViewAsType(source, R.id.pic_lv, "field 'picLv'", ScrollViewListView.class);
        target.isPublicSwitch = Utils.findRequiredViewAsType(source, R.id.is_public_switch, "field 'isPublicSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        MajorMatterDetailActivity target = this.target;
        // A repeated unbind() throws rather than clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so that the check above catches any later call.
        this.target = null;

        target.scrollRootView = null;
        target.primaryIv = null;
        target.sysNumberTv = null;
        target.titleTv = null;
        target.assortmentTv = null;
        target.leaderIv = null;
        target.leaderTv = null;
        target.relatedItemTv = null;
        target.startTimeTv = null;
        target.taskDescriptionTv = null;
        target.completeSeekbar = null;
        target.completeSeekBarValueTv = null;
        target.partakePersonLayout = null;
        target.childMatterLayout = null;
        target.childMatterCountTv = null;
        target.childMatterLv = null;
        target.remarkEt = null;
        target.sendTv = null;
        target.recordLayout = null;
        target.recordLv = null;
        target.recordIv = null;
        target.picLv = null;
        target.isPublicSwitch = null;

        // Base fields are released last, the reverse of the binding order.
        super.unbind();
    }
}
