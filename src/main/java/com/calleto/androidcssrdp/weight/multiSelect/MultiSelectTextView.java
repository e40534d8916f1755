/*
 * Clickable field that shows the element's selected names joined with commas and opens
 * MultiSelectActivity when tapped. init sets the check flags on the options (isChecked "0" means
 * selected, "1" not) and fills the text from the element's dataValue and optionValue.
 * updateElementModel syncs both again after the model has been replaced. On click, the current
 * model and its options go into the intent, while the element lists are handed over through the
 * DataHolder singleton.
 */
package com.calleto.androidcssrdp.weight.multiSelect;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiSelectTextView extends BaseTextView {

    public Context mContext;
    /**
     * Holds a reference to this same view.
     */
    public MultiSelectTextView multiSelectTextView;
    private ElementModel elementModel;
    /**
     * Passed to the picker through DataHolder on every click; both start out as empty lists.
     */
    private List<ElementModel> elementModelList = new ArrayList<>();
    private List<ElementModel> parentElementModelList = new ArrayList<>();

    public MultiSelectTextView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        multiSelectTextView = this;
        this.elementModel = elementModel;
        init(elementModel);
    }

    public void updateElementModel(ElementModel elementModel, int moduleFlag) {

        this.elementModel = elementModel;

        // With moduleFlag 0, optionValue is rebuilt from dataValue, and every entry is marked
        // checked. For example, dataValue [{a,"A"},{b,"B"}] gives two checked options with
        // deliverValue a and b, and the text "A,B".
        if (moduleFlag == 0) {
            if (this.elementModel.getDataValue() != null && this.elementModel.getDataValue() instanceof List) {
                // dataValue is converted to JSON and back to turn whatever list elements it holds
                // into ShowModel objects.
                List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(this.elementModel.getDataValue()), ShowModel.class);
                List<OptionValueModel> optionValueModelList = new ArrayList<>();
                List<String> showNameList = new ArrayList<String>();
                List<String> idList = new ArrayList<String>();
                if (!Utils.listIsEmpty(showModelList)) {
                    for (ShowModel showModel : showModelList) {
                        OptionValueModel optionValueModel = new OptionValueModel();
                        optionValueModel.setDeliverValue(showModel.getId());
                        optionValueModel.setShowValue(showModel.getShowName());
                        optionValueModel.setIsChecked("0");
                        optionValueModelList.add(optionValueModel);

                        showNameList.add(showModel.getShowName());
                        idList.add(showModel.getId());
                    }
                    this.elementModel.setOptionValue(optionValueModelList);
                    this.elementModel.setDataValue(showModelList);
                    setmTextStr(Utils.listToString(showNameList, ","));
                }
            }
            // A null dataValue clears the text. For types other than "0" it also drops the
            // options, while a type "0" element keeps its option list. An empty list leaves the
            // text unchanged.
            if (this.elementModel.getDataValue() == null) {
                if (!this.elementModel.getDefaultType().equals("0")) {
                    this.elementModel.setOptionValue(null);
                }
                setmTextStr("");
            }
        } else {
            // Otherwise the existing options are kept and only their flags are reset: each option
            // is set to "1" and then to "0" if any ShowModel id matches its deliverValue. For
            // example, options a, b, c with dataValue [b] end up as "1", "0", "1". A null or empty
            // dataValue changes nothing in this branch.
            if (elementModel.getDataValue() != null && this.elementModel.getDataValue() instanceof List) {
                List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(this.elementModel.getDataValue()), ShowModel.class);
                List<OptionValueModel> optionValueModelList = this.elementModel.getOptionValue();
                List<String> showNameList = new ArrayList<String>();
                List<String> idList = new ArrayList<String>();
                if (!Utils.listIsEmpty(showModelList)) {
                    for (ShowModel showModel : showModelList) {
                        showNameList.add(showModel.getShowName());
                        idList.add(showModel.getId());
                    }
                    this.elementModel.setDataValue(showModelList);
                    setmTextStr(Utils.listToString(showNameList, ","));
                    if (!Utils.listIsEmpty(optionValueModelList)) {
                        for (OptionValueModel optionValueModel : optionValueModelList) {
                            optionValueModel.setIsChecked("1");
                            for (ShowModel showModel : showModelList) {
                                // Each ShowModel id must be non-null because equals is called on
                                // it.
                                if (showModel.getId().equals(optionValueModel.getDeliverValue())) {
                                    optionValueModel.setIsChecked("0");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        // Both lists are stored by reference, not copied.
        this.elementModelList = elementModelList;
        this.parentElementModelList = parentElementModelList;
    }


    @Override
    public void init(ElementModel elementModel) {
        super.init(elementModel);

        setmTextSize(16);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside this listener, the elementModel field is read at click time, so clicks
                // send the model last set by updateElementModel.
                // elementModelList is the field and is read at click time.
                ElementModel currentModel = MultiSelectTextView.this.elementModel;
                // The "dataList" extra is added only when the option list is non-empty, so a null
                // or empty list sends no extra.
                Intent intent = new Intent(mContext, MultiSelectActivity.class);
                if (!Utils.listIsEmpty(currentModel.getOptionValue())) {
                    intent.putExtra("dataList", (Serializable) currentModel.getOptionValue());
                }
                intent.putExtra("elementModel", currentModel);
                // These lists go through the DataHolder singleton under the keys
                // "elementModelList" and "parentElementModelList" instead of as intent extras.
                DataHolder.getInstance().setData("elementModelList", elementModelList);
                DataHolder.getInstance().setData("parentElementModelList", parentElementModelList);
                mContext.startActivity(intent);
            }
        });

        setmDrawableSrc(mContext.getResources().getDrawable(R.mipmap.ic_drop_right_grey), 3, 7, 12);

        // A non-empty describe value becomes the hint shown while no text is set.
        if (!Utils.stringIsEmpty(elementModel.getDescribe())) {
            setmHintTextStr(elementModel.getDescribe());
        }

        // Type "0" elements with options go through up to three steps in order: mark checks from
        // dataValue, then derive dataValue from the checks, then clear the checks.
        if (elementModel.getDefaultType().equals("0") && !Utils.listIsEmpty(elementModel.getOptionValue())) {
            // The raw dataValue is cast only to test it for emptiness; the entries are then
            // converted to ShowModel objects through JSON.
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List && !Utils.listIsEmpty((List<ShowModel>) elementModel.getDataValue())) {
                List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                for (OptionValueModel optionValueModel : elementModel.getOptionValue()) {
                    optionValueModel.setIsChecked("1");
                    for (ShowModel showModel : showModelList) {
                        if (optionValueModel.getDeliverValue().equals(showModel.getId())) {
                            optionValueModel.setIsChecked("0");
                        }
                    }
                }
                setmTextStr(Utils.objectListToString(showModelList, ","));
            }

            // When moduleFlag is 0, or when it is 1 with conditionType 1 and no dataValue,
            // dataValue is rebuilt from the options currently checked. When dataValue was null,
            // the options' existing flags decide. For example, options A "0" and B "1" give the
            // text "A" and dataValue [ShowModel(A's deliverValue, "A")].
            if (elementModel.getModuleFlag() == 0 || (elementModel.getModuleFlag() == 1 && elementModel.getConditionType() == 1 && elementModel.getDataValue() == null)) {
                List<String> textList = new ArrayList<>();
                List<ShowModel> showModelList = new ArrayList<>();
                for (int i = 0; i < elementModel.getOptionValue().size(); i++) {
                    OptionValueModel optionValueModel = elementModel.getOptionValue().get(i);
                    if (optionValueModel.isChecked.equals("0")) {
                        textList.add(optionValueModel.getShowValue());
                        showModelList.add(new ShowModel(optionValueModel.getDeliverValue(), optionValueModel.getShowValue()));
                    }
                }
                setmTextStr(Utils.listToString(textList, ","));
                elementModel.setDataValue(showModelList);

                // With moduleFlag 0, the same list is also stored as the default object.
                if (elementModel.getModuleFlag() == 0) {
                    elementModel.setDefaultObject(showModelList);
                }
            }

            // With moduleFlag 1, conditionType 0 and a null or empty dataValue, every option is
            // set to "1", so nothing starts out selected.
            if (elementModel.getModuleFlag() == 1 && elementModel.getConditionType() == 0 && (elementModel.getDataValue() == null || (elementModel.getDataValue() instanceof List && Utils.listIsEmpty((List<ShowModel>) elementModel.getDataValue())))) {
                for (OptionValueModel optionValueModel : elementModel.getOptionValue()) {
                    optionValueModel.setIsChecked("1");
                }
            }
        }

        // Types "2", "3" and "4" use dataValue only for the text and leave the option flags alone.
        if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                if (!Utils.listIsEmpty(showModelList)) {
                    setmTextStr(Utils.objectListToString(showModelList, ","));
                }
            }
        }

        // Only isEdit "0" keeps the view clickable. This step has to come after
        // setOnClickListener, which makes the view clickable again; a non-editable field therefore
        // ignores taps.
        if (elementModel.getIsEdit().equals("0")) {
            setClickable(true);
        } else {
            setClickable(false);
        }

    }

}
