/*
 * Shows the chosen items as a horizontal bar of chips, each with a delete icon. defaultType picks
 * the data source: "0" binds OptionValueModel entries from selectBarOptionList, and any other
 * value binds maps from selectBarMapList, read by their "showName" key. Each chip's background is
 * tinted with the theme colour. A tap on a delete icon reports that icon and the row position to
 * the registered listener, which decides what to remove.
 */
package com.calleto.androidcssrdp.weight.multiSelect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.OptionValueModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiSelectBarListAdapter extends RecyclerView.Adapter<MultiSelectBarListAdapter.ViewHolder> {

    private Context context;

    public interface OnSelectBarItemClickListener {
        void onSelectBarItemClick(View v, int i);
    }

    public MultiSelectBarListAdapter.OnSelectBarItemClickListener onSelectBarItemClickListener;

    private LayoutInflater mInflater;
    private List<OptionValueModel> selectBarOptionList = new ArrayList<>();
    private List<Map<String, Object>> selectBarMapList = new ArrayList<>();
    /**
     * The value must match the list that was filled, because getItemCount and onBindViewHolder
     * both branch on it. For example, "0" with only a map list set would show no rows.
     */
    private String defaultType = "0";//0: 选项值

    public MultiSelectBarListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setSelectBarOptionList(List<OptionValueModel> selectBarOptionList) {
        // Both setters only swap the reference and do not call notifyDataSetChanged, so the caller
        // has to refresh the adapter afterwards.
        this.selectBarOptionList = selectBarOptionList;
    }

    public void setSelectBarMapList(List<Map<String, Object>> selectBarMapList) {
        this.selectBarMapList = selectBarMapList;
    }

    public void setDefaultType(String defaultType) {
        this.defaultType = defaultType;
    }

    public void setOnSelectBarItemClickListener(MultiSelectBarListAdapter.OnSelectBarItemClickListener onSelectBarItemClickListener) {
        this.onSelectBarItemClickListener = onSelectBarItemClickListener;
    }

    @Override
    public MultiSelectBarListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_multi_select_layout, parent, false);
        MultiSelectBarListAdapter.ViewHolder viewHolder = new MultiSelectBarListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MultiSelectBarListAdapter.ViewHolder holder, final int position) {
        if (defaultType.equals("0")) {
            OptionValueModel optionValueModel = selectBarOptionList.get(position);
            holder.nameTv.setText(optionValueModel.getShowValue());
        } else {
            Map<String, Object> map = selectBarMapList.get(position);
            // A map without a "showName" entry is shown as the text "null", because the null value
            // is concatenated with "".
            holder.nameTv.setText(map.get("showName") + "");
        }

        // The cast requires name_tv's background to be a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        GradientDrawable bg = (GradientDrawable) holder.nameTv.getBackground();
        bg.setColor(Color.parseColor(Constant.theme.themeColor));

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectBarItemClickListener != null) {
                    // position is captured when the row is bound, so the index reported is the one
                    // from the last bind of this holder.
                    onSelectBarItemClickListener.onSelectBarItemClick(holder.deleteIv, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (defaultType.equals("0")) {
            // A list set to null counts as zero rows instead of throwing.
            return selectBarOptionList != null ? selectBarOptionList.size() : 0;
        } else {
            return selectBarMapList != null ? selectBarMapList.size() : 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            deleteIv = (ImageView) itemView.findViewById(R.id.delete_iv);
        }
    }

}
