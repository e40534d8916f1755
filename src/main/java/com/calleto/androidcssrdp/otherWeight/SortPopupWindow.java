/*
 * Shows a full-width drop-down list of Sort entries under a trigger view, and keeps an outside
 * icon, an optional label and an optional search box in step with whether the list is open. The
 * constructor builds the window and sizes it to the screen height minus the status bar and a fixed
 * top offset. setData must then install the adapter and click handlers, and showPopupWindow
 * toggles the window. Opening sets the highlight icon, paints the label with pressedColor and
 * disables the search box. Every close path (item pick, root tap, toggle, dismiss listener)
 * restores drawabeId, normalColor and re-enables the box.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.otherWeight.SortPopupListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Des : 排序弹窗,选择排序的类型,支持点击事件及触发弹窗的视图
 */

public class SortPopupWindow extends PopupWindow {
    private Context context;
    private List<Sort> resultPopList = new ArrayList<>();
    private ListView listView;
    private LinearLayout rootLayout;

    private ImageView sortView;//触发弹窗的图标
    private int pressedColor;//按下的颜色
    private int normalColor;//默认的颜色
    private TextView sortTv;//触发弹窗文字
    private OnPopItemClickListerer onPopItemClickListerer;//popupWindow回调
    /**
     * Icon restored on close; it starts as the same image showPopupWindow sets on open, so without
     * setDrawabeId the icon looks the same open and closed.
     */
    private int drawabeId = R.mipmap.icon_sort_yello;//触发弹窗默认样式
    private EditText searchEt;//控制搜索编辑框是否可用

    //layoutHeight 0=距离顶部90dp 1=距离顶部44dp 2=距离顶部90dp 3=距离顶部84.5dp
    public SortPopupWindow(final Context context, final ImageView sortView, int layoutHeight, OnPopItemClickListerer onPopItemClickListerer) {
        this.context = context;
        this.sortView = sortView;
        this.onPopItemClickListerer = onPopItemClickListerer;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_sort, null);
        listView = (ListView) view.findViewById(R.id.sort_listview);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        Utils.setListViewHeight(listView);
        // 设置弹窗的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Any layoutHeight other than 0 to 3 leaves the height at 0. Example: a 1920 px screen
        // with a 72 px status bar, where 44dp converts to 132 px, gives 1920 - 72 - 132 = 1716 px
        // in mode 1.
        int popouwindowheight = 0;
        if (layoutHeight == 0) {
            popouwindowheight = Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 90);
        }
        if (layoutHeight == 1) {
            popouwindowheight = Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 44);
        }
        if (layoutHeight == 2) {
            popouwindowheight = Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 90);
        }
        if (layoutHeight == 3) {
            popouwindowheight = Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 84.5f);
        }
        this.setHeight(popouwindowheight);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // Covers closes that bypass this class's own handlers, such as an outside touch or the
        // back key, so the icon, label and search box are reset there as well.
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                sortView.setImageResource(drawabeId);
                if (sortTv != null)
                    sortTv.setTextColor(context.getResources().getColor(normalColor));
                SortPopupWindow.this.dismiss();
                if (searchEt != null)
                    searchEt.setEnabled(true);
            }
        });
        // 更新popupWindow的状态
        this.update();
    }

    /**
     * Both colors are resource ids resolved through getResources().getColor at show or close time,
     * not ARGB values; call this before the first show if a label should change color.
     */
    public void setSortTv(TextView sortTv, int pressedColor, int normalColor) {
        this.sortTv = sortTv;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
    }

    public void setDrawabeId(int id) {
        this.drawabeId = id;
    }

    public void setSearchEt(EditText searchEt) {
        this.searchEt = searchEt;
    }

    /**
     * For an empty list, as judged by Utils.listIsEmpty, a toast is shown and nothing is
     * installed, so the list keeps any earlier adapter and listeners.
     */
    public void setData(List<Sort> resultPopList) {
        if (Utils.listIsEmpty(resultPopList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }
        this.resultPopList = resultPopList;

        SortPopupListAdapter sortPopupListAdapter = new SortPopupListAdapter(context);
        sortPopupListAdapter.setData(this.resultPopList);
        listView.setAdapter(sortPopupListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before the window closes; position indexes into the list
                // passed to setData.
                onPopItemClickListerer.onPopItemClickListerer(parent, view, position, id);
                sortView.setImageResource(drawabeId);
                if (sortTv != null)
                    sortTv.setTextColor(context.getResources().getColor(normalColor));
                dismiss();
                if (searchEt != null)
                    searchEt.setEnabled(true);
            }
        });
        // A tap on the root layout closes the window without notifying the callback.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortView.setImageResource(drawabeId);
                if (sortTv != null)
                    sortTv.setTextColor(context.getResources().getColor(normalColor));
                dismiss();
                if (searchEt != null)
                    searchEt.setEnabled(true);
            }
        });
    }

    public interface OnPopItemClickListerer {
        public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Toggles the window: if it is hidden it drops down below parent and enters the pressed state;
     * if it is showing it closes and restores the normal state.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            sortView.setImageResource(R.mipmap.icon_sort_yello);
            if (sortTv != null)
                sortTv.setTextColor(context.getResources().getColor(pressedColor));
            this.showAsDropDown(parent);
            if (searchEt != null)
                searchEt.setEnabled(false);
        } else {
            sortView.setImageResource(drawabeId);
            if (sortTv != null)
                sortTv.setTextColor(context.getResources().getColor(normalColor));
            this.dismiss();
            if (searchEt != null)
                searchEt.setEnabled(true);
        }
    }
}
