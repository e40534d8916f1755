/*
 * Row layout for a code element. The ScanRecoImageView is added first with a fixed id and pinned
 * to the right edge, then a CodeTextView is placed LEFT_OF that id and centred vertically. Both
 * views receive the same ElementModel, and the element's edit flag decides at the end whether the
 * scan icon is shown at all.
 */
package com.calleto.androidcssrdp.weight.code;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.weight.title.ScanRecoImageView;

/**
 * Value row of a code field: the read-only code text with a scan icon on its right. The icon opens
 * the scanner for this element; the scanned text comes back by broadcast to CodeLinearLayout,
 * which writes it into codeTextView.
 */
public class CodeInnerRelativeLayout extends RelativeLayout {
    /** The id the text's LEFT_OF rule points to. */
    private static final int SCAN_VIEW_ID = 1;

    /**
     * Public so the enclosing layout can write a scanned code into it.
     */
    public CodeTextView codeTextView;
    public ScanRecoImageView scanRecoImageView;
    private Context mContext;
    private ElementModel elementModel;

    public CodeInnerRelativeLayout(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    public void init() {
        // The element is passed on so the scanner knows which field it is scanning for.
        scanRecoImageView = new ScanRecoImageView(mContext, elementModel);
        // An id is needed for LEFT_OF to refer to; it only has to be unique within this row.
        scanRecoImageView.setId(SCAN_VIEW_ID);
        addView(scanRecoImageView);
        // addView must come first, because a new view has no layout params until it has a parent;
        // the params returned are RelativeLayout params.
        LayoutParams scanParams = (LayoutParams) scanRecoImageView.getLayoutParams();
        scanParams.width = LayoutParams.WRAP_CONTENT;
        scanParams.height = LayoutParams.WRAP_CONTENT;
        // 7 dp of space between the icon and the right edge.
        scanParams.rightMargin = DisplayUtil.dip2px(mContext, 7);
        scanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scanParams.addRule(RelativeLayout.CENTER_VERTICAL);
        scanRecoImageView.setLayoutParams(scanParams);

        codeTextView = new CodeTextView(mContext, elementModel);
        // Drops the text view's own background, so the row's background shows through.
        codeTextView.setBackground(null);
        addView(codeTextView);
        LayoutParams textParams = (LayoutParams) codeTextView.getLayoutParams();
        // Keeps long codes from running under the icon.
        textParams.addRule(RelativeLayout.LEFT_OF, SCAN_VIEW_ID);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        codeTextView.setLayoutParams(textParams);

        // Scanning is offered only where the value may be changed.
        if (!elementModel.getIsEdit().equals("0")) {
            scanRecoImageView.setVisibility(GONE);
        }
    }
}
