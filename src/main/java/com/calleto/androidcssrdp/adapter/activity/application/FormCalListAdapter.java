/*
 * Fills the rows of a form-record list with a title and a time span. The span joins the start and
 * end strings, and a missing value counts as empty. content_layout is registered so that taps on
 * it reach the item child click listener.
 */
package com.calleto.androidcssrdp.adapter.activity.application;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.FormCalModel;
import com.calleto.androidcssrdp.utils.Utils;

/**
 * Form records of the day picked in the calendar view: the record title and its time span. A tap
 * on content_layout goes to the item child click listener, which opens the record.
 */
public class FormCalListAdapter extends BGAAdapterViewAdapter<FormCalModel> {

    public FormCalListAdapter(Context context) {
        super(context, R.layout.item_activity_form_cal_listview);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, FormCalModel model) {
        // A missing title is written as "", so a recycled row does not keep an old title.
        helper.setText(R.id.title_tv, Utils.stringIsEmpty(model.getTitle()) ? "" : model.getTitle());
        // "start - end", or only the part that is present.
        String start = Utils.stringIsEmpty(model.getStartTime()) ? "" : model.getStartTime();
        String end = Utils.stringIsEmpty(model.getEndTime()) ? "" : model.getEndTime();
        String span;
        // For example, start "09:00" and end "10:00" give "09:00 - 10:00"; with only start "09:00"
        // the row shows "09:00". With neither, the span is "", which clears the recycled text.
        if (start.length() > 0 && end.length() > 0) {
            span = start + " - " + end;
        } else {
            span = start + end;
        }
        helper.setText(R.id.time_tv, span);
    }
}
