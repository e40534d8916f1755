/*
 * Works in two passes that share three parallel lists. onMeasure splits the visible children into
 * lines and records each line's width and height, and onLayout places the children from those
 * lists without measuring again. The lists are rebuilt on every measure, so onLayout always
 * follows the last measure pass. Both passes cast children's params to MarginLayoutParams, which
 * the four layout-param overrides guarantee.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits. The
 * display mode sets how each line sits in the width: -1 left, 0 centred, 1 right.
 */
public class FlowLayout extends ViewGroup {
    public static final int DISPLAY_MODE_LEFT = -1;
    public static final int DISPLAY_MODE_CENTER = 0;
    public static final int DISPLAY_MODE_RIGHT = 1;

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int displayMode = DISPLAY_MODE_LEFT;

    /**
     * Children of each line, filled in onMeasure and used by onLayout.
     */
    private final List<List<View>> lines = new ArrayList<>();
    /**
     * Indexed like lines; a width counts margins and spacing but not padding.
     */
    private final List<Integer> lineHeights = new ArrayList<>();
    private final List<Integer> lineWidths = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Gap in pixels between two children on a line. */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    /** Gap in pixels between two lines. */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    /** -1 left, 0 centre, 1 right; any other value is treated as left. */
    public void setDefaultDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit everything goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        // Cleared first, because onMeasure can run several times before one layout.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();

        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children take no space, and since they never enter a line onLayout skips them
            // too.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Spacing is added only between children: with a 300 px limit, 10 px spacing and
            // children 100 px wide, the line grows to 100 and 210, and the third would need 320,
            // so it wraps.
            int needed = line.isEmpty() ? childWidth : lineWidth + horizontalSpacing + childWidth;
            // A child wider than the whole line still gets a line of its own, because an empty
            // line never wraps.
            if (!line.isEmpty() && needed > maxLineWidth) {
                lines.add(line);
                lineWidths.add(lineWidth);
                lineHeights.add(lineHeight);
                widest = Math.max(widest, lineWidth);
                line = new ArrayList<>();
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            line.add(child);
        }
        // The loop never closes the last line, so it is stored here.
        if (!line.isEmpty()) {
            lines.add(line);
            lineWidths.add(lineWidth);
            lineHeights.add(lineHeight);
            widest = Math.max(widest, lineWidth);
        }

        int totalHeight = 0;
        for (int i = 0; i < lineHeights.size(); i++) {
            totalHeight += lineHeights.get(i);
            // Spacing goes only between lines, so three lines of 40 with spacing 8 total 136.
            if (i > 0) {
                totalHeight += verticalSpacing;
            }
        }
        // EXACTLY takes the given width. AT_MOST shrinks to the widest line plus padding, capped
        // at the limit, so a 250 px line with 20 px of padding under AT_MOST 400 gives 270.
        // UNSPECIFIED uses that sum uncapped.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            // Never negative, so a line wider than the content starts at the left padding in every
            // mode. Centred, a 210 px line in 300 px starts 45 px in.
            int free = Math.max(0, contentWidth - lineWidths.get(i));
            int left = getPaddingLeft();
            if (displayMode == DISPLAY_MODE_CENTER) {
                left += free / 2;
            } else if (displayMode == DISPLAY_MODE_RIGHT) {
                left += free;
            }
            int lineHeight = lineHeights.get(i);
            for (View child : lines.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                // Margins are applied inside each slot, and the child keeps its measured size.
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + horizontalSpacing;
            }
            // Each line moves down by its tallest child plus spacing, so shorter children sit at
            // the top of their line.
            top += lineHeight + verticalSpacing;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            // A child that arrives with MarginLayoutParams keeps its margins; plain LayoutParams
            // get zero margins.
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
