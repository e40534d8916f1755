/*
 * A clickable single-line text view, text size 16, drawn with the white line background, that the
 * amount row uses as its formatted-amount overlay.
 */
package com.calleto.androidcssrdp.weight.amountInput;

import android.content.Context;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

public class AmountTextView extends BaseTextView {
    private Context mContext;
    private ElementModel elementModel;


    public AmountTextView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        // init runs in the constructor, so the view is styled and empty as soon as it is created.
        init(elementModel);
    }

    public void init(ElementModel elementModel) {
        super.init(elementModel);
        setSingleLine();
        setText("");
        setHint("");
        setClickable(true);
        setBackground(mContext.getResources().getDrawable(R.drawable.com_ffffff_line_bg));
        setmTextSize(16);
    }
}
