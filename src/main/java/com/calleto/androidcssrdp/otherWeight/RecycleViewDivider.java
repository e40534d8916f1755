/*
 * Reserves a strip of mDividerHeight pixels after every item and paints it in one colour.
 * getItemOffsets adds that space below each child (vertical) or to its right (horizontal). onDraw
 * fills the same strip for every attached child, past the child's bottom or right margin, so the
 * painted bar lands in the gap the offsets opened. The orientation checked in the constructor
 * picks the branch in both methods.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid divider of a given thickness and colour between RecyclerView items. VERTICAL puts it under
 * each item, HORIZONTAL to the right of each item.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mDividerHeight;
    private final int mOrientation;

    /**
     * @param orientation   LinearLayoutManager.VERTICAL or LinearLayoutManager.HORIZONTAL
     * @param dividerHeight thickness in pixels
     * @param dividerColor  colour as an int (not a resource id)
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Any other value is rejected here, so the else branches below can treat everything that
        // is not vertical as horizontal.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom offset is set, so with a height of 2 every item gets 2 px beneath
            // it, the last one included.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The cast holds because children of a RecyclerView carry RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The offset strip lies outside the child's margins, so the bar starts after
                // bottomMargin; e.g. bottom 300, margin 8 and height 2 fill 308 to 310.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + mDividerHeight, child.getBottom(), mPaint);
            }
        }
    }
}
