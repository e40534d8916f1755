/*
 * Shows the link's icon as a glyph of the bundled icon font, in the theme color, on one line at
 * size 16 with no padding or background. Only the model constructor sets the fields and calls
 * init; the AttributeSet constructor leaves the model and context unset and applies none of this
 * styling.
 */
package com.calleto.androidcssrdp.weight.link;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

public class LinkTextImage  extends BaseTextView {
    private ElementModel elementModel;
    private Context mContext;

    public LinkTextImage(Context context, ElementModel elementModel){
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    public LinkTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
        // The typeface is loaded from the assets each time a view is built, so iconfont.ttf must
        // be present in the app's assets.
        Typeface iconFont = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
        setTypeface(iconFont);
        setTextColor(Color.parseColor(Constant.theme.themeColor));

        setmTextSize(16);
        setBackground(null);
        setmPadding(0,0,0,0);
        setmLines(1);

        // The text is whatever Utils.fontIconToString returns for the model's link icon, and the
        // icon font set above draws it as a glyph.
        setText(Utils.fontIconToString(elementModel.getLinkIcon()));
    }

}
