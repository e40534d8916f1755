/*
 * ListView adapter for a dialog of totals. Each row shows an element's getElementCnName value as
 * the key and its getRealShowValue as the value. Rows come from the list passed to the
 * constructor. getView reuses row views through a ViewHolder kept in the view tag.
 */
package com.calleto.androidcssrdp.adapter.otherWeight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.TotalElementModel;

import java.util.ArrayList;
import java.util.List;


public class TotalValueListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty default with its argument. getCount calls size()
     * directly, so the constructor needs a non-null list.
     */
    private List<TotalElementModel> dataList = new ArrayList<>();
    private Context context;

    public TotalValueListAdapter(Context context, List<TotalElementModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // First use of this row view: it is inflated, and its two text views are found once and
        // stored in the tag for later binds.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_total_value_list, null);
            viewHolder.keyTV = view.findViewById(R.id.key_tv);
            viewHolder.valueTv = view.findViewById(R.id.value_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TotalElementModel totalElementModel = dataList.get(i);
        viewHolder.keyTV.setText(totalElementModel.getElementCnName());
        viewHolder.valueTv.setText(totalElementModel.getRealShowValue());
        return view;
    }

    private class ViewHolder {
        TextView keyTV;
        TextView valueTv;
    }
}
