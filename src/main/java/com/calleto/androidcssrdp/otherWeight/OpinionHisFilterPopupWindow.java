/*
 * Shows a full-width drop-down panel for filtering opinion-box reply history by a type chosen from
 * a picker and a contact text. It returns both to a listener under "type" and "contactWay".
 * showPopupWindow toggles the panel, turning the filter icon yellow and disabling an optional
 * outer search field on open. Each closing path, including the dismiss listener, sets the icon
 * back to white and re-enables that field. Type choices come from the shared
 * MyApp.opinionTypeList, and the picked id waits in typeId until confirm.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用说明：意见箱历史回复筛选弹窗
 */
public class OpinionHisFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private View rootView;

    /**
     * Used to inflate the layout, build the type picker and show toasts.
     */
    private Context context;

    /**
     * Icon that opens this panel; yellow while open and white when closed.
     */
    private ImageView filterView;

    private LinearLayout rootLayout;//点击空白处关闭

    private Button sureBtn;//确定按钮

    private Button resetBtn;

    /**
     * Free-text contact, sent trimmed under "contactWay".
     */
    private EditText phoneEt;

    private TextView typeTv;//选择类型

    /** 筛选条件map */
    private Map<String, Object> map = new HashMap<>();

    /**
     * Receives the filter map on confirm; if null, the sure button only closes the panel.
     */
    private OnFilterSureClickListener onFilterSureClickListener;

    private EditText searchEt;

    /**
     * Optional; when set, the field is disabled while the panel is open and enabled again on
     * close.
     */
    public void setSearchEt(EditText searchEt) {
        this.searchEt = searchEt;
    }

    /**
     * Starts as "", so confirming without picking a type sends an empty string rather than null.
     */
    private String typeId = "";//筛选的类型id

    public Map<String, Object> paramsMap = new HashMap<String, Object>();

    public Map<String, Object> jsonStrMap = new HashMap<String, Object>();

    private OptionsPickerView typeOption;

    /**
     * Inflates pop_opinion_his_filter and sizes the window to the screen height minus the status
     * bar and 44 dp; a 1920 px screen with a 60 px status bar at density 3 (132 px) gives 1728 px.
     */
    public OpinionHisFilterPopupWindow(Context context, ImageView filterView,
                                       OnFilterSureClickListener onFilterSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onFilterSureClickListener = onFilterSureClickListener;
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_opinion_his_filter, null);
        initViews(rootView);
        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context,44));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体触摸外部可点击
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(new BitmapDrawable());
        // Fires on every close path, so a back press or an outside touch also restores the white
        // icon and the search field.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_white);
                if(searchEt!=null){
                    searchEt.setEnabled(true);
                }
                dismiss();
            }
        });
    }

    // 初始化各筛选按钮
    private void initViews(View rootView) {
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
        sureBtn = (Button) rootView.findViewById(R.id.sure_btn);
        resetBtn = (Button) rootView.findViewById(R.id.reset_btn);
        typeTv = (TextView) rootView.findViewById(R.id.type_tv);
        phoneEt = (EditText) rootView.findViewById(R.id.phone_et);

        Utils.setTextDrawableRightSizeDown(context,typeTv);

        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        typeTv.setOnClickListener(this);
    }

    //显示搜索弹窗
    public void showPopupWindow(View parent) {
        // Toggle: a call while the panel is hidden shows it below parent, and a call while it is
        // showing closes it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            this.showAsDropDown(parent);
            if(searchEt!=null){
                searchEt.setEnabled(false);
            }
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_white);
            this.dismiss();
            if(searchEt!=null){
                searchEt.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the map, both fields and typeId without calling the listener; the cleared
            // filter applies only after the next confirm.
            case R.id.reset_btn://点击重置
                map.clear();
                typeTv.setText("");
                phoneEt.setText("");
                typeId = "";
                break;
            case R.id.sure_btn://确定按钮
                // Reuses the same map instance on every confirm, overwriting the "type" and
                // "contactWay" entries.
                map.put("type", typeId);
                map.put("contactWay", phoneEt.getText().toString().trim());
                if (onFilterSureClickListener != null) {
                    onFilterSureClickListener.onFilterSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_white);
                this.dismiss();
                if(searchEt!=null){
                    searchEt.setEnabled(true);
                }
                break;
            // A tap on the blank area closes the panel at once without notifying the listener, so
            // unconfirmed edits are not applied.
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_white);
                this.dismiss();
                if(searchEt!=null){
                    searchEt.setEnabled(true);
                }
                break;
            case R.id.type_tv://选择类型
                showTypeOption();
                break;
            default:
                break;
        }
    }

    //类型选择框
    private void showTypeOption() {
        // With no types loaded, a toast is shown and the picker is not built, so a later tap can
        // still build it once the list is filled.
        if (Utils.listIsEmpty(MyApp.opinionTypeList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }
        // Created only once, so it keeps the MyApp.opinionTypeList reference it was built with.
        if (typeOption == null) {
            typeOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes opinionTypeList. The id is stored for the next confirm, and
                    // the display text is shown in the field.
                    String tx = MyApp.opinionTypeList.get(options1).getPickerViewText();
                    typeId = MyApp.opinionTypeList.get(options1).getId();
                    typeTv.setText(tx);
                }
            }).setTitleText("").build();
            typeOption.setPicker(MyApp.opinionTypeList);
        }
        typeOption.show();
    }

    /**
     * Implemented by the caller to reload the history using the map's type and contactWay entries.
     */
    public interface OnFilterSureClickListener {
        void onFilterSureClick(Map<String, Object> map);
    }
}
