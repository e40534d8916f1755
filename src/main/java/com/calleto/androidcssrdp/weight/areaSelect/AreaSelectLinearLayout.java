/*
 * Builds one form row for picking an area: a title row, an AreaSelectTextView that opens the
 * picker, and a bottom divider, added in that order. The constructor loads province data first,
 * because the text view passes GlobalParams.provinceList to its dialog during init. Picks flow
 * from the text view's listener to the layout listener kept by the base class. Visibility is set
 * once in init from three model flags.
 */
package com.calleto.androidcssrdp.weight.areaSelect;

import android.content.Context;
import android.view.View;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseLinearLayout;
import com.calleto.androidcssrdp.weight.com.ComDividerView;
import com.calleto.androidcssrdp.weight.title.TitleRelativeLayout;

public class AreaSelectLinearLayout extends BaseLinearLayout {

    private Context context;
    private ElementModel elementModel;
    private TitleRelativeLayout titleRelativeLayout;
    private AreaSelectTextView areaSelectTextView;

    public AreaSelectLinearLayout(Context context, final ElementModel elementModel) {
        super(context);
        this.context = context;
        this.elementModel = elementModel;
        // run() is called directly, not start(), so the asset is parsed on this thread and the
        // list is ready before init() builds the dialog.
        AreaUtils areaUtils = new AreaUtils(context);
        areaUtils.run();
        init();
    }

    public void updateElementModel(ElementModel elementModel) {
        this.elementModel = elementModel;
        areaSelectTextView.updateElementModel(elementModel);
    }

    @Override
    public void init() {
        super.init();
        setTag(elementModel.getId());

        titleRelativeLayout = new TitleRelativeLayout(context, elementModel);
        addView(titleRelativeLayout);
        setmTitleTvMargin(context, titleRelativeLayout.getTitleTextView());

        areaSelectTextView = new AreaSelectTextView<>(context, elementModel);
        areaSelectTextView.setOnAreaSelectListener(new AreaSelectTextView.OnAreaSelectListener() {
            @Override
            public void onAddressSelected(String provinceStr, String cityLabelStr, String countyStr, String streetStr) {
                // The listener is read when a pick arrives, so it may be set after construction.
                if (layoutOnAreaListener != null)
                    layoutOnAreaListener.onAreaClick(provinceStr, cityLabelStr, countyStr, streetStr);
            }
        });
        addView(areaSelectTextView);

        //底部的分割线
        ComDividerView dividerView = new ComDividerView(context);
        addView(dividerView);
        dividerView.mearsureWidthWithHeight();

        //    是否显示
        if (elementModel.getIsVisible().equals("1")) {
            setVisibility(View.GONE);
        } else if (elementModel.getIsAppVisible().equals("1")) {
            setVisibility(View.GONE);
        }

        // A row that is still visible is also hidden when getIsFormInnerHide is "0".
        if (getVisibility() == View.VISIBLE) {
            if (elementModel.getIsFormInnerHide().equals("0"))
                setVisibility(View.GONE);
        }
    }

    @Override
    public void setmHintTextStr(String hintTextStr) {
        super.setmHintTextStr(hintTextStr);
        areaSelectTextView.setmHintTextStr(hintTextStr);
    }

    @Override
    public void setmLabelTextStr(String labelTextStr) {
        super.setmLabelTextStr(labelTextStr);
        titleRelativeLayout.getTitleTextView().setText(labelTextStr);
    }

    @Override
    public void setmTextStr(String textStr) {
        super.setmTextStr(textStr);
        areaSelectTextView.setmTextStr(textStr);
    }

    @Override
    public void setLayoutOnAreaListener(LayoutOnAreaListener layoutOnAreaListener) {
        super.setLayoutOnAreaListener(layoutOnAreaListener);
    }

}
