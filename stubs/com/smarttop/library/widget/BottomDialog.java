// Stand-in for the smarttop address selector fork (com.smarttop.library), not served: the app's fork
// takes the province tree in its constructor.
package com.smarttop.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.smarttop.library.bean.Province;

import java.util.List;

/** An {@link AddressSelector} in a dialog at the bottom of the screen. */
public class BottomDialog extends Dialog {
    private final AddressSelector selector;

    public BottomDialog(Context context, List<Province> provinces) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        selector = new AddressSelector(context, provinces);
        setContentView(selector.getView());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(AddressSelector.onSelectorAreaPositionListener listener) {
        selector.setOnSelectorAreaPositionListener(listener);
    }

    public void setTextSize(int textSizeSp) {
        selector.setTextSize(textSizeSp);
    }

    /** A colour string such as "#RRGGBB". */
    public void setIndicatorBackgroundColor(String color) {
        selector.setIndicatorBackgroundColor(Color.parseColor(color));
    }

    /** A colour resource id, e.g. R.color.c_333333. */
    @SuppressWarnings("deprecation")
    public void setTextSelectedColor(int colorResId) {
        selector.setTextSelectedColor(getContext().getResources().getColor(colorResId));
    }

    /** A colour resource id, e.g. R.color.c_333333. */
    @SuppressWarnings("deprecation")
    public void setTextUnSelectedColor(int colorResId) {
        selector.setTextUnSelectedColor(getContext().getResources().getColor(colorResId));
    }

    public void setDisplaySelectorArea(String province, String city, String county, String street) {
        selector.setDisplaySelectorArea(province, city, county, street);
    }
}
