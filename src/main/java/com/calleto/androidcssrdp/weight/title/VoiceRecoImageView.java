/*
 * Shows a single-line icon-font glyph in the theme colour as a tappable label. Each tap opens a
 * VoiceRecoDialog built from the same Context and ElementModel. The dialog's text result is passed
 * to the VoiceRecoListener set last. The listener is read only when a result arrives, so it may be
 * set any time after construction.
 */
package com.calleto.androidcssrdp.weight.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.title.voiceReco.VoiceRecoDialog;

import java.io.Serializable;

public class VoiceRecoImageView extends AppCompatTextView implements Serializable {

    public Context mContext;
    public ElementModel elementModel;

    public VoiceRecoListener voiceRecoListener;

    public float scale=0.6f;
    public int titleRecoImageViewSize=8;//图标大小

    public VoiceRecoImageView(Context context,ElementModel elementModel) {
        super(context);

        this.mContext=context;
        this.elementModel=elementModel;
        init();
    }

    public void init(){

        // The text set below is a glyph code from this asset font, so it only draws as an icon
        // while this typeface is in use.
        this.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf"));
        this.setTextColor(Color.parseColor(Constant.theme.themeColor));
        this.setTextSize(17);
        this.setBackground(null);
        // 5dp of horizontal padding on each side, converted to pixels, and no vertical padding.
        this.setPadding(DisplayUtil.dip2px(mContext,5.0f),0,DisplayUtil.dip2px(mContext,5.0f),0);
        this.setLines(1);

        this.setText(Utils.fontIconToString("yuyin_icon"));

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceRecoImageView.this.showDialog();
            }
        });
    }


    /**
     * A new dialog is built on every call. If no listener has been set when the dialog reports a
     * result, that result is dropped.
     */
    public void showDialog(){

        VoiceRecoDialog popReco = new VoiceRecoDialog(mContext,elementModel);
        popReco.setPopRecoListener(new VoiceRecoDialog.PopRecoListener() {
            @Override
            public void popReco(String result) {
                if (voiceRecoListener!=null)
                    voiceRecoListener.voiceReco(result);
            }
        });
        popReco.show();
    }

    public void setVoiceRecoListener(VoiceRecoListener voiceRecoListener){
        this.voiceRecoListener=voiceRecoListener;
    }

    public interface VoiceRecoListener{
        void voiceReco(String result);
    }

    /**
     * Despite the name, nothing is measured: width and height are both forced to MATCH_PARENT.
     * getLayoutParams returns null until the view has layout params, for example after it is added
     * to a parent, so call this only after that.
     */
    public void mearsureWidthWithHeight(){
        ViewGroup.LayoutParams layoutParams=getLayoutParams();

        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;

        setLayoutParams(layoutParams);
    }
}
