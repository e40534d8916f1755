/*
 * Adapts the drag grid of CommFormDragGridView to a DragGridAdapter and to a scroll view parent.
 * onMeasure gives the superclass a height spec large enough for all rows. The three drag hooks
 * forward to the adapter: drag start hides the drop item and tells the adapter that dragging
 * began, each exchange moves an item, and drag end shows the drop item again and refreshes the
 * grid. With any other adapter type the hooks do nothing.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.calleto.androidcssrdp.adapter.activity.main.channel.DragGridAdapter;

/**
 * Drag-sortable grid of the quick entries the user keeps (UpdateChannelActivity). It sits in a
 * scroll view, so it is always as tall as all its rows; the drag itself works as in
 * CommFormDragGridView, with the DragGridAdapter doing the moves.
 */
public class UpdateChannelDragGridView extends CommFormDragGridView {

    public UpdateChannelDragGridView(Context context) {
        super(context);
    }

    public UpdateChannelDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateChannelDragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with an unbounded height so every row is laid out; the scroll view scrolls.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onDragStart(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof DragGridAdapter) {
            DragGridAdapter dragGridAdapter = (DragGridAdapter) adapter;
            dragGridAdapter.setShowDropItem(false);
            // Lets the screen react to the drag (UpdateChannelActivity hides its save button).
            dragGridAdapter.startDraging();
        }
    }

    @Override
    protected void onExchange(int from, int to) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof DragGridAdapter) {
            ((DragGridAdapter) adapter).exchange(from, to);
        }
    }

    @Override
    protected void onDragEnd(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof DragGridAdapter) {
            DragGridAdapter dragGridAdapter = (DragGridAdapter) adapter;
            dragGridAdapter.setShowDropItem(true);
            // The refresh redraws the grid so the drop item, switched back on just above, appears
            // again.
            dragGridAdapter.notifyDataSetChanged();
        }
    }
}
