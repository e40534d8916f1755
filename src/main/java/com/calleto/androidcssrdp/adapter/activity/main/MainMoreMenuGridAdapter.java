/*
 * Turns a list of AppBottomMenu entries into freshly inflated grid cells, each with an icon and a
 * name. The list is held by reference. The dialog edits it, including the appended entry, and must
 * call notifyDataSetChanged itself because setShowModelList does not redraw.
 */
package com.calleto.androidcssrdp.adapter.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.AppBottomMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick entries of the "+" menu, one grid cell each: icon and name. The last cell is the "编辑"
 * entry the dialog appends. The dialog handles taps through the GridView item click and animates
 * the cells in and out, so every cell is a fresh, fully visible view.
 */
public class MainMoreMenuGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null after the constructor, since setShowModelList replaces null.
     */
    private List<AppBottomMenu> showModelList = new ArrayList<>();

    public MainMoreMenuGridAdapter(Context context, List<AppBottomMenu> showModelList) {
        this.context = context;
        setShowModelList(showModelList);
    }

    /**
     * Keeps the caller's list; call notifyDataSetChanged() to redraw.
     */
    public void setShowModelList(List<AppBottomMenu> showModelList) {
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        this.showModelList = showModelList == null ? new ArrayList<AppBottomMenu>() : showModelList;
    }

    @Override
    public int getCount() {
        return showModelList.size();
    }

    @Override
    public AppBottomMenu getItem(int position) {
        return showModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move whenever entries are added or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Not recycled: the exit animation leaves cells INVISIBLE, and a reused view would keep
        // that state when the dialog shows again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_main_more_menu_grid, parent, false);
        AppBottomMenu menu = showModelList.get(position);
        ImageView iconIv = view.findViewById(R.id.icon_iv);
        TextView nameTv = view.findViewById(R.id.name_tv);
        // A drawable id of 0 leaves the layout's own image. Since cells are never reused, no other
        // entry's icon can remain.
        if (menu.getNormalDrawableId() != 0) {
            iconIv.setImageResource(menu.getNormalDrawableId());
        }
        nameTv.setText(menu.getShowName());
        return view;
    }
}
