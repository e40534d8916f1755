/*
 * Shows a full-width dropdown filter panel where the user picks a state from the shared
 * MyApp.stateList and types a phone number, then passes both to a listener on confirm. The
 * constructor inflates the layout and sizes the window. It also posts a request at once, and a
 * successful reply replaces roleList. showPopupWindow opens or closes the panel. It works with
 * onClick and the dismiss listener to keep the filter icon colour and the optional search field's
 * enabled state in step with whether the panel is open. The state picker is built on first use and
 * writes both stateId and the visible label.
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

public class UserFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ImageView filterView;

    private View rootView;

    private LinearLayout rootLayout;

    private Button sureBtn;
    private Button resetBtn;

    private TextView stateTv;
    private EditText phoneEt;

    /**
     * The listener gets this same instance on every confirm, and reset clears it in place rather
     * than replacing it.
     */
    private Map<String, Object> map = new HashMap<>();
    private OptionsPickerView stateOption;
    private OptionsPickerView roleOption;
    private OnFilterSureClickListener onFilterSureClickListener;

    /**
     * An empty string means no state was chosen. It is sent as "state" until a picker selection
     * sets it, and reset restores it.
     */
    private String stateId = "";

    private EditText searchEt;

    /**
     * Request parameters. The init request clears this map first, so it posts with no parameters.
     */
    public Map<String, Object> paramsMap = new HashMap<>();
    public Map<String, Object> jsonStrMap = new HashMap<>();

    public interface OnFilterSureClickListener {
        void onFilterSureClick(Map<String, Object> map);
    }

    /**
     * The height is the screen height minus the status bar minus 84.5dp. At density 3, 84.5dp is
     * about 253 px, so a 1920 px screen with a 72 px status bar gives roughly 1595 px.
     */
    public UserFilterPopupWindow(final Context context, final ImageView filterView, OnFilterSureClickListener onFilterSureClickListener) {
        super();
        this.context = context;
        this.filterView = filterView;
        this.onFilterSureClickListener = onFilterSureClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pop_user_filter, null);

        initViews(contentView);

        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹窗的高
        this.setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 84.5f));
        // 设置PopupWindow可获得焦点
        this.setFocusable(true);
        // Outside taps close the window. The non-null BitmapDrawable background set next lets the
        // popup receive those outside touches.
        this.setOutsideTouchable(true);
        // 设置PopupWindow的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow消失窗体
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                if (null != searchEt) searchEt.setEnabled(true);
                dismiss();
            }
        });
        update();

        // Runs on every construction, so the role data may arrive before or after the panel is
        // first shown.
        httpRequest(0);
    }

    /**
     * Starts empty and is replaced only when the init reply carries a non-empty allRoleList.
     */
    private List<ShowModel> roleList = new ArrayList<>();

    /**
     * Optional. When set, the field is disabled while the panel is open and re-enabled on each
     * close path; when null, those steps are skipped.
     */
    public void setSearchEt(EditText searchEt) {
        this.searchEt = searchEt;
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        sureBtn = rootView.findViewById(R.id.sure_btn);
        resetBtn = rootView.findViewById(R.id.reset_btn);
        stateTv = rootView.findViewById(R.id.state_tv);
        phoneEt = rootView.findViewById(R.id.phone_et);

        Utils.setTextDrawableRightSizeDown(context, stateTv);

        // A click on the root layout itself, outside any child that consumes it, closes the panel
        // like a cancel.
        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        stateTv.setOnClickListener(this);
    }

    /**
     * Toggles the panel. Opening turns the icon yellow and locks the search field; closing
     * reverses both.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            showAsDropDown(parent);
            if (null != searchEt) searchEt.setEnabled(false);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            dismiss();
            if (null != searchEt) searchEt.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                if (null != searchEt) searchEt.setEnabled(true);
                break;
            // Both keys are always rewritten, so a confirm after reset still sends them. An
            // untouched form sends "" for each, and a phone of " 138 " is sent as "138".
            case R.id.sure_btn:
                map.put("state", stateId);
                map.put("phone", phoneEt.getText().toString().trim());

                if (null != onFilterSureClickListener) {
                    onFilterSureClickListener.onFilterSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                if (null != searchEt) searchEt.setEnabled(true);
                break;
            // Clears the inputs and the map but neither closes the panel nor notifies the
            // listener.
            case R.id.reset_btn:
                map.clear();
                stateTv.setText("");
                phoneEt.setText("");
                stateId = "";
                break;
            case R.id.state_tv:
                showStateOption();
                break;
        }
    }

    private void showRoleOption() {
        if (Utils.listIsEmpty(roleList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }

        if (null == roleOption) {
            roleList.add(0, new ShowModel("", "全部"));

            roleOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = roleList.get(options1).getPickerViewText();
                }
            }).setTitleText("").build();
            roleOption.setPicker(roleList);
        }
        roleOption.show();
    }


    /**
     * Shows a toast and returns if the shared list is empty. Otherwise the picker is built once on
     * first open, bound to MyApp.stateList, and reused afterwards.
     */
    private void showStateOption() {
        if (Utils.listIsEmpty(MyApp.stateList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }

        if (null == stateOption) {
            stateOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = MyApp.stateList.get(options1).getPickerViewText();
                    // The id goes into stateId for the confirm map, while the label only shows the
                    // text. Both are looked up by the selected index options1.
                    stateId = MyApp.stateList.get(options1).getId();
                    stateTv.setText(tx);
                }
            }).setTitleText("").build();
            stateOption.setPicker(MyApp.stateList);
        }
        stateOption.show();
    }

    /**
     * Only type 0 does anything: it posts to USER_ADD_INIT_URL with the cleared paramsMap.
     */
    public void httpRequest(int type) {
        if (type == 0) {
            paramsMap.clear();
            HttpClient httpClient = HttpClient.obtain(context, Constant.USER_ADD_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);

                    // Success is the string "1" in "code". Any other code, or an empty data or
                    // allRoleList, leaves roleList as it was.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            // "data" is turned back into JSON text and parsed again as its own
                            // object before allRoleList is read.
                            JsonObject dataJson = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJson.get("allRoleList"))) {
                                String allRoleList = dataJson.get("allRoleList").toString();
                                roleList = GsonUtils.jsonToArrayList(allRoleList, ShowModel.class);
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
