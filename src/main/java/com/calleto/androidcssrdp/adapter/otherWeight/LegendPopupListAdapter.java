/*
 * ListView adapter for a map legend popup. Each row shows a legend name, a count in the legend
 * colour, a "/total" suffix, a colour marker and, when the entry carries a report link id, a drop
 * arrow. The list and the marker style are fixed at construction. Type 1 draws the marker as a
 * font-icon glyph from the entry's shape, tinted in the legend colour. Any other type draws a
 * filled circle built by setLegendViewBg. getView looks up child views once, keeps them in a
 * ViewHolder stored in the view tag, and reads them back from the tag on later binds.
 */
package com.calleto.androidcssrdp.adapter.otherWeight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.PointMapLegendModel;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.List;


public class LegendPopupListAdapter extends BaseAdapter {
    private List<PointMapLegendModel> list;
    private Context mcontxt;
    /**
     * Marker style: 1 means a tinted font-icon glyph, and any other value means a coloured circle.
     */
    private int type;

    public LegendPopupListAdapter(Context context, int type, List<PointMapLegendModel> list) {
        this.list = list;
        this.type = type;
        this.mcontxt = context;
    }


    @Override
    public int getCount() {
        // A null list gives an empty popup. getItem and getView read the list directly and are
        // reached only for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when entries are inserted or removed.
        return position;
    }

    class ViewHolder {
        private View colorView;
        private TextView legendNameTv;
        private TextView countTv;
        private TextView totalCountTv;
        private TextView colorTv;
        private ImageView dropIv;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of this row view: children are found once and kept in the tag, so later binds
        // skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mcontxt, R.layout.item_pop_legend_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.colorView = convertView.findViewById(R.id.color_view);
            viewHolder.legendNameTv = convertView.findViewById(R.id.legend_name_tv);
            viewHolder.countTv = convertView.findViewById(R.id.count_tv);
            viewHolder.totalCountTv = convertView.findViewById(R.id.total_count_tv);
            viewHolder.colorTv = convertView.findViewById(R.id.color_tv);
            viewHolder.dropIv = convertView.findViewById(R.id.drop_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PointMapLegendModel pointMapLegendModel = list.get(position);
        viewHolder.legendNameTv.setText(pointMapLegendModel.getShowName());
        viewHolder.countTv.setText(pointMapLegendModel.getCount());
        // The slash prefix makes the total read as the denominator after the coloured count.
        viewHolder.totalCountTv.setText("/" + pointMapLegendModel.getTotalCount());
        viewHolder.countTv.setTextColor(Color.parseColor(pointMapLegendModel.getLegendColor()));
        // Each branch sets the visibility of both the glyph and the circle view, so a reused row
        // shows exactly one marker.
        if (type == 1) {
            viewHolder.colorTv.setTextColor(Color.parseColor(pointMapLegendModel.getLegendColor()));
            viewHolder.colorTv.setText(Utils.fontIconToString(pointMapLegendModel.getShape()));
            viewHolder.colorView.setVisibility(View.GONE);
            viewHolder.colorTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.colorView.setBackground(setLegendViewBg(pointMapLegendModel.getLegendColor()));
            viewHolder.colorView.setVisibility(View.VISIBLE);
            viewHolder.colorTv.setVisibility(View.GONE);
        }
        // These layout params are edited in both branches below, so a reused row does not keep the
        // previous row's alignment rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.totalCountTv.getLayoutParams();
        // With no report link id, the arrow is hidden and the total is pinned to the parent's
        // right edge in its place. With a link id, the rule is removed and the total goes back to
        // its position from the layout file.
        if (pointMapLegendModel.getReportHrefMap() == null || Utils.stringIsEmpty(pointMapLegendModel.getReportHrefMap().getHrefId())) {
            viewHolder.dropIv.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            viewHolder.dropIv.setVisibility(View.VISIBLE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        }
        return convertView;
    }


    /**
     * Builds a new oval on each call. It is static, so other code can create the same circle
     * marker. Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
     * on a string it cannot parse.
     */
    public static Drawable setLegendViewBg(String pointColor) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor(pointColor));
        return circle;
    }
}
