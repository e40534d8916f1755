/*
 * Shows a date or time as clickable text and lets the user pick a new value from a wheel picker
 * dialog. The constructor that takes an ElementModel stores the context and model, then calls
 * init. From the model, init chooses the picker type, sets the allowed range, fills the starting
 * text from existing data or a default code, and decides whether clicks are enabled. A click moves
 * the current text into the range and opens a picker that is created on the first click and reused
 * after that. A selection rewrites the text and notifies the optional listener, both formatted
 * with the same picker type.
 */
package com.calleto.androidcssrdp.weight.dateSelect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

import java.util.Calendar;
import java.util.Date;

public class DateSelectTextView extends BaseTextView {
    /**
     * Picker type used for parsing the current text and formatting the selection; init replaces
     * this default ALL with the type chosen from the model's format code.
     */
    private TimePickerView.Type mType = TimePickerView.Type.ALL;
    /**
     * Created on the first click and kept; later clicks only call show on it and pass no new
     * range, type or starting date.
     */
    private TimePickerView mTimePickerView;
    /**
     * Set only by the ElementModel constructor; init reads it for the drop-down icon and the
     * picker builder reads it on click.
     */
    private Context mContext;
    private ElementModel elementModel;
    /**
     * Range bounds parsed by init from the model's range strings; when left null, the first click
     * fills them from MyApp.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    /**
     * Starting date for the picker, recomputed from the shown text on every click.
     */
    private Calendar currCalendar;
    private OnDateSelectListener onDateSelectListener;

    public DateSelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateSelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Context and model are stored before init because init reads mContext to load the drop-down
     * icon.
     */
    public DateSelectTextView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init(elementModel);
    }

    /**
     * Swaps the model and shows its data value if it is a String; init is not run again, so type,
     * range, hint and clickability stay as set from the earlier model.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof String) {
            String text = (String) elementModel.getDataValue();
            setText(text);
        }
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

        //初始化值
        if (!Utils.stringIsEmpty(elementModel.getDescribe())) {
            setmHintTextStr(elementModel.getDescribe());
        }
        // Format codes: empty or "0" gives year-month-day, "1" ALL, "2" year only, "3" year-month,
        // "4" down to minutes; any other code keeps year-month-day.
        TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;

        if (!Utils.stringIsEmpty(elementModel.getFormat())) {
            if (elementModel.getFormat().equals("0")) {
                type = TimePickerView.Type.YEAR_MONTH_DAY;
            } else if (elementModel.getFormat().equals("1")) {
                type = TimePickerView.Type.ALL;
            } else if (elementModel.getFormat().equals("2")) {
                type = TimePickerView.Type.YEAR;
            } else if (elementModel.getFormat().equals("3")) {
                type = TimePickerView.Type.YEAR_MONTH;
            } else if (elementModel.getFormat().equals("4")) {
                type = TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN;
            }
        } else {
            type = TimePickerView.Type.YEAR_MONTH_DAY;
        }
        // The range strings below are parsed with this same type, which showOwnerOption also uses
        // for the shown text.
        setmType(type);
        if (!Utils.stringIsEmpty(elementModel.getStartRange())) {
            setmStartDate(Utils.stringToCalendar(elementModel.getStartRange(), type));
        }
        if (!Utils.stringIsEmpty(elementModel.getEndRange())) {
            setmEndDate(Utils.stringToCalendar(elementModel.getEndRange(), type));
        }
        // Module flag 0 shows existing non-empty String data or else a default from the
        // default-value code, then writes the text back into the model; flag 1 only shows existing
        // String data and leaves the model unchanged.
        if (elementModel.getModuleFlag() == 0) {
            boolean isHaveData = false;
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof String) {
                String text = (String) elementModel.getDataValue();
                if (text.length() > 0) {
                    isHaveData = true;
                    setText(text);
                }
            }
            // Default codes "0" to "4" each select one Utils helper with the picker type; for any
            // other code the text is left as it was.
            if (!isHaveData && !Utils.stringIsEmpty(elementModel.getDefaultValue())) {
                if (elementModel.getDefaultValue().equals("0")) {
                    setText(Utils.getCurrentDateStr(type));
                } else if (elementModel.getDefaultValue().equals("1")) {
                    setText(Utils.getCurMonthFirtAndLastDate(0, type));
                } else if (elementModel.getDefaultValue().equals("2")) {
                    setText(Utils.getCurMonthFirtAndLastDate(1, type));
                } else if (elementModel.getDefaultValue().equals("3")) {
                    setText(Utils.getCurYearFirtAndLastDate(0, type));
                } else if (elementModel.getDefaultValue().equals("4")) {
                    setText(Utils.getCurYearFirtAndLastDate(1, type));
                }
            }
            // Stores the shown text back as the data value, even when neither data nor a known
            // default code filled it.
            elementModel.setDataValue(getText().toString());
        } else if (elementModel.getModuleFlag() == 1) {
            if (elementModel.getDataValue() instanceof String && elementModel.getDataValue() != null) {
                setText((String) elementModel.getDataValue());
            }
        }
        //        是否可输入
        if (elementModel.getIsEdit().equals("0")) {
            // isEdit "0" keeps clicks on; this step must follow setOnClickListener, which makes a
            // view clickable on Android, or the false branch would be undone.
            setClickable(true);
        } else {
            setClickable(false);
        }

        //        设置默认值
        if (elementModel.getDefaultObject() != null) {
            // A default-object code is replaced in the model by the computed string for the picker
            // type, using the same code mapping as the default value; other values are kept.
            if (elementModel.getDefaultObject().equals("0")) {
                elementModel.setDefaultObject(Utils.getCurrentDateStr(type));
            } else if (elementModel.getDefaultObject().equals("1")) {
                elementModel.setDefaultObject(Utils.getCurMonthFirtAndLastDate(0, type));
            } else if (elementModel.getDefaultObject().equals("2")) {
                elementModel.setDefaultObject(Utils.getCurMonthFirtAndLastDate(1, type));
            } else if (elementModel.getDefaultObject().equals("3")) {
                elementModel.setDefaultObject(Utils.getCurYearFirtAndLastDate(0, type));
            } else if (elementModel.getDefaultObject().equals("4")) {
                elementModel.setDefaultObject(Utils.getCurYearFirtAndLastDate(1, type));
            }
        }
    }

    /**
     * Opens the picker; the range falls back to MyApp's start and end dates when the model gave
     * none.
     */
    private void showOwnerOption() {
        if (mStartDate == null) {
            mStartDate = MyApp.startDate;
        }
        if (mEndDate == null) {
            mEndDate = MyApp.endDate;
        }

        // The shown text is parsed with the picker type, and a date outside the range is replaced
        // by the start date before it is used as the starting point.
        currCalendar = Utils.stringToCalendar(getText().toString().trim(), mType);
        if (currCalendar.compareTo(mStartDate) == -1) {
            currCalendar = mStartDate;
        }
        if (currCalendar.compareTo(mEndDate) == 1) {
            currCalendar = mStartDate;
        }
        // Built only on the first click, so the starting date and range passed here are the ones
        // from that click.
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The text and the listener get the same string, formatted with the picker
                    // type.
                    setText(Utils.getTime(date, mType));
                    if (onDateSelectListener != null) {
                        onDateSelectListener.onDateSelectClick(Utils.getTime(date, mType));
                    }
                }
            })
                    .setType(mType)
                    .setRangDate(mStartDate, mEndDate)
                    .setDate(currCalendar)
                    .build();

        }

        mTimePickerView.show();
    }

    public void setmType(TimePickerView.Type mType) {
        this.mType = mType;
    }

    public void setmStartDate(Calendar mStartDate) {
        this.mStartDate = mStartDate;
    }

    public void setmEndDate(Calendar mEndDate) {
        this.mEndDate = mEndDate;
    }


    /**
     * Optional; with no listener, a selection only changes the text.
     */
    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    public interface OnDateSelectListener {
        void onDateSelectClick(String data);
    }
}
