/*
 * Looks up the voice-search screen's views in a root view and stores them in the activity's
 * fields, then releases them on unbind. The constructor lets the base binding fill its fields
 * first, then resolves each view by resource id and assigns it to the matching field of the
 * target. Unbind nulls the same fields and then hands over to the base unbind. The target field is
 * the state shared by both steps: it holds the activity until the first unbind and marks the
 * binding as spent afterwards.
 */
package com.calleto.androidcssrdp.activity.main.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class MainVoiceSearchActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Held from construction until unbind; it is null afterwards, which is how a repeated unbind
     * is detected.
     */
    private MainVoiceSearchActivity target;

    public MainVoiceSearchActivity_ViewBinding(MainVoiceSearchActivity target) {
        // The decor view is the root of the whole window, so every id in the content layout is
        // reachable from it; the content view must already be set, or the required lookups below
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    public MainVoiceSearchActivity_ViewBinding(MainVoiceSearchActivity target, View source) {
        // The base binding runs first so fields declared by the base activity are filled before
        // this class's own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, naming the field from the description string, if the id
        // is absent under source or the view has another type, so a layout change that drops or
        // retypes one of these ids fails at construction instead of leaving a null field.
        target.cancleIv = Utils.findRequiredViewAsType(source, R.id.cancle_iv, "field 'cancleIv'", ImageView.class);
        target.helpIv = Utils.findRequiredViewAsType(source, R.id.help_iv, "field 'helpIv'", ImageView.class);
        target.speakIv = Utils.findRequiredViewAsType(source, R.id.speak_iv, "field 'speakIv'", ImageView.class);
        target.speakCircleIv = Utils.findRequiredViewAsType(source, R.id.speak_circle_iv, "field 'speakCircleIv'", ImageView.class);
        target.speakHintTv = Utils.findRequiredViewAsType(source, R.id.speak_hint_tv, "field 'speakHintTv'", TextView.class);
        target.searchHintLayout = Utils.findRequiredViewAsType(source, R.id.search_hint_layout, "field 'searchHintLayout'", RelativeLayout.class);
        target.searchHintTv = Utils.findRequiredViewAsType(source, R.id.search_hint_tv, "field 'searchHintTv'", TextView.class);
        target.searchHintLv = Utils.findRequiredViewAsType(source, R.id.search_hint_lv, "field 'searchHintLv'", ListView.class);
        target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", RelativeLayout.class);
        target.searchInputEt = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInputEt'", EditText.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
        target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", ListView.class);
        target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'voiceLayout'", LinearLayout.class);
        target.voiceResultTv = Utils.findRequiredViewAsType(source, R.id.voice_result_tv, "field 'voiceResultTv'", TextView.class);
        target.voiceLine = Utils.findRequiredViewAsType(source, R.id.voiceLine, "field 'voiceLine'", VoiceLineView.class);
        target.xiaoshengIv = Utils.findRequiredViewAsType(source, R.id.xiaosheng_iv, "field 'xiaoshengIv'", ImageView.class);
    }

    @Override
    public void unbind() {

        MainVoiceSearchActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound
        // only once.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is dropped before the fields are cleared, so even this call's later
            // steps cannot make the binding usable again.
            this.target = null;

            target.cancleIv = null;
            target.helpIv = null;
            target.speakIv = null;
            target.speakCircleIv = null;
            target.speakHintTv = null;
            target.searchHintLayout = null;
            target.searchHintTv = null;
            target.searchHintLv = null;
            target.searchResultLayout = null;
            target.searchInputEt = null;
            target.iconIv = null;
            target.searchResultLv = null;
            target.voiceLayout = null;
            target.voiceResultTv = null;
            target.voiceLine = null;
            target.xiaoshengIv = null;

            // The base fields are released last, the reverse of the order in which they were
            // bound.
            super.unbind();
        }
    }
}
