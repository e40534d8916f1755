/*
 * Supplies row views for the tree list, while the base TreeListViewAdapter handles the nodes. Each
 * row is inflated from item_weight_tree, and its icon, label and check image are cached in a
 * ViewHolder kept as the view's tag. Each call then repaints them from the given Node. The check
 * image's background depends on the disabled flag, the checked state and the isMultiple setting.
 */
package com.calleto.androidcssrdp.weight.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    private String isMultiple;

    private String isCascade;

    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    public MyTreeListViewAdapter(ListView mTree, Context context,
                                 List<T> datas, int defaultExpandLevel, boolean hideChecked, String mIsMultiple, String mIsCascade)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel, hideChecked, mIsMultiple, mIsCascade);
        this.isMultiple = mIsMultiple;
        this.isCascade = mIsCascade;
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows reuse the holder from the tag. Every view in it is reset below for each
        // node, because a reused row still carries the previous node's state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_weight_tree,
                    parent, false);
            holder = new ViewHolder();
            holder.icon = convertView
                    .findViewById(R.id.id_treenode_icon);
            holder.label = convertView
                    .findViewById(R.id.id_treenode_name);

            holder.checkIv = convertView.findViewById(R.id.id_treeNode_check_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // -1 is what TreeHelper.setNodeIcon assigns to childless nodes. INVISIBLE keeps the icon's
        // space, so leaf labels stay aligned with their siblings' labels.
        if (node.getIcon() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        }

        if (node.isHideChecked()) {
            holder.checkIv.setVisibility(View.GONE);
        } else {
            holder.checkIv.setVisibility(View.VISIBLE);
            setCheckBoxBg(node, holder.checkIv, node.isChecked());
        }
        holder.label.setText(node.getName());

        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        ImageView checkIv;
    }


    /**
     * A disabled node shows the disabled image whatever its checked state. A checked node gets the
     * "all" image when isMultiple is "0" and the "one" image for any other value. An unchecked
     * node gets the normal image. isMultiple must be non-null.
     */
    private void setCheckBoxBg(Node node, ImageView imageView, boolean b) {
        if (node.isChkDisabled()) {
            imageView.setBackgroundResource(R.mipmap.tree_disable);
        } else if (b) {
            if (isMultiple.equals("0")) {
                //多选
                imageView.setBackgroundResource(R.mipmap.icon_tree_clickall_none);
            } else {
                //单选
                imageView.setBackgroundResource(R.mipmap.icon_tree_clickone_none);
            }
        } else {
            imageView.setBackgroundResource(R.mipmap.tree_normal);
        }
    }
}
