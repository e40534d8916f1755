/*
 * Form field that shows the element's currently chosen tree values as comma-separated text and,
 * when tapped, opens TreeMainActivity with the same element. For default types 2–4, a List
 * dataValue is converted to ShowModel entries through JSON for display. The field is clickable
 * only when isEdit is "0".
 */
package com.calleto.androidcssrdp.weight.tree;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.base.BaseTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree树
 */
public class TreeTextView extends BaseTextView {
    private Context mContext;
    private ElementModel elementModel;

    public TreeTextView(Context context, ElementModel elementModel) {
        super(context);
        this.mContext = context;
        this.elementModel = elementModel;
        init(elementModel);
    }

    /**
     * Layout constructor: it leaves mContext and elementModel unset and does not call init.
     */
    public TreeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(ElementModel elementModel) {
        super.init(elementModel);
        setmTextSize(16);
        setmWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置LayoutWidth
        setmDrawableSrc(mContext.getResources().getDrawable(R.mipmap.ic_drop_right_grey), 3, 7, 12);
        if (!Utils.stringIsEmpty(elementModel.getDescribe())) {
            setmHintTextStr(elementModel.getDescribe());
        }
        List<ShowModel> showList = new ArrayList<>();
        //设置默认显示字段
        if (elementModel.getDefaultType().equals("2") || elementModel.getDefaultType().equals("3") || elementModel.getDefaultType().equals("4")) {
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                // The value is written out as JSON and read back as ShowModel, so entries need
                // fields matching ShowModel, e.g. maps with an id and a name.
                showList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                if (!Utils.listIsEmpty(showList)) {
                    //List转成String
                    Utils.objectListToStrList(showList);
                    // The entries are joined with ",", e.g. two entries become "A,B".
                    setmTextStr(Utils.objectListToString(showList, ","));
                }
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TreeMainActivity.class);
                // Passes the model given to the constructor; TreeMainActivity reads it back from
                // the same "elementModel" key.
                intent.putExtra("elementModel", TreeTextView.this.elementModel);
                mContext.startActivity(intent);
            }
        });
        // Only isEdit "0" makes the field clickable; any other value disables the tap that opens
        // the tree.
        if (elementModel.getIsEdit().equals("0")) {
            setClickable(true);
        } else {
            setClickable(false);
        }
    }
}
