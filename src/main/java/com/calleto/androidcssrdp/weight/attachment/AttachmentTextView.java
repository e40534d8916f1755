/*
 * Renders a one-line, full-width 16sp row with a right arrow whose hint reads "已有附件N个", and opens
 * AttachDownloadActivity on tap. Init derives the maximum count from the model's file number. It
 * rebuilds the attachment list from a list-typed data value when module flag is 1 and, for type
 * "29", replaces it with the image list before counting. The tap sends flag 1 for type 29 and 2
 * otherwise, plus the list, model and maximum. The edit flag sets background and clickability.
 */
package com.calleto.androidcssrdp.weight.attachment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件布局
 */
public class AttachmentTextView<T> extends BaseTextView {

    private Context mContext;

    public int mAttachMaxNum = 9;

    private ElementModel elementModel;

    public AttachmentTextView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }


    /**
     * Only swaps the reference: the hint and maximum set in init are not recomputed. The click
     * handler reads this field, so the next tap sends the new model.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
    }

    @Override
    public void init() {
        super.init(elementModel);
        setmWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setmLines(1);
        setmTextSize(16);
        setmDrawableSrc(mContext.getResources().getDrawable(R.mipmap.ic_drop_right_grey), 3, 7, 12);
        //设置附件最大数量
        if (!Utils.stringIsEmpty(elementModel.getFileNum())) {
            mAttachMaxNum = Integer.parseInt(elementModel.getFileNum());
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AttachDownloadActivity.class);
                intent.putExtra("attachment", (Serializable) elementModel.getAttachmentList());
                intent.putExtra("elementModel", elementModel);
                intent.putExtra("attachMaxNum", mAttachMaxNum);
                if (elementModel.getType().equals("29")) {
                    intent.putExtra("flag", 1);
                } else {
                    intent.putExtra("flag", 2);
                }
                mContext.startActivity(intent);
            }
        });

        //moduleFlag 为 1 时将 dataValue 转换为附件列表
        if (elementModel.getModuleFlag() == 1 && elementModel.getDataValue() != null) {
            if (elementModel.getDataValue() instanceof List) {
                //首先根据接口返回的附件地址生成附件列表
                String json = GsonUtils.objectToString(elementModel.getDataValue());
                ArrayList<Attachment> attachmentList = GsonUtils.jsonToArrayList(json, Attachment.class);
                elementModel.setAttachmentList(attachmentList);
            }
        }

        //类型 29 时以图片列表作为附件列表
        if ((elementModel.getType().equals("29"))) {
            elementModel.setAttachmentList(elementModel.getImageList());
        }

        // Four entries give "已有附件4个".
        setmHintTextStr("已有附件" + elementModel.getAttachmentList().size() + "个");

        //是否可编辑设置
        int colorId;
        // Placed after setOnClickListener, which turns clickability on, so a non-"0" edit flag
        // still leaves the row unclickable.
        if (elementModel.getIsEdit().equals("0")) {
            colorId = R.color.white;
            setClickable(true);
        } else {
            colorId = R.color.c_F5F5F5;
            setClickable(false);
        }
        setBackgroundColor(mContext.getResources().getColor(colorId));

    }

}
