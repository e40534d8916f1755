/*
 * Renders a one-line icon-font glyph in the theme color that, when tapped, reports a multi-select
 * request to the MultiSelectListener set on it. Construction stores the context and ElementModel
 * and then applies all styling through init, which needs both fields assigned first. The class
 * also holds a broadcast registration keyed on the element id, whose receiver takes no action.
 */
package com.calleto.androidcssrdp.weight.title;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;

/**
 * @ClassName: MulitSelectImageView
 * @Description: 添加多选标签
 */

public class MulitSelectImageView extends AppCompatTextView implements Serializable {

    /**
     * Supplies the element id that registerBoradcastReceiver uses as the broadcast action.
     */
    public ElementModel elementModel;
    public Context mContext;
    //点击多选后的监听（回调给使用者）
    public MultiSelectListener multiSelectListener;

    //相机模式
    private int laserMode = 0;

    /**
     * Both fields must be assigned before init runs, because init reads mContext to convert the
     * padding.
     */
    public MulitSelectImageView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init();
    }

    //动态注册广播
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // The action is the element id, so each field's receiver matches only intents addressed to
        // that element.
        myIntentFilter.addAction(elementModel.getId());
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, a receiver registered at runtime must declare its export status;
            // NOT_EXPORTED limits delivery to broadcasts sent from this app.
            mContext.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, myIntentFilter);
        }
    }

    public void init() {
        // The text set below is a glyph in this font, so it only shows as the intended icon with
        // this typeface applied.
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont" + ".ttf");
        setTypeface(iconfont);
        this.setTextColor(Color.parseColor(Constant.theme.themeColor));
        this.setTextSize(17);
        this.setBackground(null);
        this.setPadding(DisplayUtil.dip2px(mContext, 5), 0, DisplayUtil.dip2px(mContext, 5), 0);
        this.setLines(1);
        this.setText(Utils.fontIconToString("duoxuan"));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set after construction, so it is checked at click time; the
                // callback always receives an empty string.
                if (multiSelectListener != null) {
                    multiSelectListener.multiSelect("");
                }
            }
        });
    }

    public void setMultiSelectListener(MultiSelectListener multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * @description 宽高都填满父容器
     */
    public void mearsureWidthWithHeight() {
        // getLayoutParams returns null until the view has been added to a parent, so call this
        // only after adding it.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width=layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(layoutParams);
    }

    /**
     * @Description:识别广播（不做处理）
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    /**
     * @ClassName: MultiSelectListener
     * @Description:点击多选（回调给使用者）
     */
    public interface MultiSelectListener {
        void multiSelect(String values);
    }
}
