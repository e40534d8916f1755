/*
 * Shows a dialog with a list of NodeSetModel entries that takes half the screen height. Item taps
 * are passed to the content listener with their list position. The cancel area and any dismissal
 * both lead to the cancel listener. The data and listeners must be set before the dialog is first
 * shown, because onCreate reads them.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.activity.application.bizFlow.TextTipsListAdapter;
import com.calleto.androidcssrdp.entity.NodeSetModel;

import java.util.List;

public class TextTipsDialog extends Dialog {

    /**
     * Kept as a Context, but the constructor casts it to Activity, so callers must pass an
     * Activity or a ClassCastException follows.
     */
    private Context activity;
    private List<NodeSetModel> dataList;
    private ListView listview;
    private int height = 0;
    private RelativeLayout cancleLayout;

    public TextTipsDialog(Context context) {
        super(context, R.style.SelectArrayDialogStyle);
        this.activity = context;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Half the display height in pixels; for example, a 1920-pixel-high display gives 960,
        // used as both the window height and its y offset.
        height = metric.heightPixels / 2;
    }

    public interface OnContentOnclickListener{
        void onContentClick(int position);
    }

    public interface OnCancleOnclickListener{
        void onCancleClick();
    }

    /**
     * onCreate passes this list to the adapter only once, so a later call does not update a dialog
     * that is already created.
     */
    public void setDataList(List<NodeSetModel> dataList){
        this.dataList = dataList;
    }

    public void setOnCancleOnclickListener(OnCancleOnclickListener onCancleOnclickListener){
        this.onCancleOnclickListener = onCancleOnclickListener;
    }

    public void setOnContentOnclickListener(OnContentOnclickListener onContentOnclickListener){
        this.onContentOnclickListener = onContentOnclickListener;
    }
    /**
     * Both listeners are optional; each call site checks for null.
     */
    private OnCancleOnclickListener onCancleOnclickListener;
    private OnContentOnclickListener onContentOnclickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_tips);
        listview = (ListView) findViewById(R.id.content_listview);
        cancleLayout = (RelativeLayout) findViewById(R.id.cancle_layout);
        TextTipsListAdapter adapter = new TextTipsListAdapter(activity);
        adapter.setData(dataList);
        listview.setAdapter(adapter);
        // The position passed on is the adapter position, so it matches an index in dataList.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onContentOnclickListener!=null)
                {
                    onContentOnclickListener.onContentClick(position);
                }
            }
        });
        cancleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also dismisses, which runs the dismiss listener below, so the
                // listener is called directly only when the dialog is not showing.
                if (isShowing()) {
                    cancel();
                }
                else if(onCancleOnclickListener!=null)
                {
                    onCancleOnclickListener.onCancleClick();
                }
            }
        });




        // Window attributes are set after setContentView, on the attribute object that
        // getAttributes returns.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_in_out_animstyle_left_to_right);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = height;
        // -1 equals MATCH_PARENT, so the window spans the full width.
        lp.width = -1;
        lp.height = height;
        // A touch outside cancels the dialog, and that dismissal reaches the cancel listener
        // through the dismiss listener below.
        setCanceledOnTouchOutside(true);

        // Runs on every dismissal, whether by cancel, a touch outside, back or dismiss(), so the
        // cancel listener may be called for any of them.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onCancleOnclickListener!=null)
                {
                    onCancleOnclickListener.onCancleClick();
                }
            }
        });
    }

}
