/*
 * Shows a full-width drop-down panel under a filter icon where the user types a flow name and
 * picks a form name and a state, then passes the collected conditions to a listener.
 * showPopupWindow toggles the panel. On opening it turns the icon yellow and disables an optional
 * outer search field; each closing path turns the icon grey and re-enables that field. Form names
 * are fetched from the server on the first tap of the form-name field, using the schemeId set
 * beforehand, and are kept in formNameList; state choices come from the shared
 * MyApp.taskStateList. The picked ids wait in formId and stateId until the sure button copies
 * them, with the typed name, into map.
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
 * 使用说明：我的任务筛选弹窗
 */
public class MyTaskFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Used to inflate the layout, build both pickers, show toasts and send the form-name request.
     */
    private Context context;

    /**
     * Icon that opens this panel; its image shows whether the panel is open (yellow) or closed
     * (grey).
     */
    private ImageView filterView;

    private LinearLayout rootLayout;//点击空白处关闭

    private Button sureBtn;//确定按钮

    private Button resetBtn;

    /**
     * Free-text flow name, sent trimmed under "flowCnName".
     */
    private EditText flowCnNameEt;

    private TextView formNameTv;//选择表单名称

    private TextView stateTv;//选择状态

    /** 筛选条件map */
    private Map<String, Object> map = new HashMap<>();

    /**
     * Receives the filter map when the sure button is pressed; if null, the sure button only
     * closes the panel.
     */
    private OnFilterSureClickListener onFilterSureClickListener;

    /**
     * Optional; when set, this field is disabled while the panel is open so the user cannot type
     * into it behind the panel.
     */
    public void setSearchEt(EditText searchEt) {
        this.searchEt = searchEt;
    }

    private EditText searchEt;

    /**
     * Null until a form is picked or reset sets it to "", so the map may carry null under "formId"
     * if neither has happened.
     */
    private String formId;//筛选的表单名称id

    /**
     * Same lifecycle as formId, sent under "state".
     */
    private String stateId;//筛选的状态id

    /**
     * Request parameters, cleared and rebuilt on each form-name fetch.
     */
    public Map<String, Object> paramsMap = new HashMap<String, Object>();

    /**
     * Body serialized to JSON and sent as the jsonStr parameter; it only ever receives the
     * schemeId key here.
     */
    public Map<String, Object> jsonStrMap = new HashMap<String, Object>();

    /**
     * Sent as pageNo; nothing in this class changes it, so each fetch asks for page 1.
     */
    private int curPage = 1;//当前页

    /**
     * Filled from the response's page.allPage when that field is present.
     */
    private int totalPageNum;//总页数

    /**
     * Cache of form names; while it is empty, a tap on the form-name field triggers a fetch
     * instead of opening the picker.
     */
    private List<ShowModel> formNameList = new ArrayList<>();

    /**
     * Built once on first use and bound to formNameList as it was at that moment.
     */
    private OptionsPickerView formNameOption;

    private OptionsPickerView stateOption;

    /**
     * Must be set before the first form-name tap, because it is read into jsonStrMap when the
     * request is built.
     */
    private String schemeId;

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    /**
     * Inflates pop_com_task_filter and sizes the window to the screen height minus the status bar
     * and 84.5 dp. For example, a 1920 px screen with a 60 px status bar at density 3 (84.5 dp is
     * about 254 px) gives a height of about 1606 px.
     */
    public MyTaskFilterPopupWindow(Context context, ImageView filterView,
                                   OnFilterSureClickListener onFilterSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onFilterSureClickListener = onFilterSureClickListener;
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_com_task_filter, null);
        initViews(rootView);
        // 设置弹出窗体的View
        this.setContentView(rootView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context,84.5f));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体触摸外部可点击
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(new BitmapDrawable());
        // Runs however the panel closes, including back presses and outside touches, so the icon
        // and search field are always restored.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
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
        flowCnNameEt = (EditText) rootView.findViewById(R.id.flow_cn_name_et);
        formNameTv = (TextView) rootView.findViewById(R.id.form_name_tv);
        stateTv = (TextView) rootView.findViewById(R.id.state_tv);

        // root_layout is the blank area around the fields, and a tap there closes the panel.
        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        formNameTv.setOnClickListener(this);
        stateTv.setOnClickListener(this);

        Utils.setTextDrawableRightSizeDown(context,stateTv);
        Utils.setTextDrawableRightSizeDown(context,formNameTv);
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
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            this.dismiss();
            if(searchEt!=null){
                searchEt.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears only the local fields and the map. The listener is not called, so a reset
            // takes effect only when sure is pressed.
            case R.id.reset_btn://点击重置
                map.clear();
                flowCnNameEt.setText("");
                stateTv.setText("");
                formNameTv.setText("");
                // Set to "" rather than null, so after a reset the map sends empty strings for the
                // ids.
                formId = "";
                stateId = "";
                break;
            case R.id.sure_btn://确定按钮
                // The same map instance is passed to the listener on every confirm, overwriting
                // the previous values for the three keys.
                map.put("flowCnName", flowCnNameEt.getText().toString().trim());
                map.put("formId", formId);
                map.put("state", stateId);
                if (onFilterSureClickListener != null) {
                    onFilterSureClickListener.onFilterSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                this.dismiss();
                if(searchEt!=null){
                    searchEt.setEnabled(true);
                }
                break;
            // Closes without notifying the listener, so any edits that were not confirmed stay in
            // the fields but are not applied.
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                this.dismiss();
                if(searchEt!=null){
                    searchEt.setEnabled(true);
                }
                break;
            case R.id.state_tv://选择状态
                showStateOption();
                break;
            case R.id.form_name_tv://选择表单名称
                // The first tap triggers the request, and showFormNameOption is called from its
                // success callback; later taps open the cached list directly.
                if (Utils.listIsEmpty(formNameList)) {
                    //获取表单名称列表
                    httpRequest(0);
                } else {
                    showFormNameOption();
                }
                break;
            default:
                break;
        }
    }

    //状态选择框
    private void showStateOption() {
        // With no states loaded, a toast is shown and the picker is not built, so a later tap can
        // still build it once the list is filled.
        if (Utils.listIsEmpty(MyApp.taskStateList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }
        // Created only once, so it keeps the MyApp.taskStateList reference it was built with.
        if (stateOption == null) {
            stateOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the index into taskStateList. The id is stored for the next
                    // confirm, and the display text is shown in the field.
                    String tx = MyApp.taskStateList.get(options1).getPickerViewText();
                    stateId = MyApp.taskStateList.get(options1).getId();
                    stateTv.setText(tx);
                }
            }).setTitleText("").build();
            stateOption.setPicker(MyApp.taskStateList);
        }
        stateOption.show();
    }

    //表单名称选择框
    private void showFormNameOption() {
        if (formNameOption == null) {
            formNameOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String tx = formNameList.get(options1).getPickerViewText();
                    formId = formNameList.get(options1).getId();
                    formNameTv.setText(tx);
                }
            }).setTitleText("").build();
            formNameOption.setPicker(formNameList);
        }
        formNameOption.show();
    }

    // 获取表单名称列表
    public void httpRequest(int type) {
        // Only type 0 issues a request; any other value does nothing.
        if (type == 0) {
            paramsMap.clear();
            // Builds pageSize 0, pageNo curPage and jsonStr from jsonStrMap; with schemeId "S1"
            // the jsonStr would carry {"schemeId":"S1"}.
            paramsMap.put("pageSize", 0);
            paramsMap.put("pageNo", curPage);
            jsonStrMap.put("schemeId", this.schemeId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.FORM_NAME_SEARCH_TUL, paramsMap,
                    new HttpClient.HttpCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            JsonObject result = GsonUtils.structureGson(json);
                            // Only code "1" is parsed. The list is read from data.page.list, and
                            // any missing level leaves formNameList unchanged.
                            if (result.get("code").getAsString().equals("1")) {
                                if (!Utils.jsonElementIsEmpty(result.get("data"))) {
                                    JsonObject data = GsonUtils.structureGson(result.get("data").toString());
                                    if (!Utils.jsonElementIsEmpty(data.get("page"))) {
                                        JsonObject page = GsonUtils.structureGson(data.get("page").toString());
                                        if (!Utils.jsonElementIsEmpty(page.get("allPage"))) {
                                            String allPageStr = page.get("allPage").getAsString();
                                            totalPageNum = Integer.parseInt(allPageStr);
                                        }
                                        if (!Utils.jsonElementIsEmpty(page.get("list"))) {
                                            String jsonStr = page.get("list").toString();
                                            formNameList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                        }
                                    }
                                }
                            }
                            // Runs whether or not parsing succeeded: if the list is still empty a
                            // no-data toast appears, otherwise the picker opens.
                            if (Utils.listIsEmpty(formNameList)) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            } else {
                                showFormNameOption();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    }
            ).sendPost(0, true);
        }
    }

    /**
     * Implemented by the caller to run the search with the map's flowCnName, formId and state
     * entries.
     */
    public interface OnFilterSureClickListener {
        void onFilterSureClick(Map<String, Object> map);
    }
}
