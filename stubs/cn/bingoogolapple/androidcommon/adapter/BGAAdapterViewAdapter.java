// Stand-in for BGAAdapter (cn.bingoogolapple.androidcommon.adapter); the served AAR is built on the
// old support library, so this small version is used with androidx.
package cn.bingoogolapple.androidcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter for ListView/GridView rows of one layout. Each new row view gets one
 * BGAViewHolderHelper (kept as the view's tag) and one call to setItemChildListener; every bind
 * calls fillData.
 */
public abstract class BGAAdapterViewAdapter<M> extends BaseAdapter {
    protected Context mContext;
    protected int mItemLayoutId;
    protected List<M> mData;
    protected BGAOnItemChildClickListener mOnItemChildClickListener;

    public BGAAdapterViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public M getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BGAViewHolderHelper helper;
        if (convertView == null || !(convertView.getTag() instanceof BGAViewHolderHelper)) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            helper = new BGAViewHolderHelper(parent, convertView);
            convertView.setTag(helper);
            setItemChildListener(helper);
        } else {
            helper = (BGAViewHolderHelper) convertView.getTag();
        }
        helper.setPosition(position);
        helper.setOnItemChildClickListener(mOnItemChildClickListener);
        fillData(helper, position, getItem(position));
        return convertView;
    }

    /** Called once per new row view, to register its clickable children; optional. */
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // A row with no clickable children needs nothing here.
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    /** Takes the caller's list itself (null clears the data) and refreshes the rows. */
    public void setData(List<M> data) {
        if (data != null) {
            mData = data;
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public List<M> getData() {
        return mData;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
        notifyDataSetChanged();
    }
}
