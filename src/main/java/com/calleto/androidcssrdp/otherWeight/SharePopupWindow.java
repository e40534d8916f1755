/*
 * Bottom sheet that lists share targets in a grid and reports which one was tapped. The
 * constructor inflates the layout, binds a SharePopupListAdapter to dataList and sizes the window
 * to full width and content height; setData swaps the list the adapter shows. showPopupWindow dims
 * the activity window to half alpha before showing, and the dismiss listener restores full alpha.
 * Because of that, every way of closing (a target tap, cancel, outside touch or back) undoes the
 * dimming. The listener only learns the position, so it must read the target from the list it
 * passed to setData.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.otherWeight.SharePopupListAdapter;
import com.calleto.androidcssrdp.entity.FunctionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Share sheet raised from the bottom of the screen: a grid of share targets (icon and name) and a
 * cancel button. A tap on a target is passed to the listener, which does the sharing, and closes
 * the sheet.
 */
public class SharePopupWindow extends PopupWindow {
    private Context context;
    private OnSharePopItemClickListerer onSharePopItemClickListerer;
    private GridView shareGv;
    private SharePopupListAdapter shareAdapter;
    private List<FunctionModel> dataList = new ArrayList<>();

    public SharePopupWindow(Context context, OnSharePopItemClickListerer onSharePopItemClickListerer) {
        super(context);
        this.context = context;
        this.onSharePopItemClickListerer = onSharePopItemClickListerer;

        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        shareGv = rootView.findViewById(R.id.share_gv);
        TextView cancelTv = rootView.findViewById(R.id.cancel_tv);
        setContentView(rootView);

        shareAdapter = new SharePopupListAdapter(context);
        // The adapter starts on the empty dataList, so a sheet shown before setData has no
        // targets.
        shareAdapter.setData(dataList);
        shareGv.setAdapter(shareAdapter);
        shareGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list given to setData.
                if (SharePopupWindow.this.onSharePopItemClickListerer != null) {
                    SharePopupWindow.this.onSharePopItemClickListerer.onSharePopItemClickListerer(parent, view, position, id);
                }
                // Closes after the callback returns, so the listener runs while the sheet is still
                // up; the dimming is lifted on dismiss.
                dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * The sheet shows this list; callers pass MyApp.sharelList before each show.
     */
    public void setData(List<FunctionModel> list) {
        // A null list becomes an empty one. Otherwise the field keeps the caller's list itself,
        // and the adapter is told to redraw.
        dataList = list == null ? new ArrayList<FunctionModel>() : list;
        shareAdapter.setData(dataList);
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the sheet at the bottom of the window that holds parent, dimming the screen behind it.
     * A second call while it shows closes it.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // The dimming is applied before showing and is undone only by the dismiss listener.
            setBackgroundAlpha(0.5f);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // dismiss() also runs the dismiss listener, which restores alpha 1.
            dismiss();
        }
    }

    private void setBackgroundAlpha(float alpha) {
        // With a context that is not an Activity there is no window to dim, so the sheet shows
        // without dimming.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            // Alpha of the whole activity window: 0.5 dims everything behind the sheet and 1
            // restores it.
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    /**
     * 点击分享项后的回调
     */
    public interface OnSharePopItemClickListerer {
        void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id);
    }
}
