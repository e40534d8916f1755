// Stand-in for BGAAdapter (cn.bingoogolapple.androidcommon.adapter); the served AAR is built on the
// old support library, so this small version is used with androidx.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told when a child view of a list row, registered with
 * {@link BGAViewHolderHelper#setItemChildClickListener(int)}, is clicked.
 */
public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
