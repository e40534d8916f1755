/*
 * Lays out one grid cell per Attachment, with each cell's height derived from a picture width
 * split into four columns. How a cell looks depends on the module flag. In modes 0 and 1, an
 * attachment with an empty path becomes a grey camera placeholder with no delete button, and any
 * other attachment loads its image and shows the delete button. In mode 2, every cell loads its
 * image and the delete button is always hidden. Clicks on the cell body and on the delete icon are
 * routed to the listener the owning view registers.
 */
package com.calleto.androidcssrdp.weight.picture;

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

public class PictureGridAdapter extends BGAAdapterViewAdapter<Attachment> {

    private Context context;
    private int maxFileNum = 0;
    /**
     * Selects the branch in fillData: 0 and 1 allow editing with a placeholder cell, 2 only
     * displays, and any other value leaves the cell unchanged.
     */
    private int moduleFlag = 0;
    /**
     * Zero means "not set", which makes fillData fall back to the screen width on first use.
     */
    private int picWidth = 0;

    public PictureGridAdapter(Context context) {
        super(context, R.layout.item_weight_pic);
        this.context = context;
    }

    /**
     * 设置附件管理模块标识
     * @param moduleFlag
     */
    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public void setMaxFileNum(int maxFileNum) {
        this.maxFileNum = maxFileNum;
    }

    //删除按钮点击事件，item布局监听事件
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Registering both ids makes the adapter forward clicks on the cell body and on the delete
        // icon to its item-child listener, which then tells them apart by view id.
        helper.setItemChildClickListener(R.id.content_layout);
        helper.setItemChildClickListener(R.id.delete_iv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Attachment attachment) {
        RelativeLayout contentLayout = helper.getConvertView().findViewById(R.id.content_layout);
        // RelativeLayout.LayoutParams 高跟宽位RelativeLayout类的属性要用RelativeLayout来设置
        // LinearLayout.LayoutParams layoutParams  LinearLayout类的属性要用LinearLayout来设置
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)
                contentLayout.getLayoutParams();
        /**
         * 让图片布局控制为正方形
         */
        if (picWidth == 0){
            // The fallback is written back into the field, so after the first fill every later
            // cell reuses the screen width without reading it again.
            picWidth = Constant.display.widthPixels;
        }
        // For example, a 1080 px width with 54 dp converting to 162 px gives (1080 - 162) / 4 =
        // 229 px, using integer division.
        layoutParam.height = (picWidth - DisplayUtil.dip2px(context,54)) / 4;
        contentLayout.setLayoutParams(layoutParam);

        final ImageView iconIv = helper.getConvertView().findViewById(R.id.icon_iv);
        switch (moduleFlag){
            case 1:
            case 0:
                // An empty path marks the trailing slot the owner appends for adding pictures.
                if(Utils.stringIsEmpty(attachment.getFullFilePath())){
                    iconIv.setImageResource(R.mipmap.icon_camera_grey);
                    helper.setVisibility(R.id.delete_iv, View.GONE);
                    helper.setVisibility(R.id.root_layout,View.VISIBLE);
                }else {
                    // Appending the position keeps tags distinct when the same file appears in two
                    // cells; the same tag is passed to the loader along with the view.
                    String tag = attachment.getFullFilePath() + position;
                    iconIv.setTag(tag);
                    xUtilsImageUtils.display(iconIv,attachment.getFullFilePath(),0,tag,
                            MyApp.radius2);
                    helper.setVisibility(R.id.delete_iv, View.VISIBLE);
                }
                break;
            case 2:
                // In this mode no placeholder branch runs, so an empty path is passed straight to
                // the loader.
                helper.setVisibility(R.id.delete_iv, View.GONE);
                String tag = attachment.getFullFilePath() + position;
                iconIv.setTag(tag);
                xUtilsImageUtils.display(iconIv,attachment.getFullFilePath(),0,tag,
                        MyApp.radius2);
                break;
            default:
                break;
        }
    }
}
