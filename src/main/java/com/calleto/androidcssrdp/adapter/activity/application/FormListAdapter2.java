/*
 * Renders the same kind of form records as swipeable list rows through BGAAdapterViewAdapter,
 * rebuilding each row's field layout from scratch on every bind instead of caching TextViews.
 * fillData clears the row's content_layout, then for each field in showFieldList inflates a
 * left/right sub-layout. It writes each title and value straight from the record map, with map and
 * list values styled through setSpannableColor. setShowFieldList has to be called before rows are
 * bound; with the default empty list a row shows no fields. mOpenedSil tracks opened swipe rows,
 * so that opening one closes the others through closeOpenedSwipeItemLayoutWithAnim.
 */
package com.calleto.androidcssrdp.adapter.activity.application;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单列表adapter
 */
public class FormListAdapter2 extends BGAAdapterViewAdapter<Map<String,Object>> {
    /**
     * Swipe layouts that are currently open. A layout is added when it opens and removed when it
     * closes, and closeOpenedSwipeItemLayoutWithAnim empties the list.
     */
    public List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private List<FormShowFiled> showFieldList = new ArrayList<>();
    private Context context;
    /**
     * contentLayout and picIv point to the views of the row most recently passed to fillData, so
     * clearLayout acts only on that row.
     */
    private LinearLayout contentLayout;
    private ImageView picIv;
    /**
     * Passes item_activity_form_listview to the base class as the row layout.
     */
    public FormListAdapter2(Context context) {
        super(context, R.layout.item_activity_form_listview);
        this.context = context;
    }
    /**
     * Stores the list as given; rows bound after this call use it.
     */
    public void setShowFieldList(List<FormShowFiled> showFieldList) {
        this.showFieldList = showFieldList;
    }
    /**
     * Removes every sub-layout from the last bound row, and does nothing before the first bind.
     */
    public void clearLayout(){
        if(this.contentLayout != null){
            if(contentLayout.getChildCount()>0){
                contentLayout.removeAllViews();
            }
        }
    }
    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        // Each row's swipe root gets a delegate that keeps at most one row in the open list.
        BGASwipeItemLayout swipeItemLayout = viewHolderHelper.getView(R.id.sil_item_swipe_root);
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Closes every other tracked row before recording this one. With A open, opening B
                // closes A, clears the list and then adds B.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Other rows start closing as soon as a swipe begins, before the new row has
                // finished opening.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        // Registers content_root_layout as a child-click target with the helper.
        viewHolderHelper.setItemChildClickListener(R.id.content_root_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, final int position, Map<String,Object> data) {
        // Both views are looked up on each bind from the view being filled. The clear that follows
        // stops a recycled view from keeping the previous record's sub-layouts; without it they
        // would pile up on every bind.
        contentLayout = (LinearLayout) viewHolderHelper.getConvertView().findViewById(R.id.content_layout);
        picIv = (ImageView) viewHolderHelper.getConvertView().findViewById(R.id.pic_iv);
        clearLayout();
        for (int i= 0;i<showFieldList.size();i++) {
            FormShowFiled itemTag = showFieldList.get(i);
            // The title is elementCnName plus a full-width colon, and is shown only when
            // isShowTitle is "0".
            String showName = itemTag.getElementCnName()+"：";
            String dataTvContent = "";
            // Type "25" marks a picture field and adds no sub-layout. picIv is made visible here
            // and stays visible on later binds of the same view.
            if (itemTag.getType().equals("25")) {//图片
                picIv.setVisibility(View.VISIBLE);
                List<Attachment> picturesList = new ArrayList<>();
                if (data.get(itemTag .getElementEnName()) != null) {
                    // A JSON round trip turns the stored value into a list of Attachment, and only
                    // the first path is displayed.
                    picturesList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(data.get(itemTag .getElementEnName())), Attachment.class);
                }
                if (!Utils.listIsEmpty(picturesList)) {
                    // The tag and the display key both join the path and the position: path
                    // "a.jpg" at position 3 gives "a.jpg3".
                    picIv.setTag(picturesList.get(0).getFullFilePath()+position);
                    xUtilsImageUtils.display(picIv,picturesList.get(0).getFullFilePath(),0,picturesList.get(0).getFullFilePath()+position,MyApp.radius2);
                } else {
                    // With no value or no attachments, icon_logo_err is shown.
                    picIv.setImageResource(R.mipmap.icon_logo_err);
                }
            } else {
                // String and Double values become plain text. A Map becomes one ValueModel and a
                // List becomes a list of ValueModel. Null or any other type gives empty content.
                List<ValueModel> modelList = new ArrayList<>();
                if (data.get(itemTag .getElementEnName()) != null) {
                    if (data.get(itemTag .getElementEnName()) instanceof String || data.get(itemTag .getElementEnName()) instanceof Double) {
                        dataTvContent += data.get(itemTag .getElementEnName());
                    }
                    if (data.get(itemTag .getElementEnName()) instanceof Map) {
                        modelList.add(GsonUtils.stringToObject(GsonUtils.objectToString(data.get(itemTag .getElementEnName())), ValueModel.class));
                    }
                    if (data.get(itemTag .getElementEnName()) instanceof List) {
                        modelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(data.get(itemTag .getElementEnName())), ValueModel.class);
                    }
                }
                // One sub-layout is inflated per non-picture field on every bind. This includes
                // position-1 fields already drawn beside their left neighbour; those keep both
                // halves GONE.
                View view = LayoutInflater.from(context).inflate(R.layout.item_activity_form_list_item, null, false);
                contentLayout.addView(view);

                LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.left_layout);
                TextView leftTv = (TextView) view.findViewById(R.id.left_tv);
                LinearLayout rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
                TextView rightTv = (TextView) view.findViewById(R.id.right_tv);
                // Both halves start GONE, so a position other than -1, 0 or 1 leaves the added
                // sub-layout empty.
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                if (itemTag.getPosition() == -1) {//默认居左，不使用相邻排列
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                    if (!Utils.stringIsEmpty(itemTag .getDataColor())) {
                        // dataColor and fontSize are optional, and empty strings keep the inflated
                        // defaults. Color.parseColor throws IllegalArgumentException for a color
                        // string it cannot read.
                        leftTv.setTextColor(Color.parseColor(itemTag .getDataColor()));
                    }
                    if (!Utils.stringIsEmpty(itemTag .getFontSize())) {
                        leftTv.setTextSize(Utils.stringToFloat(itemTag .getFontSize()));
                    }
                    leftTv.setText("");
                    if (itemTag.getIsShowTitle().equals("0")) {
                        leftTv.setText(showName);
                    }
                    // A non-empty model list is styled; otherwise the plain text, which may be
                    // empty, is appended after the title.
                    if (!Utils.listIsEmpty(modelList)) {
                        setSpannableColor(leftTv, modelList);
                    } else {
                        leftTv.append(dataTvContent);
                    }
                } else if (itemTag.getPosition() == 0) {//居左，可以使用相邻排布
                    // Besides its own value, a position-0 field reads and renders the next field's
                    // value when that field has position 1.
                    leftLayout.setVisibility(View.VISIBLE);
                    if (!Utils.stringIsEmpty(itemTag .getDataColor())) {
                        leftTv.setTextColor(Color.parseColor(itemTag .getDataColor()));
                    }
                    if (!Utils.stringIsEmpty(itemTag .getFontSize())) {
                        leftTv.setTextSize(Utils.stringToFloat(itemTag .getFontSize()));
                    }
                    leftTv.setText("");
                    if (itemTag.getIsShowTitle().equals("0")) {
                        leftTv.setText(showName);
                    }
                    if (!Utils.listIsEmpty(modelList)) {
                        setSpannableColor(leftTv, modelList);
                    } else {
                        leftTv.append(dataTvContent);
                    }
                    // With no position-1 field directly after it, the right half is INVISIBLE and
                    // keeps its width.
                    if((i + 1) < showFieldList.size()){
                        FormShowFiled rightFiled = showFieldList.get(i + 1);
                        if(rightFiled.getPosition() == 1){//有相邻的右侧控件,也放在布局内
                            rightLayout.setVisibility(View.VISIBLE);
                            String rightName = rightFiled.getElementCnName() + "：";
                            String rightContent = "";
                            List<ValueModel> rightModelList = new ArrayList<>();
                            // The same value extraction as for the main field, applied to the
                            // neighbour's own key.
                            if (data.get(rightFiled .getElementEnName()) != null) {

                                if (data.get(rightFiled .getElementEnName()) instanceof String || data.get(rightFiled .getElementEnName()) instanceof Double) {
                                    rightContent += data.get(rightFiled .getElementEnName());
                                }
                                if (data.get(rightFiled .getElementEnName()) instanceof Map) {
                                    rightModelList.add(GsonUtils.stringToObject(GsonUtils.objectToString(data.get(rightFiled .getElementEnName())), ValueModel.class));
                                }
                                if (data.get(rightFiled .getElementEnName()) instanceof List) {
                                    rightModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(data.get(rightFiled .getElementEnName())), ValueModel.class);
                                }
                            }
                            if (!Utils.stringIsEmpty(rightFiled .getDataColor())) {
                                rightTv.setTextColor(Color.parseColor(rightFiled .getDataColor()));
                            }
                            if (!Utils.stringIsEmpty(rightFiled .getFontSize())) {
                                rightTv.setTextSize(Utils.stringToFloat(rightFiled .getFontSize()));
                            }
                            rightTv.setText("");
                            if (rightFiled.getIsShowTitle().equals("0")) {
                                rightTv.setText(rightName);
                            }
                            if (!Utils.listIsEmpty(rightModelList)) {
                                setSpannableColor(rightTv, rightModelList);
                            } else {
                                rightTv.append(rightContent);
                            }
                        }else{
                            rightLayout.setVisibility(View.INVISIBLE);//无法添加到布局内，但是占位
                        }
                    }else{
                        rightLayout.setVisibility(View.INVISIBLE);//无法添加到布局内，但是占位
                    }
                } else if (itemTag.getPosition() == 1) {//居右
                    // A position-1 field directly after a position-0 field was already drawn in
                    // that field's sub-layout, so both halves stay GONE here. Otherwise it is
                    // shown alone in the right half.
                    leftLayout.setVisibility(View.GONE);
                    FormShowFiled leftFiled = (i - 1) >= 0 ? showFieldList.get(i - 1) : null;//相邻的左侧控件
                    if (leftFiled != null && leftFiled.getPosition() == 0) {//相邻左侧控件已放置该控件
                        rightLayout.setVisibility(View.GONE);
                    } else {//单独放在右侧显示
                        rightLayout.setVisibility(View.VISIBLE);
                        if (!Utils.stringIsEmpty(itemTag .getDataColor())) {
                            rightTv.setTextColor(Color.parseColor(itemTag .getDataColor()));
                        }
                        if (!Utils.stringIsEmpty(itemTag .getFontSize())) {
                            rightTv.setTextSize(Utils.stringToFloat(itemTag .getFontSize()));
                        }
                        rightTv.setText("");
                        if (itemTag.getIsShowTitle().equals("0")) {
                            rightTv.setText(showName);
                        }
                        if (!Utils.listIsEmpty(modelList)) {
                            setSpannableColor(rightTv, modelList);
                        } else {
                            rightTv.append(dataTvContent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends each non-null ValueModel's showValue as its own styled piece. Color and background
     * spans are added when set, and the text is bold only when bold is "0".
     */
    private void setSpannableColor(TextView tv, List<ValueModel> modelList) {
        for (int w = 0; w < modelList.size(); w++) {
            ValueModel valueModel = modelList.get(w);
            if (valueModel!= null) {
                SpannableString spannableColor = new SpannableString(valueModel.getShowValue());//以便给数据设置单独的显示样式
                if (!Utils.stringIsEmpty(valueModel.getColor())) {
                    spannableColor.setSpan(new ForegroundColorSpan(Color.parseColor(valueModel.getColor())), 0, spannableColor.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!Utils.stringIsEmpty(valueModel.getBgColor())) {
                    spannableColor.setSpan(new BackgroundColorSpan(Color.parseColor(valueModel.getBgColor())), 0, spannableColor.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (valueModel.getBold().equals("0")) {
                    spannableColor.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                            spannableColor.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {//非"0"按常规字体显示
                    spannableColor.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0,
                            spannableColor.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tv.append(spannableColor);
                // Separators: two models "x" and "y" give "x,y", and one model gives no comma. A
                // null entry is skipped but still counted in the size check.
                if(w == 0 && w == modelList.size() - 1){
                } else if (w == modelList.size() - 1) {
                } else {
                    tv.append(",");
                }
            }
        }
    }

    /**
     * Closes every tracked layout with animation and then empties the list, so a later close
     * callback finds nothing to remove.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout s : mOpenedSil) {
            s.closeWithAnim();
        }
        mOpenedSil.clear();
    }

}
