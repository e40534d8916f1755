/*
 * Draws quick entries from channelList into freshly inflated cells and hides cells that are in the
 * middle of a move between the two grids. The list is shared with the caller, and addItem and
 * remove change it. removePosition and isVisible tell getView which cells to hide. bindAction is
 * the hook subclasses override to give a cell a different action; here the whole content_layout
 * reports the add. A move out is setRemove then remove(). A move in is addItem and
 * setVisible(false), then setVisible(true) and a redraw.
 */
package com.calleto.androidcssrdp.adapter.activity.main.channel;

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
 * Quick entries that are not on the user's bar ("more" grid of the channel editor): icon and name
 * per cell. A tap on a cell reports it to the OnAddItemListener, which moves it to the user's grid.
 * <p>
 * While an entry flies between the grids, setRemove hides the cell it leaves and setVisible(false)
 * hides the last cell, where an entry was just appended; remove() and setVisible(true) finish the
 * move.
 */
public class OtherGridAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference from the constructor, so addItem and remove also change the caller's list.
     */
    protected List<AppBottomMenu> channelList = new ArrayList<>();
    /**
     * False while an appended entry is still on its way: the last cell is drawn invisible.
     */
    protected boolean isVisible = true;
    /**
     * Position of the entry being moved out, -1 when none.
     */
    protected int removePosition = -1;
    private OnAddItemListener onAddItemListener;

    public OtherGridAdapter(Context context, List<AppBottomMenu> channelList) {
        this.context = context;
        setChannelList(channelList);
    }

    /**
     * Keeps the caller's list; call notifyDataSetChanged() to redraw.
     */
    public void setChannelList(List<AppBottomMenu> channelList) {
        this.channelList = channelList == null ? new ArrayList<AppBottomMenu>() : channelList;
    }

    public void setOnAddItemListener(OnAddItemListener onAddItemListener) {
        this.onAddItemListener = onAddItemListener;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public AppBottomMenu getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift as entries move.
        return position;
    }

    /**
     * Appends an entry at the end of the grid.
     */
    public void addItem(AppBottomMenu channel) {
        channelList.add(channel);
        // The new entry becomes the last cell; with isVisible false it is drawn invisible until
        // setVisible(true) and a redraw.
        notifyDataSetChanged();
    }

    /**
     * Marks the entry at position as moving out; its cell is hidden until remove().
     */
    public void setRemove(int position) {
        // Only one entry can be pending; a second call replaces the first mark.
        removePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Drops the entry marked by setRemove.
     */
    public void remove() {
        // The bounds check makes remove() with no mark (-1) do nothing except redraw.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        // Reset so that the cell now at that index shows again.
        removePosition = -1;
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        // No redraw happens here; the caller must call notifyDataSetChanged for the last cell to
        // appear or disappear.
        isVisible = visible;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Cells are not recycled, so a cell hidden during a move never passes that state on.
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_update_channel_grid, parent, false);
        AppBottomMenu channel = channelList.get(position);
        ImageView iconIv = view.findViewById(R.id.icon_iv);
        TextView nameTv = view.findViewById(R.id.item_content_tv);
        ImageView actionIv = view.findViewById(R.id.action_iv);
        // A drawable id of 0 leaves the layout's default image.
        if (channel.getNormalDrawableId() != 0) {
            iconIv.setImageResource(channel.getNormalDrawableId());
        }
        nameTv.setText(channel.getShowName());
        // The action is bound before the hiding check, so hidden cells still have listeners,
        // though they are not visible.
        bindAction(view, actionIv, position, parent);

        // With 5 entries, isVisible false and removePosition 2, positions 4 and 2 are drawn
        // invisible.
        if (position == removePosition || (!isVisible && position == channelList.size() - 1)) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * The whole cell adds the entry; the corner icon is not used here.
     */
    protected void bindAction(final View cell, ImageView actionIv, final int position, final ViewGroup parent) {
        actionIv.setVisibility(View.GONE);
        cell.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddItemListener != null) {
                    // position is the index when the cell was drawn; addItem and remove redraw, so
                    // it follows the list.
                    onAddItemListener.onAdd(position, v, parent);
                }
            }
        });
    }

    public interface OnAddItemListener {
        void onAdd(int position, View v, ViewGroup parent);
    }
}
