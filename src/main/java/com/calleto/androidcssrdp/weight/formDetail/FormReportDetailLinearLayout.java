/*
 * Renders one read-only form field, held in an ElementModel, as a detail row with a label and a
 * value area whose layout depends on the element's type code. Attachments ("10") get an eye icon
 * that opens AttachDownloadActivity, sub-forms ("12") fill a ListView, links ("21") open form
 * screens or a browser, "1" uses the multi-line text view, and every other type goes through
 * setSpanText. setSpanText makes the value tappable for seven href types; a tap opens the target
 * screen directly or, for three href types, first posts to the server through httpRequest to get a
 * dataId. paramsMap and jsonStrMap are reused across requests.
 */
package com.calleto.androidcssrdp.weight.formDetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.calleto.androidcssrdp.activity.application.bizFlow.BizFlowActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.application.formReport.HrefHomePageActivity;
import com.calleto.androidcssrdp.activity.application.formTabDetail.FormTabDetaiActivity;
import com.calleto.androidcssrdp.adapter.activity.application.SubFormDetailListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.attachment.AttachDownloadActivity;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormReportDetailLinearLayout extends LinearLayout {
    private Context mContext;
    private ElementModel elementModel;
    private TextView valueTv;
    /**
     * Holds the "jsonStr" entry posted by httpRequest; it is never cleared, so each request
     * overwrites that key.
     */
    public Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Cleared at the start of every httpRequest and refilled with billId, billType, hrefId and
     * selectCondition before being serialized into paramsMap.
     */
    public Map<String, Object> jsonStrMap = new HashMap<>();

    /**
     * Used when the view is inflated from XML; it sets neither mContext nor elementModel and does
     * not call init, so the row stays empty.
     */
    public FormReportDetailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both fields must be set before init, because init and every click handler read them.
     */
    public FormReportDetailLinearLayout(Context context, ElementModel element) {
        super(context);
        mContext = context;
        elementModel = element;
        init();
    }

    public void init() {
        // With attachToRoot true the layout's children are added to this LinearLayout, and the
        // returned view is this layout, so findViewById searches its own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_form_detail_listview, this, true);
        ListView subFormListView = view.findViewById(R.id.sub_form_lv);
        ImageView previewImageView = view.findViewById(R.id.preview_iv);
        TextView imageTextView = view.findViewById(R.id.image_tv);
        TextView keyTextView = view.findViewById(R.id.key_tv);
        valueTv = view.findViewById(R.id.value_tv);
        TextView multiValueTextView = view.findViewById(R.id.multi_value_tv);
        keyTextView.setText(elementModel.getElementCnName());

        // Type codes are compared as strings; exactly one branch runs, and the last one handles
        // every code not listed.
        if (elementModel.getType().equals("10")){
            valueTv.setText("");
            subFormListView.setVisibility(GONE);
            previewImageView.setVisibility(VISIBLE);
            ArrayList<Attachment> attachmentModelList = new ArrayList<>();
            // The raw value is a generic List from JSON parsing, so it is serialized back to JSON
            // and parsed again as Attachment objects; any non-List value leaves the list empty.
            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List){
                String dataValueStr = GsonUtils.objectToString(elementModel.getDataValue());
                attachmentModelList = GsonUtils.jsonToArrayList(dataValueStr, Attachment.class);
            }
            // The icon tells the user whether there is anything to preview: the grey eye means no
            // attachments.
            if (Utils.listIsEmpty(attachmentModelList)){
                previewImageView.setImageResource(R.mipmap.icon_eye_grey);
            }else {
                previewImageView.setImageResource(R.mipmap.icon_eye_none);
            }
            previewImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The attachment list is rebuilt on each click from the current dataValue
                    // rather than reusing the one built in init.
                    ArrayList<Attachment> attachmentModelList = new ArrayList<>();
                    if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List){
                        String dataValueStr = GsonUtils.objectToString(elementModel.getDataValue());
                        attachmentModelList = GsonUtils.jsonToArrayList(dataValueStr, Attachment.class);
                    }
                    if (Utils.listIsEmpty(attachmentModelList)){
                        CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_attachment));
                    }else {
                        Intent intent = new Intent(mContext, AttachDownloadActivity.class);
                        intent.putExtra("flag", 1);
                        intent.putExtra("attachment", (Serializable) attachmentModelList);
                        intent.putExtra("elementModel", elementModel);
                        mContext.startActivity(intent);
                    }
                }
            });
        }else if (elementModel.getType().equals("12")){
            // The unchecked cast assumes dataValue holds a list of row maps; the adapter gets the
            // rows and the column definitions from getItems().
            valueTv.setText("");
            subFormListView.setVisibility(VISIBLE);
            previewImageView.setVisibility(GONE);
            SubFormDetailListAdapter adapter = new SubFormDetailListAdapter(mContext);
            adapter.setData((List<HashMap<String, Object>>) elementModel.getDataValue());
            adapter.setElementModelList(elementModel.getItems());
            subFormListView.setAdapter(adapter);
        }else if (elementModel.getType().equals("21")) {
            valueTv.setText("");
            subFormListView.setVisibility(GONE);
            previewImageView.setVisibility(GONE);
            imageTextView.setVisibility(VISIBLE);
            // The link icon is a font-icon code that Utils.fontIconToString turns into the glyph
            // text shown in imageTextView.
            imageTextView.setText(Utils.fontIconToString(elementModel.getLinkIcon()));
            imageTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 内部链接
                    if (elementModel.getLinkType().equals("0")){
                        // Internal links with page type "0" open the add-form screen, whose save
                        // URL is PRIVATE_URL plus the part of linkCallMethod that
                        // Utils.subStringLast returns; every other page type opens the form list.
                        if (elementModel.getLinkPageType().equals("0")){
                            Intent intent = new Intent(mContext, FormAddActivity.class);
                            intent.putExtra("formId", elementModel.getLinkAddress());
                            FormMethod method = new FormMethod();
                            method.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(elementModel.getLinkCallMethod()));
                            intent.putExtra("formMethod", method);
                            intent.putExtra("moduleFlag", 0);
                            mContext.startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext, FormListActivity.class);
                            intent.putExtra("formId", elementModel.getLinkAddress());
                            mContext.startActivity(intent);
                        }
                    }
                    // 网站链接
                    if (elementModel.getLinkType().equals("1")){
                        Uri uri = Uri.parse(elementModel.getLinkAddress());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Catching ActivityNotFoundException keeps a tap from crashing the app
                        // when no installed app can handle the URI; the tap then does nothing
                        // visible.
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (elementModel.getType().equals("1")) {
            // Type "1" hides the single-line value and shows text only in multiValueTextView; a
            // null value hides it too, and a value that is not a String leaves it as the layout
            // set it.
            subFormListView.setVisibility(GONE);
            previewImageView.setVisibility(GONE);
            imageTextView.setVisibility(GONE);
            valueTv.setVisibility(GONE);
            if (elementModel.getDataValue() == null){
                multiValueTextView.setVisibility(GONE);
                return;
            }
            if (elementModel.getDataValue() instanceof String){
                String valueStr = (String) elementModel.getDataValue();
                if (Utils.stringIsEmpty(valueStr)){
                    multiValueTextView.setVisibility(GONE);
                }else {
                    multiValueTextView.setText(valueStr);
                    multiValueTextView.setVisibility(VISIBLE);
                }
            }
        } else {
            // Default branch: text values and lists of ShowModel are shown in valueTv, plain or as
            // links depending on hrefType.
            subFormListView.setVisibility(GONE);
            previewImageView.setVisibility(GONE);
            if (elementModel.getDataValue() == null){
                valueTv.setText("");
                return;
            }
            // A String value is a single link target, so it goes to setSpanText as type 0 with no
            // model list.
            if (elementModel.getDataValue() instanceof String){
                if (elementModel.getDataValue().equals("")){
                    valueTv.setText("");
                }else {
                    setSpanText(elementModel.getDataValue() + "", 0, null);
                }
            }
            // List values are round-tripped through JSON into ShowModel objects so each entry's id
            // and showName can be read.
            if (elementModel.getDataValue() instanceof List){
                String dataValueStr = GsonUtils.objectToString(elementModel.getDataValue());
                List<ShowModel> modelList = GsonUtils.jsonToArrayList(dataValueStr, ShowModel.class);
                if (Utils.listIsEmpty(modelList)){
                    valueTv.setText("");
                }else {
                    String joinStr = Utils.objectListToString(modelList, ",");
                    // List values are joined with "," and setSpanText shows one link per model.
                    setSpanText(joinStr, 1, modelList);
                }
            }
        }
    }

    /**
     * Type 0 wraps the whole string in one clickable span; type 1 ignores str when an href applies
     * and builds one span per entry of linkValueModelList, which is read only for type 1. Spans
     * are appended, so they follow any text valueTv already holds, while the plain-text paths
     * replace it with setText.
     */
    private void setSpanText(String str, final int type, final List<ShowModel> linkValueModelList){
        // With no hrefType the value is plain, non-clickable text.
        if (elementModel.getHrefType() == null){
            valueTv.setText(str);
            return;
        }
        // Only these seven href codes make the value clickable; any other code falls to the plain
        // setText at the end.
        if (elementModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())
                || elementModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode())
                || elementModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())
                || elementModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())
                || elementModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())
                || elementModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())
                || elementModel.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())){
            if (type == 0){
                SpannableString sp = new SpannableString(str);
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // An isHrefPer of "1" blocks navigation and shows the no-access toast
                        // instead.
                        if (elementModel.getIsHrefPer().equals("1")){
                            CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_access));
                            return;
                        }
                        // RELATEFORMDETAIL opens the detail of the element's own linkDataId;
                        // FORMSELECT passes index -1, which jumpFormActivity only reads when type
                        // is 1.
                        if (elementModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())){
                            jumpDeatilActivity(elementModel.getLinkDataId());
                        }else if (elementModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode())){
                            jumpReportActivity();
                        }else if (elementModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())){
                            jumpFormActivity(type, -1);
                        }else if (elementModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())){
                            jumpHomePageActivity();
                        }else if (elementModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())){
                            // These three href types do not carry a target dataId, so httpRequest
                            // asks the server for it before opening a screen.
                            httpRequest();
                        }else if (elementModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())){
                            httpRequest();
                        }else if (elementModel.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())){
                            httpRequest();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The span takes the theme color and drops the default underline, so links
                        // match the app theme.
                        ds.setColor(Color.parseColor(Constant.theme.themeColor));
                        ds.setUnderlineText(false);
                    }
                }, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueTv.append(sp);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it
                // the text is only colored.
                valueTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (type == 1){
                // Display names come from each model's showName; String.valueOf turns a null name
                // into the text "null".
                String[] values = new String[linkValueModelList.size()];
                for (int j = 0; j < values.length; j++) {
                    values[j] = String.valueOf(linkValueModelList.get(j).getShowName());
                }
                for (int i = 0; i < values.length; i++) {
                    // finalI is captured so each span's listener knows its own model; with three
                    // models, tapping the second span uses index 1.
                    final int finalI = i;
                    String value = values[i];
                    SpannableString sp = new SpannableString(value);
                    sp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (elementModel.getIsHrefPer().equals("1")){
                                CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_access));
                                return;
                            }
                            if (elementModel.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())){
                                // For multi-value links each span opens the detail of its own
                                // model's id rather than the element's linkDataId.
                                ShowModel showModel = linkValueModelList.get(finalI);
                                jumpDeatilActivity(showModel.getId());
                            }else if (elementModel.getHrefType().equals(HrefTypeEnum.REPORT.getCode())){
                                jumpReportActivity();
                            }else if (elementModel.getHrefType().equals(HrefTypeEnum.FORMSELECT.getCode())){
                                jumpFormActivity(type, finalI);
                            }else if (elementModel.getHrefType().equals(HrefTypeEnum.HOME.getCode())){
                                jumpHomePageActivity();
                            }else if (elementModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())){
                                httpRequest();
                            }else if (elementModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())){
                                httpRequest();
                            }else if (elementModel.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())){
                                httpRequest();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor(Constant.theme.themeColor));
                            ds.setUnderlineText(false);
                        }
                    }, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    valueTv.append(sp);
                    // Commas go between spans but not after the last one, so names A, B, C read
                    // "A,B,C".
                    if (i != values.length - 1){
                        valueTv.append(",");
                    }
                }
                valueTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }else {
            valueTv.setText(str);
        }
    }

    // 跳转到表单明细
    private void jumpDeatilActivity(String dataId){
        // The intent is built first, but the method returns without navigating when either the
        // linked form id or dataId is empty.
        Intent intent = new Intent(mContext, FormDetailActivity.class);
        if (Utils.stringIsEmpty(elementModel.getLinkFormId())){
            return;
        }
        if (Utils.stringIsEmpty(dataId)){
            return;
        }
        intent.putExtra("formId", elementModel.getLinkFormId());
        intent.putExtra("dataId", dataId);
        intent.putExtra("moduleFlag", 100);
        FormMethod method = new FormMethod();
        // The detail URL is PRIVATE_URL plus the part of linkCallMethod that Utils.subStringLast
        // returns, the same rule used for the add-form save URL.
        method.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(elementModel.getLinkCallMethod()));
        intent.putExtra("formMethod", method);
        mContext.startActivity(intent);
    }

    // 跳转到报表页面
    private void jumpReportActivity(){
        // Opens the linked report, giving it its data-loading URL and the element's link
        // parameters; an empty linkFormId stops the jump.
        Intent intent = new Intent(mContext, FormReportActivity.class);
        if (Utils.stringIsEmpty(elementModel.getLinkFormId())){
            return;
        }
        intent.putExtra("formId", elementModel.getLinkFormId());
        intent.putExtra("initDataMethod", Constant.PRIVATE_URL + Utils.subStringLast(elementModel.getLinkCallMethod()));
        // The cast to Serializable requires the list returned by getLinkPassValList to be a
        // serializable implementation, or putExtra fails at runtime.
        intent.putExtra("linkPassValList", (Serializable) elementModel.getLinkPassValList());
        mContext.startActivity(intent);
    }

    // 跳转到表单列表
    private void jumpFormActivity(int type, int i){
        Intent intent = new Intent(mContext, FormListActivity.class);
        if (Utils.stringIsEmpty(elementModel.getLinkFormId())){
            return;
        }
        // For multi-value links the tapped value is written into the shared link parameters: each
        // field whose linkDataId equals this element's English name gets the i-th entry of its
        // target's parallel idList and showNameList as its single id and showName. With idList [a,
        // b] and a tap on the second span, i is 1 and id becomes b. The model is changed in place,
        // so the list sent to FormListActivity carries the tapped value.
        if (type == 1){
            List<LinkPassValModel> linkPassValList = elementModel.getLinkPassValList();
            if (!Utils.listIsEmpty(linkPassValList)){
                for (LinkPassValModel linkPassValModel : linkPassValList){
                    if (!Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())){
                        for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : linkPassValModel.getLinkValueFieldList()){
                            if (linkValueFieldModel.getLinkDataId().equals(elementModel.getElementEnName())){
                                ShowModel showModelRef = linkValueFieldModel.getTargetDataValue();
                                String id = showModelRef.getIdList().get(i);
                                String showName = showModelRef.getShowNameList().get(i);
                                showModelRef.setId(id);
                                showModelRef.setShowName(showName);
                                // The break leaves only the inner loop, so later LinkPassValModel
                                // entries are still searched.
                                break;
                            }
                        }
                    }
                }
            }
        }
        intent.putExtra("formId", elementModel.getLinkFormId());
        intent.putExtra("linkPassValList", (Serializable) elementModel.getLinkPassValList());
        mContext.startActivity(intent);
    }

    // 跳转到表单首页
    private void jumpHomePageActivity(){
        // Opens the linked home page, passing the element's linkDataValue as both arguments of a
        // ShowModel; concatenating with "" turns a null value into "null".
        Intent intent = new Intent(mContext, HrefHomePageActivity.class);
        if (Utils.stringIsEmpty(elementModel.getLinkFormId())){
            return;
        }
        intent.putExtra("homeFormId", elementModel.getLinkFormId());
        intent.putExtra("dataFormFlag", 1);
        ShowModel linkValueModel = new ShowModel(elementModel.getLinkDataValue() + "",
                elementModel.getLinkDataValue() + "");
        intent.putExtra("linkPassValModel", linkValueModel);
        mContext.startActivity(intent);
    }

    // 跳转到链接页签明细
    private void jumpTabFormDetailActivity(String dataId){
        // Reached only from the httpRequest callback once the server has supplied a dataId; it
        // returns silently if that id or linkFormId is empty.
        Intent intent = new Intent(mContext, FormTabDetaiActivity.class);
        if (Utils.stringIsEmpty(elementModel.getLinkFormId())){
            return;
        }
        if (Utils.stringIsEmpty(dataId)){
            return;
        }
        intent.putExtra("formId", elementModel.getLinkFormId());
        intent.putExtra("dataId", dataId);
        FormMethod method = new FormMethod();
        method.setDetailTabURL(Constant.PRIVATE_URL + Utils.subStringLast(elementModel.getLinkCallMethod()));
        intent.putExtra("formMethod", method);
        mContext.startActivity(intent);
    }

    // 跳转到业务流明细
    private void jumpBizFlowActivity(String dataId){
        // The business-flow screen receives linkFormId as bizFlowId, even though httpRequest sends
        // linkFirstFormId as billId for this href type.
        Intent intent = new Intent(mContext, BizFlowActivity.class);
        if (Utils.stringIsEmpty(elementModel.getLinkFormId())){
            return;
        }
        if (Utils.stringIsEmpty(dataId)){
            return;
        }
        intent.putExtra("bizFlowId", elementModel.getLinkFormId());
        intent.putExtra("dataId", dataId);
        mContext.startActivity(intent);
    }

    /**
     * Flattens every link field into a ShowModel whose id is the field's linkDataId, showName is
     * the target's showName and showValue is the target's id, then posts these with the element's
     * bill and href ids. The server reply's dataId decides which screen opens.
     */
    private void httpRequest(){
        List<ShowModel> showModel = new ArrayList<>();
        List<LinkPassValModel> linkPassValList = elementModel.getLinkPassValList();
        if (!Utils.listIsEmpty(linkPassValList)){
            for (LinkPassValModel linkPassValModel : linkPassValList){
                if (!Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())){
                    for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : linkPassValModel.getLinkValueFieldList()){
                        ShowModel pass = new ShowModel();
                        pass.setId(linkValueFieldModel.getLinkDataId());
                        pass.setShowName(linkValueFieldModel.getTargetDataValue().getShowName());
                        pass.setShowValue(linkValueFieldModel.getTargetDataValue().getId());
                        showModel.add(pass);
                    }
                }
            }
        }

        // jsonStrMap is a field shared by every tap, so it is cleared to drop values left from an
        // earlier request.
        jsonStrMap.clear();
        // Business-flow links are identified by linkFirstFormId; the other two href types use
        // linkFormId.
        if (elementModel.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())){
            jsonStrMap.put("billId", elementModel.getLinkFirstFormId());
        }else {
            jsonStrMap.put("billId", elementModel.getLinkFormId());
        }
        jsonStrMap.put("billType", elementModel.getBillType());
        jsonStrMap.put("hrefId", elementModel.getHrefId());
        // selectCondition is a JSON string nested inside jsonStr, so the posted value is JSON
        // whose selectCondition field holds JSON text of its own.
        jsonStrMap.put("selectCondition", GsonUtils.objectToString(showModel));
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        HttpClient.obtain(mContext, Constant.HREF_GET_DATA_ID_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                JsonObject jsonObj = GsonUtils.structureGson(result);
                // Navigation happens only when code is "1" and data.dataId is present; any other
                // reply is ignored silently.
                if (jsonObj.get("code").getAsString().equals("1")){
                    if (!Utils.jsonElementIsEmpty(jsonObj.get("data"))){
                        JsonObject dataObject = GsonUtils.structureGson(jsonObj.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("dataId"))){
                            String dataId = dataObject.get("dataId").getAsString();
                            // hrefType is checked again inside the callback to pick the screen,
                            // reading the same element that started the request.
                            if (elementModel.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())){
                                jumpDeatilActivity(dataId);
                            }else if (elementModel.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())){
                                jumpTabFormDetailActivity(dataId);
                            }else if (elementModel.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())){
                                jumpBizFlowActivity(dataId);
                            }
                        }
                    }
                }
            }

            // Nothing needs tidying when the request ends, so this callback is empty.
            @Override
            public void onFinish() {

            }
        }).sendPost(0, true);
    }
}
