/*
 * Shows a full-width drop-down list of Sort entries below a title-bar view and reports the picked
 * position to a callback. The constructor inflates the pop_sort layout and fixes the height to the
 * screen height minus the status bar and 44dp. setData installs the adapter and handlers, and it
 * must run before items can be picked. showPopupWindow toggles the window. No outside views are
 * restyled on open or close.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.otherWeight.TitlePopupListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Des : 标题栏弹窗,选择功能项,支持点击事件
 */

public class TitlePopupWindow extends PopupWindow {
    private Context context;
    private List<Sort> resultPopList = new ArrayList<>();
    private ListView listView;
    private LinearLayout rootLayout;

    private OnPopItemClickListerer onPopItemClickListerer;//popupWindow回调

    public TitlePopupWindow(Context context, OnPopItemClickListerer onPopItemClickListerer) {
        this.context = context;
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
        // Example: with a 1920 px screen, a 72 px status bar and 44dp equal to 132 px, the height
        // is 1716 px.
        int popouwindowheight = Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 44);
        this.setHeight(popouwindowheight);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 更新popupWindow的状态
        this.update();
    }

    /**
     * There is no empty-list check here, unlike the sort popup; the list goes to the adapter as
     * given.
     */
    public void setData(List<Sort> resultPopList) {
        this.resultPopList = resultPopList;

        TitlePopupListAdapter titlePopupListAdapter = new TitlePopupListAdapter(context);
        titlePopupListAdapter.setData(this.resultPopList);
        listView.setAdapter(titlePopupListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before dismiss; position indexes into the list passed to
                // setData.
                onPopItemClickListerer.onPopTitleItemClickListerer(parent, view, position, id);
                dismiss();
            }
        });
        // A tap on the root layout closes the window without a callback.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnPopItemClickListerer {
        public void onPopTitleItemClickListerer(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Drops the window down below parent when it is hidden, and closes it when it is showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }
}
