/*
 * Shows a narrow drop-down menu of text rows under a view, passes the tapped row to a callback and
 * then closes. While the menu exists, the host activity's window is dimmed to half opacity, and
 * closing restores it. Callers supply the rows through setData, which also installs the tap
 * handling, and then toggle the menu with showPopupWindow.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.otherWeight.MorePopupListAdapter;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多的 popup
 */
public class MorePopupWindow extends PopupWindow {
    private Context context;
    private OnPopItemClickListerer onPopItemClickListerer;
    private List<String> resultPopList = new ArrayList<>();
    private ListView listView;

    public MorePopupWindow(Context context, OnPopItemClickListerer onPopItemClickListerer) {
        this.context = context;
        this.onPopItemClickListerer = onPopItemClickListerer;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.pop_more, null);
        listView = rootView.findViewById(R.id.lv_pop);
        Utils.setListViewHeight(listView);
        setContentView(rootView);

        // The width is fixed at 110dp, and the height follows the list content.
        this.setWidth(DisplayUtil.dip2px(context, 110));// 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.update();
        // The dimming happens at construction rather than at show, so the activity stays at half
        // opacity from here until the popup is dismissed.
        setBackgroundAlpha(0.5f);//设置屏幕透明度

        this.setBackgroundDrawable(new BitmapDrawable());
        // Undoes the dimming on any close, whether from a row tap, an outside touch or the toggle.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);

                dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度    * @param bgAlpha  屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The context must be an Activity, since the cast fails otherwise.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Until this is called, the list has no adapter and no click handler; each call builds a new
     * adapter over the given list.
     */
    public void setData(List<String> resultPopList) {
        this.resultPopList = resultPopList;
        MorePopupListAdapter morePopupListAdapter = new MorePopupListAdapter(context, this.resultPopList);
        listView.setAdapter(morePopupListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the position on unchanged, so i is the index into resultPopList, and the
                // menu closes after the callback returns.
                onPopItemClickListerer.onPopItemClickListerer(adapterView, view, i, l);
                dismiss();
            }
        });
    }


    /**
     * Toggles: a call while the menu is showing dismisses it, which also restores the window
     * opacity.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            //显示在指定视图的下方
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    /**
     * 点击pop的item 后的回调
     */
    public interface OnPopItemClickListerer {
        /**
         * Called with the list's own item-click arguments before the menu closes.
         */
        void onPopItemClickListerer(AdapterView<?> adapterView, View view, int i, long l);
    }
}
