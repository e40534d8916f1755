/*
 * Shows a full-screen transparent popup that offers three ways to add an external contact: pick
 * one from the phone's contacts, type one in, or capture a business card image. The constructor
 * inflates the layout and routes the root background and every option row to the single onClick
 * handler. That handler launches the chosen screen and then dismisses the popup. The card option
 * opens a second list dialog built from MyApp.picHintList, whose first two rows start the camera
 * or the album selector. The Context passed in must be an Activity, because showing the popup and
 * both image selectors cast it.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.ExternalContactsAddActivity;
import com.calleto.androidcssrdp.activity.addressBook.PhoneContactsSelectActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.star.dialog.SelectArrayDialog;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;

/**
 * 新增外部联系人弹窗
 */
public class AddExternalContactsPopupWindow extends PopupWindow implements View.OnClickListener {
    public Context context;
    private RelativeLayout rootLayout;
    private TextView fromPhone, fromInput, fromCard;

    /**
     * Static, so a change made through any instance applies to the album selection of every popup;
     * the value 1 asks the album selector for a single image.
     */
    public static int maxSelectNum = 1;
    private ArrayList<String> images = new ArrayList<>();
    /**
     * This field and the three flags below are passed unchanged, in this order, to
     * AlbumSelectorActivity.start.
     */
    private int mode = 1;
    private boolean isShow = false;


    private boolean isPreview = true;
    private boolean isCrop = false; // 是否裁剪


    public AddExternalContactsPopupWindow(Context context) {
        super(context);

        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.pop_add_externale_contacts, null);
        initViews(view);

        setContentView(view);
        // Both dimensions fill the window, so root_layout covers the whole screen and any tap
        // outside the option rows lands on it and dismisses the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Color 0 is fully transparent, so only the inflated layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setClippingEnabled(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        update();
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.root_layout);
        fromPhone = view.findViewById(R.id.form_phone_tv);
        fromInput = view.findViewById(R.id.form_input_tv);
        fromCard = view.findViewById(R.id.form_card_tv);

        rootLayout.setOnClickListener(this);
        fromPhone.setOnClickListener(this);
        fromInput.setOnClickListener(this);
        fromCard.setOnClickListener(this);
    }

    public void showPopupWindow() {
        // Acts as a toggle: calling this again while the popup is visible closes it instead of
        // showing it again.
        if (!isShowing()) {
            // The popup is centred over the Activity's decor view; the cast throws
            // ClassCastException if the popup was built with a non-Activity Context.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                dismiss();
                break;
            case R.id.form_phone_tv:
                Intent phoneIntent = new Intent(context, PhoneContactsSelectActivity.class);
                context.startActivity(phoneIntent);
                dismiss();
                break;
            case R.id.form_input_tv:
                Intent inputIntent = new Intent(context, ExternalContactsAddActivity.class);
                context.startActivity(inputIntent);
                dismiss();
                break;
            case R.id.form_card_tv:
                // The dialog is its own window, so dismissing the popup right after does not close
                // the dialog that was just shown.
                showDialog();
                dismiss();
                break;
        }
    }

    public void showDialog() {
        SelectArrayDialog dialog = new SelectArrayDialog(context);
        dialog.setDataList(MyApp.picHintList);
        dialog.setThemeColor(Constant.theme.themeColor);
        dialog.setOnCancleOnclickListener(new SelectArrayDialog.OnCancleOnclickListener() {
            @Override
            public void onCancleClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnContentOnclickListener(new SelectArrayDialog.OnContentOnclickListener() {
            @Override
            public void onContentClick(int position) {
                // Positions follow the order of MyApp.picHintList: 0 starts the camera, 1 opens
                // the album, and any other position only closes the dialog.
                if (position == 0) {//照相机
                    ImageSelectorActivity.startCamera((Activity) context);
                    dialog.dismiss();
                } else if (position == 1) {//相册
                    AlbumSelectorActivity.start((Activity) context,
                            maxSelectNum, mode,
                            isShow,
                            isPreview,
                            isCrop
                            , null);
                    dialog.dismiss();
                }

                // Runs for every position, so the dialog closes after any row tap, including the
                // two branches that have already dismissed it.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
