/*
 * Adapts a caller-owned PoiInfo list to rows of item_location_poi, reusing row views through a
 * ViewHolder kept as the view tag. The ticked row is a single index held here. LocationActivity
 * sets it on taps and resets it to 0 after each lookup, then calls notifyDataSetChanged.
 */
package com.calleto.androidcssrdp.weight.location;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;

import java.util.List;

/**
 * Rows of nearby places (name and address) on the location screens; the selected row is marked
 * with a tick and its name in the theme colour. It shows the caller's list itself, so the caller
 * changes that list and calls notifyDataSetChanged.
 */
public class LocationAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> dataList;
    /**
     * Starts at 0, the row where LocationActivity puts the looked-up point.
     */
    private int selectItemIndex = 0;

    public LocationAdapter(Context context, List<PoiInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /** Marks the row at index; call notifyDataSetChanged to redraw. */
    public void setSelectItemIndex(int selectItemIndex) {
        this.selectItemIndex = selectItemIndex;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; recycled views carry their
        // holder as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location_poi, parent, false);
            holder = new ViewHolder();
            holder.nameTv = convertView.findViewById(R.id.name_tv);
            holder.addressTv = convertView.findViewById(R.id.address_tv);
            holder.selectTv = convertView.findViewById(R.id.select_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo poiInfo = getItem(position);
        holder.nameTv.setText(poiInfo.name);
        holder.addressTv.setText(poiInfo.address);
        // Rows without an address show only the name.
        holder.addressTv.setVisibility(poiInfo.address == null || poiInfo.address.isEmpty() ? View.GONE : View.VISIBLE);
        boolean selected = position == selectItemIndex;
        // INVISIBLE keeps the tick's space, so names line up whether or not a row is ticked.
        holder.selectTv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        int themeColor = themeColor();
        holder.selectTv.setTextColor(themeColor);
        // Both colours are set on every bind, because a recycled view may still carry the selected
        // colour.
        holder.nameTv.setTextColor(selected ? themeColor : Color.parseColor("#333333"));
        return convertView;
    }

    private int themeColor() {
        // Constant.theme.themeColor is parsed for each row; a string that Color.parseColor
        // rejects, such as "#12", falls back to the fixed blue.
        try {
            return Color.parseColor(Constant.theme.themeColor);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#2D8CF0");
        }
    }

    private static class ViewHolder {
        TextView nameTv;
        TextView addressTv;
        TextView selectTv;
    }
}
