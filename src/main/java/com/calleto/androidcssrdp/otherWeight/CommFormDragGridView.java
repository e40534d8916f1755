/*
 * Drag state lives in dragPosition, which doubles as the dragging flag, and in a bitmap snapshot
 * of the lifted cell. dispatchTouchEvent records the down coordinates, the long-press listener
 * uses them to start a drag, onTouchEvent then takes every move until up or cancel, and
 * dispatchDraw paints the snapshot over the children each frame. The three protected hooks pass
 * the start, each swap and the drop to a CommFormListEditAdapter and do nothing for any other
 * adapter.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calleto.androidcssrdp.weight.homePage.comForm.CommFormListEditAdapter;

/**
 * Grid whose items are reordered by dragging: a long press lifts the item, a copy of it follows
 * the finger, and each time the finger is over another cell the adapter moves the item there.
 * Releasing drops it in place.
 */
public class CommFormDragGridView extends GridView {
    /** Adapter position the lifted item is at now; -1 when nothing is dragged. */
    protected int dragPosition = AdapterView.INVALID_POSITION;
    /**
     * Snapshot of the lifted cell; null when nothing is dragged, and recycled on the drop.
     */
    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint();
    private float touchX, touchY;
    /** Finger position inside the lifted cell, so the copy does not jump under the finger. */
    private float offsetX, offsetY;
    private float lastX, lastY;

    public CommFormDragGridView(Context context) {
        super(context);
        init();
    }

    public CommFormDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommFormDragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // An alpha of 200 out of 255 leaves the dragged copy slightly see-through.
        dragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    public boolean isDragging() {
        return dragPosition != AdapterView.INVALID_POSITION;
    }

    private void startDrag(View itemView, int position) {
        // A cell that is not laid out yet has no size to copy, so no drag starts.
        if (itemView == null || itemView.getWidth() <= 0 || itemView.getHeight() <= 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
        itemView.draw(new Canvas(dragBitmap));
        // Offset of the finger inside the cell: a press at x 130 in a cell whose left edge is 100
        // gives 30, so the copy is drawn at touchX - 30 and stays under the finger where it was
        // grabbed.
        offsetX = lastX - itemView.getLeft();
        offsetY = lastY - itemView.getTop();
        touchX = lastX;
        touchY = lastY;
        dragPosition = position;
        onDragStart(position);
        // The real cell is hidden so only the floating copy shows; stopDrag makes every child
        // visible again.
        itemView.setVisibility(View.INVISIBLE);
        // Keeps a scrolling parent from taking the moves away mid-drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Remembered for the long-press callback, which carries no coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            // When nothing is dragged, the grid handles touches as usual, scrolling included.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchX = ev.getX();
                touchY = ev.getY();
                int target = pointToPosition((int) touchX, (int) touchY);
                // A swap happens only when the finger enters a different cell; over a gap
                // pointToPosition gives -1 and nothing moves. Jumping from cell 2 straight to cell
                // 5 calls exchange(2, 5) once and then tracks position 5.
                if (target != AdapterView.INVALID_POSITION && target != dragPosition) {
                    onExchange(dragPosition, target);
                    dragPosition = target;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        // Every event is consumed while dragging, so the grid neither scrolls nor clicks.
        return true;
    }

    private void stopDrag() {
        // Saved before the reset, so onDragEnd still gets the drop position while isDragging
        // already reads false.
        int dropPosition = dragPosition;
        dragPosition = AdapterView.INVALID_POSITION;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        getParent().requestDisallowInterceptTouchEvent(false);
        onDragEnd(dropPosition);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }

    /**
     * Called once the item at position has been lifted.
     */
    protected void onDragStart(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof CommFormListEditAdapter) {
            // The cell the item moves to is drawn empty while it is held.
            ((CommFormListEditAdapter) adapter).setShowDropItem(false);
        }
    }

    /**
     * Moves the lifted item from one position to another in the adapter's list.
     */
    protected void onExchange(int from, int to) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof CommFormListEditAdapter) {
            ((CommFormListEditAdapter) adapter).exchange(from, to);
        }
    }

    /**
     * Called when the finger is lifted; position is where the item ended.
     */
    protected void onDragEnd(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof CommFormListEditAdapter) {
            CommFormListEditAdapter editAdapter = (CommFormListEditAdapter) adapter;
            editAdapter.setShowDropItem(true);
            editAdapter.notifyDataSetChanged();
        }
    }
}
