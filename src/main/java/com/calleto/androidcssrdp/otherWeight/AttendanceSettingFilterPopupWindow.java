/*
 * Shows a full-width dropdown filter panel under a filter icon, where the user picks a state from
 * a picker fed by MyApp.stateList and passes the chosen state id to a listener. Opening through
 * showPopupWindow tints the icon yellow and disables an optional search field, and every close
 * path (backdrop tap, confirm, toggle or any other dismiss) restores the grey icon and re-enables
 * the field. The selection lives in stateId until the confirm button copies it into the map handed
 * to OnFilterSureClickListener, and reset clears both. httpRequest separately fetches a role list
 * from the server into roleList.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击过滤图标后的pop弹窗
 */
public class AttendanceSettingFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnFilterSureClickListener onFilterSureClickListener;
    private Context context;
    private ImageView filterView;
    private LinearLayout rootLayout;
    private View rootView;
    private Button sureBtn;
    private Button resetBtn;
    private TextView stateTv;

    /**
     * Filter result handed to the listener on confirm. The listener receives this field itself,
     * not a copy, so a later reset clears whatever the listener kept unless it copied the entries.
     */
    private Map<String, Object> map = new HashMap<>();
    private EditText searchEt;
    private OptionsPickerView stateOption;
    /**
     * Id of the picked state. It stays "" until a picker choice is made and goes back to "" on
     * reset, so confirming with nothing picked sends "state" -> "".
     */
    private String stateId = "";

    /**
     * Request parameters for httpRequest, cleared before each request so earlier entries are never
     * resent.
     */
    public Map<String, Object> paramsMap = new HashMap<>();
    public Map<String, Object> jsonStrMap = new HashMap<>();

    /**
     * Replaced wholesale by httpRequest(0) when the response carries a non-empty allRoleList, and
     * otherwise left as it was.
     */
    private List<ShowModel> roleList = new ArrayList<>();
    private OptionsPickerView roleOption;  //角色

    /**
     * The listener may be null, in which case confirm only closes the panel. The search field is
     * attached afterwards through setSearchEt.
     */
    public AttendanceSettingFilterPopupWindow(Context context, ImageView filterView, OnFilterSureClickListener onFilterSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onFilterSureClickListener = onFilterSureClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_attendance_setting_filter, null);
        initViews(contentView);
        setContentView(contentView);
        // The height is the screen height minus the status bar minus 84.5dp for the bottom button
        // bar. For example, on a 1920-pixel screen with a 60-pixel status bar, the panel is 1860
        // pixels minus 84.5dp converted to pixels.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //pop窗口的高度=屏幕高度-状态栏高度-底部按钮栏高度
        setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 84.5f));

        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Runs on every dismissal, including outside taps and the back key, so the icon and search
        // field are reset even when no button in the panel was used.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                if (searchEt != null)
                    searchEt.setEnabled(true);
                dismiss();
            }
        });
        // 刷新状态
        this.update();
    }

    /**
     * Optional. When it is set, the field is disabled while the panel is open so typing cannot
     * compete with the filter, and all close paths null-check it.
     */
    public void setSearchEt(EditText searchEt) {
        this.searchEt = searchEt;
    }

    private void initViews(View inflate) {
        rootLayout = (LinearLayout) inflate.findViewById(R.id.root_layout);
        sureBtn = (Button) inflate.findViewById(R.id.sure_btn);
        resetBtn = (Button) inflate.findViewById(R.id.reset_btn);
        stateTv = inflate.findViewById(R.id.state_tv);
        // Resizes the right-hand drawable of the state text (the dropdown arrow) before any click
        // wiring.
        Utils.setTextDrawableRightSizeDown(context, stateTv);

        // The root layout covers the area around the panel content, so a tap there acts like a
        // cancel.
        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        stateTv.setOnClickListener(this);
    }

    /**
     * Acts as a toggle: a tap while closed drops the panel below the anchor, and a tap while open
     * closes it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
            if (searchEt != null)
                searchEt.setEnabled(false);

        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            this.dismiss();
            if (searchEt != null)
                searchEt.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                if (searchEt != null)
                    searchEt.setEnabled(true);
                break;
            // Confirm writes stateId under the key "state", notifies the listener if there is one,
            // and then closes the panel.
            case R.id.sure_btn:
                map.put("state", stateId);
                if (onFilterSureClickListener != null) {
                    onFilterSureClickListener.onFilterSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                if (searchEt != null)
                    searchEt.setEnabled(true);
                break;
            // Reset clears the map, the shown text and stateId but keeps the panel open, so the
            // user can pick again before confirming.
            case R.id.reset_btn:
                map.clear();
                stateTv.setText("");
                stateId = "";
                break;
            case R.id.state_tv:
                showStateOption();
                break;
        }
    }

    /*状态*/
    private void showStateOption() {
        // Shows a "no data" toast instead of an empty picker when the shared state list is missing
        // or empty.
        if (Utils.listIsEmpty(MyApp.stateList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }
        // The picker is built only once and then reused, so it keeps the list it was given on its
        // first build.
        if (stateOption == null) {
            stateOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //选项选中回调
                    String optioin = MyApp.stateList.get(options1).getPickerViewText();   //选中的状态
                    // options1 is the index into MyApp.stateList. That entry's id goes into
                    // stateId and its picker text is shown in stateTv.
                    stateId = MyApp.stateList.get(options1).getId();
                    stateTv.setText(optioin);
                }
            })
                    .setTitleText("")//标题
                    .build();
            stateOption.setPicker(MyApp.stateList);//一级选择器
        }
        stateOption.show();
    }

    public interface OnFilterSureClickListener {
        void onFilterSureClick(Map<String, Object> map);
    }

    /**
     * Only flag 0 sends a request, and any other value does nothing. It posts an empty parameter
     * map to USER_ADD_INIT_URL.
     */
    public void httpRequest(final int flag) {
        if (flag == 0) {
            paramsMap.clear();
            HttpClient httpClient = HttpClient.obtain(context, Constant.USER_ADD_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String info) {
                    JsonObject infoObject = GsonUtils.structureGson(info);
                    // Only a response with code "1" and a non-empty data object is parsed. Any
                    // other response leaves roleList untouched.
                    if (infoObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(infoObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(infoObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("allRoleList"))) {//角色list
                                String data = dataObject.get("allRoleList").toString();
                                roleList = GsonUtils.jsonToArrayList(data, ShowModel.class);
                            }

                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            httpClient.sendPost(0, true);
        }
    }
}
