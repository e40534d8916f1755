/*
 * Turns a list of row maps, keyed by each field's English name, into list items for a selection
 * dialog. setShowFieldList supplies the field descriptors and setIsMultiple the multi-select flag,
 * and fillData reads both on every call. For each row the content layout is emptied and rebuilt. A
 * type "25" field loads the first attachment's image into the picture view. Every other field
 * inflates one sub-row whose left or right half it fills according to its position, and a left
 * field also pulls the next right field into its sub-row. picIv and contentLayout point at the
 * views of the row filled most recently.
 */
package com.calleto.androidcssrdp.weight.dialogSelect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 自定义view的listview适配器
 */
public class DialogFormListAdapter extends BGAAdapterViewAdapter<Map<String, Object>> {
    private ImageView picIv;
    /**
     * Starts empty, so rows show no fields until a list is set.
     */
    private List<FormShowFiled> showFieldList = new ArrayList<>();
    private LinearLayout contentLayout;
    /**
     * Only "0" shows the check icon on each row; null or any other value hides it.
     */
    private String isMultiple;
    private Context context;

    public DialogFormListAdapter(Context context) {
        super(context, R.layout.item_activity_dialog_form_list_item);
        this.context = context;
    }

    public void setShowFieldList(List<FormShowFiled> showFieldList) {
        this.showFieldList = showFieldList;
    }

    public void setIsMultiple(String isMultiple) {
        this.isMultiple = isMultiple;
    }

    /**
     * Removes the sub-rows added to the row filled last; item views are recycled, so fillData
     * calls this before adding to keep old sub-rows from piling up.
     */
    public void clearLayout() {
        if (contentLayout != null) {
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
        }
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        // Clicks on the row's content_root_layout are passed to the adapter's item-child click
        // listener.
        viewHolderHelper.setItemChildClickListener(R.id.content_root_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Map<String, Object> showTableBean) {
        // Looked up on every call because the convert view may have been reused for another
        // position.
        contentLayout = (LinearLayout) viewHolderHelper.getConvertView().findViewById(R.id.content_layout);
        picIv = (ImageView) viewHolderHelper.getConvertView().findViewById(R.id.pic_iv);
        clearLayout();
        //        处理是否展示多选框
        if (isMultiple != null && isMultiple.equals("0")) {
            viewHolderHelper.setVisibility(R.id.is_check_iv, View.VISIBLE);
            // isCheck "0" shows ic_chk_none; a missing key or any other value shows
            // ic_chk_empty_grey.
            if (showTableBean.get("isCheck") != null && showTableBean.get("isCheck").equals("0")) {
                viewHolderHelper.setImageResource(R.id.is_check_iv, R.mipmap.ic_chk_none);
            } else {
                viewHolderHelper.setImageResource(R.id.is_check_iv, R.mipmap.ic_chk_empty_grey);
            }
        } else {
            viewHolderHelper.setVisibility(R.id.is_check_iv, View.GONE);
        }
        for (int i = 0; i < showFieldList.size(); i++) {
            FormShowFiled showFiled = showFieldList.get(i);
            String title = showFiled.getElementCnName() + "：";
            // Type "25" fills the picture view instead of adding a sub-row; with more than one
            // such field, the last one processed sets the image.
            if (showFiled.getType().equals("25")) {
                picIv.setVisibility(View.VISIBLE);
                List<Attachment> uploadList = new ArrayList<Attachment>();
                if (showTableBean.get(showFiled.getElementEnName()) != null) {
                    // The value is turned into JSON and read back as Attachment objects, so it has
                    // to serialize to a JSON array of attachments.
                    uploadList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(showTableBean.get(showFiled.getElementEnName())), Attachment.class);
                }
                if (!Utils.listIsEmpty(uploadList)) {
                    // The tag and the loader key are both the first file path with the position
                    // appended, e.g. path "a.jpg" at position 3 gives "a.jpg3".
                    picIv.setTag(uploadList.get(0).getFullFilePath() + position);

                    xUtilsImageUtils.display(picIv, uploadList.get(0).getFullFilePath(), 0, uploadList.get(0).getFullFilePath() + position,
                            MyApp.radius2);
                } else {
                    // When no attachment was read for this field, icon_logo_err is shown instead.
                    picIv.setImageResource(R.mipmap.icon_logo_err);
                }
            } else {
                String value = "";
                if (showTableBean.get(showFiled.getElementEnName()) != null) {
                    // Values are shown by string concatenation, e.g. Integer 12 becomes "12"; a
                    // missing or null value shows as an empty string.
                    value = "" + showTableBean.get(showFiled.getElementEnName());
                }
                // Every non-image field adds one sub-row, including a right field that is already
                // shown beside its left neighbour.
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_activity_form_list_item, null, false);
                contentLayout.addView(itemView);
                LinearLayout leftLayout = (LinearLayout) itemView.findViewById(R.id.left_layout);
                TextView leftTv = (TextView) itemView.findViewById(R.id.left_tv);
                LinearLayout rightLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
                TextView rightTv = (TextView) itemView.findViewById(R.id.right_tv);

                // Both halves start hidden, so a position other than -1, 0 or 1 leaves an empty
                // sub-row.
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                if (showFiled.getPosition() == -1) {//独占一行
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                    if (!Utils.stringIsEmpty(showFiled.getDataColor())) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse; a value such as "#FF0000" works.
                        leftTv.setTextColor(Color.parseColor(showFiled.getDataColor()));
                    }
                    if (!Utils.stringIsEmpty(showFiled.getFontSize())) {
                        leftTv.setTextSize(Utils.stringToFloat(showFiled.getFontSize()));
                    }
                    // isShowTitle "0" puts the display name and a full-width colon before the
                    // value, e.g. name "Name" and value "Bob" give "Name：Bob".
                    if (showFiled.getIsShowTitle().equals("0")) {//展示title
                        leftTv.setText(title + value);
                    } else {
                        leftTv.setText(value);
                    }
                } else if (showFiled.getPosition() == 0) {//左边
                    leftLayout.setVisibility(View.VISIBLE);
                    if (!Utils.stringIsEmpty(showFiled.getDataColor())) {
                        leftTv.setTextColor(Color.parseColor(showFiled.getDataColor()));
                    }
                    if (!Utils.stringIsEmpty(showFiled.getFontSize())) {
                        leftTv.setTextSize(Utils.stringToFloat(showFiled.getFontSize()));
                    }
                    if (showFiled.getIsShowTitle().equals("0")) {//展示title
                        leftTv.setText(title + value);
                    } else {
                        leftTv.setText(value);
                    }

                    // Only the very next field is checked; if it is a right field, it is drawn in
                    // this sub-row's right half, and its own sub-row later stays empty.
                    if (i + 1 < showFieldList.size()) {//获取右边第一个布局
                        FormShowFiled rightFiledFirst = showFieldList.get(i + 1);
                        if (rightFiledFirst.getPosition() == 1) {//右边
                            rightLayout.setVisibility(View.VISIBLE);
                            if (!Utils.stringIsEmpty(rightFiledFirst.getDataColor())) {
                                rightTv.setTextColor(Color.parseColor(rightFiledFirst.getDataColor()));
                            }
                            if (!Utils.stringIsEmpty(rightFiledFirst.getFontSize())) {
                                rightTv.setTextSize(Utils.stringToFloat(rightFiledFirst.getFontSize()));
                            }
                            String rightTitle = rightFiledFirst.getElementCnName() + "：";
                            String rightValue = "";
                            if (showTableBean.get(rightFiledFirst.getElementEnName()) != null) {
                                rightValue = "" + showTableBean.get(rightFiledFirst.getElementEnName());
                            }
                            if (rightFiledFirst.getIsShowTitle().equals("0")) {
                                rightTv.setText(rightTitle + rightValue);
                            } else {
                                rightTv.setText(rightValue);
                            }
                        } else {
                            rightLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (showFiled.getPosition() == 1) {//右边
                    leftLayout.setVisibility(View.GONE);
                    // Trace for positions [0, 1, 1]: the first field shows the second on its
                    // right, the second's own sub-row is fully hidden because the field before it
                    // is on the left, and the third shows by itself because the field before it is
                    // on the right. A right field at index 0 shows nothing.
                    if (i - 1 >= 0) {//上一组件在左边时，此组件已在上一行右边展示
                        FormShowFiled rightFiledFirst = showFieldList.get(i - 1);
                        if (rightFiledFirst.getPosition() == 0) {//左边
                            rightLayout.setVisibility(View.GONE);
                        } else {
                            rightLayout.setVisibility(View.VISIBLE);
                            if (!Utils.stringIsEmpty(showFiled.getDataColor())) {
                                rightTv.setTextColor(Color.parseColor(showFiled.getDataColor()));
                            }
                            if (!Utils.stringIsEmpty(showFiled.getFontSize())) {
                                rightTv.setTextSize(Utils.stringToFloat(showFiled.getFontSize()));
                            }
                            if (showFiled.getIsShowTitle().equals("0")) {
                                rightTv.setText(title + value);
                            } else {
                                rightTv.setText(value);
                            }
                        }
                    }
                }
            }
        }
    }
}
