/*
 * Binds Sort entries into a sort-options popup, showing each option's name next to an up and a
 * down arrow with a divider. The entry's flag sets their state: 0 hides all three, 1 shows them
 * with the up arrow selected, and -1 shows them with the down arrow selected. The caller updates
 * the flags and refreshes the adapter to move the marking.
 */
package com.calleto.androidcssrdp.adapter.otherWeight;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Sort;


public class SortPopupListAdapter extends BGAAdapterViewAdapter<Sort> {
    private Context context;

    public SortPopupListAdapter(Context context) {
        super(context, R.layout.pop_item_sort_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Sort sort) {
        helper.setText(R.id.sort_name_tv, sort.name);
        View convertView = helper.getConvertView();
        ImageView upiv = convertView.findViewById(R.id.up_iv);
        ImageView dowmiv = convertView.findViewById(R.id.down_iv);
        View divider_view = convertView.findViewById(R.id.divider_view);

        // Flag 0 uses INVISIBLE rather than GONE, so the hidden arrows still take their space and
        // the name does not shift between rows. Selection is cleared too, so a reused row carries
        // no old state.
        if (sort.flag == 0) {
            upiv.setSelected(false);
            dowmiv.setSelected(false);
            upiv.setVisibility(View.INVISIBLE);
            dowmiv.setVisibility(View.INVISIBLE);
            divider_view.setVisibility(View.INVISIBLE);
        }
        // Flags 1 and -1 show the same views and differ only in which arrow gets
        // setSelected(true).
        if (sort.flag == 1) {
            upiv.setSelected(true);
            dowmiv.setSelected(false);
            upiv.setVisibility(View.VISIBLE);
            dowmiv.setVisibility(View.VISIBLE);
            divider_view.setVisibility(View.VISIBLE);
        }
        if (sort.flag == -1) {
            upiv.setSelected(false);
            dowmiv.setSelected(true);
            upiv.setVisibility(View.VISIBLE);
            dowmiv.setVisibility(View.VISIBLE);
            divider_view.setVisibility(View.VISIBLE);
        }
    }

}
