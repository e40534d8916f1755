/*
 * Grid adapter for video attachments. Each cell gets a height of a quarter of the usable width. In
 * editable modes (0 and 1), an attachment with no path becomes a camera placeholder, and one with
 * a path shows its thumbnail with play and delete icons. In read-only mode (2), the thumbnail and
 * play icon show without delete. Taps on the content area and the delete icon are reported through
 * the item-child click listener.
 */
package com.calleto.androidcssrdp.weight.vedioRecord;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

public class VedioRecordGridAdapter extends BGAAdapterViewAdapter<Attachment> {
    private Context context;
    private int maxFileNum = 0;
    /**
     * Values other than 0, 1 and 2 skip the icon and image setup in fillData completely.
     */
    private int moduleFlag = 0; //0、1：可删除；2：只读
    /**
     * 0 means "use the screen width"; the first fillData stores that width here, so later cells
     * reuse it.
     */
    private int picWidth = 0;

    public VedioRecordGridAdapter(Context context) {
        super(context, R.layout.item_weight_vedio);
        this.context = context;
    }

    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public void setMaxFileNum(int maxFileNum) {
        this.maxFileNum = maxFileNum;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Both views report clicks through the item-child click listener; delete_iv is hidden in
        // read-only and placeholder cells, so there it cannot be tapped.
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.delete_iv);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper helper, final int position, Attachment model) {
        RelativeLayout imgLayout = (RelativeLayout) helper.getConvertView().findViewById(R.id.content_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();

        //设置网格的宽高
        if (picWidth == 0) {
            picWidth = Constant.display.widthPixels;
        }
        // Only the height is set. For example, with a width of 1080 px and 54 dp being 162 px at
        // density 3, the height is (1080 - 162) / 4 = 229 px after integer division.
        layoutParams.height = (picWidth - DisplayUtil.dip2px(context, 54)) / 4;
        imgLayout.setLayoutParams(layoutParams);

        ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.icon_iv);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        if (moduleFlag == 0 || moduleFlag == 1) {
            // A cell counts as empty only when both the current and the original path are empty,
            // and then it acts as the add-video slot.
            if (Utils.stringIsEmpty(model.getFullFilePath()) &&
                    Utils.stringIsEmpty(model.getOriginalFullFilePath())) {
                img.setImageResource(R.mipmap.icon_camera_grey);
                helper.setVisibility(R.id.delete_iv, View.GONE);
                helper.setVisibility(R.id.play_iv, View.GONE);
                // CENTER_INSIDE replaces the FIT_XY set above, so the small camera icon is not
                // stretched.
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                helper.setVisibility(R.id.root_layout, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.delete_iv, View.VISIBLE);
                helper.setVisibility(R.id.play_iv, View.VISIBLE);
                // The tag is the path followed by the position, e.g. "/v/a.mp4" at position 3
                // gives "/v/a.mp43". It is set on the view and passed to the display call.
                String tagStr = model.getFullFilePath() + position;
                img.setTag(tagStr);
                xUtilsImageUtils.display(img, model.getFullFilePath(), 6, tagStr, MyApp.radius2);
            }
        } else if (moduleFlag == 2) {
            helper.setVisibility(R.id.delete_iv, View.GONE);
            helper.setVisibility(R.id.play_iv, View.VISIBLE);
            String tagStr = model.getFullFilePath() + position;
            img.setTag(tagStr);
            xUtilsImageUtils.display(img, model.getFullFilePath(), 6, tagStr, MyApp.radius2);
        }
    }

}
