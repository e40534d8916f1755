/*
 * Bottom dialog that lists TotalElementModel entries above a back button and reports taps through
 * two optional listeners. The constructor records the screen height and needs an Activity context.
 * setDataList must run before the first show, because onCreate reads dataList once to build the
 * adapter. The listeners are read at click time, so they can be set later. onCreate measures the
 * rows, caps the list at half the screen height and sizes the window to that height plus 60dp.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.adapter.otherWeight.TotalValueListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.TotalElementModel;

import java.util.List;

/**
 * Des : 统计值列表选择弹窗
 */

public class TotalValueDialog extends Dialog {
    /**
     * Cast to Activity in the constructor, so any other Context type throws ClassCastException
     * there.
     */
    private Context activity;
    private ListView listview;
    private Button cancleBtn;
    private List<TotalElementModel> dataList;
    /**
     * Full screen height in pixels, used as the window's y offset and to cap the list at half of
     * it.
     */
    private int height = 0;
    private OnCancleOnclickListener onCancleOnclickListener;
    private OnContentOnclickListener onContentOnclickListener;

    public TotalValueDialog(Context context) {
        super(context, R.style.SelectArrayDialogStyle);
        this.activity = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
    }

    public void setDataList(List<TotalElementModel> dataList) {
        this.dataList = dataList;
    }

    public void setOnCancleOnclickListener(OnCancleOnclickListener onCancleOnclickListener) {
        this.onCancleOnclickListener = onCancleOnclickListener;
    }

    public void setOnContentOnclickListener(OnContentOnclickListener onContentOnclickListener) {
        this.onContentOnclickListener = onContentOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_total_value);
        listview = (ListView) findViewById(R.id.data_listview);
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        cancleBtn.setText("返回");
        cancleBtn.setTextColor(Color.parseColor(Constant.theme.themeColor));

        TotalValueListAdapter totalValueListAdapter = new TotalValueListAdapter(activity, dataList);
        listview.setAdapter(totalValueListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Neither listener closes the dialog; dismissing it is up to the caller.
                if (onContentOnclickListener != null)
                    onContentOnclickListener.onContentClick(position);
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCancleOnclickListener != null)
                    onCancleOnclickListener.onCancleClick();
            }
        });

        // Must run after setAdapter, since the measurement reads rows from the adapter; with no
        // adapter it returns 0.
        int dialogHeight = setListViewHeightBasedOnChildren(listview);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_in_out_animstyle);//设置窗口弹出动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = height;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽度
        // Example: a 520 px list at density 2 gives 520 + 120 = 640 px of window height.
        lp.height = dialogHeight + dip2px(activity, 60);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Builds each row with the adapter, measures it unconstrained (0 specs), sums the heights,
     * adds dividers between the rows, then caps the result at half the screen. Example: 5 rows of
     * 100 px with 2 px dividers give 508 px; on a 1920 px screen the cap is 960, so 508 is kept.
     * The result is also written into the ListView's layout params.
     */
    public int setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        totalHeight += (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        if (totalHeight >= (height / 2))
            params.height = height / 2;
        else
            params.height = totalHeight;
        listView.setLayoutParams(params);
        return params.height;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 13dp at density 1.5 gives 19.5
        // + 0.5 = 20.
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnCancleOnclickListener {
        public void onCancleClick();
    }

    public interface OnContentOnclickListener {
        public void onContentClick(int position);
    }
}
