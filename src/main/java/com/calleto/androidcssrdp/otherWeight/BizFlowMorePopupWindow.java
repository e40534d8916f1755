/*
 * Small list menu shown near a "more" icon. The caller fills it with setData, the popup places
 * itself relative to the anchor's on-screen position, and a tap forwards the adapter-click
 * arguments to OnPopItemClickListerer before closing. The host context must be an Activity because
 * setBackgroundAlpha casts it and edits its window attributes. The alpha is reset to 1 both when
 * the popup is built and when it is dismissed.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.otherWeight.BizFlowMorePopupListAdapter;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务流水点击更多图标后显示的弹窗
 */
public class BizFlowMorePopupWindow extends PopupWindow {
    private ListView listView;
    private OnPopItemClickListerer onPopItemClickListerer;

    private List<String> resultPopList = new ArrayList<>();
    private Context context;

    /**
     * The listener is stored here, but items become clickable only after setData installs the
     * adapter and click handler.
     */
    public BizFlowMorePopupWindow(Context context, OnPopItemClickListerer onPopItemClickListerer) {
        this.context = context;
        this.onPopItemClickListerer = onPopItemClickListerer;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.pop_bizflow_more, null);
        listView = contentView.findViewById(R.id.lv_pop);
        Utils.setListViewHeight(listView);

        // 设置弹出窗体的View
        setContentView(contentView);

        // 设置弹出窗体的宽
        setWidth(DisplayUtil.dip2px(context, 80));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundAlpha(1f);
        setBackgroundDrawable(new BitmapDrawable());
        // Restores full window opacity whenever the popup closes, including outside taps.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时恢复屏幕正常透明度
                setBackgroundAlpha(1f);
                dismiss();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // bgAlpha is applied to the whole Activity window, with 0 fully transparent and 1 opaque,
        // so values below 1 dim everything behind the popup.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);

    }

    /**
     * Builds a new adapter over the given list on each call. Item positions therefore match
     * indexes in resultPopList.
     */
    public void setData(List<String> resultPopList) {
        this.resultPopList = resultPopList;
        BizFlowMorePopupListAdapter adapter = new BizFlowMorePopupListAdapter(context, this.resultPopList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before dismiss and without a null check, so a non-null
                // listener is required at construction.
                onPopItemClickListerer.onPopItemClickListerer(parent, view, position, id);
                dismiss();
            }
        });
    }


    /**
     * 显示popupWindow
     */
    public void showPopupWindow(final View parent) {
        // Acts as a toggle: it opens when hidden and closes when already showing.
        if (!this.isShowing()) {
            //自定义显示位置：x,y
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            LogUtil.i("aa", location[0] + "," + location[1]);
            LogUtil.i("aa", location[0] + "," + location[1]);
            // Places the popup's top-left corner 42dp left of and 20dp below the anchor's top-left
            // on screen. For example, an anchor at (900, 100) with a density of 3 gives (774,
            // 160).
            showAtLocation(parent, Gravity.TOP | Gravity.START, location[0] - DisplayUtil.dip2px(context, 42), location[1] + DisplayUtil.dip2px(context, 20));

        } else {
            this.dismiss();
        }
    }

    public interface OnPopItemClickListerer {
        void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id);
    }


}
