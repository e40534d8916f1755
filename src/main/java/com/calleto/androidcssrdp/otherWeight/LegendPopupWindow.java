/*
 * Shows a small legend list as a popup placed above an anchor view and right-aligned to it. The
 * caller creates it with a type and a click listener, then calls setData. setData installs the
 * adapter, caps the list height at a fifth of the screen and sizes the popup width from the
 * measured row text. showPopupWindow then opens or closes it. Clicking a row whose model has a
 * report href map passes that model to the listener; the type value steers both the adapter and
 * the width sum.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.otherWeight.LegendPopupListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.PointMapLegendModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LegendPopupWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private ListView listView;
    private List<PointMapLegendModel> resultPopList = new ArrayList<>();
    private OnPopItemClickListerer onPopItemClickListerer;
    private int type = 0;
    /**
     * Becomes true when setData finds a non-empty href id on the first item, and later calls do
     * not set it back to false; while true, each measured row gets 20dp of extra width.
     */
    private boolean isHref = false;// 是否可跳转报表

    public LegendPopupWindow(Context context, int type, OnPopItemClickListerer onPopItemClickListerer) {
        this.context = context;
        this.onPopItemClickListerer = onPopItemClickListerer;
        this.type = type;
        contentView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_legend, null);
        listView = (ListView) contentView.findViewById(R.id.lv_pop);

        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The popup neither takes focus nor closes on outside touches, so the screen underneath
        // keeps receiving input and the popup closes only through showPopupWindow's toggle or an
        // explicit dismiss.
        setFocusable(false);//设置PopupWindow不可获得焦点
        setOutsideTouchable(false);//设置PopupWindow外部不可触摸
        update();

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                dismiss();
            }
        });
    }

    //设置添加屏幕的背景透明度

    /**
     * @param alpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setBackgroundAlpha(float alpha) {
        // The context must be an Activity, or the cast throws ClassCastException; the alpha
        // applies to the whole host window, not just the popup.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setData(List<PointMapLegendModel> resultPopList) {
        this.resultPopList = resultPopList;
        // Only the first item decides isHref, and this must run before getMaxWidth below, which
        // reads it.
        if (!Utils.listIsEmpty(resultPopList) && this.resultPopList.get(0).getReportHrefMap() != null && !Utils.stringIsEmpty(this.resultPopList.get(0).getReportHrefMap().getHrefId())) {
            isHref = true;
        }
        LegendPopupListAdapter legendPopupListAdapter = new LegendPopupListAdapter(context, type, this.resultPopList);
        listView.setAdapter(legendPopupListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field rather than a parameter, so positions map to the list last
                // passed to setData; the listener is called without a null check whenever the
                // item's report href map is non-null, even if its href id is empty.
                PointMapLegendModel pointMapLegendModel = LegendPopupWindow.this.resultPopList.get(position);
                if (pointMapLegendModel.getReportHrefMap() != null) {
                    onPopItemClickListerer.onPopItemClickListerer(pointMapLegendModel);
                }
            }
        });
        int height = Utils.setListViewHeightBasedOnChildren(listView);
        //根据listView的大小重新调整listview的高度
        if (height > Constant.display.heightPixels / 5 * 1) {
            height = Constant.display.heightPixels / 5 * 1;
        }
        // This cast requires the ListView's parent in pop_legend to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);
        //重新设置popwindow的宽度
        setWidth(getMaxWidth(listView) + DisplayUtil.dip2px(context, 20));
        update();
    }


    /**
     * A call while the popup is showing dismisses it instead. The content is measured
     * unconstrained to get its natural size, then placed so its right edge meets the anchor's
     * right edge and its bottom meets the anchor's top.
     */
    public void showPopupWindow(View squarckAround) {
        if (!isShowing()) {
            int[] location = new int[2];

            //获取整个绑定软件的x,y的坐标：location[0],location[1];

            squarckAround.getLocationInWindow(location);//获取在窗口内的坐标
            //强制popWindow的大小
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            //测量View的宽高
            contentView.measure(w, h);
            int height = contentView.getMeasuredHeight();
            // Example: an anchor at x=800, y=1000 that is 200 wide, with content 300 wide and 400
            // tall, gives the position (800 + 200 - 300, 1000 - 400) = (700, 600).
            int width = contentView.getMeasuredWidth();

            //在指定位置显示
            showAtLocation(squarckAround, Gravity.NO_GRAVITY, location[0] + squarckAround.getWidth() - width, location[1] - height);
        } else {
            this.dismiss();
        }
    }

    /**
     * Inflates a throwaway view for each adapter position and adds the row's text widths, in
     * pixels, to a base of 20dp for type 1 or 30dp otherwise, plus 20dp when isHref is true. Rows
     * that are not RelativeLayouts are skipped. The widest row wins, capped at half the screen
     * width.
     */
    private int getMaxWidth(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int count = listView.getAdapter().getCount();
        float maxWidth = 0;
        for (int i = 0; i < count; i++) {
            View childView = listView.getAdapter().getView(i, null, listView);
            if (childView instanceof RelativeLayout) {
                RelativeLayout ll_item = (RelativeLayout) childView;
                float width = 0;
                if (type == 1) {
                    width = DisplayUtil.dip2px(context, 20);
                } else {
                    width = DisplayUtil.dip2px(context, 20) + DisplayUtil.dip2px(context, 10);
                }
                if (isHref) {
                    width = width + DisplayUtil.dip2px(context, 20);
                }
                for (int j = 0; j < ll_item.getChildCount(); j++) {
                    View linearLayout = ll_item.getChildAt(j);
                    // Text inside a nested LinearLayout counts only for type 1; TextViews that are
                    // direct children count for every type.
                    if (linearLayout instanceof LinearLayout && type == 1) {
                        LinearLayout ll = (LinearLayout) linearLayout;
                        for (int k = 0; k < ll.getChildCount(); k++) {
                            View view = ll.getChildAt(k);
                            if (view instanceof TextView) {
                                TextView textView = (TextView) view;
                                width += textView.getPaint().measureText(textView.getText().toString());
                            }
                        }
                    }
                    if (linearLayout instanceof TextView) {
                        TextView textView = (TextView) linearLayout;
                        width += textView.getPaint().measureText(textView.getText().toString());
                    }
                }
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }
        // Integer half of the screen width, e.g. 1080 pixels gives a 540-pixel cap.
        if (maxWidth > Constant.display.widthPixels / 2) {
            maxWidth = Constant.display.widthPixels / 2;
        }
        return (int) maxWidth;
    }

    //外部点击跳转事件回调
    public interface OnPopItemClickListerer {
        void onPopItemClickListerer(PointMapLegendModel pointMapLegendModel);
    }

}
