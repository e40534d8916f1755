/*
 * Adds drag and delete state to OtherGridAdapter's cells for the user's own grid. All of it works
 * on the shared channelList. exchange reorders the list in place, remove() drops the entry marked
 * by setRemove, and getChannnelLst returns that same list so the screen can save the current
 * order. getView lets the parent build and hide moving cells, then also hides the drop target
 * during a drag. bindAction replaces the parent's whole-cell add tap with the delete badge. The
 * usual order is startDraging, one or more exchange calls, then setShowDropItem(true).
 */
package com.calleto.androidcssrdp.adapter.activity.main.channel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.AppBottomMenu;
import com.calleto.androidcssrdp.otherWeight.UpdateChannelDragGridView;

import java.util.List;

/**
 * The user's own quick entries in the channel editor, in bar order: icon, name and a delete badge
 * per cell. The badge reports the cell to the OnDelecteItemListener (once per move: further taps
 * are ignored until the entry has been removed). The drag grid calls startDraging() when a drag
 * begins (passed on to the OnStartDragingListener), reorders the entries through exchange() while
 * the cell moves, and calls setShowDropItem(true) when it is dropped.
 */
public class DragGridAdapter extends OtherGridAdapter {
    /**
     * Passed to OnDelecteItemListener as its parent argument instead of the ViewGroup that getView
     * receives.
     */
    private UpdateChannelDragGridView dragGrid;
    private boolean isDeleteing = false;
    private boolean hideDeleteIcon = false;
    /**
     * After an exchange, the cell at holdPosition is drawn empty: it is where the dragged entry
     * will land, while the drag grid draws the entry under the finger.
     */
    private boolean isChanged = false;
    /**
     * Changed only through setShowDropItem; the landing cell is hidden only while this is false.
     */
    private boolean isItemShow = false;
    /**
     * -1 until the first exchange; after that, the index the dragged entry was last moved to.
     */
    private int holdPosition = -1;
    private OnDelecteItemListener onDelecteItemListener;
    private OnStartDragingListener onStartDragingListener;

    public DragGridAdapter(Context context, List<AppBottomMenu> channelList, UpdateChannelDragGridView dragGrid) {
        super(context, channelList);
        this.dragGrid = dragGrid;
    }

    public void setOnDelecteItemListener(OnDelecteItemListener onDelecteItemListener) {
        this.onDelecteItemListener = onDelecteItemListener;
    }

    public void setOnStartDragingListener(OnStartDragingListener onStartDragingListener) {
        this.onStartDragingListener = onStartDragingListener;
    }

    /**
     * The user's entries in their current order.
     */
    public List<AppBottomMenu> getChannnelLst() {
        return channelList;
    }

    /**
     * True while an entry is on its way out; delete taps are ignored then.
     */
    public void setIsDeleteing(boolean isDeleteing) {
        this.isDeleteing = isDeleteing;
    }

    /**
     * Hides (true) or shows the delete badges, e.g. once the edit is saved.
     */
    public void hideDeleteIcon(boolean hide) {
        this.hideDeleteIcon = hide;
        notifyDataSetChanged();
    }

    @Override
    public void remove() {
        super.remove();
        // Clearing the flag after the removal lets the next badge tap through again.
        isDeleteing = false;
    }

    /**
     * A drag has begun: tells the screen.
     */
    public void startDraging() {
        if (onStartDragingListener != null) {
            onStartDragingListener.onStartDraging();
        }
    }

    /**
     * Moves the entry at startPosition to endPosition; the entries between shift by one.
     */
    public void exchange(int startPosition, int endPosition) {
        // Equal or out-of-range indexes return without redrawing, so hovering over the same cell
        // or outside the entries changes nothing.
        if (startPosition == endPosition || startPosition < 0 || endPosition < 0
                || startPosition >= channelList.size() || endPosition >= channelList.size()) {
            return;
        }
        // Remove-then-insert moves one entry. Moving 1 to 3 in [A,B,C,D,E] gives [A,C,D,B,E], and
        // moving 3 to 1 gives [A,D,B,C,E].
        AppBottomMenu moved = channelList.remove(startPosition);
        channelList.add(endPosition, moved);
        // holdPosition follows the entry, so getView hides the cell where the entry now sits.
        holdPosition = endPosition;
        isChanged = true;
        notifyDataSetChanged();
    }

    /**
     * True when the drag has ended and the landing cell may show its entry again.
     */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
        if (show) {
            // isChanged is cleared only on show, so setShowDropItem(false) keeps the held cell
            // hidden.
            isChanged = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Applied after the parent's checks, so a cell the parent already made invisible stays
        // invisible.
        if (isChanged && !isItemShow && position == holdPosition) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Only the corner badge is clickable, so a long press on the cell reaches the drag grid.
     */
    @Override
    protected void bindAction(View cell, final ImageView actionIv, final int position, ViewGroup parent) {
        // When the badges are hidden, no listener is attached. Cells are freshly inflated by the
        // parent, so no earlier listener remains.
        if (hideDeleteIcon) {
            actionIv.setVisibility(View.GONE);
            return;
        }
        actionIv.setVisibility(View.VISIBLE);
        actionIv.setImageResource(R.mipmap.icon_editext_clear);
        actionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index when the cell was drawn. exchange and remove both redraw,
                // so cells are rebound with current indexes.
                if (!isDeleteing && onDelecteItemListener != null) {
                    onDelecteItemListener.onDelete(position, v, dragGrid);
                }
            }
        });
    }

    /**
     * Receives the index of the cell whose badge was tapped, the badge view and the drag grid.
     */
    public interface OnDelecteItemListener {
        void onDelete(int position, View v, ViewGroup parent);
    }

    public interface OnStartDragingListener {
        void onStartDraging();
    }
}
