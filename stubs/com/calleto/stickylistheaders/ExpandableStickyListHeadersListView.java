// Stand-in for the maker's sticky-header list library (com.calleto.stickylistheaders), not served
// here: the expandable list the statistics table is laid out with. Folding a section is done by the
// app's adapter (its rows hide themselves), so this list adds nothing to StickyListHeadersListView.
package com.calleto.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
