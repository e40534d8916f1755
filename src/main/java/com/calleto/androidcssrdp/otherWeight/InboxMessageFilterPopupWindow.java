/*
 * Shows a dropdown filter for inbox messages, with a title field and two pickers for message type
 * and open state, and reports the choices to a listener. A picker selection stores the chosen
 * item's id in typeId or isOpenId and shows its text in the matching TextView. The confirm button
 * puts the trimmed title and both ids into the shared map under title, type and isOpen. Reset
 * clears the field, the labels and the ids, and every dismissal sets the filter icon back to its
 * white image.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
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

public class InboxMessageFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private LinearLayout rootLayout;
    private Button sureBtn;
    private Button resetBtn;
    private EditText titleEt;
    private TextView typeTv;
    private TextView isOpenTv;
    private View rootView;

    private OptionsPickerView typeOption;
    private OptionsPickerView isOpenOption;

    /**
     * Reused between confirms: all three keys are rewritten each time, and the listener gets this
     * same instance, which reset clears.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * An empty string means nothing has been chosen, and it is what gets sent when no picker
     * selection was made.
     */
    private String typeId = "";
    private String isOpenId = "";

    private Context context;
    private ImageView filterView;

    private OnMessageSureClickListener onMessageSureClickListener;


    public interface OnMessageSureClickListener {
        void onMessageSureClick(Map<String, Object> map);
    }

    public InboxMessageFilterPopupWindow(Context context, ImageView filterView, OnMessageSureClickListener onMessageSureClickListener) {
        super();
        this.context = context;
        this.filterView = filterView;
        this.onMessageSureClickListener = onMessageSureClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_about_me_inbox_message_filter, null);
        initViews(view);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen height minus the status bar and a 44dp offset.
        setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 44f));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_white);
                dismiss();
            }
        });
        update();
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.root_layout);
        sureBtn = view.findViewById(R.id.sure_btn);
        resetBtn = view.findViewById(R.id.reset_btn);
        titleEt = view.findViewById(R.id.title_et);
        typeTv = view.findViewById(R.id.type_tv);
        isOpenTv = view.findViewById(R.id.is_open_tv);
        Utils.setTextDrawableRightSizeDown(context, typeTv);
        Utils.setTextDrawableRightSizeDown(context, isOpenTv);

        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        isOpenTv.setOnClickListener(this);

    }

    /**
     * Toggles the window: it opens below showLocation with the highlighted icon, or closes and
     * restores the white icon if it is already showing.
     */
    public void showPopupWindow(View showLocation) {
        if (!isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            showAsDropDown(showLocation);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_white);
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.type_tv:
                showTypeOption();
                break;
            case R.id.is_open_tv:
                showIsOpenOption();
                break;
            case R.id.sure_btn:
                map.put("title", titleEt.getText().toString().trim());
                map.put("type", typeId);
                map.put("isOpen", isOpenId);
                if (onMessageSureClickListener != null) {
                    onMessageSureClickListener.onMessageSureClick(map);
                }
                filterView.setImageResource(R.mipmap.icon_filter_white);
                dismiss();
                break;
            case R.id.reset_btn:
                map.clear();
                titleEt.setText("");
                typeTv.setText("");
                isOpenTv.setText("");
                // Only the stored ids and labels are cleared here; the cached pickers are kept.
                typeId = "";
                isOpenId = "";
                break;
            case R.id.root_layout:
                //点击关闭，防止popupwindow关闭不了，需要先判断，点击之前是否打开了焦点
                if (Utils.isShowKeyboard(context, titleEt)) {
                    Utils.hideSoftKeyboard((Activity) context, titleEt);
                } else {
                    filterView.setImageResource(R.mipmap.icon_filter_white);
                    dismiss();
                }
                break;
        }
    }

    private void showTypeOption() {
        // A null or empty list shows a toast and builds nothing. On the first open, the picker is
        // built and its items are set from MyApp.messageTypeAllList, and it is not rebuilt
        // afterwards. The selection handler reads that list by the returned index, so the list
        // must keep the same items and order while the picker exists.
        if (MyApp.messageTypeAllList == null || MyApp.messageTypeAllList.size() == 0) {
            CustomToast.INSTANCE.showToast(context, "没有类型可以选择");
            return;
        }
        if (typeOption == null) {
            typeOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的各刚好是选中的ItemName 的position位置
                    String tx = MyApp.messageTypeAllList.get(options1).getPickerViewText();
                    typeId = MyApp.messageTypeAllList.get(options1).getId();
                    typeTv.setText(tx);
                }
            }).setTitleText("类型选择").build();
            typeOption.setPicker(MyApp.messageTypeAllList);
        }
        typeOption.show();

    }

    private void showIsOpenOption() {
        // Built lazily like the type picker, but over MyApp.messageRemindIsDealAllList, with the
        // selected index mapped to isOpenId and the open-state label.
        if (MyApp.messageRemindIsDealAllList == null || MyApp.messageRemindIsDealAllList.size() == 0) {
            CustomToast.INSTANCE.showToast(context, "没有可以选择");
            return;
        }
        if (isOpenOption == null) {
            isOpenOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的各刚好是选中的ItemName 的position位置
                    String tx = MyApp.messageRemindIsDealAllList.get(options1).getPickerViewText();
                    isOpenId = MyApp.messageRemindIsDealAllList.get(options1).getId();
                    isOpenTv.setText(tx);
                }
            }).setTitleText("是否打开").build();
            isOpenOption.setPicker(MyApp.messageRemindIsDealAllList);
        }
        isOpenOption.show();

    }


}
