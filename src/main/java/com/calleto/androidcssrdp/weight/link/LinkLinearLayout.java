/*
 * Stacks one link row above a divider in a vertical column, tags the column with the element id
 * and then hides it according to the model's visibility flags. The column is hidden if isVisible
 * is "1", or otherwise if isAppVisible is "1". If it is still visible after that, it is hidden
 * when isFormInnerHide is "0". The title child is taken from the inner row so that setmTextStr on
 * this column updates the visible text.
 */
package com.calleto.androidcssrdp.weight.link;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;

public class LinkLinearLayout extends BaseLinearLayout {
    private ElementModel elementModel;
    private Context mContext;

    private LinkTextImage linkTextImage;
    private String mTextStr;



    private LinkTextView linkTextView;



    public LinkLinearLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    /**
     * Only replaces the stored model; the children and the visibility set up in init keep using
     * the old one.
     */
    public void updateElementModel(ElementModel elementModel){
        this.elementModel = elementModel;
    }

    @Override
    public void init() {
        setOrientation(LinearLayout.VERTICAL);
        // With the element id as its tag, the column can be found with findViewWithTag.
        setTag(elementModel.getId());
        LinkInnerLinearLayout linkInnerLinearLayout = new LinkInnerLinearLayout(mContext, elementModel);
        addView(linkInnerLinearLayout);
        linkTextView = linkInnerLinearLayout.getTitleTextView();
        ComDividerView comDividerView = new ComDividerView(mContext);
        addView(comDividerView);
        comDividerView.mearsureWidthWithHeight();

        if(elementModel.getIsVisible().equals("1")){
            setVisibility(View.GONE);
        }else{
            if(elementModel.getIsAppVisible().equals("1")){
                setVisibility(View.GONE);
            }
        }
        // Example: with isVisible "0", isAppVisible "0" and isFormInnerHide "0" the column starts
        // visible and is hidden here; with isFormInnerHide "1" it stays shown.
        if(getVisibility() == View.VISIBLE){
            if(elementModel.getIsFormInnerHide().equals("0")){
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setmTextStr(String mTextStr) {
        this.mTextStr = mTextStr;
        linkTextView.setmTextStr(mTextStr);
    }

    public LinkTextView getTitleTextView() {
        return linkTextView;
    }

}
