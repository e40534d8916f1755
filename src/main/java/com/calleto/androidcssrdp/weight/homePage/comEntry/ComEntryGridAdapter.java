/*
 * Fills each cell of the quick-entry grid from a ShowModel: an icon chosen by matching the model
 * id against ReportBlockTypeEnum codes, the display name, and an unread badge. Clicks on a cell's
 * content layout are reported through the adapter's item-child listener, which the owning layout
 * handles.
 */
package com.calleto.androidcssrdp.weight.homePage.comEntry;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ReportBlockTypeEnum;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * 首页-快捷入口
 */
public class ComEntryGridAdapter extends BGAAdapterViewAdapter<ShowModel> {

    private Context context;
    public ComEntryGridAdapter(Context context) {
        super(context, R.layout.weight_home_com_entry_grid_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShowModel model) {
        // The ifs run in turn and the last match wins; an id matching no code keeps the boss icon
        // default, the same icon BOSSMESSAGE gets.
        String id = model.getId();
        int iconId = R.mipmap.ic_menu_boss;
        if (id.equals( ReportBlockTypeEnum.APPROVING.getCode())) {
            iconId = R.mipmap.ic_menu_approving_task;
        }
        if (id.equals(ReportBlockTypeEnum.NOTICE.getCode())) {
            iconId = R.mipmap.ic_menu_notice;
        }
        if (id.equals(ReportBlockTypeEnum.REMIND.getCode())) {
            iconId = R.mipmap.ic_menu_message;
        }
        if (id.equals(ReportBlockTypeEnum.IMPORTANT.getCode())) {
            iconId = R.mipmap.ic_menu_major_matter;
        }
        if (id.equals(ReportBlockTypeEnum.NEWS.getCode())) {
            iconId = R.mipmap.ic_menu_news;
        }
        if (id.equals(ReportBlockTypeEnum.SCHEDULE.getCode())) {
            iconId = R.mipmap.ic_menu_schedule;
        }
        if (id.equals(ReportBlockTypeEnum.BOSSMESSAGE.getCode())) {
            iconId = R.mipmap.ic_menu_boss;
        }
        helper.setImageResource(R.id.icon_iv, iconId);
        helper.setText(R.id.function_name_tv, model.getShowName());
        // Counts above 99 show "99+", 1 to 99 show the raw count string, and 0 or less hide the
        // badge; for example "150" gives "99+" and "7" gives "7".
        int readCount = Utils.stringToInt(model.getCount());
        if (readCount>0) {
            helper.setVisibility(R.id.read_num_tv, View.VISIBLE);
            if (readCount>99) {
                helper.setText(R.id.read_num_tv, "99+");
            } else {
                helper.setText(R.id.read_num_tv, model.getCount());
            }
        } else {
            // INVISIBLE keeps the badge's space in the layout, so the cell layout does not shift
            // when the count disappears.
            helper.setVisibility(R.id.read_num_tv, View.INVISIBLE);
        }
    }
}
