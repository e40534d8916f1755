/*
 * Shows a form or report record in a RecyclerView, one ElementModel per row, choosing among
 * sub-form, field, opinion-title, approval and discussion layouts by the row's type string. View
 * type numbers are offsets from subMapList's size, so getItemViewType, onCreateViewHolder, the
 * ViewHolder constructor and onBindViewHolder must agree on them. Field values become plain text
 * or clickable spans through setFormSpanText or setReportSpanText, chosen by billType, and span
 * clicks reach the jump methods, some only after httpRequest fetches a data id. Tapping the
 * opinion title adds or removes approval and discussion rows in the shared elementModelList, and
 * discussion deletion is handed to a listener.
 */
package com.calleto.androidcssrdp.adapter.activity.application;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.app.Activity;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormDataDiscussActivity;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.bizFlow.BizFlowActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.application.formReport.HrefHomePageActivity;
import com.calleto.androidcssrdp.activity.application.formTabDetail.FormTabDetaiActivity;
import com.calleto.androidcssrdp.adapter.activity.application.task.TaskOpinionAttachGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ApprovalOpinionModel;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.attachment.AttachDownloadActivity;
import com.calleto.androidcssrdp.weight.bannerImage.BannerImageLayout;
import com.calleto.androidcssrdp.weight.dividerView.DividerViewLinearLayout;
import com.calleto.androidcssrdp.weight.head.HeadRelativeLayout;
import com.calleto.androidcssrdp.weight.label.LabelFlowLinearLayout;
import com.calleto.androidcssrdp.weight.picture.PictureLinearLayout;
import com.calleto.androidcssrdp.weight.vedioRecord.VedioRecordLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表单详情RecyleAdapter
 */
public class FormDetailRecyleAdapter extends RecyclerView.Adapter<FormDetailRecyleAdapter.ViewHolder> {

    /**
     * Used to inflate layouts and start activities; the discussion row's click also casts it to
     * Activity, so that click needs an Activity here.
     */
    private Context context;
    /**
     * Same list object the caller passed in, not a copy; expanding and collapsing the opinion
     * section adds and removes entries in it, so the caller sees those changes too.
     */
    private List<ElementModel> elementModelList = new ArrayList<>();//表单详情分组数据
    /**
     * Its size n anchors every view type number: 0 to n-1 are sub-form layouts matched by the
     * map's "itemId", n is the ordinary field row, and n+1, n+2, n+3 are the opinion title,
     * approval and discussion rows. Each map also needs a numeric "subItemCount".
     */
    private List<Map<String, String>> subMapList = new ArrayList<>();//子表单分组信息
    /**
     * 0 routes string and list values through setFormSpanText; any other value routes them through
     * setReportSpanText.
     */
    private int billType = 0;//是表单还是报表
    /**
     * Appended as a whole to elementModelList when the title row opens; its size also decides
     * which approval or discussion row counts as last, by comparing size - 1 with each model's
     * count.
     */
    private List<ElementModel> opinionElementModelList = new ArrayList<>();//审批信息、讨论信息数据集合
    /**
     * May stay null; the delete icon's tap then does nothing.
     */
    public OnDeleteDisscussListener onDeleteDisscussListener;//删除讨论监听事件

    /**
     * Reused by every httpRequest call; only its "jsonStr" key is written, and each call
     * overwrites it.
     */
    public Map<String, Object> paramsMap = new HashMap<>();//请求参数
    /**
     * Cleared and refilled by each httpRequest call, then serialized into paramsMap's "jsonStr".
     */
    public Map<String, Object> jsonStrMap = new HashMap<>();

    /**
     * 构造方法
     */
    public FormDetailRecyleAdapter(Context context, List<ElementModel> elementModelList, List<Map<String, String>> subMapList,
                                   List<ElementModel> opinionElementModelList, int billType) {
        // Stores the lists by reference, so changes the caller later makes to them must be
        // followed by a notify call on this adapter for RecyclerView to see them.
        this.context = context;
        this.elementModelList = elementModelList;
        this.subMapList = subMapList;
        this.opinionElementModelList = opinionElementModelList;
        this.billType = billType;
    }

    /**
     * Replaces any earlier listener; passing null makes discussion deletion taps do nothing.
     */
    public void setOnDeleteDisscussListener(OnDeleteDisscussListener onDeleteDisscussListener) {
        this.onDeleteDisscussListener = onDeleteDisscussListener;
    }

    /**
     * Counts the rows currently in elementModelList, which grows and shrinks as the opinion
     * section is toggled.
     */
    @Override
    public int getItemCount() {
        return elementModelList.size();
    }

    /**
     * A "12-inner" row returns the index of the subMapList entry whose "itemId" equals its
     * subItemId; with two sub-forms, a row matching the second map gets 1. Otherwise, with n =
     * subMapList.size(), "opinion&disscuss" gives n+1, "opinion" n+2, "disscuss" n+3 and any other
     * type n.
     */
    @Override
    public int getItemViewType(int position) {
        ElementModel elementModel = elementModelList.get(position);
        if (elementModel.getType().equals("12-inner")) {
            for (int i = 0; i < subMapList.size(); i++) {
                Map<String, String> subMap = subMapList.get(i);
                if (elementModel.getSubItemId().equals(subMap.get("itemId"))) {
                    return i;
                }
            }
            // An unmatched sub-form row falls back to the first sub-form's layout, so its cells
            // are bound against that sub-form's column count.
            return 0;
        } else {
            if (elementModel.getType().equals("opinion&disscuss")) {
                return subMapList.size() + 1;
            } else if (elementModel.getType().equals("opinion")) {
                return subMapList.size() + 2;
            } else if (elementModel.getType().equals("disscuss")) {
                return subMapList.size() + 3;
            } else {
                return subMapList.size();
            }
        }
    }

    /**
     * Inflates the layout for the number chosen in getItemViewType; with n = 2, types 0 and 1 get
     * the sub-form layout, 2 the field layout, 3 the opinion title, 4 an approval row and 5 a
     * discussion row. The holder records the type so view lookup and binding follow the same
     * branch.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        if (viewType == subMapList.size() + 1) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_activity_form_detail_opinion_disscuss_title_listview1, parent, false);
        } else if (viewType == subMapList.size() + 2) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_activity_form_detail_opinion_listview1, parent, false);
        } else if (viewType == subMapList.size() + 3) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_activity_form_detail_disscuss_listview1, parent, false);
        } else if (viewType == subMapList.size()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_activity_form_detail_listview1, parent, false);
        } else if (viewType < subMapList.size()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_activity_sub_form_detail_listview1, parent, false);
        }

        return new ViewHolder(rootView, viewType);
    }

    /**
     * Branches on the holder's recorded type rather than recomputing it, so the branch always
     * matches the views the ViewHolder looked up; fields belonging to other types are null in this
     * holder.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ElementModel elementModel = elementModelList.get(position);
        if (holder.type == subMapList.size() + 1) {
            // The arrow mirrors isOpen: the down icon while open, the up icon while closed.
            if (elementModel.isOpen) {
                holder.titleDropIv.setImageResource(R.mipmap.ic_drop_down_grey);
            } else {
                holder.titleDropIv.setImageResource(R.mipmap.ic_drop_up_grey);
            }

            // Each bind installs a fresh listener capturing this row's model, replacing the one
            // left by any earlier bind of the recycled holder.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first so the branch below acts on the new state.
                    elementModel.setOpen(!elementModel.isOpen);
                    if (elementModel.isOpen) {
                        if (!Utils.listIsEmpty(opinionElementModelList)) {
                            // Opening appends every opinion and discussion row at the end of the
                            // list, after all form rows; an empty opinion list adds nothing but
                            // the arrow still flips.
                            elementModelList.addAll(opinionElementModelList);
                        }
                    } else {
                        // Closing removes rows by type rather than by position, and through the
                        // iterator so removing during the walk does not throw
                        // ConcurrentModificationException; every "opinion" or "disscuss" row goes,
                        // wherever it sits.
                        Iterator<ElementModel> iterator = elementModelList.iterator();
                        while (iterator.hasNext()) {
                            ElementModel elementModel1 = iterator.next();
                            if (elementModel1.getType().equals("opinion") || elementModel1.getType().equals("disscuss")) {
                                iterator.remove();
                            }
                        }
                    }
                    // A full refresh is used because both the row count and the positions of the
                    // added or removed rows change.
                    notifyDataSetChanged();
                }
            });
        } else if (holder.type == subMapList.size() + 2) {
            // Approval rows carry an ApprovalOpinionModel in dataValue; any other payload fails
            // this cast with ClassCastException.
            ApprovalOpinionModel approvalOpinionModel = (ApprovalOpinionModel) elementModel.getDataValue();
            // count is the row's place within the opinion list: count 0 hides the top divider and
            // count size - 1 hides both bottom dividers. With three rows counted 0, 1, 2, the
            // first has no top line, the last no bottom lines, and the middle shows all three.
            if (approvalOpinionModel.getCount() == 0) {
                holder.topDividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.topDividerView.setVisibility(View.VISIBLE);
            }

            if (approvalOpinionModel.getCount() == opinionElementModelList.size() - 1) {
                holder.bottomDividerView1.setVisibility(View.INVISIBLE);
                holder.bottomDividerView2.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomDividerView1.setVisibility(View.VISIBLE);
                holder.bottomDividerView2.setVisibility(View.VISIBLE);
            }
            holder.approvalLinkNameTv.setText(approvalOpinionModel.getApprovalLinkName());//审批环节
            holder.approvalDateTv.setText(approvalOpinionModel.getApprovalDate());//审批时间
            // Range and user name are shown only together; if either is empty both TextViews are
            // hidden.
            if (Utils.stringIsEmpty(approvalOpinionModel.getRangeName()) ||
                    Utils.stringIsEmpty(approvalOpinionModel.getApprovalUserName())) {//审批人信息
                holder.rangeNameTv.setVisibility(View.GONE);
                holder.approvalUserNameTv.setVisibility(View.GONE);
            } else {
                holder.rangeNameTv.setVisibility(View.VISIBLE);
                holder.approvalUserNameTv.setVisibility(View.VISIBLE);
                holder.rangeNameTv.setText(approvalOpinionModel.getRangeName());
                holder.approvalUserNameTv.setText(approvalOpinionModel.getApprovalUserName());
            }

            // A result of "-1" is handled like an empty one and hides the TextView.
            if (Utils.stringIsEmpty(approvalOpinionModel.getApprovalResult()) ||
                    approvalOpinionModel.getApprovalResult().equals("-1")) {//审批结果
                holder.approvalResultTv.setVisibility(View.GONE);
            } else {
                holder.approvalResultTv.setVisibility(View.VISIBLE);
                holder.approvalResultTv.setText(approvalOpinionModel.getApprovalResult());
            }

            if (Utils.stringIsEmpty(approvalOpinionModel.getSubmitCount())) {
                holder.submitCountTv.setVisibility(View.GONE);
            } else {
                holder.submitCountTv.setVisibility(View.VISIBLE);
                // Wraps the count in fixed text; a submit count of "2" is shown as (第2次提交）.
                holder.submitCountTv.setText("(第" + approvalOpinionModel.getSubmitCount() + "次提交）");
            }

            if (Utils.stringIsEmpty(approvalOpinionModel.getContent())) {//审批意见
                holder.approvalContentTv.setVisibility(View.GONE);
            } else {
                holder.approvalContentTv.setVisibility(View.VISIBLE);
                holder.approvalContentTv.setText(approvalOpinionModel.getContent());
            }

            // A new grid adapter is built on every bind, so a recycled holder never keeps a
            // previous row's attachments.
            TaskOpinionAttachGridAdapter attachGridAdapter = new TaskOpinionAttachGridAdapter(context, approvalOpinionModel.getList());
            attachGridAdapter.setData(approvalOpinionModel.getList());
            holder.attachGv.setAdapter(attachGridAdapter);
        } else if (holder.type == subMapList.size() + 3) {
            // Discussion rows use the same ApprovalOpinionModel payload and the same divider rule,
            // measured against opinionElementModelList's size.
            ApprovalOpinionModel approvalOpinionModel = (ApprovalOpinionModel) elementModel.getDataValue();
            if (approvalOpinionModel.getCount() == 0) {
                holder.disscussTopDividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.disscussTopDividerView.setVisibility(View.VISIBLE);
            }

            if (approvalOpinionModel.getCount() == opinionElementModelList.size() - 1) {
                holder.disscussBottomDividerView1.setVisibility(View.INVISIBLE);
                holder.disscussBottomDividerView2.setVisibility(View.INVISIBLE);
            } else {
                holder.disscussBottomDividerView1.setVisibility(View.VISIBLE);
                holder.disscussBottomDividerView2.setVisibility(View.VISIBLE);
            }

            holder.disscussUserNameTv.setText(approvalOpinionModel.getApprovalUserName());//讨论人
            holder.disscusssDateTv.setText(approvalOpinionModel.getApprovalDate());//讨论时间
            holder.disscussContentTv.setText(approvalOpinionModel.getContent());//讨论内容
            TaskOpinionAttachGridAdapter attachGridAdapter = new TaskOpinionAttachGridAdapter(context, approvalOpinionModel.getList());
            attachGridAdapter.setData(approvalOpinionModel.getList());
            holder.disscussAttachGv.setAdapter(attachGridAdapter);
            // The delete icon is shown only when the model's access model grants the delete
            // operation.
            if (AccessModelUtils.hasAccess(approvalOpinionModel.getAccessModel().getDeleteOp())) {
                holder.deleteIv.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIv.setVisibility(View.GONE);
            }

            // A tap on a comment opens the record's comment thread (FormDataDiscussActivity) for the
            // formId and dataId the detail screen was opened with.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FormDataDiscussActivity.class);
                    // The extras come from whatever intent started the hosting Activity, not from
                    // this row's model.
                    intent.putExtra("formId", ((Activity) context).getIntent().getStringExtra("formId"));
                    intent.putExtra("dataId", ((Activity) context).getIntent().getStringExtra("dataId"));
                    context.startActivity(intent);
                }
            });
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the discussion id is handed over; removing the row and refreshing the
                    // list is left to the listener.
                    if (onDeleteDisscussListener != null) {
                        onDeleteDisscussListener.onDeleteDisscuss(approvalOpinionModel.getFormDataDiscussId());
                    }

                }
            });
        } else if (holder.type == subMapList.size()) {
            // Holders are reused, so each branch below resets the visibility of every view it
            // touches; the divider is shown here and only the "12" branch hides it again.
            holder.dividerView.setVisibility(View.VISIBLE);//显示分割线
            if (elementModel.getType().equals("18")) {//头部模块
                holder.labelLayout.setVisibility(View.GONE);
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                // removeAllViews before addView keeps a recycled holder from stacking an earlier
                // row's custom view beside the new one; the other custom-view branches and the
                // label layout do the same.
                holder.addLayout.removeAllViews();
                HeadRelativeLayout headRelativeLayout = new HeadRelativeLayout(context, elementModel);
                holder.addLayout.addView(headRelativeLayout);
            } else if (elementModel.getType().equals("11")) {//导航条
                holder.labelLayout.setVisibility(View.GONE);
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                DividerViewLinearLayout dividerViewLinearLayout = new DividerViewLinearLayout(context, elementModel);
                holder.addLayout.addView(dividerViewLinearLayout);
            } else if (elementModel.getType().equals("19")) {//banner图
                holder.labelLayout.setVisibility(View.GONE);
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                BannerImageLayout bannerImageLayout = new BannerImageLayout(context, elementModel);
                holder.addLayout.addView(bannerImageLayout);
            } else if (elementModel.getType().equals("25")) {//图片
                holder.labelLayout.setVisibility(View.GONE);
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                PictureLinearLayout pictureLinearLayout = new PictureLinearLayout(context, elementModel, 2);
                holder.addLayout.addView(pictureLinearLayout);
            } else if (elementModel.getType().equals("28")) {//录像
                holder.labelLayout.setVisibility(View.GONE);
                holder.comLayout.setVisibility(View.GONE);
                holder.addLayout.setVisibility(View.VISIBLE);
                holder.addLayout.removeAllViews();
                VedioRecordLinearLayout vedioRecordLinearLayout = new VedioRecordLinearLayout(context, elementModel, 2);
                holder.addLayout.addView(vedioRecordLinearLayout);
            } else {
                // Every remaining type uses the key/value layout; labelLayout starts hidden and
                // only the "27" branch shows it.
                holder.labelLayout.setVisibility(View.GONE);
                holder.comLayout.setVisibility(View.VISIBLE);
                holder.addLayout.setVisibility(View.GONE);

                holder.keyTv.setText(elementModel.getElementCnName());

                // A color or size of 0 means none is set and leaves the TextViews' current
                // styling.
                if (elementModel.getTabFormTextColor() != 0) {
                    holder.keyTv.setTextColor(elementModel.getTabFormTextColor());
                    holder.valueTv.setTextColor(elementModel.getTabFormTextColor());
                    holder.multiValueTv.setTextColor(elementModel.getTabFormTextColor());
                }

                if (elementModel.getTabFormTextSize() != 0) {
                    holder.keyTv.setTextSize(elementModel.getTabFormTextSize());
                    holder.valueTv.setTextSize(elementModel.getTabFormTextSize());
                    holder.multiValueTv.setTextSize(elementModel.getTabFormTextSize());
                }

                if (elementModel.getType().equals("27")) {//标签
                    holder.labelLayout.setVisibility(View.VISIBLE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    holder.valueTv.setText("");
                    holder.valueTv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.GONE);
                    holder.previewIv.setVisibility(View.GONE);

                    holder.labelLayout.removeAllViews();
                    LabelFlowLinearLayout labelFlowLinearLayout = new LabelFlowLinearLayout(context, elementModel, 2);
                    holder.labelLayout.addView(labelFlowLinearLayout);
                } else if (elementModel.getType().equals("10") || elementModel.getType().equals("29")) {//附件
                    // Both attachment types show the eye icon; they differ only in where the
                    // attachment list comes from.
                    holder.valueTv.setText("");
                    holder.imageTv.setVisibility(View.GONE);
                    holder.previewIv.setVisibility(View.VISIBLE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    List<Attachment> attachmentList = new ArrayList<>();//获取该附件数据
                    if (elementModel.getType().equals("10")) {
                        if (elementModel.getDataValue() != null) {
                            if (elementModel.getDataValue() instanceof List) {
                                // A List value is turned into Attachment objects by serializing it
                                // to JSON and parsing it back; a non-null value that is not a List
                                // leaves the list empty.
                                attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), Attachment.class);
                            }
                        }
                    } else {
                        attachmentList = elementModel.getImageList();
                    }

                    // Grey eye when there is nothing to preview, the other icon when at least one
                    // attachment exists.
                    if (Utils.listIsEmpty(attachmentList)) {//图片预览提示框
                        holder.previewIv.setImageResource(R.mipmap.icon_eye_grey);
                    } else {
                        holder.previewIv.setImageResource(R.mipmap.icon_eye_none);
                    }

                    // An effectively final copy, so the click listener can capture whichever list
                    // was chosen above.
                    List<Attachment> finalAttachmentList = attachmentList;
                    holder.previewIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty list shows a toast instead of opening
                            // AttachDownloadActivity.
                            if (Utils.listIsEmpty(finalAttachmentList)) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_attachment));
                                return;
                            }
                            Intent intent = new Intent(context, AttachDownloadActivity.class);
                            intent.putExtra("flag", 1);
                            intent.putExtra("attachment", (Serializable) finalAttachmentList);
                            intent.putExtra("elementModel", elementModel);
                            context.startActivity(intent);
                        }
                    });
                } else if (elementModel.getType().equals("21")) { //操作设置
                    holder.valueTv.setText("");
                    holder.previewIv.setVisibility(View.GONE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.VISIBLE);
                    // The link icon is drawn as a font glyph string in the theme color, which
                    // Color.parseColor must be able to parse.
                    holder.imageTv.setText(Utils.fontIconToString(elementModel.getLinkIcon()));
                    holder.imageTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
                    holder.imageTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // linkType "0" opens an in-app page and "1" an external URI; any other
                            // value makes the tap do nothing. For in-app links, page type "0"
                            // opens FormAddActivity for the linked form and any other value opens
                            // its FormListActivity.
                            if (elementModel.getLinkType().equals("0")) {//站内链接
                                if (elementModel.getLinkPageType().equals("0")) {//表单
                                    Intent intent = new Intent(context, FormAddActivity.class);
                                    intent.putExtra("formId", elementModel.getLinkAddress());
                                    FormMethod formMethod = new FormMethod();
                                    // The save URL is PRIVATE_URL joined to what
                                    // Utils.subStringLast returns for linkCallMethod.
                                    formMethod.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(elementModel.getLinkCallMethod()));
                                    intent.putExtra("formMethod", formMethod);
                                    intent.putExtra("moduleFlag", 0);
                                    context.startActivity(intent);
                                } else {//列表页
                                    Intent intent = new Intent(context, FormListActivity.class);
                                    intent.putExtra("formId", elementModel.getLinkAddress());
                                    context.startActivity(intent);
                                }

                            } else if (elementModel.getLinkType().equals("1")) {//站外链接
                                Uri uri = Uri.parse(elementModel.getLinkAddress());
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                // Catching ActivityNotFoundException keeps the app running when no
                                // installed app handles the URI; the tap then only prints the
                                // stack trace.
                                try {
                                    context.startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (elementModel.getType().equals("1")) {//表单域
                    holder.previewIv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.GONE);
                    holder.valueTv.setVisibility(View.GONE);
                    // This type shows its value in multiValueTv, and only when it is a non-empty
                    // String; valueTv stays hidden.
                    if (elementModel.getDataValue() == null) {
                        holder.multiValueTv.setVisibility(View.GONE);
                    } else {
                        if (elementModel.getDataValue() instanceof String) {
                            String dataValue = (String) elementModel.getDataValue();
                            if (Utils.stringIsEmpty(dataValue)) {
                                holder.multiValueTv.setVisibility(View.GONE);
                            } else {
                                holder.multiValueTv.setText(dataValue);
                                holder.multiValueTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (elementModel.getType().equals("12")) {
                    // Type "12" shows only the key label, with no value and no divider.
                    holder.previewIv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.GONE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    holder.valueTv.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.previewIv.setVisibility(View.GONE);
                    holder.imageTv.setVisibility(View.GONE);
                    holder.multiValueTv.setVisibility(View.GONE);
                    holder.valueTv.setVisibility(View.VISIBLE);
                    // Null and empty-string values clear the text so a recycled holder shows
                    // nothing stale.
                    if (elementModel.getDataValue() == null) {
                        holder.valueTv.setText("");
                    } else {
                        if (elementModel.getDataValue() instanceof String) {
                            if (elementModel.getDataValue().equals("")) {
                                holder.valueTv.setText("");
                            } else {
                                // billType picks the link rules: the form path decides on isHref,
                                // the report path on hrefType.
                                if (billType == 0) {//表单
                                    setFormSpanText(elementModel.getDataValue() + "", 0, null, elementModel, holder.valueTv);
                                } else {
                                    setReportSpanText(elementModel.getDataValue() + "", 0, null, elementModel, holder.valueTv);
                                }
                            }
                        }

                        // Both checks run in turn rather than as else-if; a value cannot be both a
                        // String and a List, so at most one applies.
                        if (elementModel.getDataValue() instanceof List) {
                            // List values are normalized into ShowModel objects through a JSON
                            // round trip, joined with "," for the display text, and the list
                            // itself is passed on so each piece can link to its own id.
                            List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                            if (Utils.listIsEmpty(showModelList)) {
                                holder.valueTv.setText("");
                            } else {
                                if (billType == 0) {//表单
                                    setFormSpanText(Utils.objectListToString(showModelList, ","), 1, showModelList, elementModel, holder.valueTv);
                                } else {
                                    setReportSpanText(Utils.objectListToString(showModelList, ","), 1, showModelList, elementModel, holder.valueTv);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Sub-form row: its items are the cells, bound by index into the TextViews the holder
            // created from subItemCount, so the row must have no more items than that count or
            // keyTvList.get(i) throws IndexOutOfBoundsException.
            List<ElementModel> tableCellElementModelList = elementModel.getItems();
            // The divider is shown or removed per row according to the model's isShowDivider
            // field.
            if (elementModel.isShowDivider) {
                holder.subDividerView.setVisibility(View.VISIBLE);
            } else {
                holder.subDividerView.setVisibility(View.GONE);
            }

            for (int i = 0; i < tableCellElementModelList.size(); i++) {
                ElementModel tableCellElementModel = tableCellElementModelList.get(i);
                // The key text is the element's name followed by a full-width colon.
                String key = tableCellElementModel.getElementCnName() + "：";
                Object obj = tableCellElementModel.getDataValue();

                TextView keyTv = holder.keyTvList.get(i);
                TextView valueTv = holder.valueTvList.get(i);
                keyTv.setText(key);
                // Cleared first so a value from a previous bind never survives when the branches
                // below set nothing.
                valueTv.setText("");
                if (tableCellElementModel.getType().equals("21")) { // 操作设置
                    // Link cells switch to the iconfont.ttf asset typeface so the glyph from
                    // fontIconToString renders; the typeface is loaded from assets on each bind.
                    valueTv.setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont.ttf"));
                    valueTv.setText(Utils.fontIconToString(tableCellElementModel.getLinkIcon()));
                    valueTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
                    // Same dispatch as the ordinary "21" row, driven by this cell's own model.
                    valueTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tableCellElementModel.getLinkType().equals("0")) {//站内链接
                                if (tableCellElementModel.getLinkPageType().equals("0")) {//表单
                                    Intent intent = new Intent(context, FormAddActivity.class);
                                    intent.putExtra("formId", tableCellElementModel.getLinkAddress());
                                    FormMethod formMethod = new FormMethod();
                                    formMethod.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(tableCellElementModel.getLinkCallMethod()));
                                    intent.putExtra("formMethod", formMethod);
                                    intent.putExtra("moduleFlag", 0);
                                    context.startActivity(intent);
                                } else {//列表页
                                    Intent intent = new Intent(context, FormListActivity.class);
                                    intent.putExtra("formId", tableCellElementModel.getLinkAddress());
                                    context.startActivity(intent);
                                }

                            } else if (tableCellElementModel.getLinkType().equals("1")) {//站外链接
                                Uri uri = Uri.parse(tableCellElementModel.getLinkAddress());
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    context.startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    // Non-link cells follow the same value rules as ordinary rows: null or empty
                    // clears, a String becomes one span or plain text, and a List becomes
                    // comma-joined ShowModel pieces.
                    if (obj == null) {
                        valueTv.setText("");
                    } else {
                        if (obj instanceof String) {
                            if (obj.equals("")) {
                                valueTv.setText("");
                            } else {
                                if (billType == 0) {//表单
                                    setFormSpanText(obj + "", 0, null, tableCellElementModel, valueTv);
                                } else {
                                    setReportSpanText(obj + "", 0, null, tableCellElementModel, valueTv);
                                }
                            }
                        }

                        if (obj instanceof List) {
                            List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(obj), ShowModel.class);
                            if (Utils.listIsEmpty(showModelList)) {
                                valueTv.setText("");
                            } else {
                                if (billType == 0) {//表单
                                    setFormSpanText(Utils.objectListToString(showModelList, ","), 1, showModelList, tableCellElementModel, valueTv);
                                } else {
                                    setReportSpanText(Utils.objectListToString(showModelList, ","), 1, showModelList, tableCellElementModel, valueTv);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds view references for one of the five layouts, chosen by the type passed in; only that
     * layout's fields are looked up and the rest stay null. For sub-form types it also builds one
     * key/value cell per column, kept in keyTvList and valueTvList by column index.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 审批、讨论标题
        RelativeLayout titleLayout;
        ImageView titleDropIv;

        // 审批
        TextView approvalLinkNameTv;
        TextView approvalDateTv;

        TextView rangeNameTv;
        TextView approvalUserNameTv;
        TextView approvalResultTv;
        TextView submitCountTv;

        TextView approvalContentTv;
        View topDividerView;
        View bottomDividerView1;
        View bottomDividerView2;
        LinearLayout opinionRootLayout;
        GridView attachGv;


        // 讨论
        TextView disscussUserNameTv;
        TextView disscusssDateTv;
        TextView disscussContentTv;
        GridView disscussAttachGv;
        ImageView deleteIv;
        View disscussTopDividerView;
        View disscussBottomDividerView1;
        View disscussBottomDividerView2;

        // 头部模块、导航条、图片、banner图、表单域、录像
        LinearLayout comLayout;
        LinearLayout addLayout;

        //标签
        LinearLayout labelLayout;
        ImageView previewIv;
        TextView imageTv;
        TextView keyTv;
        TextView valueTv;
        TextView multiValueTv;
        View dividerView;

        //子表单
        LinearLayout contentLayout;
        View subDividerView;

        /**
         * The view type number this holder was created for; onBindViewHolder branches on it.
         */
        int type;
        /**
         * Column i's key TextView, filled only for sub-form holders; valueTvList matches it index
         * for index.
         */
        List<TextView> keyTvList = new ArrayList<>();
        List<TextView> valueTvList = new ArrayList<>();

        ViewHolder(View rootView, int type) {
            super(rootView);
            this.type = type;
            // These comparisons must match onCreateViewHolder's, or the ids looked up here will
            // not exist in the inflated layout and the fields become null.
            if (type == subMapList.size() + 1) // 审批、讨论
            {
                titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
                titleDropIv = (ImageView) rootView.findViewById(R.id.title_drop_iv);
            } else if (type == subMapList.size() + 2) //审批
            {
                approvalLinkNameTv = (TextView) rootView.findViewById(R.id.approve_link_name_tv);
                approvalDateTv = (TextView) rootView.findViewById(R.id.approve_date_tv);

                rangeNameTv = (TextView) rootView.findViewById(R.id.range_name_tv);
                approvalUserNameTv = (TextView) rootView.findViewById(R.id.approval_user_name_tv);
                approvalResultTv = (TextView) rootView.findViewById(R.id.approve_result_tv);
                submitCountTv = (TextView) rootView.findViewById(R.id.submit_count_tv);

                approvalContentTv = (TextView) rootView.findViewById(R.id.approve_content_tv);
                topDividerView = rootView.findViewById(R.id.top_divider_view);
                bottomDividerView1 = rootView.findViewById(R.id.bottom_divider_view1);
                bottomDividerView2 = rootView.findViewById(R.id.bottom_divider_view2);
                opinionRootLayout = (LinearLayout) rootView.findViewById(R.id.opinion_root_layout);
                attachGv = (GridView) rootView.findViewById(R.id.attach_gv);
            } else if (type == subMapList.size() + 3) {//讨论
                disscussUserNameTv = (TextView) rootView.findViewById(R.id.disscuss_user_name_tv);
                disscusssDateTv = (TextView) rootView.findViewById(R.id.disscuss_date_tv);
                disscussContentTv = (TextView) rootView.findViewById(R.id.disscuss_content_tv);
                // Discussion rows look up the attach_gv id inside their own layout.
                disscussAttachGv = (GridView) rootView.findViewById(R.id.attach_gv);
                deleteIv = (ImageView) rootView.findViewById(R.id.delete_iv);

                disscussTopDividerView = rootView.findViewById(R.id.disscuss_top_divider_view);
                disscussBottomDividerView1 = rootView.findViewById(R.id.disscuss_bottom_divider_view1);
                disscussBottomDividerView2 = rootView.findViewById(R.id.disscuss_bottom_divider_view2);
            } else if (type == subMapList.size()) // 表单详情
            {
                comLayout = (LinearLayout) rootView.findViewById(R.id.com_layout);
                addLayout = (LinearLayout) rootView.findViewById(R.id.add_layout);

                labelLayout = (LinearLayout) rootView.findViewById(R.id.label_layout);
                previewIv = (ImageView) rootView.findViewById(R.id.preview_iv);
                imageTv = (TextView) rootView.findViewById(R.id.image_tv);
                keyTv = (TextView) rootView.findViewById(R.id.key_tv);
                valueTv = (TextView) rootView.findViewById(R.id.value_tv);
                multiValueTv = (TextView) rootView.findViewById(R.id.multi_value_tv);
                dividerView = rootView.findViewById(R.id.divider_view);
                // Key and value are each capped at half the screen width after subtracting the
                // pixels DisplayUtil.dip2px returns for 24. For a 1080-pixel width where that call
                // yields 72, each is capped at (1080 - 72) / 2 = 504.
                int maxWidth = (Constant.display.widthPixels - DisplayUtil.dip2px(context, 24.0F)) / 2;
                keyTv.setMaxWidth(maxWidth);
                valueTv.setMaxWidth(maxWidth);
            } else {
                // Any type below n indexes subMapList directly; subItemCount must be a numeric
                // string, since Integer.parseInt throws NumberFormatException for anything else,
                // including a missing key's null.
                Map<String, String> subMap = subMapList.get(type);
                int subItemCount = Integer.parseInt(subMap.get("subItemCount")); //列数
                contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
                subDividerView = rootView.findViewById(R.id.sub_divider_view);
                // Cells are inflated without a parent and appended in order, so column i of the
                // row maps to index i in both lists; a count of 0 creates no cells.
                for (int i = 0; i < subItemCount; i++) {
                    LinearLayout elementLayout = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.item_activity_sub_form_detail_listview_item1, null);
                    contentLayout.addView(elementLayout);
                    TextView keyTv = (TextView) elementLayout.findViewById(R.id.key_tv);
                    TextView valueTv = (TextView) elementLayout.findViewById(R.id.value_tv);
                    keyTvList.add(keyTv);
                    valueTvList.add(valueTv);
                }
            }
        }
    }

    /**
     * 表单数据赋值
     *
     * @param text
     * @param type            0代表单值 1代表多值
     * @param showModelList   多值数据集合
     * @param element         表单字段元素
     * @param elementValueTv  输出TextView
     */
    private void setFormSpanText(String text, int type, List<ShowModel> showModelList, ElementModel element, TextView elementValueTv) {
        // Cleared first because both link branches append rather than set. Spans are built only
        // when isHref equals "0"; a null or any other isHref shows plain text.
        elementValueTv.setText("");
        if (element.getIsHref() != null) {
            if (element.getIsHref().equals("0")) {//是否是超链接
                if (type == 0) {//单值
                    SpannableString spannableString = new SpannableString(text);
                    // Single value: the whole text is one span whose click opens the record named
                    // by the element's linkDataId.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            jumpFormActivity(element.getLinkDataId(), element);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor(Constant.theme.themeColor));    // 设置字体颜色
                            ds.setUnderlineText(false);      // 设置下划线
                        }
                    };
                    spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    elementValueTv.append(spannableString);        // 添加点击事件后，记得要把text设置上去
                    elementValueTv.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (type == 1) {//多值
                    // Piece i is the display text of showModelList.get(i) alone, so a name
                    // containing "," stays one piece.
                    for (int i = 0; i < showModelList.size(); i++) {
                        String categoryText = Utils.objectListToString(showModelList.subList(i, i + 1), ",");
                        SpannableString spannableString = new SpannableString(categoryText);
                        // Copied into a final local so each span's click uses its own index, not
                        // the loop's last value.
                        int finalI = i;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Each piece links to its own ShowModel id, not to linkDataId.
                                jumpFormActivity(showModelList.get(finalI).getId(), element);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor(Constant.theme.themeColor));    // 设置字体颜色
                                ds.setUnderlineText(false);      // 设置下划线
                            }
                        };
                        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        elementValueTv.append(spannableString);        // 添加点击事件后，记得要把text设置上去
                        // A comma goes between pieces but not after the last, so for A and B the
                        // text reads A,B with the comma outside both spans.
                        if (i != showModelList.size() - 1) {
                            elementValueTv.append(",");
                        }
                    }
                    // LinkMovementMethod lets taps on ClickableSpans reach onClick; it is set
                    // once, after all pieces are appended.
                    elementValueTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {//不是链接
                elementValueTv.setText(text);
            }
        } else {
            elementValueTv.setText(text);
        }
    }

    /**
     * 跳转表单，表单元素中的链接字段
     *
     * @param id
     * @param element
     */
    private void jumpFormActivity(String id, ElementModel element) {
        // Checks run in order: an empty linkFormId or id ends quietly, then isHrefPer "1" shows
        // the no-access toast. Only when all pass is FormDetailActivity started, with moduleFlag
        // 100 and a detail URL of PRIVATE_URL plus Utils.subStringLast of linkCallMethod.
        Intent intent = new Intent(context, FormDetailActivity.class);
        if (Utils.stringIsEmpty(element.getLinkFormId())) {
            return;
        } else if (Utils.stringIsEmpty(id)) {
            return;
        } else if (element.getIsHrefPer().equals("1")) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        intent.putExtra("formId", element.getLinkFormId());
        intent.putExtra("dataId", id);
        intent.putExtra("moduleFlag", 100);
        FormMethod formMethod = new FormMethod();
        formMethod.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(element.getLinkCallMethod()));
        intent.putExtra("formMethod", formMethod);
        context.startActivity(intent);
    }

    /**
     * 报表数据赋值
     *
     * @param text
     * @param type            0代表单值 1代表多值
     * @param showModelList   多值数据集合
     * @param element         表单字段元素
     * @param elementValueTv  输出TextView
     */
    private void setReportSpanText(String text, int type, List<ShowModel> showModelList,
                                final ElementModel element, TextView elementValueTv) {
        // The element counts as a link only when hrefType is non-null and equals one of seven
        // HrefTypeEnum codes; anything else, including null, shows plain text.
        elementValueTv.setText("");
        if (element.getHrefType() != null &&
                (element.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())
                        || element.getHrefType().equals(HrefTypeEnum.REPORT.getCode())
                        || element.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())
                        || element.getHrefType().equals(HrefTypeEnum.HOME.getCode())
                        || element.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())
                        || element.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())
                        || element.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode()))) {//是否是超链接
            if (type == 0) {//单值
                SpannableString spannableString = new SpannableString(text);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Access is checked at tap time, so the text still looks like a link when
                        // isHrefPer is "1"; the tap then only shows the toast.
                        if (element.getIsHrefPer().equals("1")) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                            return;
                        }

                        // Related-detail opens the detail page for linkDataId, report and home
                        // links open directly, form-select opens a list, and the data-form,
                        // tab-form and biz-flow kinds first ask the server for a data id through
                        // httpRequest.
                        if (element.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())) {
                            jumpDeatilActivity(element.getLinkDataId(), element);
                        } else if (element.getHrefType().equals(HrefTypeEnum.REPORT.getCode())) {
                            jumpReportActivity(element);
                        } else if (element.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())) {
                            // Single value passes type 0, so the index -1 is never read.
                            jumpFormActivity(0, -1, element);
                        } else if (element.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                            jumpHomePageActivity(element);
                        } else if (element.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())) {
                            httpRequest(element);
                        } else if (element.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                            httpRequest(element);
                        } else if (element.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())) {
                            httpRequest(element);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor(Constant.theme.themeColor));    // 设置字体颜色
                        ds.setUnderlineText(false);      // 设置下划线
                    }
                };
                spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                elementValueTv.append(spannableString);        // 添加点击事件后，记得要把text设置上去
                elementValueTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (type == 1) {//多值
                for (int i = 0; i < showModelList.size(); i++) {
                    String categoryText = Utils.objectListToString(showModelList.subList(i, i + 1), ",");
                    SpannableString spannableString = new SpannableString(categoryText);
                    int finalI = i;
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (element.getIsHrefPer().equals("1")) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
                                return;
                            }

                            if (element.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())) {
                                // Only related-detail and form-select depend on which piece was
                                // tapped; the other kinds act the same for every piece.
                                jumpDeatilActivity(showModelList.get(finalI).getId(), element);
                            } else if (element.getHrefType().equals(HrefTypeEnum.REPORT.getCode())) {
                                jumpReportActivity(element);
                            } else if (element.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())) {
                                jumpFormActivity(1, finalI, element);
                            } else if (element.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                                jumpHomePageActivity(element);
                            } else if (element.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())) {
                                httpRequest(element);
                            } else if (element.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                                httpRequest(element);
                            } else if (element.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())) {
                                httpRequest(element);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor(Constant.theme.themeColor));    // 设置字体颜色
                            ds.setUnderlineText(false);      // 设置下划线
                        }
                    };
                    spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    elementValueTv.append(spannableString);        // 添加点击事件后，记得要把text设置上去
                    if (i != showModelList.size() - 1) {
                        elementValueTv.append(",");
                    }
                }
                elementValueTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {//不是链接
            elementValueTv.setText(text);
        }
    }

    /**
     * 跳转表单详情，表单元素中的链接字段
     *
     * @param id
     * @param element
     */
    private void jumpDeatilActivity(String id, ElementModel element) {
        // Same checks and extras as the String overload of jumpFormActivity, except that isHrefPer
        // is not checked here; setReportSpanText checks it before calling.
        Intent intent = new Intent(context, FormDetailActivity.class);
        if (Utils.stringIsEmpty(element.getLinkFormId())) {
            return;
        } else if (Utils.stringIsEmpty(id)) {
            return;
        }
        intent.putExtra("formId", element.getLinkFormId());
        intent.putExtra("dataId", id);
        intent.putExtra("moduleFlag", 100);
        FormMethod formMethod = new FormMethod();
        formMethod.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(element.getLinkCallMethod()));
        intent.putExtra("formMethod", formMethod);
        context.startActivity(intent);
    }

    /**
     * 跳转报表，表单元素中的链接字段
     *
     * @param element
     */
    private void jumpReportActivity(ElementModel element) {
        // Needs only linkFormId; the init data URL is PRIVATE_URL plus Utils.subStringLast of
        // linkCallMethod, and the element's linkPassValList is passed along as is.
        Intent intent = new Intent(context, FormReportActivity.class);
        if (Utils.stringIsEmpty(element.getLinkFormId())) {
            return;
        }
        intent.putExtra("formId", element.getLinkFormId());
        intent.putExtra("initDataMethod", Constant.PRIVATE_URL + Utils.subStringLast(element.getLinkCallMethod()));
        intent.putExtra("linkPassValList", (Serializable) element.getLinkPassValList());
        context.startActivity(intent);
    }

    /**
     * 跳转表单列表，表单元素中的链接字段
     *
     * @param type
     * @param index
     * @param element
     */
    private void jumpFormActivity(int type, int index, ElementModel element) {
        // Opens FormListActivity for linkFormId with the element's linkPassValList; an empty
        // linkFormId ends without starting anything.
        Intent intent = new Intent(context, FormListActivity.class);
        if (Utils.stringIsEmpty(element.getLinkFormId())) {
            return;
        }
        // 多值情况下，按点击的位置取出对应的ID和显示名称
        if (type == 1) {
            // For a multi-value tap, the link value field whose linkDataId equals the element's
            // elementEnName gets its target ShowModel's id and showName set to entry index of
            // idList and showNameList; for index 1 and ids [a, b] the id becomes b. This edits the
            // element's own list before it goes into the intent, and index must be within both
            // lists.
            List<LinkPassValModel> linkPassValList = element.getLinkPassValList();
            if (!Utils.listIsEmpty(linkPassValList)) {
                for (LinkPassValModel linkPassValModel : linkPassValList) {
                    if (!Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())) {
                        for (LinkPassValModel.LinkValueFieldModel linkValueField : linkPassValModel.getLinkValueFieldList()) {
                            if (linkValueField.getLinkDataId().equals(element.getElementEnName())) {
                                ShowModel showModel = linkValueField.getTargetDataValue();
                                String id = showModel.getIdList().get(index);
                                String showName = showModel.getShowNameList().get(index);
                                showModel.setId(id);
                                showModel.setShowName(showName);
                                // break leaves only the inner loop; the outer loop still visits
                                // the remaining LinkPassValModels.
                                break;
                            }
                        }
                    }
                }
            }
        }

        intent.putExtra("formId", element.getLinkFormId());
        intent.putExtra("linkPassValList", (Serializable) element.getLinkPassValList());
        context.startActivity(intent);
    }

    /**
     * 跳转页面，表单元素中的链接字段
     *
     * @param element
     */
    private void jumpHomePageActivity(ElementModel element) {
        // Starts HrefHomePageActivity for linkFormId with dataFormFlag 1 and a ShowModel whose two
        // values both hold linkDataValue as a string; the string concatenation turns a null value
        // into "null".
        Intent intent = new Intent(context, HrefHomePageActivity.class);
        if (Utils.stringIsEmpty(element.getLinkFormId())) {
            return;
        }
        intent.putExtra("homeFormId", element.getLinkFormId());
        intent.putExtra("dataFormFlag", 1);
        intent.putExtra("linkPassValModel", new ShowModel("" + element.getLinkDataValue(), "" + element.getLinkDataValue()));
        context.startActivity(intent);
    }

    /**
     * 跳转标签形详情页面
     *
     * @param id
     * @param element
     */
    private void jumpTabFormDetailActivity(String id, ElementModel element) {
        // Like jumpDeatilActivity but for FormTabDetaiActivity: the URL is stored as the detail
        // tab URL and no moduleFlag is sent. Reached from httpRequest with the id the server
        // returned.
        Intent intent = new Intent(context, FormTabDetaiActivity.class);
        if (Utils.stringIsEmpty(element.getLinkFormId())) {
            return;
        } else if (Utils.stringIsEmpty(id)) {
            return;
        }
        intent.putExtra("formId", element.getLinkFormId());
        intent.putExtra("dataId", id);
        FormMethod formMethod = new FormMethod();
        formMethod.setDetailTabURL(Constant.PRIVATE_URL + Utils.subStringLast(element.getLinkCallMethod()));
        intent.putExtra("formMethod", formMethod);
        context.startActivity(intent);
    }

    /**
     * 跳转业务流程页面
     *
     * @param id
     * @param element
     */
    private void jumpBizFlowActivity(String id, ElementModel element) {
        // Passes linkFormId as bizFlowId and the server-supplied id as dataId; no URL is built.
        Intent intent = new Intent(context, BizFlowActivity.class);
        if (Utils.stringIsEmpty(element.getLinkFormId())) {
            return;
        } else if (Utils.stringIsEmpty(id)) {
            return;
        }
        intent.putExtra("bizFlowId", element.getLinkFormId());
        intent.putExtra("dataId", id);
        context.startActivity(intent);
    }

    /**
     * 请求链接数据ID后跳转对应页面
     *
     * @param element
     */
    private void httpRequest(ElementModel element) {
        // Every link value field becomes a ShowModel condition: id takes linkDataId, showName the
        // target's showName and showValue the target's id. An element without a linkPassValList
        // sends an empty condition list.
        List<ShowModel> selectConditionList = new ArrayList<>();
        List<LinkPassValModel> linkPassValList = element.getLinkPassValList();
        if (!Utils.listIsEmpty(linkPassValList)) {
            for (LinkPassValModel linkPassValModel : linkPassValList) {
                if (!Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())) {
                    for (LinkPassValModel.LinkValueFieldModel linkValueField : linkPassValModel.getLinkValueFieldList()) {
                        ShowModel showModel = new ShowModel();
                        showModel.setId(linkValueField.getLinkDataId());
                        showModel.setShowName(linkValueField.getTargetDataValue().getShowName());
                        showModel.setShowValue(linkValueField.getTargetDataValue().getId());
                        selectConditionList.add(showModel);
                    }
                }
            }
        }

        // Clearing drops keys from an earlier request; billId is linkFirstFormId for biz-flow
        // links and linkFormId for the other two kinds.
        jsonStrMap.clear();
        if (element.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())) {
            jsonStrMap.put("billId", element.getLinkFirstFormId());
        } else {
            jsonStrMap.put("billId", element.getLinkFormId());
        }
        jsonStrMap.put("billType", element.getBillType());
        jsonStrMap.put("hrefId", element.getHrefId());
        jsonStrMap.put("selectCondition", GsonUtils.objectToString(selectConditionList));
        // The server gets one parameter, jsonStr, holding this map as JSON, with selectCondition
        // already a JSON string inside it.
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

        HttpClient.obtain(context, Constant.HREF_GET_DATA_ID_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                JsonObject jsonObject = GsonUtils.structureGson(response);
                // Proceeds only when code is "1" and data is non-empty; data.dataId must also be
                // non-empty, and that id then goes to the page chosen by hrefType. Any other
                // response ends with nothing shown.
                if (jsonObject.get("code").getAsString().equals("1") && !Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                    JsonObject subJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                    if (!Utils.jsonElementIsEmpty(subJsonObject.get("dataId"))) {
                        String dataId = subJsonObject.get("dataId").getAsString();
                        if (element.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())) {
                            jumpDeatilActivity(dataId, element);
                        } else if (element.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                            jumpTabFormDetailActivity(dataId, element);
                        } else if (element.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())) {
                            jumpBizFlowActivity(dataId, element);
                        }
                    }
                }
            }

            // Nothing is cleaned up after the request; no loading state is tracked here.
            @Override
            public void onFinish() {

            }
        }).sendPost(0, true);
    }

    /**
     * 删除讨论监听
     */
    public interface OnDeleteDisscussListener {
        /**
         * Receives the formDataDiscussId of the discussion whose delete icon was tapped; the
         * adapter itself changes no data.
         */
        void onDeleteDisscuss(String formDataDiscussId);
    }
}
