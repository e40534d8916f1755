/*
 * Connects the composer screen's views to its fields. The constructors first let the base binding
 * handle inherited views, then look up each id in the given root view, cast it to the field's type
 * and assign it to the activity. unbind reverses this by setting every field to null.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

/**
 * Function:老板说
 */
public class BossSayAddActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BossSayAddActivity target;

    public BossSayAddActivity_ViewBinding(BossSayAddActivity target) {
        // With no explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public BossSayAddActivity_ViewBinding(BossSayAddActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here with the
        // field name in the message.
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
        target.textLayout = Utils.findRequiredViewAsType(source, R.id.text_layout, "field 'textLayout'", RelativeLayout.class);
        target.switchTextIv = Utils.findRequiredViewAsType(source, R.id.switch_text_iv, "field 'switchTextIv'", ImageView.class);
        target.deleteVideoIv = Utils.findRequiredViewAsType(source, R.id.delete_video_iv, "field 'deleteVideoIv'", ImageView.class);
        target.speakIv = Utils.findRequiredViewAsType(source, R.id.speak_iv, "field 'speakIv'", ImageView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", RelativeLayout.class);
        target.timeHintTv = Utils.findRequiredViewAsType(source, R.id.time_hint_tv, "field 'timeHintTv'", TextView.class);
        target.voiceLineView = Utils.findRequiredViewAsType(source, R.id.voicLine, "field 'voiceLineView'", VoiceLineView.class);
    }

    @Override
    public void unbind() {
        BossSayAddActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentEt = null;
        target.textLayout = null;
        target.switchTextIv = null;
        target.deleteVideoIv = null;
        target.speakIv = null;
        target.timeTv = null;
        target.videoLayout = null;
        target.timeHintTv = null;
        target.voiceLineView = null;

        // Base-class bindings are released after this class's own fields.
        super.unbind();
    }
}
