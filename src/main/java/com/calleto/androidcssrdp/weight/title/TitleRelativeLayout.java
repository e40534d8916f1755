/*
 * Builds one form row: a title on the left and, on the right, a horizontal strip of optional scan,
 * image-recognition, voice and multi-select icons chosen by flags on the ElementModel. Each icon's
 * own listener is wrapped so that its result goes to a single LayoutRecoListener, which has one
 * method per icon kind. That listener is read at callback time, so it can be set after
 * construction. In every check here, the string "0" turns a feature on, including required and
 * editable. The setIs methods change an icon's visibility after construction.
 */
package com.calleto.androidcssrdp.weight.title;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * 普通表单Item界面
 */

public class TitleRelativeLayout extends RelativeLayout {

    private TitleTextView titleTextView;
    private ScanRecoImageView scanRecoImageView;
    private TextRecoImageView textRecoImageView;
    private VoiceRecoImageView voiceRecoImageView;
    private MulitSelectImageView mulitSelectImageView;

    private String mTextStr;

    private LayoutRecoListener layoutRecoListener;

    private Context mContext;
    /**
     * These flags only record the last value passed to the matching setter; init reads the
     * ElementModel instead.
     */
    public String isScan = "0";
    public String isUpdateScan = "0";
    public String isVoiceReco = "0";
    public String isTextReco = "0";
    private ElementModel elementModel;

    public TitleRelativeLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    public void init() {
        setBackgroundColor(mContext.getResources().getColor(R.color.white));
        //右侧布局：扫码、图片识别、语音、多选图标
        LinearLayout linearOil = new LinearLayout(mContext);
        // Id 2 is the anchor that the title container refers to with LEFT_OF, so the strip is
        // added and given this id before the title.
        linearOil.setId(2);
        linearOil.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(linearOil);
        //设置布局参数
        LayoutParams layoutParams = (LayoutParams) linearOil.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_RIGHT);//相对父布局右边对齐
        layoutParams.addRule(CENTER_VERTICAL);//相对父布局竖直中间对齐
        linearOil.setLayoutParams(layoutParams);
        //扫码
        if (elementModel.getIsScan().equals("0")) {
            scanRecoImageView = new ScanRecoImageView(mContext, elementModel);
            scanRecoImageView.setScanRecoListener(new ScanRecoImageView.ScanRecoListener() {
                @Override
                public void scanReco(String values) {
                    if (layoutRecoListener != null) {
                        layoutRecoListener.layoutScanReco(values);
                    }
                }
            });
            linearOil.addView(scanRecoImageView);
            scanRecoImageView.setVisibility(VISIBLE);
        }
        //图片识别
        if (elementModel.getIsTextReco().equals("0")) {
            textRecoImageView = new TextRecoImageView(mContext, elementModel);
            textRecoImageView.setTextRecoListener(new TextRecoImageView.TextRecoListener() {
                @Override
                public void textReco(String values) {
                    if (layoutRecoListener != null) {
                        layoutRecoListener.layoutTextReco(values);
                    }
                }
            });
            linearOil.addView(textRecoImageView);
        }
        //语音识别
        if (elementModel.getIsVoiceReco().equals("0")) {
            voiceRecoImageView = new VoiceRecoImageView(mContext, elementModel);
            voiceRecoImageView.setVoiceRecoListener(new VoiceRecoImageView.VoiceRecoListener() {
                @Override
                public void voiceReco(String values) {
                    if (layoutRecoListener != null) {
                        layoutRecoListener.layoutVoiceReco(values);
                    }
                }
            });
            linearOil.addView(voiceRecoImageView);
        }
        //多选
        if (elementModel.getIsSubChecks().equals("0") &&
                elementModel.getIsSubFormInner().equals("0")) {
            mulitSelectImageView = new MulitSelectImageView(mContext, elementModel);
            mulitSelectImageView.setMultiSelectListener(new MulitSelectImageView.MultiSelectListener() {
                @Override
                public void multiSelect(String values) {
                    if (layoutRecoListener != null) {
                        layoutRecoListener.layoutMultiSelect(values);
                    }
                }
            });
            linearOil.addView(mulitSelectImageView);
        }
        //可编辑时才显示右侧图标
        if (elementModel.getIsEdit().equals("0")) {
            linearOil.setVisibility(VISIBLE);//显示布局
        } else {
            linearOil.setVisibility(GONE);//隐藏布局
        }

        //标题（不换行）
        LinearLayout linearText = new LinearLayout(mContext);
        linearText.setId(1);
        linearText.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(linearText);
        LayoutParams linerParams1 = (LayoutParams) linearText.getLayoutParams();
        linerParams1.addRule(CENTER_VERTICAL);
        // LEFT_OF the strip together with MATCH_PARENT width makes the title fill the space
        // between the left edge and the icons.
        linerParams1.addRule(LEFT_OF, 2);
        linerParams1.width = LayoutParams.MATCH_PARENT;
        linearText.setLayoutParams(linerParams1);
        titleTextView = new TitleTextView(mContext);
        titleTextView.setBackground(null);//标题无背景
        if (!Utils.stringIsEmpty(elementModel.getElementCnName())) {
            titleTextView.setmTextStr(elementModel.getElementCnName());
        }
        // A required field ("0") gets a star drawable next to the title.
        if (elementModel.getIsRequired().equals("0")) {
          titleTextView.setmDrawableSrc(mContext.getResources().getDrawable(R.mipmap.icon_star), 3, 8, 8);
        }
        linearText.addView(titleTextView);
        titleTextView.setmWidth(LayoutParams.WRAP_CONTENT);
        // Zero counts as unset for both color and size, which keeps the defaults from
        // TitleTextView.init.
        if (elementModel.getTabFormTextColor() != 0) {
            titleTextView.setTextColor(elementModel.getTabFormTextColor());
        }
        if (elementModel.getTabFormTextSize() != 0) {
            titleTextView.setTextSize(elementModel.getTabFormTextSize());
        }

    }

    /**
     * Valid only after init, which creates titleTextView; the text is also stored in mTextStr.
     */
    public void setmTextStr(String mTextStr) {
        this.mTextStr = mTextStr;
        titleTextView.setmTextStr(mTextStr);
    }

    public TitleTextView getTitleTextView() {
        return titleTextView;
    }

    //字段设置是否扫码、语音等
    //设置是否显示扫码
    public void setIsScan(String isScan) {
        this.isScan = isScan;
        if (isScan.equals("0")) {
            scanRecoImageView.setVisibility(VISIBLE);
        } else {
            scanRecoImageView.setVisibility(GONE);
        }
    }

    //设置是否显示图片识别
    public void setIsTextReco(String isTextReco) {
        this.isTextReco = isTextReco;
        if (isTextReco.equals("0")) {
            textRecoImageView.setVisibility(VISIBLE);
        } else {
            textRecoImageView.setVisibility(GONE);
        }
    }

    //设置是否显示语音
    public void setIsVoiceReco(String isVoiceReco) {
        this.isVoiceReco = isVoiceReco;
        if (isVoiceReco.equals("0")) {
            voiceRecoImageView.setVisibility(VISIBLE);
        } else {
            voiceRecoImageView.setVisibility(GONE);
        }
    }

    public void setLayoutRecoListener(LayoutRecoListener layoutRecoListener) {
        this.layoutRecoListener = layoutRecoListener;
    }


    public interface LayoutRecoListener {
        //扫码
        void layoutScanReco(String values);

        //图片识别
        void layoutTextReco(String values);

        //语音识别
        void layoutVoiceReco(String values);

        //多选标签
        void layoutMultiSelect(String values);
    }
}
