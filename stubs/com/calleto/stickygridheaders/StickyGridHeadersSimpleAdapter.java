// Stand-in for the maker's sticky-header grid library (com.calleto.stickygridheaders), not served
// here: the adapter contract the resource-board grid adapter implements.
package com.calleto.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items fall into sections: neighbouring items with the same header id share
 * one header, drawn by getHeaderView.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /** The section id of this position. */
    long getHeaderId(int position);

    /** The header view for the section of this position; convertView is an earlier header to reuse. */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
