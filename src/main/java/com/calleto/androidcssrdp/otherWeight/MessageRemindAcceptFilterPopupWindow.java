/*
 * Shows a full-width drop-down filter panel for accepted message reminders. The user picks a
 * message type and a dealt-with status from two wheel pickers and confirms them to a listener. The
 * caller's filter icon turns yellow while the panel is open and grey whenever it closes. Each
 * picker is built on first tap and kept for the life of the popup, writing the chosen item's id
 * into typeId or isDealId and its label into a text view. Confirm copies both ids into the shared
 * map and hands it to the listener, while reset clears the ids, labels and map without notifying
 * anyone.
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
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageRemindAcceptFilterPopupWindow  extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;
    private OnMessageSureClickListener onMessageSureClickListener;
    private ImageView filterView;

    private LinearLayout rootLayout;
    private Button resetBtn;
    private Button sureBtn;

    private OptionsPickerView typeOption, isDealOption;
    private TextView typeTv, isOpenTv;

    /**
     * The listener gets this same instance on every confirm, so a later reset or confirm changes
     * what it holds.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * An empty string means no filter, both before any pick and after choosing the "全部" entry,
     * whose id is also empty.
     */
    private String typeId = "", isDealId = "";

    public MessageRemindAcceptFilterPopupWindow(final Context context, ImageView filterView, OnMessageSureClickListener onMessageSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onMessageSureClickListener = onMessageSureClickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_message_remind_accept_filter, null);
        initViews(rootView);
        setContentView(rootView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen minus the status bar minus 90dp; for example, with a 1920px
        // screen, a 60px status bar and 90dp converting to 270px, the panel is 1590px tall.
        this.setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 90));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // Runs on every close, including outside touches and the back key, so the icon turns grey
        // even when the close does not come from this class.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
            }
        });

        update();
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        sureBtn = rootView.findViewById(R.id.sure_btn);
        resetBtn = rootView.findViewById(R.id.reset_btn);

        typeTv = rootView.findViewById(R.id.type_tv);
        isOpenTv = rootView.findViewById(R.id.is_open_tv);

        Utils.setTextDrawableRightSizeRight(context, typeTv);
        Utils.setTextDrawableRightSizeRight(context, isOpenTv);

        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        isOpenTv.setOnClickListener(this);
    }

    /**
     * Acts as a toggle: a second call while the panel is showing closes it instead of opening it
     * again.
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
            // applying the filter.
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
            // Only local state is cleared here; the listener is not called until the user
            // confirms.
            case R.id.reset_btn:
                map.clear();
                typeTv.setText("");

                isOpenTv.setText("");

                typeId = "";
                isDealId = "";
                break;
            // Both keys are always written, as empty strings when nothing was picked, before the
            // listener runs and the panel closes.
            case R.id.sure_btn:
                map.put("type", typeId);
                map.put("isDeal", isDealId);

                if(onMessageSureClickListener != null){
                    onMessageSureClickListener.onMessageSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                dismiss();
                break;
            case R.id.type_tv:
                showTypeOption();
                break;
            case R.id.is_open_tv:
                showIsOpenOption();
                break;
        }
    }

    private void showTypeOption(){
        // The type list comes from the current user held in Constant; when it is null or empty, a
        // toast is shown and no picker is built.
        if(Constant.curUser.getMessageTypeList() == null || Constant.curUser.getMessageTypeList().size() == 0){
            CustomToast.INSTANCE.showToast(context,"没有类型可以选择");
            return;
        }

        if(typeOption == null){
            // This runs once per popup instance, because typeOption is kept afterwards. It inserts
            // the "全部" entry with an empty id at index 0 of a local copy of the user list.
            final List<ShowModel> typeList = new ArrayList<>(Constant.curUser.getMessageTypeList());
            typeList.add(0, new ShowModel("","全部"));
            //条件选择器
            typeOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = typeList.get(options1).getPickerViewText();
                    // options1 indexes the local copy, so index 0 is the inserted "全部" entry and
                    // index n is the user's item n-1.
                    typeId = typeList.get(options1).getId();
                    typeTv.setText(tx);
                }
            }).setTitleText("").build();

            typeOption.setPicker(typeList);
        }

        typeOption.show();
    }

    private void showIsOpenOption(){
        // Unlike the type picker, this list is used as is, with no "全部" entry added, so a chosen
        // item always comes from the shared list itself.
        if(MyApp.messageRemindIsDealAllList == null || MyApp.messageRemindIsDealAllList.size() == 0){
            CustomToast.INSTANCE.showToast(context,"没有可以选择");
            return;
        }

        if(isDealOption == null){
            //条件选择器
            isDealOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = MyApp.messageRemindIsDealAllList.get(options1).getPickerViewText();
                    isDealId = MyApp.messageRemindIsDealAllList.get(options1).getId();
                    isOpenTv.setText(tx);
                }
            }).setTitleText("").build();

            // The picker is bound to the shared list object, and the select callback above indexes
            // that same list when a choice is made.
            isDealOption.setPicker(MyApp.messageRemindIsDealAllList);
        }

        isDealOption.show();
    }

    /**
     * 点击选择器的确定后的回调
     */
    public interface OnMessageSureClickListener {
        /**
         * Receives the filter map, with "type" and "isDeal" mapped to the chosen ids.
         */
        void onMessageSureClick(Map<String, Object> map);
    }
}
