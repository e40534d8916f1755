// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), not served here: a dialog with one or two
// linked option wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one option, or an option and one of its sub-options (the second wheel shows
 * options2Items.get(first wheel's index)). "确定" calls the listener with the wheel indexes;
 * options3 is always 0. With no options the listener is not called.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;
    private int option1;
    private int option2;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        setTitleText(builder.titleText);
        wheel1 = addWheel(true);
        wheel2 = addWheel(false);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                option2 = 0;
                fillSecondWheel();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option2 = newVal;
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /** Sets the options; the selection made before (setSelectOptions) is kept where it still fits. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items == null ? new ArrayList<T>() : options1Items;
        this.options2Items = options2Items;
        fill(wheel1, this.options1Items);
        option1 = Math.max(0, Math.min(option1, this.options1Items.size() - 1));
        wheel1.setValue(option1);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecondWheel();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = Math.max(0, Math.min(option1, options1Items.size() - 1));
        this.option2 = option2;
        wheel1.setValue(this.option1);
        fillSecondWheel();
    }

    /** The indexes now chosen: first wheel, second wheel (0 without one), third (always 0). */
    public int[] getCurrentItems() {
        return new int[]{option1, options2Items == null ? 0 : option2, 0};
    }

    @Override
    public void returnData() {
        if (listener != null && !options1Items.isEmpty()) {
            int[] items = getCurrentItems();
            listener.onOptionsSelect(items[0], items[1], items[2], getSubmitView());
        }
    }

    /** Chooses the options and presses "确定". */
    public void selectAndConfirm(int option1, int option2) {
        setSelectOptions(option1, option2);
        getSubmitView().performClick();
    }

    private void fillSecondWheel() {
        List<T> items = options2Items == null || option1 >= options2Items.size() || options2Items.get(option1) == null
                ? new ArrayList<T>() : options2Items.get(option1);
        fill(wheel2, items);
        option2 = Math.max(0, Math.min(option2, items.size() - 1));
        wheel2.setValue(option2);
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        if (items.isEmpty()) {
            wheel.setDisplayedValues(new String[]{""});
            wheel.setEnabled(false);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            texts[i] = text == null ? "" : text;
        }
        wheel.setDisplayedValues(texts);
        wheel.setEnabled(true);
    }
}
