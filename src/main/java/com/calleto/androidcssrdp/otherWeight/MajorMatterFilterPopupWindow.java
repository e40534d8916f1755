/*
 * Runs a full-width drop-down filter panel with a level picker, a min/max completion range and
 * four state chips that toggle on tap. showPopupWindow opens or closes it below an anchor and
 * switches the filter icon between yellow and grey; each close path here sets it back to grey.
 * Confirm turns the selected chips into state codes and packs them, the level id and the trimmed
 * range text into one shared map. It then passes the map to the listener and closes. Reset clears
 * the inputs and deselects every chip without calling the listener.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MajorMatterFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;
    private LinearLayout rootLayout;

    private Button sureBtn, resetBtn;
    private TextView primaryTv, isFinishTv, isDoingTv, onStartTv, isFileTv;
    private EditText minProgressEt, maxProgressEt;
    private TextView[] typeTextViews;

    private ImageView filterView; // 触发按钮
    private OnMessageSureClickListener onMessageSureClickListener;// 确定按钮回调
    /**
     * The same instance goes to the listener on every confirm, and reset clears it.
     */
    private Map<String, Object> map = new HashMap<>(); // 回调数据集合

    /**
     * An empty string means no level is chosen; the picker's 全部 entry also carries an empty id, so
     * choosing it matches the reset state.
     */
    private String primaryId = "";
    public List<ShowModel> primaryList = new ArrayList<>();
    private OptionsPickerView primaryOption;
    /**
     * The same list is cleared and refilled on each confirm and stored in the map, so anyone
     * holding the map sees later changes.
     */
    List<String> majorMaterStateList = new ArrayList<>();

    //构造方法
    public MajorMatterFilterPopupWindow(Context context, ImageView filterView, OnMessageSureClickListener onMessageSureClickListener) {
        super();
        this.context = context;
        this.filterView = filterView;
        this.onMessageSureClickListener = onMessageSureClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_major_matter_filter, null);
        initViews(rootView);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height fills the screen below the status bar, less 90dp; e.g. 1920 - 60 - 270 = 1590
        // pixels when 90dp converts to 270 pixels.
        setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 90));
        //pop外部和自身是否可以点击
        setFocusable(true);
        setOutsideTouchable(true);
        //设置底部背景透明
        setBackgroundDrawable(new BitmapDrawable());
        //popupWindow消失监听方法
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
            }
        });
        update();
        // The picker later inserts an entry at index 0 of this field, so it works on the list
        // returned by Utils.deepCopy rather than on MyApp.primaryList directly.
        primaryList = Utils.deepCopy(MyApp.primaryList);
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        sureBtn = rootView.findViewById(R.id.sure_btn);
        resetBtn = rootView.findViewById(R.id.reset_btn);
        primaryTv = rootView.findViewById(R.id.primary_tv);
        minProgressEt = rootView.findViewById(R.id.min_progress_et);
        maxProgressEt = rootView.findViewById(R.id.max_progress_et);
        onStartTv = rootView.findViewById(R.id.no_start_tv);
        isDoingTv = rootView.findViewById(R.id.is_doing_tv);
        isFinishTv = rootView.findViewById(R.id.is_finish_tv);
        isFileTv = rootView.findViewById(R.id.is_file_tv);

        Utils.setTextDrawableRightSizeRight(context, primaryTv);


        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        primaryTv.setOnClickListener(this);

        // The array order is the order in which codes are added on confirm. The first three chips
        // (not started, in progress, finished) start selected with a theme-colored outline; the
        // filed chip starts unselected.
        typeTextViews = new TextView[]{onStartTv, isDoingTv, isFinishTv, isFileTv};
        for (int i = 0; i < typeTextViews.length; i++) {
            TextView view = typeTextViews[i];
            if (i < 3) {
                view.setSelected(true);
                view.setBackground(context.getResources().getDrawable(R.drawable.drawable_theme_line_r4));
                // The background is cast to GradientDrawable so its 1dp stroke can be recolored to
                // the theme color, so drawable_theme_line_r4 must inflate to a shape drawable.
                GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
                gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
                view.setTextColor(Color.parseColor(Constant.theme.themeColor));
            }
        }
        for (TextView textView : typeTextViews) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected flag is what confirm reads; the background and text color only
                    // mirror it.
                    if (textView.isSelected()) {
                        textView.setSelected(false);
                        textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_7f7f7f_bg_r4));
                        textView.setTextColor(context.getResources().getColor(R.color.c_333333));
                    } else {
                        textView.setSelected(true);
                        textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_theme_line_r4));
                        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
                        gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
                        textView.setTextColor(Color.parseColor(Constant.theme.themeColor));
                    }
                }
            });
        }
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            // 以下拉方式显示popupwindow
            showAsDropDown(parent);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only clicks that reach the root layout itself, rather than a child that handles
            // them, close the panel here.
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
            case R.id.primary_tv:
                showPrimaryOption();
                break;
            // All four chips end up deselected, unlike the initial state where three start
            // selected, so a confirm right after reset sends an empty state list.
            case R.id.reset_btn:
                map.clear();
                primaryTv.setText("");
                primaryId = "";
                minProgressEt.setText("");
                maxProgressEt.setText("");
                for (TextView textView : typeTextViews) {
                    textView.setSelected(false);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.drawable_7f7f7f_bg_r4));
                    textView.setTextColor(context.getResources().getColor(R.color.c_333333));
                }
                majorMaterStateList.clear();
                break;
            case R.id.sure_btn:
                // With the default selection this yields "2", "3", "1" (not started, in progress,
                // finished, in array order); selecting the filed chip adds "0".
                majorMaterStateList.clear();
                for (TextView view : typeTextViews) {
                    if (view.isSelected()) {
                        switch (view.getId()) {
                            case R.id.no_start_tv:
                                majorMaterStateList.add("2");
                                break;
                            case R.id.is_file_tv:
                                majorMaterStateList.add("0");
                                break;
                            case R.id.is_finish_tv:
                                majorMaterStateList.add("1");
                                break;
                            case R.id.is_doing_tv:
                                majorMaterStateList.add("3");
                                break;
                        }
                    }
                }
                map.put("primary", primaryId);
                map.put("majorMaterStateList", majorMaterStateList);
                // The range values are trimmed text that may be empty; they are neither parsed as
                // numbers nor compared with each other.
                map.put("minTaskCompletion", minProgressEt.getText().toString().trim());
                map.put("maxTaskCompletion", maxProgressEt.getText().toString().trim());
                if (onMessageSureClickListener != null) {
                    onMessageSureClickListener.onMessageSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
        }
    }

    /**
     * An empty level list only shows a toast. The first real open prepends a 全部 entry with an
     * empty id and builds the picker once, and later opens reuse it, so the entry is added only
     * once. Choosing an option copies its display text into primaryTv and its id into primaryId.
     */
    private void showPrimaryOption() {
        if (Utils.listIsEmpty(primaryList)) {
            CustomToast.INSTANCE.showToast(context, "没有级别可以选择");
            return;
        } else {
            if (primaryOption == null) {
                primaryList.add(0, new ShowModel("", "全部"));

                primaryOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        String conetntString = primaryList.get(options1).getPickerViewText();
                        primaryId = primaryList.get(options1).getId();
                        primaryTv.setText(conetntString);
                    }
                })
                        .setTitleText("")
                        .build();

                primaryOption.setPicker(primaryList);//一级选择器
            }
            primaryOption.show();
        }
    }

    public interface OnMessageSureClickListener {
        void onMessageSureClick(Map<String, Object> messageMap);
    }
}
