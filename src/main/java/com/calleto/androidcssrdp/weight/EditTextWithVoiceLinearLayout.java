/*
 * Compound view inflated from weight_edit_text_with_voice with a label, an input and a font-icon
 * button. A click on the button opens VoiceRecoDialog, passing the label text as the element's
 * Chinese name. The recognised text replaces the current selection, or is inserted at the cursor
 * when nothing is selected. The setters fill the label, hint and value, and getValueTextStr reads
 * the value back trimmed.
 */
package com.calleto.androidcssrdp.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.title.voiceReco.VoiceRecoDialog;

/**
 * A labelled text field with a microphone icon: the label on the left, the input in the middle,
 * and the icon opening voice input whose result is inserted at the cursor.
 */
public class EditTextWithVoiceLinearLayout extends LinearLayout {
    /**
     * Kept for the dialog, which needs a Context after construction.
     */
    private Context mContext;
    private TextView keyTv;
    private EditText valueEt;
    private TextView voiceTv;

    public EditTextWithVoiceLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithVoiceLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children are added to this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.weight_edit_text_with_voice, this, true);
        keyTv = findViewById(R.id.key_tv);
        valueEt = findViewById(R.id.value_et);
        voiceTv = findViewById(R.id.voice_tv);
        // The button shows a glyph from the icon font in place of text.
        voiceTv.setText(Utils.fontIconToString("yuyin_icon"));
        voiceTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceDialog();
            }
        });
    }

    private void showVoiceDialog() {
        ElementModel elementModel = new ElementModel();
        // The dialog receives the trimmed label as the element name.
        elementModel.setElementCnName(keyTv.getText().toString().trim());
        VoiceRecoDialog dialog = new VoiceRecoDialog(mContext, elementModel);
        dialog.setPopRecoListener(new VoiceRecoDialog.PopRecoListener() {
            @Override
            public void popReco(String result) {
                // A selection index is -1 when the field has no selection, so both indices are
                // clamped to 0 and text is then inserted at the start.
                int start = Math.max(valueEt.getSelectionStart(), 0);
                int end = Math.max(valueEt.getSelectionEnd(), 0);
                // A selection made backwards has start after end. Example: text "abcd" with
                // selection 3 to 1 has "bc" replaced, using the range 1 to 3.
                valueEt.getText().replace(Math.min(start, end), Math.max(start, end), result);
            }
        });
        dialog.show();
    }

    public void setKeyName(String keyName) {
        keyTv.setText(keyName);
    }

    public void setValueHintName(String hintName) {
        valueEt.setHint(hintName);
    }

    public void setValueName(String value) {
        // Null is shown as empty text, not as "null".
        valueEt.setText(value == null ? "" : value);
        // Puts the cursor after the new text, so voice input is appended by default.
        valueEt.setSelection(valueEt.getText().length());
    }

    /** The trimmed text of the input. */
    public String getValueTextStr() {
        // Surrounding spaces from typing or from recognition are dropped.
        return valueEt.getText().toString().trim();
    }
}
