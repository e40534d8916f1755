/*
 * Binds a list of form elements to rows of a ListView on a form detail screen. Each row's view
 * type comes from getItemViewType. "12-inner" elements use a nested-table layout chosen by
 * matching their subItemId against the "itemId" of a subMapList entry. Every other element uses
 * the main row layout, whose type index is subMapList.size(). getView inflates a layout only when
 * ListView has no recycled view, caches the looked-up views in a ViewHolder stored as the view's
 * tag, and then fills the row according to the element's type string. Text values can become
 * clickable spans through setSpanText, whose clicks go to jumpActivity to open a linked detail
 * form.
 */
package com.calleto.androidcssrdp.adapter.activity.application;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.attachment.AttachDownloadActivity;
import com.calleto.androidcssrdp.weight.bannerImage.BannerImageLayout;
import com.calleto.androidcssrdp.weight.dividerView.DividerViewLinearLayout;
import com.calleto.androidcssrdp.weight.head.HeadRelativeLayout;
import com.calleto.androidcssrdp.weight.picture.PictureLinearLayout;
import com.calleto.androidcssrdp.weight.vedioRecord.VedioRecordLinearLayout;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormDetailListAdapter extends BaseAdapter {


    /**
     * Holds the child views of one inflated row. On main rows only the first eight fields are set.
     * On nested rows only contentLayout, subDividerView and the two lists are set, so which fields
     * can be read depends on the row's view type.
     */
    class ViewHolder {
        LinearLayout comLayout;
        LinearLayout addLayout;
        TextView imageTv;
        ImageView previewIv;
        TextView keyTv;
        TextView valueTv;
        TextView multiValueTv;
        View dividerView;

        LinearLayout contentLayout;//内嵌纯文本项根布局
        View subDividerView;//内嵌纯文本项分隔条

        /**
         * Index i of both lists holds the key and value views of the i-th sub-row added to
         * contentLayout. Their size is fixed when the row is inflated, and getView reads them by
         * sub item index, so a nested element must not have more items than its layout's
         * subItemCount, or get(i) throws IndexOutOfBoundsException.
         */
        List<TextView> keyTvList = new ArrayList<TextView>();
        List<TextView> valueTvList = new ArrayList<TextView>();

    }

    private Context context;
    /**
     * The initializers are replaced at construction, and the constructor keeps the caller's lists
     * themselves, so later changes the caller makes to them are seen here.
     */
    private List<ElementModel> elementModelList = new ArrayList<>();
    /**
     * Each map describes one nested layout. Its "itemId" is compared with an element's subItemId,
     * and its "subItemCount" is parsed as the number of key/value rows to inflate. The map's
     * position in the list is its view type.
     */
    private List<Map<String, String>> subMapList = new ArrayList<>();

    public FormDetailListAdapter(Context context, List<ElementModel> elementModelList, List<Map<String, String>> subMapList) {
        this.context = context;
        this.elementModelList = elementModelList;
        this.subMapList = subMapList;
    }

    @Override
    public int getCount() {
        return elementModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return elementModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        // One type per nested layout plus one for main rows. For example, with two maps the nested
        // types are 0 and 1 and main rows use 2.
        return subMapList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        ElementModel elementModel = (ElementModel) getItem(position);
        // getType() must not be null here, and for "12-inner" elements getSubItemId() must not be
        // null either, because equals is called on both.
        if (elementModel.getType().equals("12-inner")) {
            //遍历subMapList，找key值相匹配的索引
            for (int i = 0; i < subMapList.size(); i++) {
                Map<String, String> map = subMapList.get(i);
                String key = elementModel.getSubItemId();
                if (key.equals(map.get("itemId"))) {
                    return i;
                }
            }
            // With no matching map the row falls back to type 0. If subMapList is empty, 0 is also
            // subMapList.size(), so the element is inflated and bound as a main row.
            return 0;
        } else {
            return subMapList.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //convertView为空，说明要创建新的convertView
        int viewIndex = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // 通过LayoutInflater将对应类型的布局文件转换为View
            if (viewIndex == subMapList.size()) {
                // Passing parent with attachToRoot false lets the root's layout params be built
                // against the ListView without adding the view to it.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_form_detail_listview1, parent, false);
                holder.comLayout = convertView.findViewById(R.id.com_layout);
                holder.addLayout = convertView.findViewById(R.id.add_layout);
                holder.previewIv = convertView.findViewById(R.id.preview_iv);
                holder.imageTv = convertView.findViewById(R.id.image_tv);
                holder.keyTv = (TextView) convertView.findViewById(R.id.key_tv);
                holder.valueTv = (TextView) convertView.findViewById(R.id.value_tv);
                holder.multiValueTv = convertView.findViewById(R.id.multi_value_tv);
                holder.dividerView = convertView.findViewById(R.id.divider_view);
                // Half of the screen width after 24dp is removed, so key and value each get at
                // most half a row. For example, a widthPixels of 1080 with dip2px returning 72
                // gives (1080 - 72) / 2 = 504 pixels.
                int maxWidth = (Constant.display.widthPixels - DisplayUtil.dip2px(context, 24)) / 2;
                holder.keyTv.setMaxWidth(maxWidth);
                holder.valueTv.setMaxWidth(maxWidth);
                //将视图的holder存在convertView中以便复用
                convertView.setTag(holder);
            } else if (viewIndex < subMapList.size()) {
                // A missing or non-numeric "subItemCount" makes parseInt throw
                // NumberFormatException. The count is fixed here, and a recycled view is reused
                // only for the same type, so every row of this type gets the same number of
                // sub-rows.
                int subItemCount = Integer.parseInt(subMapList.get(viewIndex).get("subItemCount"));
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_sub_form_detail_listview1, parent, false);
                holder.contentLayout = convertView.findViewById(R.id.content_layout);
                holder.subDividerView = convertView.findViewById(R.id.sub_divider_view);
                for (int i = 0; i < subItemCount; i++) {
                    // The sub-row is inflated with no parent, so its root's layout_ attributes are
                    // dropped and contentLayout gives it default layout params on addView.
                    LinearLayout subLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_activity_sub_form_detail_listview_item1, null);
                    holder.contentLayout.addView(subLayout);
                    TextView subKeyTv = subLayout.findViewById(R.id.key_tv);
                    TextView subValueTv = subLayout.findViewById(R.id.value_tv);
                    holder.keyTvList.add(subKeyTv);
                    holder.valueTvList.add(subValueTv);
                }
                convertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ElementModel elementModel = elementModelList.get(position);
        if (viewIndex == subMapList.size()) {//主表
            // Reset on every bind because type "12" hides the divider and this view may be
            // recycled for another element.
            holder.dividerView.setVisibility(View.VISIBLE);
            // Types "18", "11", "19", "25" and "28" hide the key/value block and show a widget
            // built from the element. removeAllViews drops the widget of the row's previous
            // binding, and a new widget is created on every call to getView.
            if (elementModel.getType().equals("18")) {
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                HeadRelativeLayout headRelativeLayout = new HeadRelativeLayout(context, elementModel);
                holder.addLayout.addView(headRelativeLayout);
            } else if (elementModel.getType().equals("11")) {
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                DividerViewLinearLayout dividerLayout = new DividerViewLinearLayout(context, elementModel);
                holder.addLayout.addView(dividerLayout);
            } else if (elementModel.getType().equals("19")) {
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                BannerImageLayout bannerLayout = new BannerImageLayout(context, elementModel);
                holder.addLayout.addView(bannerLayout);
            } else if (elementModel.getType().equals("25")) {
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                PictureLinearLayout pictureLinearLayout = new PictureLinearLayout(context, elementModel, 2);
                holder.addLayout.addView(pictureLinearLayout);
            } else if (elementModel.getType().equals("28")) {
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                VedioRecordLinearLayout vedioRecordLinearLayout = new VedioRecordLinearLayout(context, elementModel, 2);
                holder.addLayout.addView(vedioRecordLinearLayout);
            } else {
                holder.comLayout.setVisibility(View.VISIBLE);
                holder.addLayout.setVisibility(View.GONE);
                holder.keyTv.setText(elementModel.getElementCnName());
                // A color or size of 0 is taken as unset, so the views keep the color and size
                // they already have.
                if (elementModel.getTabFormTextColor() != 0) {
                    holder.keyTv.setTextColor(elementModel.getTabFormTextColor());
                    holder.valueTv.setTextColor(elementModel.getTabFormTextColor());
                    holder.multiValueTv.setTextColor(elementModel.getTabFormTextColor());
                }
                if (elementModel.getTabFormTextSize() != 0) {
                    // TextView.setTextSize(float) reads the value in scaled pixels (sp).
                    holder.keyTv.setTextSize(elementModel.getTabFormTextSize());
                    holder.valueTv.setTextSize(elementModel.getTabFormTextSize());
                    holder.multiValueTv.setTextSize(elementModel.getTabFormTextSize());
                }
                // Types "10" and "29" show an eye icon instead of a value. Type "10" reads
                // attachments from dataValue only when it is a List, and round-trips it through
                // JSON so the elements become typed Attachment objects. Type "29" takes
                // getImageList as it is.
                if (elementModel.getType().equals("10") || elementModel.getType().equals("29")) {
                    holder.valueTv.setText("");
                    holder.imageTv.setVisibility(View.GONE);
                    holder.previewIv.setVisibility(View.VISIBLE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    List<Attachment> attachmentList = new ArrayList<>();
                    if (elementModel.getType().equals("10")) {
                        if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                            attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), Attachment.class);
                        }
                    } else {
                        attachmentList = elementModel.getImageList();
                    }
                    // The grey icon marks a row with no attachments; any attachment switches to
                    // the other icon.
                    if (Utils.listIsEmpty(attachmentList)) {
                        holder.previewIv.setImageResource(R.mipmap.icon_eye_grey);
                    } else {
                        holder.previewIv.setImageResource(R.mipmap.icon_eye_none);
                    }
                    // A second variable is needed because attachmentList is reassigned above, and
                    // the anonymous listener can only capture an effectively final local.
                    List<Attachment> finalAttachmentList = attachmentList;
                    holder.previewIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is checked again at click time. An empty list only shows
                            // the no_attachment toast.
                            if (Utils.listIsEmpty(finalAttachmentList)) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_attachment));
                            } else {
                                Intent intent = new Intent(context, AttachDownloadActivity.class);
                                intent.putExtra("flag", 1);
                                // The cast needs the list's runtime class to be Serializable,
                                // which java.util.ArrayList is. Passing elementModel to putExtra
                                // compiles only because ElementModel is Serializable or
                                // Parcelable.
                                intent.putExtra("attachment", (Serializable) finalAttachmentList);
                                intent.putExtra("elementModel", elementModel);
                                context.startActivity(intent);
                            }
                        }
                    });

                } else if (elementModel.getType().equals("21")) {
                    holder.valueTv.setText("");
                    holder.previewIv.setVisibility(View.GONE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.VISIBLE);
                    holder.imageTv.setText(Utils.fontIconToString(elementModel.getLinkIcon()));
                    holder.imageTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
                    holder.imageTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Link type "0" opens an in-app screen. Page type "0" opens
                            // FormAddActivity with a save URL of PRIVATE_URL plus subStringLast of
                            // linkCallMethod and moduleFlag 0, and any other page type opens
                            // FormListActivity. Both receive linkAddress as "formId".
                            // getLinkType() and getLinkPageType() must not be null.
                            if (elementModel.getLinkType().equals("0")) {
                                if (elementModel.getLinkPageType().equals("0")) {
                                    Intent intent = new Intent(context, FormAddActivity.class);
                                    intent.putExtra("formId", elementModel.getLinkAddress());
                                    FormMethod formMethod = new FormMethod();
                                    formMethod.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(elementModel.getLinkCallMethod()));
                                    intent.putExtra("formMethod", formMethod);
                                    intent.putExtra("moduleFlag", 0);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, FormListActivity.class);
                                    intent.putExtra("formId", elementModel.getLinkAddress());
                                    context.startActivity(intent);
                                }
                            }
                            // Link type "1" treats linkAddress as a URI for ACTION_VIEW. When no
                            // app can handle it, ActivityNotFoundException is caught and only its
                            // stack trace is printed. Link types other than "0" and "1" do nothing
                            // on click.
                            if (elementModel.getLinkType().equals("1")) {
                                Uri uri = Uri.parse(elementModel.getLinkAddress());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (elementModel.getType().equals("1")) {
                    // Type "1" is shown only in multiValueTv, which is hidden when the value is
                    // null or an empty String. A non-null value that is not a String changes
                    // neither the text nor the visibility of multiValueTv.
                    holder.previewIv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.GONE);
                    holder.valueTv.setVisibility(View.GONE);
                    if (elementModel.getDataValue() == null) {
                        holder.multiValueTv.setVisibility(View.GONE);
                    } else if (elementModel.getDataValue() instanceof String) {
                        String value = (String) elementModel.getDataValue();
                        if (Utils.stringIsEmpty(value)) {
                            holder.multiValueTv.setVisibility(View.GONE);
                        } else {
                            holder.multiValueTv.setText(value);
                            holder.multiValueTv.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (elementModel.getType().equals("12")) {//内嵌表单
                    // Type "12" shows only its key label and hides the row divider.
                    holder.previewIv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.GONE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    holder.valueTv.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);

                } else {
                    // Any other type shows valueTv. A non-empty String becomes a single span. A
                    // List is turned into ShowModel objects through JSON, and their texts are
                    // joined with "," to form the span text.
                    holder.previewIv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.GONE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    holder.valueTv.setVisibility(View.VISIBLE);
                    if (elementModel.getDataValue() == null) {
                        holder.valueTv.setText("");
                    } else {
                        if (elementModel.getDataValue() instanceof String) {
                            if (elementModel.getDataValue().equals("")) {
                                holder.valueTv.setText("");
                            } else {
                                setSpanText("" + elementModel.getDataValue(), 0, null, elementModel, holder.valueTv);
                            }
                        }
                        // This is a separate if rather than an else: a String value never passes
                        // instanceof List, so at most one of the two blocks runs.
                        if (elementModel.getDataValue() instanceof List) {
                            List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                            if (Utils.listIsEmpty(showModelList)) {
                                holder.valueTv.setText("");
                            } else {
                                String stringShow = Utils.objectListToString(showModelList, ",");
                                setSpanText(stringShow, 1, showModelList, elementModel, holder.valueTv);
                            }
                        }
                    }
                }
            }
        } else {//内嵌表
            // Nested rows bind the i-th item of getItems() to the i-th pre-inflated key/value
            // pair. The divider follows the element's isShowDivider field.
            List<ElementModel> subElementModelList = elementModel.getItems();
            if (elementModel.isShowDivider) {
                holder.subDividerView.setVisibility(View.VISIBLE);
            } else {
                holder.subDividerView.setVisibility(View.GONE);
            }
            for (int i = 0; i < subElementModelList.size(); i++) {
                final ElementModel subItem = subElementModelList.get(i);
                String subItemChName = subItem.getElementCnName() + "：";
                Object itemValue = subItem.getDataValue();
                TextView subKeyTv = holder.keyTvList.get(i);
                TextView subValueTv = holder.valueTvList.get(i);
                subKeyTv.setText(subItemChName);
                // Cleared first so that a recycled sub-row does not keep its old text for a value
                // that neither branch below handles.
                subValueTv.setText("");
                // The link check comes before the null check, so a link item shows its glyph
                // whatever its dataValue is.
                if (subItem.getType().equals("21")) {
                    // The icon font is loaded from assets on every bind so the glyph is drawn with
                    // iconfont.ttf on this sub-row. The click handling below follows the same
                    // linkType and linkPageType rules as the main-row link.
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
                    subValueTv.setTypeface(typeface);
                    subValueTv.setText(Utils.fontIconToString(subItem.getLinkIcon()));
                    subValueTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
                    subValueTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (subItem.getLinkType().equals("0")) {
                                if (subItem.getLinkPageType().equals("0")) {
                                    Intent intent = new Intent(context, FormAddActivity.class);
                                    intent.putExtra("formId", subItem.getLinkAddress());
                                    FormMethod formMethod = new FormMethod();
                                    formMethod.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(subItem.getLinkCallMethod()));
                                    intent.putExtra("formMethod", formMethod);
                                    intent.putExtra("moduleFlag", 0);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, FormListActivity.class);
                                    intent.putExtra("formId", subItem.getLinkAddress());
                                    context.startActivity(intent);
                                }
                            }
                            if (subItem.getLinkType().equals("1")) {
                                Uri uri = Uri.parse(subItem.getLinkAddress());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (itemValue == null) {
                    subValueTv.setText("");
                } else {
                    // Same value handling as in main rows, but the result goes to this sub-row's
                    // value view and the item itself supplies the link settings.
                    if (itemValue instanceof String) {
                        if (itemValue.equals("")) {
                            subValueTv.setText("");
                        } else {
                            setSpanText("" + itemValue, 0, null, subItem, subValueTv);
                        }
                    }
                    if (itemValue instanceof List) {
                        List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(itemValue), ShowModel.class);
                        if (Utils.listIsEmpty(showModelList)) {
                            subValueTv.setText("");
                        } else {
                            String stringShow = Utils.objectListToString(showModelList, ",");
                            setSpanText(stringShow, 1, showModelList, subItem, subValueTv);
                        }
                    }
                }

            }
        }
        return convertView;
    }

    //选项字段链接显示
    //flag：0 单个值，1 列表、选项
    private void setSpanText(String text, int flag, List<ShowModel> showModelList, ElementModel elementModel, TextView textView) {
        // Clears the text first because both span branches build the result with append. Only when
        // getIsHref() is "0" does the text become clickable. A null value or any other value sets
        // the text as plain text.
        textView.setText("");
        if (elementModel.getIsHref() != null) {
            if (elementModel.getIsHref().equals("0")) {
                // flag 0 makes the whole text one span. Clicking it passes the element's
                // getLinkDataId to jumpActivity.
                if (flag == 0) {
                    SpannableString spanStr = new SpannableString(text);
                    int start = 0;
                    // 需要改变颜色的部分
                    ClickableSpan clickView = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            jumpActivity(elementModel.getLinkDataId(), elementModel);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Calls the superclass first, then overrides its link color with the
                            // theme color and removes the underline.
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor(Constant.theme.themeColor));
                            ds.setUnderlineText(false);
                        }
                    };
                    // SPAN_EXCLUSIVE_EXCLUSIVE covers the span from 0 to the end of the text
                    // without stretching over text inserted at either edge.
                    spanStr.setSpan(clickView, start, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.append(spanStr);
                    // ClickableSpan only receives touches when the TextView has LinkMovementMethod
                    // set.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1) {
                    // Piece i is the display text of showModelList.get(i) alone, so a name
                    // containing "," stays one piece. A plain "," is appended between pieces.
                    for (int i = 0; i < showModelList.size(); i++) {
                        // A copy is captured because the listener must refer to a local that stays
                        // fixed, while i keeps changing after the listener is created.
                        int finalI = i;
                        // subList(i, i + 1) is a one-element view, so objectListToString returns
                        // just that item's text. For example, for items "A" and "B,C" the view
                        // shows "A", then ",", then "B,C", and a click on the last piece passes
                        // the id of item 1.
                        String str = Utils.objectListToString(showModelList.subList(i, i + 1), ",");
                        SpannableString spanStr = new SpannableString(str);
                        int start = 0;
                        // 需要改变颜色的部分
                        ClickableSpan clickView = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                jumpActivity(showModelList.get(finalI).getId(), elementModel);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(Constant.theme.themeColor));
                                ds.setUnderlineText(false);
                            }
                        };
                        spanStr.setSpan(clickView, start, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.append(spanStr);
                        if (i != showModelList.size() - 1) {
                            textView.append(",");
                        }
                    }
                    // Set once after the loop, since a single movement method handles every span
                    // in the view.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }

            } else {
                textView.setText(text);
            }
        } else {
            textView.setText(text);
        }
    }

    /**
     * Opens the detail screen of the linked record. It does nothing unless getLinkFormId() and
     * dataId are both non-empty, and when getIsHrefPer() is "1" it shows the no_access toast
     * instead. getIsHrefPer() must not be null.
     */
    private void jumpActivity(String dataId, ElementModel elementModel) {
        Intent intent = new Intent(context, FormDetailActivity.class);
        if (Utils.stringIsEmpty(elementModel.getLinkFormId())) {
            return;
        }
        if (Utils.stringIsEmpty(dataId)) {
            return;
        }
        if (elementModel.getIsHrefPer().equals("1")) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        // Opens FormDetailActivity with the linked form id, the record id, moduleFlag 100, and a
        // detail URL built as PRIVATE_URL plus subStringLast of linkCallMethod.
        intent.putExtra("formId", elementModel.getLinkFormId());
        intent.putExtra("dataId", dataId);
        intent.putExtra("moduleFlag", 100);
        FormMethod formMethod = new FormMethod();
        formMethod.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(elementModel.getLinkCallMethod()));
        intent.putExtra("formMethod", formMethod);
        context.startActivity(intent);
    }
}
