// Stand-in for the maker's sticky-header list library (com.calleto.stickylistheaders), not served
// here: a FrameLayout around a plain ListView. Each row is drawn under its section's header when the
// adapter's header id changes, and the header of the top visible row stays pinned over the list.
package com.calleto.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class StickyListHeadersListView extends FrameLayout {

    /** Told when a section header is tapped, inline (currentlySticky false) or pinned at the top. */
    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                           boolean currentlySticky);
    }

    private final ListView list;
    private final FrameLayout stickyFrame;
    private StickyListHeadersAdapter adapter;
    private SectionAdapter sectionAdapter;
    private OnHeaderClickListener onHeaderClickListener;
    private View stickyHeader;
    private int stickyPosition = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            stickyPosition = -1;
            if (sectionAdapter != null) {
                sectionAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onInvalidated() {
            stickyPosition = -1;
            if (sectionAdapter != null) {
                sectionAdapter.notifyDataSetInvalidated();
            }
        }
    };

    private final Runnable stickyUpdater = new Runnable() {
        @Override
        public void run() {
            updateStickyHeader();
        }
    };

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        list = new ListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickyFrame = new FrameLayout(context);
        stickyFrame.setVisibility(GONE);
        addView(stickyFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The pinned header follows positions only, so the fling state does not matter.
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called from the list's own layout pass too; the pinned header is swapped after it.
                removeCallbacks(stickyUpdater);
                if (list.isInLayout()) {
                    post(stickyUpdater);
                } else {
                    updateStickyHeader();
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        stickyFrame.removeAllViews();
        stickyFrame.setVisibility(GONE);
        stickyHeader = null;
        stickyPosition = -1;
        if (adapter == null) {
            sectionAdapter = null;
            list.setAdapter(null);
            return;
        }
        adapter.registerDataSetObserver(observer);
        sectionAdapter = new SectionAdapter();
        list.setAdapter(sectionAdapter);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
        // Headers already drawn are bound again so they pick up the listener.
        observer.onChanged();
    }

    private boolean isSectionStart(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private void bindHeaderClick(View header, final int position, final boolean sticky) {
        if (onHeaderClickListener == null) {
            return;
        }
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeaderClickListener != null && adapter != null && position < adapter.getCount()) {
                    onHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v, position,
                            adapter.getHeaderId(position), sticky);
                }
            }
        });
    }

    /**
     * Pins the header of the top visible row once that row's own header has scrolled away (or the
     * row is not the first of its section); hides it while the inline header is fully on screen.
     */
    private void updateStickyHeader() {
        int first = list.getFirstVisiblePosition();
        View firstChild = list.getChildAt(0);
        if (adapter == null || firstChild == null || first >= adapter.getCount()
                || (firstChild.getTop() >= list.getPaddingTop() && isSectionStart(first))) {
            stickyFrame.setVisibility(GONE);
            return;
        }
        if (first != stickyPosition || stickyHeader == null) {
            View header = adapter.getHeaderView(first, stickyHeader, stickyFrame);
            if (header != stickyHeader) {
                stickyFrame.removeAllViews();
                detach(header);
                stickyFrame.addView(header);
                stickyHeader = header;
            }
            stickyPosition = first;
            bindHeaderClick(header, first, true);
        }
        stickyFrame.setVisibility(VISIBLE);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** One list row: the section header (first row of a section only) above the adapter's row. */
    private static class SectionItem extends LinearLayout {
        View header;
        View spareHeader;
        View row;

        SectionItem(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void setHeader(View view) {
            if (view == header) {
                return;
            }
            if (header != null) {
                removeView(header);
                spareHeader = header;
            }
            header = view;
            if (view != null) {
                detach(view);
                addView(view, 0);
            }
        }

        void setRow(View view) {
            if (view == row) {
                return;
            }
            if (row != null) {
                removeView(row);
            }
            row = view;
            detach(view);
            addView(view);
        }
    }

    /** Hands the app adapter's rows to the ListView, each under its header where a section starts. */
    private class SectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionItem item = convertView instanceof SectionItem
                    ? (SectionItem) convertView : new SectionItem(parent.getContext());
            item.setRow(adapter.getView(position, item.row, item));
            if (isSectionStart(position)) {
                View reuse = item.header != null ? item.header : item.spareHeader;
                View header = adapter.getHeaderView(position, reuse, item);
                item.setHeader(header);
                bindHeaderClick(header, position, false);
            } else {
                item.setHeader(null);
            }
            return item;
        }
    }
}
