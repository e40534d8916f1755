// Stand-in for the maker's sticky-header list library (com.calleto.stickylistheaders), not served
// here: the adapter contract the app's list adapters implement.
package com.calleto.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections. Neighbouring rows with the same header id share
 * one header, drawn by getHeaderView for the first row of the section.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /** The header view for the section of this position; convertView is an earlier header to reuse. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** The section id of this position. */
    long getHeaderId(int position);
}
