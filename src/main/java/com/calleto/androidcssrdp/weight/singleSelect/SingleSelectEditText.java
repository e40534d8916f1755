/*
 * Form field that shows the chosen option of a single-select element as text and keeps the
 * element's option list and dataValue in step. init adds the placeholder option, marks the options
 * that match the stored value and may turn the checked option into the stored value.
 * updateElementModel redoes that marking, or rebuilds the options, when the element is replaced.
 * In option lists, isChecked "0" marks a selected entry and "1" the others, as the matching loops
 * here set them.
 */
package com.calleto.androidcssrdp.weight.singleSelect;

import android.content.Context;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectEditText extends BaseEditText {

    private ElementModel elementModel;
    /**
     * Static, and each new instance overwrites it, so it holds the context of the last one
     * created.
     */
    public static Context mContext;

    private List<ElementModel> elementModelList = new ArrayList<>();
    private List<ElementModel> parentElementModelList = new ArrayList<>();

    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        this.elementModelList = elementModelList;
        this.parentElementModelList = parentElementModelList;
    }

    /**
     * Set to false right before each setmTextStr call in this class.
     */
    public boolean isUpdate = true;

    public SingleSelectEditText(Context context, ElementModel elementModel) {
        super(context);
        mContext = context;
        this.elementModel = elementModel;
        init(elementModel);
    }

    /**
     * flag 0 replaces the option list with entries built from the stored value, or clears the text
     * when there is no value; outside defaultType "0" the options are cleared too. Any other flag
     * keeps the existing options and only re-marks them, rebuilding from the value when none
     * match.
     */
    public void updateElementModel(ElementModel elementModel, int flag) {
        this.elementModel = elementModel;
        if (flag == 0) {
            if (null != this.elementModel.getDataValue() && this.elementModel.getDataValue() instanceof List) {
                List<ShowModel> temList;
                // The value is written to JSON and read back, so each item is read through its
                // JSON fields as a ShowModel.
                temList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(this.elementModel.getDataValue()), ShowModel.class);
                List<OptionValueModel> optionValueList = new ArrayList<>();

                if (!Utils.listIsEmpty(temList)) {
                    OptionValueModel optionValueModel;

                    for (ShowModel showModel : temList) {
                        optionValueModel = new OptionValueModel();

                        optionValueModel.setDeliverValue(showModel.getId());
                        optionValueModel.setShowValue(showModel.getShowName());
                        optionValueModel.setIsChecked("0");

                        optionValueList.add(optionValueModel);
                    }

                    this.elementModel.setOptionValue(optionValueList);

                    isUpdate = false;
                    setmTextStr(temList.get(0).getShowName());
                }
            }

            if (null == this.elementModel.getDataValue()) {
                if (!this.elementModel.getDefaultType().equals("0")) {
                    this.elementModel.setOptionValue(null);
                }
                isUpdate = false;
                setmTextStr("");
            }
        } else {
            if (null != elementModel.getDataValue() && this.elementModel.getDataValue() instanceof List) {
                List<ShowModel> temList;
                temList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(this.elementModel.getDataValue()), ShowModel.class);
                List<OptionValueModel> optionValueList = this.elementModel.getOptionValue();

                if (!Utils.listIsEmpty(temList)) {
                    isUpdate = false;
                    setmTextStr(temList.get(0).getShowName());

                    boolean isExist = false;
                    // Every option is first unmarked, then marked "0" if its deliver value equals
                    // the id of any stored item. Example: options a, b and c with stored ids [b]
                    // leave only b marked "0".
                    if (!Utils.listIsEmpty(optionValueList)) {
                        for (OptionValueModel optionValueModel : optionValueList) {
                            optionValueModel.setIsChecked("1");
                            for (ShowModel showModel : temList) {
                                if (showModel.getId().equals(optionValueModel.getDeliverValue())) {
                                    optionValueModel.setIsChecked("0");
                                    isExist = true;
                                }
                            }
                        }
                    }

                    // 选中值不在现有选项中时，用选中值重建选项列表
                    if (!isExist) {
                        List<OptionValueModel> optionValueList1 = new ArrayList<>();
                        OptionValueModel optionValueModel;

                        for (ShowModel showModel : temList) {
                            optionValueModel = new OptionValueModel();

                            optionValueModel.setDeliverValue(showModel.getId());
                            optionValueModel.setShowValue(showModel.getShowName());
                            optionValueModel.setIsChecked("0");

                            optionValueList1.add(optionValueModel);
                        }

                        this.elementModel.setOptionValue(optionValueList1);
                    }
                }
            }
        }
    }

    @Override
    public void init(ElementModel elementModel) {
        super.init(elementModel);
        setmTextSize(16);
        if (!Utils.stringIsEmpty(elementModel.getDescribe())) {
            setmHintTextStr(elementModel.getDescribe());
        }

        // Only defaultType "0" uses a fixed option list.
        if (elementModel.getDefaultType().equals("0")) {
            // When isEmptyOption is "0", an unselected placeholder with an empty deliver value
            // goes at index 0. It is skipped if an option with the same deliver and show value
            // already exists, so repeated init calls do not add it twice.
            if (!Utils.stringIsEmpty(elementModel.getIsEmptyOption()) && elementModel.getIsEmptyOption().equals("0")) {
                OptionValueModel optionValueModel = new OptionValueModel();
                optionValueModel.setIsChecked("1");
                optionValueModel.setDeliverValue("");
                optionValueModel.setShowValue("请选择");

                if (elementModel.getOptionValue() != null) {
                    int defaultIndex = -1;
                    for (OptionValueModel optionValueModel1 : elementModel.getOptionValue()) {
                        if (optionValueModel1.getDeliverValue().equals(optionValueModel.getDeliverValue()) && optionValueModel1.getShowValue().equals(optionValueModel.getShowValue())) {
                            defaultIndex = 0;
                            break;
                        }
                    }

                    if (defaultIndex == -1) {
                        elementModel.getOptionValue().add(0, optionValueModel);
                    }
                } else {
                    List<OptionValueModel> optionValueList = new ArrayList<>();
                    optionValueList.add(optionValueModel);
                    elementModel.setOptionValue(optionValueList);
                }
            }

            if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                    if (!Utils.listIsEmpty((List<ShowModel>) elementModel.getDataValue())) {
                        List<ShowModel> temList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                        if (!Utils.listIsEmpty(temList)) {
                            setmTextStr(temList.get(0).getShowName());
                            for (OptionValueModel optionValueModel : elementModel.getOptionValue()) {
                                optionValueModel.setIsChecked("1");
                                for (ShowModel showModel : temList) {
                                    if (optionValueModel.getDeliverValue().equals(showModel.getId())) {
                                        optionValueModel.setIsChecked("0");
                                    }
                                }
                            }
                        }
                    }
                }

                // The checked option becomes the stored value when the module flag is 0, or when
                // it is 1 with condition type 1 and no stored value. The loop does not stop early,
                // so the last option marked "0" wins. Example: options A "1", B "0" and C "0"
                // leave dataValue [C] and show C's text.
                if (elementModel.getModuleFlag() == 0 || (elementModel.getModuleFlag() == 1 && elementModel.getConditionType() == 1 && elementModel.getDataValue() == null)) {
                    for (int i = 0; i < elementModel.getOptionValue().size(); i++) {
                        OptionValueModel optionValueModel = elementModel.getOptionValue().get(i);
                        if (optionValueModel.isChecked.equals("0")) {
                            isUpdate = false;
                            setmTextStr(optionValueModel.getShowValue());

                            ShowModel showModel = new ShowModel(optionValueModel.getDeliverValue(), optionValueModel.getShowValue());
                            List<ShowModel> showModelList = new ArrayList<>();
                            showModelList.add(showModel);
                            elementModel.setDataValue(showModelList);

                            // Only with module flag 0 is the value also kept as the default
                            // object.
                            if (elementModel.getModuleFlag() == 0) {
                                elementModel.setDefaultObject(showModelList);
                            }
                        }
                    }
                }
            }
        }

        // For the server-list types, only the first stored item's name is shown and the options
        // are left untouched.
        if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
            if (null != elementModel.getDataValue() && elementModel.getDataValue() instanceof List) {
                List<ShowModel> temList;
                temList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);

                if (!Utils.listIsEmpty(temList)) {
                    String temStr = temList.get(0).getId();
                    String name = temList.get(0).getShowName();

                    isUpdate = false;
                    setmTextStr(name);
                }
            }
        }

        // isEdit "0" makes the field clickable; any other value turns clicks off.
        if (elementModel.getIsEdit().equals("0")) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }
}
