/*
 * Binds GroupTreeModel nodes to grid cells and, in module 0, shows a group heading above the first
 * node of each run of nodes that share a headId. The heading check compares each node only with
 * the one before it in the adapter's data. Nodes of one group must therefore sit next to each
 * other, or the heading appears again each time the group resumes. The mode is read on every
 * fillData, so setModule must be called before the grid draws, or be followed by a redraw.
 */
package com.calleto.androidcssrdp.adapter.activity.application;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.GroupTreeModel;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.List;

/**
 * Second-level nodes of the application tree (forms, reports, groups, built-in entries) as grid
 * cells: the node's font icon in its icon color and its name. The fragment handles taps through
 * the GridView item click.
 * <p>
 * Module 0 is the main tree, where the nodes of all first-level groups follow each other; the
 * first cell of each group carries that group's name (headName) above it. Module 1 shows the
 * children of one opened group, whose name is already the screen title, so no group names show.
 */
public class SchemePreviewGridAdapter extends BGAAdapterViewAdapter<GroupTreeModel> {

    /**
     * Starts at 0, the main-tree mode in which headings show.
     */
    private int module = 0;

    public SchemePreviewGridAdapter(Context context, List<GroupTreeModel> treeModelList) {
        super(context, R.layout.item_fragment_scheme_preview_grid);
        setData(treeModelList);
    }

    public void setModule(int module) {
        this.module = module;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GroupTreeModel model) {
        helper.setText(R.id.name_tv, model.getF_FullName());
        helper.setText(R.id.icon_tv, Utils.fontIconToString(model.getF_Icon()));
        // getF_IconColor falls back to the theme color when the node has none.
        helper.setTextColor(R.id.icon_tv, Color.parseColor(model.getF_IconColor()));

        // Both branches set the heading's visibility because cells are recycled. Without the GONE
        // branch, a cell that once showed a heading would keep it.
        if (module == 0 && isFirstOfGroup(position)) {
            helper.setVisibility(R.id.head_name_tv, View.VISIBLE);
            helper.setText(R.id.head_name_tv, model.getHeadName());
        } else {
            helper.setVisibility(R.id.head_name_tv, View.GONE);
        }
    }

    /**
     * True for the first node and for every node whose group (headId) differs from the one
     * before it.
     */
    private boolean isFirstOfGroup(int position) {
        if (position == 0) {
            return true;
        }
        String headId = getItem(position).getHeadId();
        String previousHeadId = getItem(position - 1).getHeadId();
        // Two null headIds count as the same group. A null after "a", or "b" after "a", starts a
        // new group. Two equal non-null ids do not.
        return headId == null ? previousHeadId != null : !headId.equals(previousHeadId);
    }
}
