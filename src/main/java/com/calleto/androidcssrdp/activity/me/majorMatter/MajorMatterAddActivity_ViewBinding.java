/*
 * Wires the add-major-matter screen's views into the fields of MajorMatterAddActivity and clears
 * those fields again on unbind. Construction first lets BaseActivity_ViewBinding bind the shared
 * base views, then looks up each of this screen's twenty view ids under the given root view. Each
 * lookup fails at once if a view is missing or has another class. The binding keeps the activity
 * as target until unbind(), which is valid exactly once.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.weight.ScrollViewEditText;

/**
 * Holds the activity whose fields it fills, so that unbind() can reach the same instance later.
 */
public class MajorMatterAddActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind(), where it is cleared to mark the binding as spent.
     */
    private MajorMatterAddActivity target;

    /**
     * Binds against the whole window by using its decor view as the root, so every id below must
     * be somewhere in the activity's content.
     */
    public MajorMatterAddActivity_ViewBinding(MajorMatterAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source view is the root for all id lookups, which allows binding against a view other
     * than the window.
     */
    public MajorMatterAddActivity_ViewBinding(MajorMatterAddActivity target, View source) {
        // The base binding runs first, so base fields are set before this screen's own fields are
        // looked up.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not the
        // named class, so a layout change that drops or retypes a view fails here rather than
        // later on use.
        target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
        target.majorTitleLayout = Utils.findRequiredViewAsType(source, R.id.major_title_layout, "field 'majorTitleLayout'", LinearLayout.class);
        target.assortmentEt = Utils.findRequiredViewAsType(source, R.id.assortment_et, "field 'assortmentEt'", EditText.class);
        target.leaderIv = Utils.findRequiredViewAsType(source, R.id.leader_iv, "field 'leaderIv'", ImageView.class);
        target.leaderTv = Utils.findRequiredViewAsType(source, R.id.leader_tv, "field 'leaderTv'", TextView.class);
        target.relatedItemEt = Utils.findRequiredViewAsType(source, R.id.relatedItem_et, "field 'relatedItemEt'", EditText.class);
        target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
        target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
        // The class must match the layout's custom ScrollViewEditText, not plain EditText; the
        // field type in the activity has to agree as well.
        target.taskDescriptionEt = Utils.findRequiredViewAsType(source, R.id.taskDescription_et, "field 'taskDescriptionEt'", ScrollViewEditText.class);
        target.completeSeekbar = Utils.findRequiredViewAsType(source, R.id.complete_seekbar, "field 'completeSeekbar'", SeekBar.class);
        target.completeSeekBarValueTv = Utils.findRequiredViewAsType(source, R.id.complete_seekbar_value_tv, "field 'completeSeekBarValueTv'", TextView.class);
        target.partakePersonLayout = Utils.findRequiredViewAsType(source, R.id.partake_person_layout, "field 'partakePersonLayout'", FlowLayout.class);
        target.addPartakePersonLayout = Utils.findRequiredViewAsType(source, R.id.add_partake_person_layout, "field 'addPartakePersonLayout'", RelativeLayout.class);
        target.childMatterLayout = Utils.findRequiredViewAsType(source, R.id.child_matter_layout, "field 'childMatterLayout'", LinearLayout.class);
        target.clickMoreLayout = Utils.findRequiredViewAsType(source, R.id.click_more_layout, "field 'clickMoreLayout'", LinearLayout.class);
        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
        target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", GridView.class);
        target.isSendSwitch = Utils.findRequiredViewAsType(source, R.id.is_send_switch, "field 'isSendSwitch'", Switch.class);
        // The field name differs from the id: primaryLabelLayout is filled from R.id.label_layout,
        // so renaming that id in the layout must be mirrored here.
        target.primaryLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'primaryLabelLayout'", FlowLayout.class);
        target.isPublicSwitch = Utils.findRequiredViewAsType(source, R.id.is_public_switch, "field 'isPublicSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        MajorMatterAddActivity target = this.target;
        // A second unbind() throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above catches any repeated call.
        this.target = null;

        target.moreTv = null;
        target.majorTitleLayout = null;
        target.assortmentEt = null;
        target.leaderIv = null;
        target.leaderTv = null;
        target.relatedItemEt = null;
        target.startTimeTv = null;
        target.endTimeTv = null;
        target.taskDescriptionEt = null;
        target.completeSeekbar = null;
        target.completeSeekBarValueTv = null;
        target.partakePersonLayout = null;
        target.addPartakePersonLayout = null;
        target.childMatterLayout = null;
        target.clickMoreLayout = null;
        target.moreLayout = null;
        target.picGv = null;
        target.isSendSwitch = null;
        target.primaryLabelLayout = null;
        target.isPublicSwitch = null;

        // The base fields are released only after this screen's own fields, the reverse of the
        // order used when binding.
        super.unbind();
    }
}
