/*
 * Fills a sticky-header list with resource records: each ResDataModel becomes one card, and a
 * header shows a group's name and count. getView recycles a ViewHolder and shows or hides the card
 * by isShow. It paints the legend colour strip and label, then walks the model's field list. A
 * type "1" field drives the single picture, a field with isMainTitle "0" becomes the title line,
 * and every other field inflates an inner row laid out as a full-width, left or right cell.
 * setShowNameAndDataTv decides per field whether name and value each get a text view, and card
 * taps go to ResBoardLaneClickListener.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.LegendModel;
import com.calleto.androidcssrdp.entity.ResDataFieldModel;
import com.calleto.androidcssrdp.entity.ResDataModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.calleto.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResBoardApplyListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    /**
     * Height in pixels of one 13sp text line plus 6dp of spacing; the picture's side is three of
     * these. For instance, a value of 50 gives a 150 by 150 pixel picture.
     */
    public int fontHeight;
    /**
     * Compared with "1" in getHeaderView to hide header content, so it has to be set before
     * headers are drawn.
     */
    private String isExist;
    /**
     * The constructor keeps the passed list itself, so getResDataModelList returns that same list
     * and the caller shares it with the adapter.
     */
    private List<ResDataModel> resDataModelList = new ArrayList<>();
    private LayoutInflater inflater;
    public ResBoardLaneClickListener resBoardLaneClickListener;

    public void setResBoardLaneClickListener(ResBoardLaneClickListener resBoardLaneClickListener) {
        this.resBoardLaneClickListener = resBoardLaneClickListener;
    }

    public ResBoardApplyListAdapter(Context context, List<ResDataModel> resDataModelList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.resDataModelList = resDataModelList;
        fontHeight = DisplayUtil.sp2px(context, Utils.getFontHeight(13f)) + DisplayUtil.dip2px(context, 6);
        LogUtil.i("aa","高度fontHeight="+fontHeight);
    }

    public List<ResDataModel> getResDataModelList() {
        return resDataModelList;
    }

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    @Override
    public int getCount() {
        return resDataModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return resDataModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated and the picture resized only for a new row; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_activity_resboard_apply_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.contentLayout = ((LinearLayout) convertView.findViewById(R.id.content_layout));
            viewHolder.contentRootLayout = ((LinearLayout) convertView.findViewById(R.id.content_root_layout));
            viewHolder.colorView = convertView.findViewById(R.id.color_view);
            viewHolder.mainTitleTv = ((TextView) convertView.findViewById(R.id.main_title_tv));
            viewHolder.legendTv = ((TextView) convertView.findViewById(R.id.lagend_tv));
            viewHolder.picIv = (ImageView) convertView.findViewById(R.id.pic_iv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.picIv.getLayoutParams();
            layoutParams.width = fontHeight * 3;
            layoutParams.height = layoutParams.width;
            viewHolder.picIv.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled row may still show an earlier record's picture;
        // only a type "1" field turns it back on.
        viewHolder.picIv.setVisibility(View.GONE);
        final ResDataModel resDataModel = resDataModelList.get(position);
        if (!resDataModel.isShow()) {
            viewHolder.contentRootLayout.setVisibility(View.GONE);
        } else {
            viewHolder.contentRootLayout.setVisibility(View.VISIBLE);

            // The listener field is read at click time, so a listener set after binding still
            // receives taps.
            viewHolder.contentRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resBoardLaneClickListener != null) {
                        resBoardLaneClickListener.laneOnClick(resDataModel);
                    }
                }
            });
            // Without a legend, the strip and label become INVISIBLE rather than GONE, so they
            // keep their space.
            if (resDataModel.getLegendModel() == null) {
                viewHolder.colorView.setVisibility(View.INVISIBLE);
                viewHolder.legendTv.setVisibility(View.INVISIBLE);
            } else {
                LegendModel legendModel = resDataModel.getLegendModel();
                // The legend colour string must be accepted by Color.parseColor, which throws
                // otherwise; it tints the 1dp-rounded strip, the 2dp-rounded label and the title
                // text.
                viewHolder.colorView.setBackground(getLegendDrawable(legendModel.getColor(), 1));
                viewHolder.legendTv.setText(legendModel.getAlias());
                viewHolder.legendTv.setBackground(getLegendDrawable(legendModel.getColor(), 2));
                viewHolder.mainTitleTv.setTextColor(Color.parseColor(legendModel.getColor()));
                viewHolder.colorView.setVisibility(View.VISIBLE);
                viewHolder.legendTv.setVisibility(View.VISIBLE);
            }
            // Recycled rows still hold the inner rows of their previous record, so these are
            // cleared before new ones are added.
            viewHolder.contentLayout.removeAllViews();
            //判断是否有图
            List<ResDataFieldModel> list = resDataModel.getList();
            for (int i = 0; i < list.size(); i++) {
                ResDataFieldModel resDataFieldModel = list.get(i);
                // A picture field: null data shows the error icon, and a List is converted through
                // JSON into Attachment objects of which only the first is loaded. Any other
                // non-null data leaves the picture visible with whatever image the view last held.
                if (resDataFieldModel.getType().equals("1")) {
                    //判断图片 只有一张图 所以直接赋值
                    if (resDataFieldModel.getData() == null) {
                        viewHolder.picIv.setVisibility(View.VISIBLE);
                        viewHolder.picIv.setImageResource(R.mipmap.icon_logo_err);
                    } else {
                        viewHolder.picIv.setVisibility(View.VISIBLE);
                        if (resDataFieldModel.getData() instanceof List) {
                            String attachmentString = GsonUtils.objectToString(resDataFieldModel.getData());
                            List<Attachment> attachmentList = GsonUtils.jsonToArrayList(attachmentString, Attachment.class);
                            if (!Utils.listIsEmpty(attachmentList)) {
                                // The key joins file path and position, e.g. path "a.jpg" at
                                // position 3 gives "a.jpg3"; it is stored as the view tag and also
                                // passed to the loader.
                                viewHolder.picIv.setTag(attachmentList.get(0).getFullFilePath() + position);
                                //请求网络图片,只有一张图 直接给 position
                                xUtilsImageUtils.display(viewHolder.picIv, attachmentList.get(0).getFullFilePath(), 0, attachmentList.get(0).getFullFilePath() + position, MyApp.radius2);
                            } else {
                                viewHolder.picIv.setImageResource(R.mipmap.icon_logo_err);
                            }
                        }
                    }
                } else {
                    //判断是否主题，主题独占一行
                    if (resDataFieldModel.getIsMainTitle().equals("0")) {
                        // A main-title field fills the title line instead of an inner row; if
                        // several are present, the last one wins.
                        viewHolder.mainTitleTv.setText(getShowNameAndData(resDataFieldModel));
                    } else {
                        // Each remaining field inflates its own inner row; all three parts start
                        // hidden, and the position value decides which become visible.
                        View innerView = LayoutInflater.from(context).inflate(R.layout.item_activity_resboard_apply_list_inner, null, false);
                        viewHolder.contentLayout.addView(innerView);
                        LinearLayout oneLeftLayout = ((LinearLayout) innerView.findViewById(R.id.left_layout));
                        TextView oneLeftTv = innerView.findViewById(R.id.one_left_tv);
                        TextView oneRightTv = innerView.findViewById(R.id.one_right_tv);
                        LinearLayout oneRightLayout = ((LinearLayout) innerView.findViewById(R.id.right_layout));
                        TextView twoLeftTv = innerView.findViewById(R.id.two_left_tv);
                        TextView twoRightTv = innerView.findViewById(R.id.two_right_tv);
                        TextView middleTv = innerView.findViewById(R.id.middle_tv);
                        oneLeftLayout.setVisibility(View.GONE);
                        oneRightLayout.setVisibility(View.GONE);
                        middleTv.setVisibility(View.GONE);

                        //判断左右 （-1独占 0左 1右）
                        if (resDataFieldModel.getPosition() == -1) {
                            oneLeftLayout.setVisibility(View.VISIBLE);
                            oneRightLayout.setVisibility(View.GONE);
                            middleTv.setVisibility(View.GONE);
                            setShowNameAndDataTv(resDataModel, resDataFieldModel, oneLeftTv, oneRightTv, viewHolder.picIv);
                        } else if (resDataFieldModel.getPosition() == 0) {
                            oneLeftLayout.setVisibility(View.VISIBLE);
                            setShowNameAndDataTv(resDataModel, resDataFieldModel, oneLeftTv, oneRightTv, viewHolder.picIv);

                            //判断后一个是不是右，也要一样布局
                            if ((i + 1) < list.size()) {
                                ResDataFieldModel resDataFieldModel2 = list.get((i + 1));
                                if (resDataFieldModel2.getPosition() == 1) {
                                    oneRightLayout.setVisibility(View.VISIBLE);
                                    middleTv.setVisibility(View.VISIBLE);
                                    setShowNameAndDataTv(resDataModel, resDataFieldModel2, twoLeftTv, twoRightTv, viewHolder.picIv);
                                } else {
                                    oneRightLayout.setVisibility(View.INVISIBLE);
                                    middleTv.setVisibility(View.GONE);
                                }
                            }
                        } else if (resDataFieldModel.getPosition() == 1) {
                            // A right field whose predecessor is not a left field gets its own
                            // row, with an invisible left cell holding its place so the field
                            // still sits on the right.
                            oneLeftLayout.setVisibility(View.GONE);

                            //判断前一个是不是左，也要一样布局
                            if ((i - 1) >= 0) {
                                ResDataFieldModel resDataFieldModel2 = list.get((i - 1));
                                if (resDataFieldModel2.getPosition() == 0) {
                                    oneRightLayout.setVisibility(View.GONE);
                                    middleTv.setVisibility(View.GONE);
                                } else {
                                    oneLeftLayout.setVisibility(View.INVISIBLE);
                                    oneRightLayout.setVisibility(View.VISIBLE);
                                    middleTv.setVisibility(View.VISIBLE);
                                    setShowNameAndDataTv(resDataModel, resDataFieldModel, twoLeftTv, twoRightTv, viewHolder.picIv);
                                }
                            }
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * 判断是否显示名称并赋值
     * isShowFieldName 0显示名字，1不显示
     */
    private String getShowNameAndData(ResDataFieldModel resDataFieldModel) {
        String showInfo = "";
        if (resDataFieldModel.getIsShowFieldName().equals("0")) {
            if (resDataFieldModel.getData() instanceof String) {
                showInfo = resDataFieldModel.getShowName() + ":" + resDataFieldModel.getData();
            }
        } else {
            if (resDataFieldModel.getData() instanceof String) {
                showInfo = (String) resDataFieldModel.getData();
            }
        }
        return showInfo;
    }

    /**
     * 显示字段名称时显示名称+值，否则只显示值
     */
    private void setShowNameAndDataTv(ResDataModel resDataModel, ResDataFieldModel resDataFieldModel, TextView nameTextView, TextView dataTextView, ImageView resBoardApplyPicIv) {
        // Both views start visible on each call because recycled inner views are not reused here;
        // non-String data is shown as an empty value.
        nameTextView.setVisibility(View.VISIBLE);
        dataTextView.setVisibility(View.VISIBLE);
        String data = "";
        if (resDataFieldModel.getData() instanceof String) {
            data = (String) resDataFieldModel.getData();
        }
        //判断是否显示名称
        if (resDataFieldModel.getIsShowFieldName().equals("0")) {
            nameTextView.setText(resDataFieldModel.getShowName());
            dataTextView.setText(data);
        } else {
            // With names hidden, a full-width or left field puts its value in the data view when
            // the record has a picture, and otherwise in the name view, hiding the view it does
            // not use; a right field always uses the data view.
            if (resDataFieldModel.getPosition() == -1 || resDataFieldModel.getPosition() == 0) {
                if (resDataModel.isHasPic()) {
                    dataTextView.setText(data);
                    nameTextView.setText("");
                    nameTextView.setVisibility(View.GONE);
                } else {
                    nameTextView.setText(data);
                    dataTextView.setText("");
                    dataTextView.setVisibility(View.GONE);
                }
            }
            if (resDataFieldModel.getPosition() == 1) {
                nameTextView.setText("");
                dataTextView.setText(data);
                nameTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids come from each record's headId string, converted by Utils.stringToLong.
        return Utils.stringToLong((resDataModelList.get(position).getHeadId()));
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_activity_resboard_apply_list_head, parent, false);
            headerViewHolder = new HeaderViewHolder();
            headerViewHolder.headNameTv = ((TextView) convertView.findViewById(R.id.head_name_tv));
            headerViewHolder.headContentLayout = ((LinearLayout) convertView.findViewById(R.id.content_layout));
            headerViewHolder.headTypeTv = ((TextView) convertView.findViewById(R.id.head_type_tv));
            convertView.setTag(headerViewHolder);
        } else
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        // isExist "1" hides the header's content; otherwise the title reads headName(headCount),
        // e.g. "Lane A(12)", with the position checked against the list size first.
        if(isExist.equals("1")){
            headerViewHolder.headContentLayout.setVisibility(View.GONE);
        }else {
            headerViewHolder.headContentLayout.setVisibility(View.VISIBLE);
            if (position < resDataModelList.size()) {
                headerViewHolder.headNameTv.setText(resDataModelList.get(position).getHeadName() + "(" + resDataModelList.get(position).getHeadCount() + ")");
            }
        }
        return convertView;
    }


    public static class ViewHolder {
        public View colorView;
        public LinearLayout contentLayout;
        public LinearLayout contentRootLayout;
        public TextView mainTitleTv, legendTv;
        public ImageView picIv;
    }

    public static class HeaderViewHolder {
        public LinearLayout headContentLayout;
        public TextView headNameTv, headTypeTv;
    }

    //设置图例背景
    public GradientDrawable getLegendDrawable(String color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
        return drawable;
    }

    /**
     * Receives the record of the tapped card.
     */
    public interface ResBoardLaneClickListener {
        public void laneOnClick(ResDataModel selectResDataModel);
    }
}
