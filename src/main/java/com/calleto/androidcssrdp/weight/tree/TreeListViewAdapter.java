/*
 * Base adapter that shows a tree in a flat ListView. The constructor builds all Nodes through
 * TreeHelper into mAllNodes and keeps the visible subset in mNodes; list positions always index
 * mNodes. Tapping a row's first child toggles that node's expand flag and rebuilds mNodes. Tapping
 * the check image updates checked states across mAllNodes according to isMultiple and isCascade,
 * then reports them. Subclasses supply the row view through getConvertView.
 */
package com.calleto.androidcssrdp.weight.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;

	/**
	 * 存储所有可见的Node
	 */
	protected List<Node> mNodes;
	protected LayoutInflater mInflater;
	/**
	 * 存储所有的Node
	 */
	protected List<Node> mAllNodes;
	/**
	 * 点击的回调接口
	 */
	private OnTreeNodeClickListener onTreeNodeClickListener;
	private int tempPosition = -1;
	private List<Boolean> checkedList = new ArrayList<>();

	private String isMultiple;

	private String isCascade;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
		void onCheckChange(Node node, int position,List<Node> checkNodes);
	}

	public void setOnTreeNodeClickListener(
			OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	public TreeListViewAdapter(final ListView mTree, Context context,
                               List<T> datas, int defaultExpandLevel, boolean hideChecked, String mIsMultiple, String mIsCascade)
			throws IllegalArgumentException, IllegalAccessException {
		this.isMultiple =mIsMultiple;

		this.isCascade =mIsCascade;

		mContext = context;
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel, hideChecked);
		// 可见的Node
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		mInflater = LayoutInflater.from(mContext);

	}

	/**
	 * 相应ListView的点击事件 展开或关闭某节点
	 */
	public void expandOrCollapse(int position) {
        // Leaves are ignored. For any other node the flag flips and mNodes is rebuilt from
        // mAllNodes, so its descendants appear or disappear on the next redraw.
        final Node node = mNodes.get(position);
        if (node != null) {//排除传入参数错误异常
            if (!node.isLeaf()) {
                node.setExpand(!node.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllNodes);
                notifyDataSetChanged();//刷新视图
            }
        }
    }

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	final Node node = mNodes.get(position);

	convertView = getConvertView(node, position, convertView, parent);
	// 设置内边距
	convertView.setPadding(node.getLevel() * DisplayUtil.dip2px(mContext, 18),
			3, 3, 3);
	// The row layout's root must be a RelativeLayout whose child 0 is a RelativeLayout (the expand
	// area) and whose child 1 is the check ImageView, or these casts fail.
	RelativeLayout relativeLayout = (RelativeLayout) convertView;
	// 图标
	((RelativeLayout) relativeLayout.getChildAt(0))
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					expandOrCollapse(position);
					if (onTreeNodeClickListener != null) {
						onTreeNodeClickListener.onClick(mNodes.get(position),
								position);
					}
				}
			});

	if (node.isHideChecked()) {
		return convertView;
	}
	// checkBox
	ImageView checkBox = (ImageView) relativeLayout.getChildAt(1);
	// 将position设为View的id
	checkBox.setId(position);

	// When isMultiple is "0", the node is toggled; if isCascade is also "0", its subtree and
	// ancestors follow. Every checked node in mAllNodes is then collected. Any other isMultiple
	// value clears all nodes and checks this one only if its new state is checked, so unchecking
	// the single selected node leaves none. The listener must be set, because onCheckChange is
	// called without a check.
	checkBox.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			List<Node>  checkNodes = new ArrayList<>();
			Boolean checked = !node.isChecked();


			if(isMultiple.equals("0")){//多选
				TreeHelper.setNodeChecked(node, checked);//先选当前点选择的选项
				if(isCascade.equals("0")){//判断时候开启了级联选择
					TreeHelper.setChildrenNodeChecked(node, checked);//向下级联
					TreeHelper.setParentNodeChecked(node);//向上级联
				}

				for (Node nn : mAllNodes) {

					if (nn.isChecked()) {
						checkNodes.add(nn);
					}
				}
			}else{//单选情况，清除其他选中项，只保留当前点选的选项
				for (Node nn : mAllNodes) {
					 nn.setChecked(false);
				}
				if (checked) {
					TreeHelper.setNodeChecked(node, checked);
					checkNodes.add(node);
				}

			}
			onTreeNodeClickListener.onCheckChange(node,position,checkNodes);
			notifyDataSetChanged();
		}
	});
	return convertView;
}
	/**
	 * 设置treeView中checkBox是否隐藏
	 */
	public void updateView(boolean canCheck){
		// The value is stored as each node's hideChecked flag, so passing true hides every check
		// image.
		for (Node nn : mAllNodes) {
			nn.setHideChecked(canCheck);
		}
		notifyDataSetChanged();
	}
	/**
	 * 向下级联设置所有子节点的选中状态
	 */
	public void cascadeTree(Node n, boolean checked){
		// Unlike TreeHelper.setChildrenNodeChecked, n itself is left unchanged and only its
		// descendants are set.
		if(Utils.listIsEmpty(n.getChildrenNodes())) return;
		for(Node item : n.getChildrenNodes()){
			TreeHelper.setNodeChecked(item,checked);
		}

		for(Node item : n.getChildrenNodes()){
			if(!Utils.listIsEmpty(item.getChildrenNodes())){
				cascadeTree(item,checked);
			}
		}
	}

	/**
	 * 返回一个渲染好的View
	 */
	public abstract View getConvertView(Node node, int position,
                                        View convertView, ViewGroup parent);
}
