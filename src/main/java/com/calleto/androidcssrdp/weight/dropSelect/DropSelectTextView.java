/*
 * Text field that shows the chosen value of a drop-down element and opens a wheel picker over the
 * element's option list when tapped. Each OptionValueModel keeps its selection as a string flag,
 * where "0" means selected and "1" means not selected. init, updateElementModel and the picker
 * callback all read and write that flag together with the model's dataValue. init marks options
 * from the saved value or a default, updateElementModel refreshes them from new data, and a pick
 * updates the text, the flags and the listener.
 */
package com.calleto.androidcssrdp.weight.dropSelect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc    : 下拉选择 TextView
 * </pre>
 */
public class DropSelectTextView<T> extends BaseTextView{

    public OnOptionsSelectListener mOnOptionsSelectListener;
    public OptionsPickerView mDataOption;
    /**
     * Read by showOwnerOption each time the picker opens; reassigned from the model's options in
     * the constructor and in updateElementModel.
     */
    public List<OptionValueModel> mDataList = new ArrayList<>();
    private Context mContext;
    private ElementModel elementModel;

    public DropSelectTextView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        this.mDataList = elementModel.getOptionValue();
        init(elementModel);
    }

    /**
     * Last option picked in the picker; null until the first pick.
     */
    public OptionValueModel commonModel;

    /**
     * methodCode 0 rebuilds the option list from dataValue; any other code keeps the existing
     * options and only re-marks which ones are selected.
     */
    public void updateElementModel(ElementModel elementModel, int methodCode){
        this.elementModel = elementModel;
        if (methodCode == 0){
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List){
                // Round-trips dataValue through JSON to get typed ShowModel items from a list
                // whose element type is not known here.
                String json = GsonUtils.objectToString(this.elementModel.getDataValue());
                List<ShowModel> shows = GsonUtils.jsonToArrayList(json,ShowModel.class);
                List<OptionValueModel> newDrops = new ArrayList<>();
                if (!Utils.listIsEmpty(shows)) {
                    for (ShowModel showModel : shows) {
                        OptionValueModel dropSelectModel = new OptionValueModel();
                        // Each shown item becomes an option with its id as deliver value and its
                        // name as label, marked "0". Every rebuilt option therefore counts as
                        // selected, and the text shows the first name.
                        dropSelectModel.setDeliverValue(showModel.getId());
                        dropSelectModel.setShowValue(showModel.getShowName());
                        dropSelectModel.setIsChecked("0");
                        newDrops.add(dropSelectModel);
                    }
                    this.elementModel.setOptionValue(newDrops);
                    setmTextStr(shows.get(0).getShowName());
                }
            }
            // With no data the text is cleared, and the options are dropped as well unless
            // defaultType is "0".
            if (this.elementModel.getDataValue() == null){
                if (!this.elementModel.getDefaultType().equals("0")){
                    this.elementModel.setOptionValue(null);
                }
                setmTextStr("");
            }
            mDataList = this.elementModel.getOptionValue();
        }else {
            if (elementModel.getDataValue() != null && this.elementModel.getDataValue() instanceof List){
                String json = GsonUtils.objectToString(this.elementModel.getDataValue());
                List<ShowModel> shows = GsonUtils.jsonToArrayList(json,ShowModel.class);

                List<OptionValueModel> selectModels = this.elementModel.getOptionValue();
                if (!Utils.listIsEmpty(shows)) {
                    setmTextStr(shows.get(0).getShowName());
                    // Every option is first marked "1", then "0" if its deliver value equals some
                    // shown id; for options A, B, C and shown [B], only B ends as "0".
                    if (!Utils.listIsEmpty(selectModels)) {
                        for (OptionValueModel dropSelectModel : selectModels) {
                            dropSelectModel.setIsChecked("1");
                            for (ShowModel showModel : shows) {
                                if (showModel.getId().equals(dropSelectModel.getDeliverValue())) {
                                    dropSelectModel.setIsChecked("0");
                                }
                            }
                        }
                    }
                }
            }
            mDataList = this.elementModel.getOptionValue();
        }
    }

    @Override
    public void init(ElementModel elementModel) {
        super.init(elementModel);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOwnerOption();
            }
        });

        setmWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setmLines(1);
        setmTextSize(16);
        setmDrawableSrc(mContext.getResources().getDrawable(R.mipmap.ic_drop_down_grey),3,12,7);
        if (!Utils.stringIsEmpty(elementModel.getDescribe())) {
            setmHintTextStr(elementModel.getDescribe());
        }

        // setOnClickListener above makes the view clickable, so this check must come after it for
        // an element whose isEdit is not "0" to stay unclickable.
        if (elementModel.getIsEdit().equals("0")){
            setClickable(true);
        }else {
            setClickable(false);
        }

        //判断是否需要空弹框
        if (!Utils.stringIsEmpty(elementModel.getIsEmptyOption())) {
            if (elementModel.getIsEmptyOption().equals("0")) {
                OptionValueModel optionValueModel = new OptionValueModel();
                optionValueModel.setIsChecked("1");
                optionValueModel.setDeliverValue("");
                optionValueModel.setShowValue("请选择");

                //判断是否已有空选项
                boolean isHaveNullOptionValueModel = false;
                // The placeholder is inserted only if no option already has both the same empty
                // deliver value and the same label, so running this twice on one model adds it
                // once. With no list at all, a new list holding just the placeholder is set.
                if (elementModel.getOptionValue() != null){
                    for (OptionValueModel model : elementModel.getOptionValue()) {
                        if (model.getDeliverValue().equals(optionValueModel.getDeliverValue()) && model.getShowValue().equals(optionValueModel.getShowValue())){
                            isHaveNullOptionValueModel = true;
                        }
                    }
                    if (!isHaveNullOptionValueModel){
                        elementModel.getOptionValue().add(0,optionValueModel);
                    }
                }else {
                    List<OptionValueModel> optionValueModels = new ArrayList<>();
                    optionValueModels.add(optionValueModel);
                    elementModel.setOptionValue(optionValueModels);
                }
            }
        }

        if (!Utils.listIsEmpty(elementModel.getOptionValue())){
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List){
                // A non-empty saved value marks the options by id, the same way updateElementModel
                // does, and shows the first saved name.
                if (!Utils.listIsEmpty((List<ShowModel>) elementModel.getDataValue())){
                    String json = GsonUtils.objectToString(elementModel.getDataValue());
                    List<ShowModel> shows = GsonUtils.jsonToArrayList(json,ShowModel.class);
                    for (OptionValueModel dropSelectModel : elementModel.getOptionValue()) {
                        dropSelectModel.setIsChecked("1");
                        for (ShowModel showModel : shows) {
                            if (dropSelectModel.getDeliverValue().equals(showModel.getId())){
                                dropSelectModel.setIsChecked("0");
                            }
                        }
                    }
                    if (!Utils.listIsEmpty(shows)) {
                        setmTextStr(shows.get(0).getShowName());
                    }
                }
            }

            // Applies when moduleFlag is 0, or when it is 1 with conditionType 1 and no saved
            // value; options already marked "0" then become the saved value. With moduleFlag 0 the
            // value is also stored as the default object.
            if (elementModel.getModuleFlag() == 0 || ((elementModel.getModuleFlag() == 1) && elementModel.getConditionType() == 1 && elementModel.getDataValue() == null)) { //默认值为选中项
                // The loop does not stop at a match, so with several options marked "0" the last
                // one sets the text and dataValue; for [X "1", Y "0", Z "0"] the field shows Z.
                for (int i = 0; i < elementModel.getOptionValue().size(); i++) {
                    OptionValueModel dropSelectModel = elementModel.getOptionValue().get(i);
                    if (dropSelectModel.isChecked.equals("0")) {
                        setmTextStr(dropSelectModel.getShowValue());

                        //存值
                        ShowModel showModel = new ShowModel(dropSelectModel.getDeliverValue(),dropSelectModel.getShowValue());
                        List<ShowModel> showModels = new ArrayList<>();
                        showModels.add(showModel);
                        elementModel.setDataValue(showModels);

                        if (elementModel.getModuleFlag() == 0){
                            elementModel.setDefaultObject(showModels);
                        }
                    }
                }
            }
        }
    }

    // option1：表示选项一的位置。
    // option2：表示选项二的位置。
    // option3：表示选项三的位置。
    // v，表示触发view(点击显示哪个，就返回哪个view)
    private void showOwnerOption() {
        // An unset or empty list shows a "无数据" toast instead of opening the picker.
        if (mDataList == null || mDataList.size() == 0) {
            CustomToast.INSTANCE.showToast(mContext, "无数据");
            return;
        }
        // The picker is built once and reused; its callback reads mDataList at selection time, so
        // it follows later reassignments of that field.
        if (mDataOption == null) {
            mDataOption = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    for (OptionValueModel dropSelectModel : mDataList) {
                        dropSelectModel.setIsChecked("1");
                    }
                    commonModel = mDataList.get(option1);
                    // After this loop only the picked index is "0", and the updated list is
                    // written back to the model before the text and listener are updated.
                    for (int i = 0; i < mDataList.size(); i++){
                        if (i == option1){
                            mDataList.get(i).setIsChecked("0");
                        }else {
                            mDataList.get(i).setIsChecked("1");
                        }
                    }
                    elementModel.setOptionValue(mDataList);
                    String tx = commonModel.getPickerViewText();
                    setmTextStr(tx);
                    if (mOnOptionsSelectListener != null) {
                        mOnOptionsSelectListener.onOptionSelectClick(commonModel, option1,elementModel);
                    }
                }
            }).build();
        }

        // The list is set again on every open so the picker reflects the current mDataList. The
        // wheel starts at the first option marked "0"; if none is, setSelectOptions is not called.
        mDataOption.setPicker(mDataList);
        for (int i = 0; i < mDataList.size();i++){
            if (mDataList.get(i).getIsChecked().equals("0")) {
                mDataOption.setSelectOptions(i);
                break;
            }
        }
        mDataOption.show();
    }

    /**
     * Receives the picked option, its index in mDataList and the element model after the flags
     * have been updated.
     */
    public interface OnOptionsSelectListener {
        void onOptionSelectClick(OptionValueModel commonModel, int position,ElementModel elementModel);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener onOptionsSelectListener) {
        this.mOnOptionsSelectListener = onOptionsSelectListener;
    }
}
