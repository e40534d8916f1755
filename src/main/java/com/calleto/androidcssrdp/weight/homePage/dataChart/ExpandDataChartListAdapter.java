/*
 * Shows the collapsible statistics table on a sticky-header list, without building any views
 * itself. Before each header or row is built, loadRow loads the shared ExpandDataChartListAdapter1
 * with a one-group list made from that row. The adapter then asks that builder for group 0 or
 * child 0 of group 0. Header ids come from each row's "headId", so rows of one group share a
 * header. A folded group's rows hide their content root.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The collapsible statistics table on a sticky-header list. The activity flattens its groups: each
 * entry of dataShowDataList is one child row and carries its group's own values under "headMap",
 * the group index under "headId" (a Long) and "expand" (0 = the group is open, 1 = folded).
 * Rows of one headId share a sticky header that shows the group values; rows of a folded group
 * collapse to nothing.
 * <p>
 * The header and row views are the ones of the expandable version, ExpandDataChartListAdapter1:
 * each call hands it a one-group list built from the row, so both tables draw fields the same way.
 */
public class ExpandDataChartListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List<Map<String, Object>> dataShowDataList = new ArrayList<>();
    /**
     * One builder serves every call. Its data is overwritten before each view is made, so it holds
     * only the latest row.
     */
    private final ExpandDataChartListAdapter1 rowViews;

    public ExpandDataChartListAdapter(Context context, List<FormShowFiled> showFieldList,
                                      List<FormShowFiled> headShowFieldList, List<FormShowFiled> dataShowFieldList,
                                      List<Map<String, Object>> dataShowDataList, boolean isOneItem) {
        // The builder starts with an empty list. Real data reaches it only through loadRow.
        this.rowViews = new ExpandDataChartListAdapter1(context, showFieldList, headShowFieldList,
                dataShowFieldList, new ArrayList<Map<String, Object>>(), isOneItem);
        setShowDataList(dataShowDataList);
    }

    /**
     * Swaps the backing rows; the list redraws after notifyDataSetChanged().
     */
    public void setShowDataList(List<Map<String, Object>> dataShowDataList) {
        // The given list is kept as it is, not copied, so later changes to it show up at the next
        // redraw. A null list becomes an empty one.
        this.dataShowDataList = dataShowDataList == null ? new ArrayList<Map<String, Object>>() : dataShowDataList;
    }

    @Override
    public int getCount() {
        return dataShowDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataShowDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The builder is loaded right before the view is built. Skipping this would draw whichever
        // row was loaded last.
        boolean expanded = loadRow(position);
        View row = rowViews.getChildView(0, 0, false, convertView, parent);
        // The tag is assumed to be this class's ViewHolder, as set by the builder's getChildView.
        ViewHolder vh = (ViewHolder) row.getTag();
        // A folded group keeps the row in the list but hides its content, so the row collapses to
        // nothing.
        vh.contentRootLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        boolean expanded = loadRow(position);
        // The header shows the group values and is told whether the group is open, so it can
        // reflect the folded state.
        return rowViews.getGroupView(0, expanded, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        Object headId = dataShowDataList.get(position).get("headId");
        // A missing or non-numeric headId gives 0, so all such rows share one header.
        return headId instanceof Number ? ((Number) headId).longValue() : 0L;
    }

    /**
     * Points the row builder at a single group made of this row's group values and the row
     * itself, so group 0 / child 0 of the builder are this row's header and body. Returns whether
     * the row's group is open.
     */
    @SuppressWarnings("unchecked")
    private boolean loadRow(int position) {
        Map<String, Object> row = dataShowDataList.get(position);
        // A new map is built for each call. The row's own headMap is copied into it, not changed.
        Map<String, Object> group = new HashMap<>();
        Object headMap = row.get("headMap");
        if (headMap instanceof Map) {
            group.putAll((Map<String, Object>) headMap);
        }
        // The group's "list" holds only this row, which is what makes it child 0 of group 0.
        group.put("list", Collections.singletonList(row));
        rowViews.setShowDataList(Collections.singletonList(group));
        Object expand = row.get("expand");
        // The group counts as open when "expand" is missing, is not a number, or is 0. For
        // example, expand = 1 gives false.
        return !(expand instanceof Number) || ((Number) expand).intValue() == 0;
    }

    /**
     * Views of one child row, built by ExpandDataChartListAdapter1.getChildView: the row root
     * (folded away for closed groups), the field container and the bound TextViews in field order.
     */
    public static class ViewHolder {
        LinearLayout contentLayout;
        LinearLayout contentRootLayout;
        List<TextView> showTvList = new ArrayList<>();
    }
}
