/*
 * Shows a full-width drop-down filter panel for sent message reminders with a single send-type
 * picker, and reports the chosen id to a listener on confirm. The constructor starts a network
 * request, and the list of send types is replaced when a successful response arrives, so the
 * picker has nothing to offer until then. The picker is built on first tap, with a "全部" entry with
 * an empty id prepended, and is kept afterwards. The caller's filter icon turns yellow while the
 * panel is shown and grey on every close.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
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

public class MessageRemindSendFilterPopupWindow  extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;
    private OnMessageSureClickListener onMessageSureClickListener;
    private ImageView filterView;

    private LinearLayout rootLayout;
    private Button resetBtn;
    private Button sureBtn;

    private OptionsPickerView typeOption;
    private TextView sendTypeTv;

    /**
     * Passed to the listener on each confirm; reset clears this same instance.
     */
    private Map<String, Object> map = new HashMap<>();
    private String sendTypeId = "";
    /**
     * Starts empty and is replaced wholesale by the parsed response; until then, showTypeOption
     * only shows a toast.
     */
    private List<ShowModel> sendTypeList = new ArrayList<>();

    public MessageRemindSendFilterPopupWindow(final Context context, ImageView filterView, OnMessageSureClickListener onMessageSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onMessageSureClickListener = onMessageSureClickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_message_remind_send_filter, null);
        initViews(rootView);
        setContentView(rootView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen minus the status bar minus a 90dp margin, matching the accept
        // filter panel.
        this.setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 90));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // Runs on any close, including outside touches and the back key, so the icon always
        // returns to grey.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
            }
        });

        update();

        // Fires the load as soon as the popup is created, before it is first shown, so the list
        // may already be filled by the first tap.
        httpRequest(0);
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        sureBtn = rootView.findViewById(R.id.sure_btn);
        resetBtn = rootView.findViewById(R.id.reset_btn);

        sendTypeTv = rootView.findViewById(R.id.send_type_tv);
        Utils.setTextDrawableRightSizeRight(context, sendTypeTv);

        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        sendTypeTv.setOnClickListener(this);
    }

    /**
     * Toggles: a call while the panel is showing closes it instead of opening it again.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The root layout fills the panel, so a tap that no child consumes closes it without
            // applying anything.
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
            // Clears only local state; the listener hears nothing until confirm.
            case R.id.reset_btn:
                map.clear();
                sendTypeTv.setText("");
                sendTypeId = "";
                break;
            case R.id.sure_btn:
                // Always written, as an empty string when no type or "全部" was chosen.
                map.put("sendType", sendTypeId);

                if(onMessageSureClickListener != null){
                    onMessageSureClickListener.onMessageSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
            case R.id.send_type_tv:
                showTypeOption();
                break;
        }
    }

    /**
     * 显示类型选项
     */
    private void showTypeOption(){
        if(Utils.listIsEmpty(sendTypeList)){
            CustomToast.INSTANCE.showToast(context,"没有类型可以选择");
            return;
        }

        if(typeOption == null){
            // Changes the field list itself; because typeOption is kept, this insert happens only
            // once, and index 0 then maps to the empty id.
            sendTypeList.add(0, new ShowModel("","全部"));
            //条件选择器
            typeOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = sendTypeList.get(options1).getPickerViewText();
                    // options1 counts from the inserted entry, so picking index 2 yields the id of
                    // the second loaded type.
                    sendTypeId = sendTypeList.get(options1).getId();
                    sendTypeTv.setText(tx);
                }
            }).setTitleText("").build();

            typeOption.setPicker(sendTypeList);
        }

        typeOption.show();
    }

    /////// start /////////////////////初始化
    public void httpRequest(int requestType){
        // Only request type 0 is handled; any other value sends nothing.
        if(requestType == 0){
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_SAVE_INIT_URL, null, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    // The list is replaced only when code is "1" and both data and sendTypeList
                    // are non-empty; any other response leaves the previous list in place.
                    if(code.equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))){
                        JsonObject data = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if(!Utils.jsonElementIsEmpty(data.get("sendTypeList"))){
                            String sendTypeListStr = data.get("sendTypeList").toString();
                            sendTypeList = GsonUtils.jsonToArrayList(sendTypeListStr, ShowModel.class);
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0,true);
        }
    }
    /////// end

    /**
     * 点击选择器的确定后的回调
     */
    public interface OnMessageSureClickListener {
        /**
         * Receives the filter map, with "sendType" mapped to the chosen id.
         */
        void onMessageSureClick(Map<String, Object> map);
    }
}
