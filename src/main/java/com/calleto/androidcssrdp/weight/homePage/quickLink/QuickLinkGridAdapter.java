/*
 * Adapts a list of ShowModel entries to grid cells, reusing inflated cells through a tag-held
 * ViewHolder and filling each cell with the entry's name and id.
 */
package com.calleto.androidcssrdp.weight.homePage.quickLink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ShowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 快速链接表单适配器 </p>
 */
public class QuickLinkGridAdapter extends BaseAdapter {

    /**
     * The list passed to the constructor is held by reference, so the count and the cells follow
     * that list object.
     */
    private List<ShowModel> showModelList = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;

    public QuickLinkGridAdapter(Context context, List<ShowModel> showModelList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.showModelList = showModelList;
    }

    @Override
    public int getCount() {
        return showModelList.size();
    }

    @Override
    public Object getItem(int index) {
        return showModelList.get(index);
    }

    @Override
    public long getItemId(int postion) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        QuickLinkGridAdapter.ViewHolder viewHolder = null;
        // A new cell is inflated only when no recycled view is offered; a recycled one already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            viewHolder = new QuickLinkGridAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.weight_home_quick_form_grid_item, paramViewGroup, false);
            viewHolder.linkNameTv = convertView.findViewById(R.id.link_name_tv);
            viewHolder.linkDetailTv = convertView.findViewById(R.id.link_content_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuickLinkGridAdapter.ViewHolder) convertView.getTag();
        }
        ShowModel showModel = showModelList.get(position);
        // The detail line shows the model's id and the name line shows its showName.
        viewHolder.linkDetailTv.setText(showModel.getId());
        viewHolder.linkNameTv.setText(showModel.getShowName());
        return convertView;
    }

    /**
     * Caches a cell's two text views so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        //链接名称
        public TextView linkNameTv;
        //链接内容
        public TextView linkDetailTv;
    }
}
