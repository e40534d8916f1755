/*
 * Renders one form field read-only, as a label on the left and a value whose widget depends on the
 * field's type code. Attachment and image fields ("10", "29") get an eye icon that opens the
 * attachment screen, "12" fills a nested list with sub-form rows, and "21" shows a font icon that
 * opens a form, a form list or a URI. "1" shows multi-line text, and any other type shows a single
 * value. That value can be made into clickable links that open a linked record's detail screen
 * through setSpanText and jumpActivity. All work happens once, in init, which reads the shared
 * elementModel.
 */
package com.calleto.androidcssrdp.weight.formDetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.adapter.activity.application.SubFormDetailListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.attachment.AttachDownloadActivity;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单详情中的FormDetailLinearLayout
 */

public class FormDetailLinearLayout extends LinearLayout {

    /**
     * Set only by the model constructor; init, the click listeners and jumpActivity all read these
     * fields.
     */
    private Context mContext;
    private ElementModel elementModel;
    /**
     * Kept as a field because setSpanText writes the value into it after init has looked it up.
     */
    private TextView valueTv;

    /**
     * Builds the whole view at once: the model must be stored before init runs, since init reads
     * it throughout.
     */
    public FormDetailLinearLayout(Context context, ElementModel model) {
        super(context);
        this.mContext = context;
        this.elementModel = model;
        init();
    }

    public FormDetailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the child views one branch needs and hides the rest, so each field type leaves one
     * value widget on screen.
     */
    public void init() {
        // Passing this with true attaches the inflated layout to this LinearLayout, so view and
        // this hold the same children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_form_detail_listview, this, true);
        ListView lv = view.findViewById(R.id.sub_form_lv);
        ImageView previewIv = view.findViewById(R.id.preview_iv);
        TextView tvImage = view.findViewById(R.id.image_tv);
        TextView keyTv = view.findViewById(R.id.key_tv);
        valueTv = view.findViewById(R.id.value_tv);
        TextView multiValueTv = view.findViewById(R.id.multi_value_tv);

        //设置宽度为主屏幕的一半，设置左右边距为12，所以宽度为-24
        int w = (Constant.display.widthPixels - DisplayUtil.dip2px(mContext, 24.0F)) / 2;
        // For example, with a screen 1080 pixels wide and a 24 dp margin that dip2px turns into 72
        // pixels, each of the two columns gets at most (1080 - 72) / 2 = 504 pixels.
        keyTv.setMaxWidth(w);
        valueTv.setMaxWidth(w);

        keyTv.setText(elementModel.getElementCnName());
        // A color or size of 0 is taken to mean unset, so the layout's own style stays.
        if (elementModel.getTabFormTextColor() != 0) {
            keyTv.setTextColor(elementModel.getTabFormTextColor());
            valueTv.setTextColor(elementModel.getTabFormTextColor());
            multiValueTv.setTextColor(elementModel.getTabFormTextColor());
        }
        if (elementModel.getTabFormTextSize() != 0) {
            keyTv.setTextSize(elementModel.getTabFormTextSize());
            valueTv.setTextSize(elementModel.getTabFormTextSize());
            multiValueTv.setTextSize(elementModel.getTabFormTextSize());
        }

        //判断不同组件类型
        if (elementModel.getType().equals("10") || elementModel.getType().equals("29")) {
            // Attachment and image fields show only the eye icon; the text value is cleared.
            valueTv.setText("");
            lv.setVisibility(View.GONE);
            tvImage.setVisibility(View.GONE);
            previewIv.setVisibility(View.VISIBLE);
            multiValueTv.setVisibility(View.GONE);//隐藏文本类型显示的TextView
            List<Attachment> attachmentList = new ArrayList<>();
            //如果是附件
            if (elementModel.getType().equals("10")) {
                // The value arrives as a generic List, so it is written out as JSON and read back
                // to get typed Attachment objects; any other value type leaves the list empty.
                if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                    //解析json为实体类列表
                    attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), Attachment.class);
                }
                //如果是图片组件
            } else {
                // Image fields take their files from the model's image list instead of the data
                // value.
                attachmentList = elementModel.getImageList();
            }
            // Final so the click listener below can capture it.
            final List<Attachment> finalAttachmentList = attachmentList;
            // The grey icon marks a field with no attachments; the listener checks again so a
            // click on it shows a toast instead of opening an empty screen.
            if (Utils.listIsEmpty(finalAttachmentList)) {
                previewIv.setImageResource(R.mipmap.icon_eye_grey);
            } else {
                previewIv.setImageResource(R.mipmap.icon_eye_none);
            }
            previewIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.listIsEmpty(finalAttachmentList)) {
                        CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_attachment));
                    } else {
                        Intent intent = new Intent(mContext, AttachDownloadActivity.class);
                        // The attachment screen receives the list and the model as Serializable
                        // extras.
                        intent.putExtra("flag", 1);
                        intent.putExtra("attachment", (Serializable) finalAttachmentList);
                        intent.putExtra("elementModel", elementModel);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (elementModel.getType().equals("12")) {
            valueTv.setText("");
            lv.setVisibility(View.VISIBLE);
            previewIv.setVisibility(View.GONE);
            tvImage.setVisibility(View.GONE);
            multiValueTv.setVisibility(View.GONE);
            SubFormDetailListAdapter adapter = new SubFormDetailListAdapter(mContext);
            // The raw cast assumes a sub-form field's data value is a List of rows; the items give
            // the column template.
            adapter.setData((List) elementModel.getDataValue());//传入数据
            adapter.setElementModelList(elementModel.getItems());//传入子表单头部的模板
            lv.setAdapter(adapter);
        } else if (elementModel.getType().equals("21")) {
            valueTv.setText("");
            lv.setVisibility(View.GONE);
            previewIv.setVisibility(View.GONE);
            multiValueTv.setVisibility(View.GONE);
            tvImage.setVisibility(View.VISIBLE);
            // The link icon is a font glyph drawn as text in the theme color.
            tvImage.setText(Utils.fontIconToString(elementModel.getLinkIcon()));
            tvImage.setTextColor(Color.parseColor(Constant.theme.themeColor));
            tvImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Link type "0" opens a screen in this app and "1" opens a URI; the two checks
                    // are separate, so any other value does nothing.
                    if (elementModel.getLinkType().equals("0")) {
                        //linkPageType为0表示链接到表单，否则链接到表单列表
                        if (elementModel.getLinkPageType().equals("0")) {
                            Intent intent = new Intent(mContext, FormAddActivity.class);
                            intent.putExtra("formId", elementModel.getLinkAddress()); //把link传到新增页面
                            FormMethod formMethod = new FormMethod();
                            // The save URL is PRIVATE_URL followed by the part of linkCallMethod
                            // that subStringLast returns.
                            String data = Utils.subStringLast(elementModel.getLinkCallMethod());
                            formMethod.setSaveURL(Constant.PRIVATE_URL + data);
                            intent.putExtra("formMethod", formMethod);
                            intent.putExtra("moduleFlag", 0);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, FormListActivity.class);
                            intent.putExtra("formId", elementModel.getLinkAddress());
                            mContext.startActivity(intent);
                        }
                    }
                    if (elementModel.getLinkType().equals("1")) {
                        // If no installed app handles the URI, startActivity throws
                        // ActivityNotFoundException; it is caught and printed, so the click has no
                        // visible effect.
                        Uri uri = Uri.parse(elementModel.getLinkAddress());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (elementModel.getType().equals("1")) {
            // Multi-line text uses its own TextView, so the single-line value view is hidden.
            lv.setVisibility(View.GONE);
            previewIv.setVisibility(View.GONE);
            tvImage.setVisibility(View.GONE);
            valueTv.setVisibility(View.GONE);
            // A null or empty string hides the text; other value types leave the view's visibility
            // unchanged.
            if (elementModel.getDataValue() == null) {
                multiValueTv.setVisibility(View.GONE);
            } else if (elementModel.getDataValue() instanceof String) {
                String dataValueStr = (String) elementModel.getDataValue();
                if (Utils.stringIsEmpty(dataValueStr)) {
                    multiValueTv.setVisibility(View.GONE);
                } else {
                    multiValueTv.setText(dataValueStr);
                    multiValueTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            lv.setVisibility(View.GONE);
            previewIv.setVisibility(View.GONE);
            tvImage.setVisibility(View.GONE);
            multiValueTv.setVisibility(View.GONE);
            // Null and empty string both give an empty value; a String or a List goes through
            // setSpanText, and other types set no text.
            if (elementModel.getDataValue() == null) {
                valueTv.setText("");
            } else {
                if (elementModel.getDataValue() instanceof String) {
                    if (elementModel.getDataValue().equals("")) {
                        valueTv.setText("");
                    } else {
                        // A single string is linked to the model's own linkDataId (judgeFlag 0).
                        String dataValueStr = "" + elementModel.getDataValue();
                        setSpanText(dataValueStr, 0, null);
                    }
                }
                // setSpanText builds one link per item and links piece i to
                // showModels.get(i), so commas inside an item's text do not shift the pieces.
                if (elementModel.getDataValue() instanceof List) {
                    // Like the attachment case, the generic list is passed through JSON to get
                    // typed ShowModel items.
                    List<ShowModel> showModels = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                    if (Utils.listIsEmpty(showModels)) {
                        valueTv.setText("");
                    } else {
                        final List<ShowModel> list = showModels;
                        // The joined string is only shown when the items are not turned into
                        // links; in link mode each item is rebuilt on its own.
                        String str = Utils.objectListToString(showModels, ",");
                        setSpanText(str, 1, list);
                    }
                }
            }
        }
    }

    /**
     * 设置文字点击事件
     *
     * @param str
     * @param judgeFlag 0表示单个，1表示需要点击的是多个
     */
    private void setSpanText(String str, int judgeFlag, final List<ShowModel> showModelList) {
        // Links are built only when isHref is "0"; null or any other value shows str as plain
        // text.
        if (elementModel.getIsHref() != null) {
            if (elementModel.getIsHref().equals("0")) {
                if (judgeFlag == 0) {
                    final SpannableString spannableString = new SpannableString(str);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            jumpActivity(elementModel.getLinkDataId());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor(Constant.theme.themeColor));
                            ds.setUnderlineText(false);    //去除下划线
                        }
                    };
                    // One span covers the whole string, so a click anywhere on the value opens the
                    // same record.
                    spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // append adds to the text the view already holds instead of replacing it.
                    valueTv.append(spannableString);
                    // Without LinkMovementMethod the TextView does not send touches to
                    // ClickableSpan, and the links would not respond.
                    valueTv.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (judgeFlag == 1) {
                    for (int i = 0; i < showModelList.size(); i++) {
                        // A one-item sublist gives the text of item i alone, so each span covers
                        // one item.
                        String str1 = Utils.objectListToString(showModelList.subList(i, i + 1), ",");
                        // The loop index is copied to a final local so each anonymous span keeps
                        // its own index.
                        final int finalI = i;
                        SpannableString spannableString = new SpannableString(str1);
                        spannableString.setSpan(new ClickableSpan() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        jumpActivity(showModelList.get(finalI).getId());
                                                    }

                                                    @Override
                                                    public void updateDrawState(TextPaint ds) {
                                                        super.updateDrawState(ds);
                                                        ds.setColor(Color.parseColor(Constant.theme.themeColor));
                                                        ds.setUnderlineText(false);    //去除下划线
                                                    }
                                                }
                                , 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        valueTv.append(spannableString);
                        // A plain comma goes between items but not after the last one; the comma
                        // itself is not clickable.
                        if (i != showModelList.size() - 1) {
                            valueTv.append(",");
                        }
                    }
                    valueTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                valueTv.setText(str);
            }
        } else {
            valueTv.setText(str);
        }
    }

    /**
     * 跳转至指定表单的指定的数据
     *
     * @param id
     */
    private void jumpActivity(String id) {
        // Nothing opens unless both the linked form id and the record id are non-empty.
        Intent intent = new Intent(mContext, FormDetailActivity.class);
        if (Utils.stringIsEmpty(elementModel.getLinkFormId())) {
            return;
        }
        if (Utils.stringIsEmpty(id)) {
            return;
        }
        // isHrefPer "1" shows a no-access toast instead of opening the record.
        if (elementModel.getIsHrefPer().equals("1")) {
            CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_access));
        } else {
            intent.putExtra("formId", elementModel.getLinkFormId());
            intent.putExtra("dataId", id);
            // moduleFlag 100 is passed to the detail screen.
            intent.putExtra("moduleFlag", 100);
            FormMethod formMethod = new FormMethod();
            // The detail URL is built the same way as the save URL in the link-icon handler:
            // PRIVATE_URL plus the subStringLast part of linkCallMethod.
            String data = Utils.subStringLast(elementModel.getLinkCallMethod());
            formMethod.setDetailURL(Constant.PRIVATE_URL + data);
            intent.putExtra("formMethod", formMethod);
            mContext.startActivity(intent);
        }
    }
}
