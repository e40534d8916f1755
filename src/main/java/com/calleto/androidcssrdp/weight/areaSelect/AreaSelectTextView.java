/*
 * Shows the chosen area as one line of clickable text with a drop-down icon, and opens an area
 * picker dialog on click. init styles the view, shows any stored string value, and builds the
 * BottomDialog once from GlobalParams.provinceList, preselecting the parts of a dash-separated
 * stored value. The dialog reports picks through onAddressSelected. That method writes
 * "province-city-county" as the text, closes the dialog and passes all four labels to
 * OnAreaSelectListener.
 */
package com.calleto.androidcssrdp.weight.areaSelect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;
import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.BottomDialog;
import com.smarttop.library.widget.OnAddressSelectedListener;

public class AreaSelectTextView<T> extends BaseTextView implements OnAddressSelectedListener, AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener {

    public void setOnAreaSelectListener(OnAreaSelectListener onAreaSelectListener) {
        this.onAreaSelectListener = onAreaSelectListener;
    }

    private OnAreaSelectListener onAreaSelectListener;

    /**
     * Callback for a finished pick; any missing level arrives as an empty string rather than null.
     */
    public interface OnAreaSelectListener {

        void onAddressSelected(String provinceStr, String cityLabelStr, String countyStr, String streetStr);
    }

    private Context mContext;
    private ElementModel elementModel;

    public AreaSelectTextView(Context context, ElementModel elementModel) {
        super(context);
        mContext = context;
        this.elementModel = elementModel;
        init(elementModel);
    }

    /**
     * Only swaps the model reference; the text, clickability and dialog preselection set in init
     * stay as they were.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
    }

    @Override
    public void init(ElementModel elementModel) {
        super.init(elementModel);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOwnerOption();
            }
        });
        setmWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setmLines(1);
        setmTextSize(16);
        setmDrawableSrc(mContext.getResources().getDrawable(R.mipmap.ic_drop_down_grey), 3, 12, 7);
        if (!Utils.stringIsEmpty(elementModel.getDescribe()))
            setmHintTextStr(elementModel.getDescribe());
        // Only a getIsEdit of "0" makes the view clickable. setClickable runs after
        // setOnClickListener, which would otherwise leave the view clickable.
        if (elementModel.getIsEdit().equals("0"))
            setClickable(true);
        else
            setClickable(false);

        if (elementModel.getDataValue() != null)
        if (elementModel.getDataValue() instanceof String) {
            if(elementModel.getDataValue()!=null)
                setText((String) elementModel.getDataValue());
        }

        // The dialog takes the province list as it is at this moment, so AreaUtils must have
        // filled GlobalParams before this view is built.
        if (dialog == null) {
            dialog = new BottomDialog(mContext, GlobalParams.provinceList);
            //添加选择监听
            dialog.setOnAddressSelectedListener(this);
            dialog.setDialogDismisListener(this);
            dialog.setTextSize(16);
            dialog.setIndicatorBackgroundColor(Constant.theme.themeColor);
            dialog.setTextSelectedColor(R.color.c_333333);
            dialog.setTextUnSelectedColor(R.color.c_333333);
            if (elementModel.getDataValue() != null)
                if (elementModel.getDataValue() instanceof String) {
                    String _val = (String) elementModel.getDataValue();
                    if (_val.contains("-")) {
                        // The stored value needs at least three dash-separated parts; trailing
                        // empty parts are kept, so "A-B-" is accepted too. "A-B-C"
                        // preselects A, B and C with no street.
                        String[] _split = _val.split("-", -1);
                        //获取存储的数据
                        dialog.setDisplaySelectorArea(_split[0], _split[1], _split[2], "");
                    }
                }
            dialog.setSelectorAreaPositionListener(this);
        }
    }

    public BottomDialog dialog;

    /**
     * Does nothing until init has created the dialog.
     */
    private void showOwnerOption() {
        if (dialog != null)
           dialog.show();
    }

    @Override
    public void dialogclose() {
        // The dialog calls this from its close action; it dismisses only if the dialog is showing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Null levels become empty, so province P and city C with no county give "P-C-". The
        // street is left out of the text but still sent to the listener. This is the same dash
        // format that init splits when preselecting.
        setText((province == null ? "" : province.label) + "-" + (city == null ? "" : city.label) + "-" + (county == null ? "" : county.label));
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (onAreaSelectListener != null)
            onAreaSelectListener.onAddressSelected((province == null ? "" : province.label),
                    (city == null ? "" : city.label), (county == null ? "" : county.label), (street == null ? "" : street.label));
    }

    @Override
    public void selectorAreaPosition(int provincePositon, int cityPositon, int countyPosition, int streetPosition) {

    }
}
