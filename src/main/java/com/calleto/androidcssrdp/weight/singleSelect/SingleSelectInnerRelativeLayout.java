/*
 * Builds the input row of a single-choice field from one ElementModel: a grey arrow image pinned
 * to the right, with a SingleSelectEditText filling the space to its left. The linkRewrite flag
 * decides what opens SingleSelectActivity. With "0" only the arrow does, and with any other value
 * the whole row does. Either way the options go in the intent and the two model lists go through
 * DataHolder. Text changes in the edit text are passed to an optional listener, except the first
 * change after a launch, which the isUpdate flag holds back.
 */
package com.calleto.androidcssrdp.weight.singleSelect;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleSelectInnerRelativeLayout extends RelativeLayout {
    public ImageView dropImageView;
    public SingleSelectEditText singleSelectEditText;
    private ElementModel elementModel;
    private Context mContext;
    /**
     * Both lists are read when a click fires, not when the listener is created, so a later
     * setElementModelList call still decides what is put into DataHolder.
     */
    private List<ElementModel> elementModelList = new ArrayList<>();
    private List<ElementModel> parentElementModelList = new ArrayList<>();

    public SingleSelectInnerRelativeLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    /**
     * Hands the lists to the edit text and also keeps them here, so the click handlers below
     * publish the same lists.
     */
    public void setElementModelList(List<ElementModel> elementModelList, List<ElementModel> parentElementModelList) {
        singleSelectEditText.setElementModelList(elementModelList, parentElementModelList);
        this.elementModelList = elementModelList;
        this.parentElementModelList = parentElementModelList;
    }

    public void init() {
        //下拉框
        dropImageView = new ImageView(mContext);
        // The fixed id 1 is what the edit text's LEFT_OF rule refers to further down, so the two
        // must change together.
        dropImageView.setId(1);
        dropImageView.setImageResource(R.mipmap.ic_drop_right_grey);
        addView(dropImageView);
        // addView has already given the image default RelativeLayout params, so they can be cast
        // and edited here.
        LayoutParams dropLayoutParams = (LayoutParams) dropImageView.getLayoutParams();
        dropLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dropLayoutParams.width = DisplayUtil.dip2px(mContext, 35);
        dropLayoutParams.height = DisplayUtil.dip2px(mContext, 12);
        dropLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dropImageView.setLayoutParams(dropLayoutParams);
        // A 35dp width minus 20dp left and 8dp right padding leaves about 7dp for the arrow
        // drawing itself.
        dropImageView.setPadding(DisplayUtil.dip2px(mContext, 20), 0, DisplayUtil.dip2px(mContext, 8), 0);

        singleSelectEditText = new SingleSelectEditText(mContext, elementModel);
        singleSelectEditText.setBackground(null);
        singleSelectEditText.setmTextSize(16);
        addView(singleSelectEditText);
        LayoutParams layoutParams = (LayoutParams) singleSelectEditText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, 1);

        singleSelectEditText.setmTextChangeListener(new BaseEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(String newString) {
                // isUpdate is cleared just before SingleSelectActivity starts, so the first text
                // change after that is not passed on; the flag is then set again, so later edits
                // are.
                if (singleSelectEditText.isUpdate) {
                    if (singleSelectInnerLayoutTextChangeListener != null) {
                        singleSelectInnerLayoutTextChangeListener.singleSelectInnerLayoutTextChange(newString);
                    }
                }
                singleSelectEditText.isUpdate = true;
            }
        });


        // With linkRewrite "0" the field can be typed into and only the arrow opens the chooser;
        // any other value disables the edit text and makes the whole row the trigger.
        if (elementModel.getLinkRewrite().equals("0")) {
            singleSelectEditText.setEnabled(true);
            // A data value that is not a string, or is empty, leaves the edit text blank.
            if(elementModel.getDataValue() instanceof String) {
                String defaultValue = (String) elementModel.getDataValue();
                if (!Utils.stringIsEmpty(defaultValue)) {
                    singleSelectEditText.setText(defaultValue);
                }
            }
            dropImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SingleSelectActivity.class);
                    // Options are attached only when present, so the activity may get no dataList
                    // extra.
                    if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                        intent.putExtra("dataList", (Serializable) elementModel.getOptionValue());
                    }
                    intent.putExtra("elementModel", elementModel);
                    DataHolder.getInstance().setData("elementModelList", elementModelList);
                    DataHolder.getInstance().setData("parentElementModelList", parentElementModelList);
                    singleSelectEditText.isUpdate = false;
                    mContext.startActivity(intent);
                }
            });
        } else {
            singleSelectEditText.setEnabled(false);
            // Builds the same intent as the arrow branch; only the view that owns the click
            // differs.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SingleSelectActivity.class);
                    if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                        intent.putExtra("dataList", (Serializable) elementModel.getOptionValue());
                    }
                    intent.putExtra("elementModel", elementModel);
                    DataHolder.getInstance().setData("elementModelList", elementModelList);
                    DataHolder.getInstance().setData("parentElementModelList", parentElementModelList);
                    singleSelectEditText.isUpdate = false;
                    mContext.startActivity(intent);
                }
            });
        }
        int color;
        if (elementModel.getIsEdit().equals("0")) {
            color = R.color.white;
            // These calls come after setOnClickListener, which makes the view clickable, so with
            // isEdit other than "0" the row ends up non-clickable even with a listener set.
            this.setClickable(true);
        } else {
            color = R.color.c_F5F5F5;
            this.setClickable(false);
        }
        setBackgroundColor(mContext.getResources().getColor(color));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for any other linkRewrite keeps touches from reaching the disabled edit
        // text, so the row's own click listener gets them.
        if (elementModel.getLinkRewrite().equals("0")) {
            return false;
        }
        return true;
    }

    private SingleSelectInnerLayoutTextChangeListener singleSelectInnerLayoutTextChangeListener;

    public void setSingleSelectInnerLayoutTextChangeListener(SingleSelectInnerLayoutTextChangeListener singleSelectInnerLayoutTextChangeListener) {
        this.singleSelectInnerLayoutTextChangeListener = singleSelectInnerLayoutTextChangeListener;
    }

    public interface SingleSelectInnerLayoutTextChangeListener {
        public void singleSelectInnerLayoutTextChange(String newStr);
    }
}
