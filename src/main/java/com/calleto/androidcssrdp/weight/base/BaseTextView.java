/*
 * An AppCompatTextView base that keeps its text, hint, colors, size, padding, margins and compound
 * drawable in public fields. Most setters store a value and apply it to the view at once. init
 * pushes the stored size, background color, text, hint, gravity, colors and padding onto the view,
 * after choosing background and clickability from an ElementModel. Width and height work
 * differently: their setters only store the value, and onDraw copies it into the layout params
 * when they differ, so the size changes on a later pass.
 */
package com.calleto.androidcssrdp.weight.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;

/**
 * TextView 统一
 */
public class BaseTextView extends AppCompatTextView {

    public Context mContext;
    public String mTextStr = "";          // text文字
    public String mHintTextStr = "请选择";      // hint文字
    /**
     * Passed to TextView.setTextSize(float), which treats the value as sp.
     */
    public int mTextSize = 16;                  // 16sp

    public int mTextColorId = R.color.c_666666;
    public int mHintTextColorId = R.color.c_999999;
    public int mBackgroundId = R.color.red;
    /**
     * init picks a value for this field but applies only mBackgroundId. The drawable reaches the
     * view only through setmBackgroundDrawable.
     */
    public int mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg;

    public int mLines = 1;        // 行数  默认 1
    public int mMaxLength = 26;    // 最大长度 默认 26字
    /**
     * Applied only by setmLines and setmTruncateAt, not by init.
     */
    public TextUtils.TruncateAt mTruncateAt = TextUtils.TruncateAt.END;  // 末尾省略号"..."(设置多行不生效)

    public int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;  // 位置

    /**
     * onDraw assigns these to the layout params without conversion. Any value other than
     * MATCH_PARENT or WRAP_CONTENT is therefore read as pixels, unlike padding and margins, which
     * are converted from dp.
     */
    public int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;  // 宽度
    public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度

    /**
     * These are in dp only until setmPadding runs, because it overwrites them with pixel values.
     * Passing the fields back into setmPadding converts them a second time.
     */
    public int mPaddingLeft = 12;    // 默认 12dp
    public int mPaddingRight = 12;   // 默认 12dp
    public int mPaddingTop = 8;     // 默认 8dp
    public int mPaddingBottom = 8;   // 默认 8dp

    /**
     * Written only by setmMargin and setmMarginRelayout, and held in pixels after either one runs.
     */
    public int mMarginLeft = 0;          // 默认 0dp
    public int mMarginRight = 0;         // 默认 0dp
    public int mMarginTop = 0;               // 默认 0dp
    public int mMarginBottom = 0;               // 默认 0dp

    public Drawable mDrawableSrc;    // Drawable 资源 (默认 null-无Drawable)
    /**
     * drawDrawable places the drawable by these values. A position of 0 skips drawing entirely.
     * Any other value outside 1–4 still sets the padding and bounds but attaches no drawable.
     */
    public static final int LEFT = 1;  // 左
    public static final int TOP = 2;  // 上
    public static final int RIGHT = 3;  // 右
    public static final int BOTTOM = 4; // 下
    public int mDrawablePosition = RIGHT;   // 默认资源位置

    /**
     * setmDrawableSrc overwrites these defaults with pixel values, and drawDrawable passes the
     * fields to setBounds as pixels.
     */
    public int mDrawableWidth = 18;     // 宽度 dp
    public int mDrawableHeight = 10;    // 高度 dp

    /**
     * Every constructor sets mContext, which init, the color and background setters and every
     * dp conversion read.
     */
    public BaseTextView(Context context) {
        super(context);
        mContext = context;
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The ElementModel check runs before the background color is applied, because it can replace
     * mBackgroundId. With a null model, the current field values are used as they are.
     */
    public void init(ElementModel chuiMaElementModel) {
        // 设置字体大小
        setTextSize(mTextSize);

        if (chuiMaElementModel != null) {
            // Type "12" is checked first, so such fields are always white and clickable whatever
            // their edit flag. Both getType() and getIsEdit() must return non-null values.
            if (chuiMaElementModel.getType().equals("12")) { //子表
                mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg;
                mBackgroundId = R.color.white;
                setClickable(true);
            } else if (chuiMaElementModel.getIsEdit().equals("0")) {// （编辑  1—是 0-否）
                mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg; // 边框
                mBackgroundId = R.color.white;
                setClickable(true);
            } else {
                mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg_f2f2f2; // 边框
                mBackgroundId = R.color.c_F5F5F5;
                setClickable(false);
            }
        }
        // 背景颜色
        setBackgroundColor(mContext.getResources().getColor(mBackgroundId));

        // 设置 text文字
        setText(mTextStr);
        // 设置 hint文字
        setHint(mHintTextStr);

        // 设置位置
        setGravity(mGravity);
        // 设置 hint文字颜色
        setHintTextColor(mContext.getResources().getColor(mHintTextColorId));
        // 设置 本文颜色
        setTextColor(mContext.getResources().getColor(mTextColorId));

        // Converts the stored dp padding to pixels and writes the pixel values back into the
        // fields.
        setmPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
    }

    /**
     * Same as init(null), so the background stays R.color.red unless mBackgroundId was changed
     * beforehand.
     */
    public void init() {
        init(null);
    }

    /**
     * 绘制图片
     */
    private void drawDrawable() {
        // Does nothing until a drawable is supplied. A position of 0 skips drawing as well.
        if (mDrawableSrc == null || mDrawablePosition == 0) {
            return;
        }

        // 设置 DrawablePadding
        setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 5));

        // setCompoundDrawables draws with the drawable's current bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds must be set before attaching it.
        mDrawableSrc.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        // 显示drawable图片
        switch (mDrawablePosition) {
            case LEFT:
                setCompoundDrawables(mDrawableSrc, null, null, null);
                break;
            case TOP:
                setCompoundDrawables(null, mDrawableSrc, null, null);
                break;
            case RIGHT:
                setCompoundDrawables(null, null, mDrawableSrc, null);
                break;
            case BOTTOM:
                setCompoundDrawables(null, null, null, mDrawableSrc);
                break;
        }
    }


    /**
     * 根据宽高缩放
     *
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public Bitmap getScaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each scale factor is the target size in pixels divided by the source size. For example,
        // a 200-pixel-wide bitmap with a target of 100 pixels gives scaleWidth 0.5.
        float scaleWidth = (float) DisplayUtil.dip2px(mContext, w) / width;
        float scaleHeight = (float) DisplayUtil.dip2px(mContext, h) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        // Scaling is applied through the matrix when the new bitmap is created, and the true flag
        // turns on filtering. The source bitmap is left as it is.
        return newBitmap;
    }


    /**
     * 设置 mContext
     *
     * @param mContext
     */
    public void setmContext(Context mContext) {
        // Only changes which context later resource lookups and dp conversions use. Values already
        // applied to the view stay as they are.
        this.mContext = mContext;
    }

    /**
     * 设置 TextStr
     *
     * @param mTextStr
     */
    public void setmTextStr(String mTextStr) {
        // Unlike the fields themselves, this setter and the ones after it apply the value to the
        // view immediately, before or after init.
        this.mTextStr = mTextStr;
        // 设置 text文字
        setText(mTextStr);
    }

    /**
     * 设置 HintStr
     *
     * @param mHintTextStr
     */
    public void setmHintTextStr(String mHintTextStr) {
        this.mHintTextStr = mHintTextStr;
        // 设置 hint文字
        setHint(mHintTextStr);
    }

    /**
     * 设置字体大小（sp）
     *
     * @param mTextSize
     */
    public void setmTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
        setTextSize(mTextSize);
    }

    /**
     * 设置文字颜色
     *
     * @param mTextColorId
     */
    public void setmTextColorId(int mTextColorId) {
        this.mTextColorId = mTextColorId;
        // 设置 本文颜色
        setTextColor(mContext.getResources().getColor(mTextColorId));
    }

    /**
     * 设置 Hint 文字颜色
     *
     * @param mHintTextColorId
     */
    public void setmHintTextColorId(int mHintTextColorId) {
        this.mHintTextColorId = mHintTextColorId;
        // 设置 hint文字颜色
        setHintTextColor(mContext.getResources().getColor(mHintTextColorId));
    }

    /**
     * 设置背景颜色
     *
     * @param mBackgroundId
     */
    public void setmBackgroundId(int mBackgroundId) {
        this.mBackgroundId = mBackgroundId;
        setBackgroundColor(mContext.getResources().getColor(mBackgroundId));
    }

    /**
     * 设置背景Drawable
     *
     * @param mBackgroundDrawable
     */
    public void setmBackgroundDrawable(int mBackgroundDrawable) {
        this.mBackgroundDrawable = mBackgroundDrawable;
        // 边框
        setBackground(mContext.getResources().getDrawable(mBackgroundDrawable));
    }

    /**
     * 设置 行显示数量  末尾省略号"..."
     *
     * @param mLines
     */
    public void setmLines(int mLines) {
        this.mLines = mLines;        // 行数
        // setLines fixes the view's height to that many lines. Ellipsizing is applied again with
        // the current mTruncateAt.
        setLines(mLines);
        setEllipsize(mTruncateAt);   // 末尾省略号"..."(设置多行不生效)
    }

    /**
     * 设置 文本最大长度
     *
     * @param mMaxLength
     */
    public void setmMaxLength(int mMaxLength) {
        this.mMaxLength = mMaxLength;  // 设置Text最大长度
        // Replaces any existing input filters with a single length filter, and TextView applies it
        // to setText as well. For example, with a maximum of 5, setmTextStr("abcdefgh") shows
        // "abcde".
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
    }

    /**
     * 设置 省略号类型
     *
     * @param mTruncateAt
     */
    public void setmTruncateAt(TextUtils.TruncateAt mTruncateAt) {
        this.mTruncateAt = mTruncateAt;   // 末尾省略号"..."(设置多行不生效)
        setEllipsize(mTruncateAt);
    }

    /**
     * 设置 位置
     *
     * @param mGravity
     */
    public void setmGravity(int mGravity) {
        this.mGravity = mGravity;
        setGravity(mGravity);
    }

    /**
     * 设置 宽度
     *
     * @param mWidth
     */
    public void setmWidth(int mWidth) {
        // The new width is not applied here. invalidate schedules a redraw, and onDraw then copies
        // mWidth into the layout params.
        this.mWidth = mWidth;
        invalidate();
        requestFocus();
    }

    /**
     * 设置 高度
     *
     * @param mHeight
     */
    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
        invalidate();
        requestFocus();
    }

    /**
     * 动态设置 Padding
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setmPadding(int left, int top, int right, int bottom) {
        this.mPaddingLeft = DisplayUtil.dip2px(mContext, left);
        this.mPaddingTop = DisplayUtil.dip2px(mContext, top);
        this.mPaddingRight = DisplayUtil.dip2px(mContext, right);
        this.mPaddingBottom = DisplayUtil.dip2px(mContext, bottom);
        setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
    }

    /**
     * 动态设置 margin
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setmMargin(int left, int top, int right, int bottom) {
        mMarginLeft = DisplayUtil.dip2px(mContext, left);
        mMarginTop = DisplayUtil.dip2px(mContext, top);
        mMarginRight = DisplayUtil.dip2px(mContext, right);
        mMarginBottom = DisplayUtil.dip2px(mContext, bottom);
        // Requires LinearLayout.LayoutParams, meaning the view must already sit in a LinearLayout.
        // Use setmMarginRelayout when the parent is a RelativeLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);

        setLayoutParams(layoutParams);
    }

    public void setmMarginRelayout(int left, int top, int right, int bottom) {
        mMarginLeft = DisplayUtil.dip2px(mContext, left);
        mMarginTop = DisplayUtil.dip2px(mContext, top);
        mMarginRight = DisplayUtil.dip2px(mContext, right);
        mMarginBottom = DisplayUtil.dip2px(mContext, bottom);
        // Same conversion as setmMargin, but for a view whose parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);

        setLayoutParams(layoutParams);
    }

    /**
     * 设置Drawable资源及其位置
     *
     * @param resId
     * @param drawablePosition
     * @param w
     * @param h
     */
    public void setmDrawableSrc(Drawable resId, int drawablePosition, int w, int h) {
        this.mDrawableSrc = resId;
        this.mDrawablePosition = drawablePosition;
        // w and h are converted from dp here, and the drawable is attached right away with the new
        // size and position.
        this.mDrawableWidth = DisplayUtil.dip2px(mContext, w);
        this.mDrawableHeight = DisplayUtil.dip2px(mContext, h);
        drawDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ViewGroup.LayoutParams lp = getLayoutParams();
        // The layout params are updated only when they differ from the fields. Once a new layout
        // has copied them, later draws pass this check and no relayout loop builds up.
        if (lp.width != mWidth || lp.height != mHeight) {
            mearsureWidthWithHeight();
        }
    }

    /**
     * setLayoutParams asks for a new layout pass, in which the stored mWidth and mHeight take
     * effect.
     */
    public void mearsureWidthWithHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        setLayoutParams(lp);
    }
}
