/*
 * Builds a styled text input whose look is kept in public fields and applied by init and the setm*
 * setters, with an optional clear icon and a text change callback. init reads an ElementModel,
 * enables the input only when both its edit flag and its scan-update flag are "0", applies
 * colours, padding, text and hint, then attaches the watcher that drives the clear icon and the
 * listener. Each setter stores its value in the matching field and pushes it to the view at once;
 * the padding, margin and drawable setters take dp and store pixels. Width and height fields are
 * copied into the layout params on every draw.
 */
package com.calleto.androidcssrdp.weight.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.LogUtil;

public class BaseEditText extends AppCompatEditText {

    public Context mContext;
    /**
     * Passed to setTextSize in init and setmTextSize; the fields below default to resource ids,
     * which are resolved through mContext when applied.
     */
    public int mTextSize = 16;
    public int mTextColorId = R.color.c_666666;
    public int mHintTextColorId = R.color.c_999999;
    public int mBackgroundId = R.color.white;
    public int mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg;
    public int mLines = 1;
    public TextUtils.TruncateAt mTruncateAt = TextUtils.TruncateAt.END;
    public int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    public int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Given in dp; init passes these defaults through setmPadding, which overwrites them with
     * pixel values.
     */
    public int mPaddingLeft = 12;
    public int mPaddingRight = 12;
    public int mPaddingTop = 8;
    public int mPaddingBottom = 8;
    public int mMarginLeft = 0;
    public int mMarginRight = 0;
    public int mMarginTop = 0;
    public int mMarginBottom = 0;
    // 是否出现删除按钮
    public boolean isDelete = false;
    // 删除按钮
    public Drawable deleteDrawable;

    //文字后面位置
    public static final int LEFT = 1;
    /**
     * Position codes used by drawDrawable; 0 or any other value leaves the compound drawables
     * unchanged.
     */
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    public int mDrawablePosition = RIGHT;
    public int mDrawableWidth = 18;
    public int mDrawableHeight = 10;
    public Drawable mDrawableSrc;

    public String mTextStr = "";
    public String mHintTextStr = "请输入";
    public int mMaxLength = 26;
    public int mInputType;
    public String mExpression;

    public String isSave = "0";
    public String isRequired = "0";
    public String isUnique = "0";
    public String isEdit = "0";
    public String isVisible = "0";

    /**
     * Set by the two-argument setmTextStr; the watcher added in init skips the listener once and
     * then clears it, so each true value suppresses only one text change.
     */
    public boolean isUpdate = false;//为true时下一次文字变化不通知监听

    public TextChangeListener mTextChangeListener;

    public BaseEditText(Context context) {
        super(context);

        mContext = context;
    }

    public BaseEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void init(ElementModel modelData) {
        setTextSize(mTextSize);

        // Only the pair "0"/"0" gives an enabled white field; any other isEdit value, or isEdit
        // "0" with a non-"0" scan flag, gives a disabled grey field.
        if (modelData.getIsEdit().equals("0")){
            mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg;
            mBackgroundId = R.color.white;
            setEnabled(true);

            if (modelData.getIsUpdateScan().equals("0")){
                mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg;
                mBackgroundId = R.color.white;
                setEnabled(true);

            }else {
                mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg_f2f2f2;
                mBackgroundId = R.color.c_F5F5F5;
                setEnabled(false);

            }

        }else {
            mBackgroundDrawable = R.drawable.com_bbbbbb_line_bg_f2f2f2;
            mBackgroundId = R.color.c_F5F5F5;
            setEnabled(false);

        }

        setBackgroundColor(mContext.getResources().getColor(mBackgroundId));

        // The text is set before the watcher is added below, so this initial text never reaches
        // mTextChangeListener.
        setText(mTextStr);
        setHint(mHintTextStr);
        setGravity(mGravity);//对齐

        setmPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);//内边距

        setHintTextColor(mContext.getResources().getColor(mHintTextColorId));

        setTextColor(mContext.getResources().getColor(mTextColorId));

        //监听输入框，调用清除
        addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit so the clear icon appears once text exists and
                // disappears when the field becomes empty.
                if (isDelete){
                    setDeleteDrawable();
                }

                if (!isUpdate){
                    if (mTextChangeListener != null){
                        mTextChangeListener.afterTextChanged(getText().toString());
                    }
                }

                isUpdate = false;
            }
        });
    }

    /**
     * Places mDrawableSrc on the side named by mDrawablePosition;
     * setCompoundDrawablesWithIntrinsicBounds clears the other three sides.
     */
    private void drawDrawable() {
        if (mDrawableSrc != null && mDrawablePosition != 0){
            mDrawableSrc.setBounds(0, 0, mDrawableWidth, mDrawableHeight);

            switch (mDrawablePosition){
                case LEFT://左边
                    setCompoundDrawablesWithIntrinsicBounds(mDrawableSrc, null, null, null);
                    break;

                case RIGHT://右边
                    setCompoundDrawablesWithIntrinsicBounds(null, null, mDrawableSrc, null);
                    break;

                case TOP://顶部
                    setCompoundDrawablesWithIntrinsicBounds(null, mDrawableSrc, null, null);
                    break;

                case BOTTOM://底部
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, mDrawableSrc);
                    break;
            }
        }
    }

    /**
     * Scales a bitmap to w by h dp; for example, a 100x50 bitmap with w=25, h=25 on a density-2
     * screen gives 50/100=0.5 and 50/50=1.0, so a 50x50 filtered copy is returned.
     */
    public Bitmap getScaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) DisplayUtil.dip2px(mContext, w)) / width;
        float scaleHeight = ((float) DisplayUtil.dip2px(mContext, h)) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setmTextStr(String mTextStr) {
        this.mTextStr = mTextStr;
        setText(mTextStr);
    }

    /**
     * Passing true makes the setText below skip the listener, letting code fill the field without
     * the change being reported as input.
     */
    public void setmTextStr(String mTextStr, boolean isUpdate) {
        this.mTextStr = mTextStr;
        this.isUpdate = isUpdate;
        setText(mTextStr);
    }

    public void setmHintTextStr(String mHintTextStr) {
        this.mHintTextStr = mHintTextStr;
        setHint(mHintTextStr);
    }

    public void setmTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
        setTextSize(mTextSize);
    }

    public void setmTextColorId(int mTextColorId) {
        this.mTextColorId = mTextColorId;
        setTextColor(mContext.getResources().getColor(mTextColorId));
    }

    public void setmHintTextColorId(int mHintTextColorId) {
        this.mHintTextColorId = mHintTextColorId;
        setHintTextColor(mContext.getResources().getColor(mHintTextColorId));
    }

    public void setmBackgroundId(int mBackgroundId) {
        this.mBackgroundId = mBackgroundId;
        setBackgroundColor(mContext.getResources().getColor(mBackgroundId));
    }

    public void setmLines(int mLines) {
        this.mLines = mLines;
        // Ellipsize is reapplied with the current mTruncateAt so line limits and truncation stay
        // in step.
        setLines(mLines);
        setEllipsize(mTruncateAt);
    }

    public void setmMaxLength(int mMaxLength) {
        this.mMaxLength = mMaxLength;
        // Replaces any existing input filters with this single length filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(mMaxLength)};
        setFilters(filters);
    }

    public void setmTruncateAt(TextUtils.TruncateAt mTruncateAt) {
        this.mTruncateAt = mTruncateAt;
        setEllipsize(mTruncateAt);
    }

    public void setmGravity(int mGravity) {
        this.mGravity = mGravity;
        setGravity(mGravity);
    }

    /**
     * Only stores the value; it reaches the layout params on the next draw through
     * mearsureWidthWithHeight, and is used as raw pixels or a LayoutParams constant there.
     */
    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
        invalidate();
        requestFocus();
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
        invalidate();
        requestFocus();
    }

    public void setmPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Converts dp to pixels before storing, so the fields hold pixels after this call.
        mPaddingLeft = DisplayUtil.dip2px(mContext, paddingLeft);
        mPaddingTop = DisplayUtil.dip2px(mContext, paddingTop);
        mPaddingRight = DisplayUtil.dip2px(mContext, paddingRight);
        mPaddingBottom = DisplayUtil.dip2px(mContext, paddingBottom);

        setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
    }

    public void setmMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        mMarginLeft = DisplayUtil.dip2px(mContext, marginLeft);
        mMarginRight = DisplayUtil.dip2px(mContext, marginRight);
        mMarginBottom = DisplayUtil.dip2px(mContext, marginBottom);
        mMarginTop = DisplayUtil.dip2px(mContext, marginTop);
        // Requires the parent to give LinearLayout params; other parents cause a
        // ClassCastException here, and a view without params fails on null.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
        params.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
    }

    public void setmDrawableSrc(Drawable drawable, int drawablePosition, int drawableWidth, int drawableHeight) {
        mDrawableSrc = drawable;
        mDrawablePosition = drawablePosition;
        mDrawableWidth = DisplayUtil.dip2px(mContext, drawableWidth);
        mDrawableHeight = DisplayUtil.dip2px(mContext, drawableHeight);
        drawDrawable();
    }

    public void setmInputType(int mInputType) {
        this.mInputType = mInputType;
        setInputType(mInputType);
    }

    public void setmExpression(String mExpression) {
        this.mExpression = mExpression;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs on each draw so later changes to mWidth or mHeight take effect without a separate
        // layout call.
        mearsureWidthWithHeight();
    }

    /**
     * 设置宽高
     */
    public void mearsureWidthWithHeight() {
        //得到当前控件的Layoutparams
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        setLayoutParams(layoutParams);
    }

    public void setmDelete(boolean delete) {
        isDelete = delete;

        if (isDelete) {
            // The icon is loaded only when enabling; passing false keeps any loaded drawable but
            // stops the watcher and touch handling from using it.
            deleteDrawable = mContext.getResources().getDrawable(R.mipmap.icon_editext_clear);
            setDeleteDrawable();
        }
    }

    private void setDeleteDrawable() {
        // Fixed 18dp square; setCompoundDrawables uses these bounds, and both branches replace any
        // drawable placed by drawDrawable.
        deleteDrawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, 18.0F), DisplayUtil.dip2px(mContext, 18.0F));

        if (length() < 1) {
            setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawables(null, null, deleteDrawable, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDelete) {
            // Only the finger-up action is checked, so a press that starts elsewhere but lifts in
            // the clear area still clears the text.
            if (deleteDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                int eventX = (int) event.getRawX();
                int eventY = (int) event.getRawY();
                LogUtil.i("aa", "eventX = " + eventX + "; eventY = " + eventY);
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                // Narrows the hit area to a 50-pixel strip at the right edge; for a view spanning
                // x 100 to 700 on screen, only taps with x from 650 to 700 clear the text.
                rect.left = rect.right - 50;
                // Clearing goes through setText, so the watcher hides the icon and notifies the
                // listener unless isUpdate is set.
                if (rect.contains(eventX, eventY)) setText("");
            }
        }

        // The event is still passed on, so focus and cursor handling happen even after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 设置编辑文字变化监听
     */
    public void setmTextChangeListener(TextChangeListener textChangeListener) {
        this.mTextChangeListener = textChangeListener;
    }

    /**
     * Receives the whole current text after each change, not the changed range.
     */
    public interface TextChangeListener {
        void afterTextChanged(String str);
    }
}
