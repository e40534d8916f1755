/*
 * Builds a form section header from the passed ElementModel: a title text view followed by a
 * full-width grey horizontal rule. It then uses the model's visibility flags to decide whether the
 * whole row is hidden. The element constructor runs init at once, so the model must be non-null
 * when the view is created.
 */
package com.calleto.androidcssrdp.weight.dividerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;

public class DividerViewLinearLayout extends BaseLinearLayout {

    private Context mContext;
    private ElementModel elementModel;

    public DividerViewLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    /**
     * Leaves the model null and skips init, so this path builds no children.
     */
    public DividerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only swaps the stored model; children already built from the old model are not rebuilt.
     */
    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());
        DividerViewTitleTextView dividerViewTitleTextView = new DividerViewTitleTextView(mContext, elementModel);
        addView(dividerViewTitleTextView);

        // Zero counts as unset, so the title keeps its own default color and size.
        if (elementModel.getTabFormTextColor() != 0){
            dividerViewTitleTextView.setTextColor(elementModel.getTabFormTextColor());
        }
        if (elementModel.getTabFormTextSize() != 0){
            dividerViewTitleTextView.setTextSize(elementModel.getTabFormTextSize());
        }

        HorizontalDividerView horizontalDividerView = new HorizontalDividerView(mContext);
        addView(horizontalDividerView);
        // Runs after addView so the rule already has layout parameters from this layout to resize.
        horizontalDividerView.mearsureWidthWithHeight();

        //显示逻辑
        if(elementModel.getIsVisible().equals("1")){
            setVisibility(GONE);
        }else if(elementModel.getIsAppVisible().equals("1")){
            setVisibility(GONE);
        }

        // isVisible "1" or isAppVisible "1" hides the row; otherwise a row that is still visible
        // is hidden when isFormInnerHide is "0".
        if (getVisibility() == View.VISIBLE && elementModel.getIsFormInnerHide().equals("0")){
            setVisibility(GONE);
        }
    }
}
