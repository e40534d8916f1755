/*
 * Loads one form record from the server and renders it as a vertical stack of read-only field
 * views. initViews stores the instance in a static field and starts request 0. The success
 * callback of that request parses the form definition into jsonToEntityModel, sets the title and
 * calls setListAdapter, which sorts the items and appends one custom layout per shown item to
 * rootLayout. jsonToEntityModel is shared state: the request fills it, and both view building and
 * attachment taps read it, so taps only work after a successful load. Tapping an attachment item
 * opens AttachDownloadActivity with the parsed attachment list.
 */
package com.calleto.androidcssrdp.activity.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseFormDetailActivity;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.InnerFormRelateModel;
import com.calleto.androidcssrdp.entity.JsonToEntityModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.attachment.AttachDownloadActivity;
import com.calleto.androidcssrdp.weight.bannerImage.BannerImageLayout;
import com.calleto.androidcssrdp.weight.dividerView.DividerViewLinearLayout;
import com.calleto.androidcssrdp.weight.formDetail.FormDetailLinearLayout;
import com.calleto.androidcssrdp.weight.head.HeadRelativeLayout;
import com.calleto.androidcssrdp.weight.picture.PictureLinearLayout;
import com.calleto.androidcssrdp.weight.vedioRecord.VedioRecordLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomToast;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormDetailActivity1 extends BaseFormDetailActivity implements BGAOnItemChildClickListener {
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    /**
     * Static handle to the most recent instance, set in initViews; getActivity returns null until
     * initViews has run on some instance.
     */
    public static FormDetailActivity1 formDetailActivity;

    public static FormDetailActivity1 getActivity() { return formDetailActivity; }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes the dialog held in the inherited dialog field every time the activity becomes
        // visible.
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_form_detail;
    }


    @Override
    public void initViews() {
        formDetailActivity = this;
        // Flag 0 is the only flag this override handles; it fetches the record identified by the
        // inherited formId and dataId.
        httpRequest(0);
    }

    @Override
    public void onRightIvClick() {
        // The right title-bar icon calls showMorePop from the base class.
        showMorePop();
    }

    @Override
    public void onRightTvClick() {

    }
    /**
     * Builds the detail views from jsonToEntityModel's items and does nothing when that list is
     * empty. Views go into rootLayout in sorted item order, after any children it already holds.
     */
    private void setListAdapter(){
        if(!Utils.listIsEmpty(jsonToEntityModel.getItems())){
            //sort items
            Utils.sortByItemSort(jsonToEntityModel.getItems());
            for (ElementModel elementModel : jsonToEntityModel.getItems()) {
                // Every item gets module flag 2 before its view is built; the picture and
                // recording layouts also receive 2 as a constructor argument.
                elementModel.setModuleFlag(2);
                // An item is shown only when all three strings match exactly: isVisible "0",
                // isAppVisible "0" and isFormInnerHide "1". Any other value in any one of them
                // skips the item.
                if(elementModel.getIsVisible().equals("0")&&elementModel.getIsAppVisible().equals("0")&&elementModel.getIsFormInnerHide().equals("1")) {
                    // The type string picks the view class: 18 gets HeadRelativeLayout, 11
                    // DividerViewLinearLayout, 19 BannerImageLayout, 25 PictureLinearLayout and 28
                    // VedioRecordLinearLayout. Type 24 adds nothing.
                    if(elementModel.getType().equals("18")){
                        HeadRelativeLayout headRelativeLayout = new HeadRelativeLayout(context,elementModel);
                        rootLayout.addView(headRelativeLayout);
                    }else if(elementModel.getType().equals("11")){
                        DividerViewLinearLayout dividerViewLinearLayout = new DividerViewLinearLayout(context,elementModel);
                        rootLayout.addView(dividerViewLinearLayout);
                    }else if (elementModel.getType().equals("19")){
                        BannerImageLayout bannerImageLayout = new BannerImageLayout(context,elementModel);
                        rootLayout.addView(bannerImageLayout);
                    }else if(elementModel.getType().equals("25")){
                        PictureLinearLayout pictureLinearLayout = new PictureLinearLayout(context,elementModel,2);
                        rootLayout.addView(pictureLinearLayout);
                    }else if(elementModel.getType().equals("28")){
                        //录音录像
                        VedioRecordLinearLayout recordLinearLayout = new VedioRecordLinearLayout(context,elementModel,2);
                        rootLayout.addView(recordLinearLayout);
                    }else if (elementModel.getType().equals("24")){//文本块
                        // not shown
                    }
                    else {
                        // Fallback for every type not matched above.
                        FormDetailLinearLayout formDetailLinearLayout = new FormDetailLinearLayout(context,elementModel);
                        rootLayout.addView(formDetailLinearLayout);
                    }
                }
            }
        }
    }

    /**
     * Reacts only to taps on a child with id content_layout; position indexes the sorted item list
     * of jsonToEntityModel.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if(childView.getId() == R.id.content_layout){
            ElementModel elementModel = jsonToEntityModel.getItems().get(position);
            // Only type 10 items respond; taps on other types are ignored.
            if(elementModel.getType().equals("10")){//文件下载明细
                List<Attachment> attachmentList = new ArrayList<>();
                // dataValue is converted only when it is a List. It is written back to JSON and
                // re-read as Attachment objects, so a string or map value leaves the list empty.
                // Example: a list of two attachment maps yields two Attachment entries and opens
                // the download screen.
                if(elementModel.getDataValue()!=null&&elementModel.getDataValue() instanceof List<?>){

                    attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()),Attachment.class);
                }
                // An empty result, whether from a non-list value or an empty list, shows the
                // no_attachment toast instead of opening the screen.
                if(Utils.listIsEmpty(attachmentList)){
                    CustomToast.INSTANCE.showToast(context,
                            context.getResources().getString(R.string.no_attachment));
                }else {
                    Intent intent = new Intent(context, AttachDownloadActivity.class);
                    // Flag 1 and the element model are sent to AttachDownloadActivity along with
                    // the list.
                    intent.putExtra("flag",1);
                    intent.putExtra("attachment", (Serializable) attachmentList);
                    intent.putExtra("elementModel",elementModel);
                    startActivity(intent);
                }
            }
        }
    }


    @Override
    public void httpRequest(final int flag) {
        // The base implementation runs first, before this override adds formId and dataId to
        // jsonStrMap.
        super.httpRequest(flag);
        if(flag == 0){
            // jsonStrMap is not cleared, so only these two keys are overwritten. The whole map is
            // serialised into the single jsonStr parameter posted to the form's detail URL.
            jsonStrMap.put("formId",formId);
            jsonStrMap.put("dataId",dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getDetailURL(),paramsMap,new HttpClient.HttpCallBack(){

                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only a response with code "1" and a non-empty data element is processed; any
                    // other response leaves the screen unchanged.
                    if(jsonObject.get("code").getAsString().equals("1")) {
                        if(!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jObject.get("formJson"))) {
                                // formJson arrives as a JSON string inside data, so it is read as
                                // a string and then parsed a second time into JsonToEntityModel.
                                String formJson = jObject.get("formJson").getAsString();
                                jsonToEntityModel = GsonUtils.stringToObject(formJson, JsonToEntityModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jObject.get("innerFormRelateList"))) {
                                // innerFormRelateList is re-serialised and read as a map from key
                                // to InnerFormRelateModel, then attached to the model. This step
                                // needs jsonToEntityModel to already be set by a formJson in this
                                // response or an earlier one.
                                String list = jObject.get("innerFormRelateList").toString();
                                Type type = new TypeToken<Map<String, InnerFormRelateModel>>() {}.getType();
                                Map<String, InnerFormRelateModel> innerFormRelateList = new Gson().fromJson(list,type);
                                jsonToEntityModel.setInnerFormRelateList(innerFormRelateList);
                            }
                            // The title and views are set whenever data is present, even if it
                            // held neither formJson nor innerFormRelateList, using whatever model
                            // is currently held.
                            titleBarNameTv.setText(jsonToEntityModel.getFormCnName());
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0,true);
        }
    }

}
