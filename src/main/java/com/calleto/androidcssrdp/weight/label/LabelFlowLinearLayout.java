/*
 * Draws an element's option values as a wrapping row of label chips and keeps each option's
 * isChecked flag in step with taps ("0" selected, "1" not). In edit mode (any flag but 2), chips
 * come from the option list and are preselected from the data value. When isCustom is "0", an add
 * button opens a dialog that appends a user-made option. Options added this way have isAdd "0",
 * show a delete mark and ignore taps. In view mode (2), the data value's ShowModel list becomes
 * fixed, highlighted chips. In edit mode, every change reports the whole option list to
 * OnLabelSelectListener.
 */
package com.calleto.androidcssrdp.weight.label;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签//流水
 */

public class LabelFlowLinearLayout extends BaseLinearLayout {

    private Context context;
    private ElementModel elementModel;
    /**
     * Read only during init, which runs in the constructor.
     */
    private int moduleFlag = 0;//2为视图模式

    private FlowLayout labelLayout;

    /**
     * Receives the full, already mutated option list after preselection, each tap, each delete and
     * each added label. The preselection call happens inside the constructor, before this field
     * can be set.
     */
    private OnLabelSelectListener onLabelSelectListener;//标签选中状态变化回调

    public LabelFlowLinearLayout(Context context, ElementModel elementModel, int moduleFlag) {
        super(context);
        this.context = context;
        this.elementModel = elementModel;
        this.moduleFlag = moduleFlag;

        init();
    }

    public interface OnLabelSelectListener {
        void onLabelSelected(List<OptionValueModel> optionValueModelList, ElementModel elementModel);
    }

    public void setOnLabelSelectListener(OnLabelSelectListener onLabelSelectListener) {
        this.onLabelSelectListener = onLabelSelectListener;
    }

    /**
     * Only swaps the element reference used by later taps and the dialog; existing chips are not
     * rebuilt.
     */
    public void updateElementModel(ElementModel elementModel, int moduleFlag) {
        this.elementModel = elementModel;
    }

    @Override
    public void init() {
        super.init();
        // Tags the view with the element id.
        setTag(elementModel.getId());

        labelLayout = new FlowLayout(context);
        addView(labelLayout);

        // The FlowLayout was just added to this LinearLayout, so its params are
        // LinearLayout.LayoutParams and can be cast and edited.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) labelLayout.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = DisplayUtil.dip2px(context, 12);
        layoutParams.rightMargin = DisplayUtil.dip2px(context, 12);
        labelLayout.setLayoutParams(layoutParams);
        labelLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));
        labelLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 8));

        if (moduleFlag == 2) {
            labelLayout.setDefaultDisplayMode(-1);
            // Changes the params object the FlowLayout already holds, so the zero margins take
            // effect at the next layout without another setLayoutParams.
            layoutParams.leftMargin = DisplayUtil.dip2px(context, 0);
            layoutParams.rightMargin = DisplayUtil.dip2px(context, 0);
        }

        if (moduleFlag != 2) {
            // An isCustom of "0" puts the add button below the chips; otherwise the chip row gets
            // an 8dp bottom margin in its place.
            if (elementModel.getIsCustom().equals("0")) {
                TextView label = new TextView(context);
                label.setText("+ 新建");
                label.setTextColor(Color.parseColor(Constant.theme.themeColor));
                label.setTextSize(13);
                addView(label);
                label.setBackground(context.getResources().getDrawable(R.drawable.drawable_theme_line_r4));
                label.setPadding(DisplayUtil.dip2px(context, 5), DisplayUtil.dip2px(context, 1),
                        DisplayUtil.dip2px(context, 5), DisplayUtil.dip2px(context, 1));

                LayoutParams layoutParams2 = (LayoutParams) label.getLayoutParams();
                layoutParams2.width = LayoutParams.WRAP_CONTENT;
                layoutParams2.height = LayoutParams.WRAP_CONTENT;
                layoutParams2.bottomMargin = DisplayUtil.dip2px(context, 8);
                layoutParams2.topMargin = DisplayUtil.dip2px(context, 8);
                layoutParams2.leftMargin = DisplayUtil.dip2px(context, 12);
                layoutParams2.rightMargin = DisplayUtil.dip2px(context, 12);
                label.setLayoutParams(layoutParams2);

                // The background drawable must be a GradientDrawable for this cast, which lets its
                // stroke be recolored with the theme color.
                GradientDrawable gradientDrawable = (GradientDrawable) label.getBackground();
                gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));

                label.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddLabelDialog();
                    }
                });
            } else {
                layoutParams.bottomMargin = DisplayUtil.dip2px(context, 8);
                labelLayout.setLayoutParams(layoutParams);
            }
        }

        // View mode builds chips only from the data value; the option list is not read.
        if (moduleFlag == 2) {
            if (elementModel.getDataValue() != null && (elementModel.getDataValue() instanceof List)) {

                List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                for (ShowModel showModel : showModelList) {
                    addOneLable(null, showModel);
                }
            }
        } else
            initLableLayout();
    }

    @Override
    public void setmHintTextStr(String mHintTextStr) {
        super.setmHintTextStr(mHintTextStr);
    }

    @Override
    public void setmLabelTextStr(String mLabelTextStr) {
        super.setmLabelTextStr(mLabelTextStr);

    }

    @Override
    public void setmTextStr(String mTextStr) {
        super.setmTextStr(mTextStr);
    }

    @Override
    public void setLayoutOnOptionsSelectListener(LayoutOnOptionsSelectListener onOptionsSelectListener) {
        super.setLayoutOnOptionsSelectListener(onOptionsSelectListener);
    }


    /**
     * Builds the edit-mode chips. It hides the row when there are no options; otherwise it marks
     * the preselected options, rebuilds every chip and reports the list once.
     */
    private void initLableLayout() {
        if (Utils.listIsEmpty(elementModel.getOptionValue())) {
            labelLayout.setVisibility(View.GONE);
            return;
        }

        //判断是否需要预选
        if (elementModel.getDataValue() != null && (elementModel.getDataValue() instanceof List)) {

            List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);

            if (!Utils.listIsEmpty(showModelList)) {

                // Each option is first reset to "1", then set to "0" when some ShowModel id equals
                // its deliverValue. For example, options A, B, C with data ids [B] end as 1, 0, 1.
                // If the data value is not a non-empty list, the options keep their current flags.
                for (OptionValueModel optionValueModel : elementModel.getOptionValue()) {

                    optionValueModel.setIsChecked("1");
                    for (ShowModel showModel : showModelList) {
                        if (showModel.getId().equals(optionValueModel.getDeliverValue())) {
                            optionValueModel.setIsChecked("0");
                            break;
                        }
                    }
                }
            }
        }

        labelLayout.setVisibility(View.VISIBLE);
        // Clears the old chips so a rebuild does not duplicate them.
        labelLayout.removeAllViews();
        for (OptionValueModel optionValueModel : elementModel.getOptionValue()) {
            addOneLable(optionValueModel, null);
        }
        if (onLabelSelectListener != null)
            onLabelSelectListener.onLabelSelected(elementModel.getOptionValue(), elementModel);
    }

    /**
     * Callers pass exactly one of the two: an option gives a chip that can be tapped, and a
     * ShowModel gives a read-only, highlighted chip.
     */
    private void addOneLable(OptionValueModel optionValueModel, ShowModel showModel) {
        final LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_label_add_item, labelLayout, false);
        TextView nameTv = (TextView) itemLayout.findViewById(R.id.name_tv);
        TextView deleteTv = (TextView) itemLayout.findViewById(R.id.delete_tv);

        if (optionValueModel != null) {
            // The delete mark shows only for options added through the dialog (isAdd "0").
            if (optionValueModel.getIsAdd().equals("0")) {
                deleteTv.setVisibility(View.VISIBLE);
            } else {
                deleteTv.setVisibility(View.GONE);
            }
            nameTv.setText(optionValueModel.getShowValue());

            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (optionValueModel.getIsAdd().equals("0")) {
                        return;
                    }

                    // Flips between "0" and "1", then recolors only this chip.
                    if (optionValueModel.getIsChecked().equals("0")) {
                        optionValueModel.setIsChecked("1");
                    } else {
                        optionValueModel.setIsChecked("0");
                    }

                    changeLabelSelect(optionValueModel, showModel, itemLayout);

                    if (onLabelSelectListener != null) {
                        onLabelSelectListener.onLabelSelected(elementModel.getOptionValue(), elementModel);
                    }
                }
            });

            deleteTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes the chip holding the tapped delete view, then drops its option from
                    // the list, so later reports and the duplicate check no longer see it.
                    labelLayout.removeView((View) v.getParent());
                    elementModel.getOptionValue().remove(optionValueModel);

                    if (onLabelSelectListener != null) {
                        onLabelSelectListener.onLabelSelected(elementModel.getOptionValue(), elementModel);
                    }
                }
            });
        }

        if (showModel != null) {
            deleteTv.setVisibility(View.GONE);
            nameTv.setText(showModel.getShowName());
        }

        // Sets the initial colors before the chip is added to the row.
        changeLabelSelect(optionValueModel, showModel, itemLayout);
        labelLayout.addView(itemLayout);
    }

    /**
     * Selected options and every ShowModel chip get a 1dp theme-colored stroke and text;
     * unselected options get grey. Each child of the chip is cast to TextView, so the item layout
     * may contain only TextViews.
     */
    private void changeLabelSelect(OptionValueModel optionValueModel, ShowModel showModel, LinearLayout itemLayout) {
        if (optionValueModel != null) {
            if (optionValueModel.getIsChecked().equals("0")) {
                GradientDrawable gradientDrawable = (GradientDrawable) itemLayout.getBackground();
                gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
                for (int i = 0; i < itemLayout.getChildCount(); i++) {
                    ((TextView) itemLayout.getChildAt(i)).setTextColor(Color.parseColor(Constant.theme.themeColor));
                }
            } else {
                GradientDrawable gradientDrawable = (GradientDrawable) itemLayout.getBackground();
                gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), context.getResources().getColor(R.color.c_CCCCCC));
                for (int i = 0; i < itemLayout.getChildCount(); i++) {
                    ((TextView) itemLayout.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.c_999999));
                }
            }
        }

        if (showModel != null) {
            GradientDrawable gradientDrawable = (GradientDrawable) itemLayout.getBackground();
            gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
            for (int i = 0; i < itemLayout.getChildCount(); i++) {
                ((TextView) itemLayout.getChildAt(i)).setTextColor(Color.parseColor(Constant.theme.themeColor));
            }
        }
    }

    /**
     * Builds a dialog for a new label. The input is trimmed and rejected if it is empty or equal
     * to an existing option's showValue; otherwise it is added as a selected option.
     */
    private void showAddLabelDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_label_add_item_dialog, null);
        final EditText labelNameEt = (EditText) view.findViewById(R.id.label_name_et);

        new CustomAlertDialog.Builder(context)
                .setTitle("新建标签值")
                .setTipsVisible(false)
                .setThemeColor(Constant.theme.themeColor)
                .setContentView(view)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String labelName = labelNameEt.getText().toString().trim();

                        if (Utils.stringIsEmpty(labelName)) {
                            CustomToast.INSTANCE.showToast(context, "请先输入标签值");
                            return;
                        }

                        //判断标签值是否存在
                        if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                            for (OptionValueModel model : elementModel.getOptionValue()) {
                                // Exact, case-sensitive match against each option's showValue.
                                if (labelName.equals(model.getShowValue())) {
                                    CustomToast.INSTANCE.showToast(context, "该标签已经存在");
                                    return;
                                }
                            }
                        }

                        // The name is both shown and sent. New labels start selected and marked as
                        // added, so they show a delete mark and ignore taps.
                        OptionValueModel optionValueModel = new OptionValueModel();
                        optionValueModel.setShowValue(labelName);
                        optionValueModel.setDeliverValue(labelName);
                        optionValueModel.setIsChecked("0");
                        optionValueModel.setIsAdd("0");

                        // An element with no options gets a new list here; the row may have been
                        // hidden for having no options, so it is made visible again.
                        if (elementModel.getOptionValue() == null) {
                            elementModel.setOptionValue(new ArrayList<OptionValueModel>());
                        }
                        elementModel.getOptionValue().add(optionValueModel);
                        labelLayout.setVisibility(View.VISIBLE);
                        addOneLable(optionValueModel, null);

                        if (onLabelSelectListener != null) {
                            onLabelSelectListener.onLabelSelected(elementModel.getOptionValue(), elementModel);
                        }

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
