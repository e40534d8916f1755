/*
 * Builds a centered row of a 16dp add icon and an empty white label, and opens
 * AttachDownloadActivity with the model's attachment list, the model, the maximum count and flag 2
 * when tapped. The maximum comes from the model's file number when that string is not empty,
 * otherwise it stays 9. When module flag is 1 and the data value is a list, that value is turned
 * into Attachment objects that replace the model's attachment list. The edit flag then picks the
 * background and whether taps are accepted.
 */
package com.calleto.androidcssrdp.weight.attachment;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件布局
 */
public class AttachmentInnerRelativeLayout extends RelativeLayout {

    private Context mContext;
    /**
     * Defaults to 9 and is replaced in init or by setmAttachMaxNum. The click handler reads the
     * field at tap time, so a later setter call changes what the next tap sends.
     */
    public int mAttachMaxNum = 9;

    private ElementModel elementModel;
    public AttachmentTextView attachmentTextView;

    public AttachmentInnerRelativeLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    private void init() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout);
        // The cast works because addView has already given the child default RelativeLayout
        // parameters; read before addView they would be null.
        LayoutParams posPara3 = (LayoutParams) linearLayout.getLayoutParams();
        posPara3.addRule(CENTER_IN_PARENT);
        linearLayout.setLayoutParams(posPara3);


        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.mipmap.ic_add_white_nav);
        linearLayout.addView(imageView);
        LinearLayout.LayoutParams posPara = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        posPara.width = DisplayUtil.dip2px(mContext, 16f);
        posPara.height = DisplayUtil.dip2px(mContext, 16f);
        posPara.setMargins(0, 0, DisplayUtil.dip2px(mContext, 8f), 0);
        imageView.setLayoutParams(posPara);

        TextView textView = new TextView(mContext);
        textView.setText("");
        textView.setTextColor(mContext.getResources().getColor(R.color.white));
        textView.setTextSize(14f);
        linearLayout.addView(textView);
        LinearLayout.LayoutParams posPara2 = (LinearLayout.LayoutParams) textView.getLayoutParams();
        posPara2.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(posPara2);

        //设置附件最大数量
        if (!Utils.stringIsEmpty(elementModel.getFileNum())) {
            // A file number of "3" makes the limit 3. Text that is not an integer makes parseInt
            // throw NumberFormatException during construction.
            mAttachMaxNum = Integer.parseInt(elementModel.getFileNum());
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttachDownloadActivity.class);
                intent.putExtra("attachment", (Serializable) elementModel.getAttachmentList());
                intent.putExtra("elementModel", elementModel);
                intent.putExtra("attachMaxNum", mAttachMaxNum);
                intent.putExtra("flag", 2);
                mContext.startActivity(intent);
            }
        });

        if (elementModel.getModuleFlag() == 1 && elementModel.getDataValue() != null) {
            if (elementModel.getDataValue() instanceof List) {
                //首先根据接口返回的附件地址生成附件列表
                String json = GsonUtils.objectToString(elementModel.getDataValue());
                ArrayList<Attachment> attachmentList = GsonUtils.jsonToArrayList(json, Attachment.class);
                elementModel.setAttachmentList(attachmentList);
            }

        }

        //是否可编辑设置
        int colorId;
        // Only the exact string "0" gives a white, clickable row; any other value greys it and
        // disables taps. This runs after setOnClickListener, which turns clickability on, so the
        // false set here is kept.
        if (elementModel.getIsEdit().equals("0")) {
            colorId = R.color.white;
            setClickable(true);
        }else {
            colorId = R.color.c_F5F5F5;
            setClickable(false);
        }
        setBackgroundColor(mContext.getResources().getColor(colorId));

    }


    public void setmAttachMaxNum(int num) {
        this.mAttachMaxNum = num;
    }

}
