/*
 * Lets the user write a new comment on a form record, with optional pictures and a list of users
 * to notify. Recipients are chosen in SelectMeaasgeRemindUserActivity, started with request code 1
 * and accepted when it returns result code 2. They appear as removable labels in a FlowLayout, and
 * removing a label also drops that user from both selection lists. Pictures are managed by
 * FormUtils1 through an ElementModel built here. A camera result is rotated, saved back to its
 * path and broadcast under the action ImageSelectorActivity.elementModelId. Save checks the text
 * and then posts the message, receiver ids and picture entries; on code "1" it sets
 * Constant.formDetailRefreshFlag and closes the screen.
 */
package com.calleto.androidcssrdp.activity.application;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.me.messageRemind.SelectMeaasgeRemindUserActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.MessageRemindUser;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.BitmapUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.FormUtils1;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单数据评论
 */

public class FormDataDiscussAddActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.message_et)
    EditText messageEt;
    @BindView(R.id.pic_layout)
    LinearLayout picLayout;
    @BindView(R.id.label_layout)
    FlowLayout labelLayout;
    @BindView(R.id.add_label_tv)
    TextView addLabelTv;
    @BindView(R.id.save_tv)
    TextView saveTv;

    /**
     * Built in initViews and given to FormUtils1; its file map is added to the post request's
     * parameters.
     */
    private ElementModel picElementModel;
    /**
     * Ids of the chosen recipients, sent as receiverList. They are passed to the picker and
     * replaced by the list it returns.
     */
    private List<String> rangeIdList = new ArrayList<>();
    /**
     * User objects behind the labels. A label's delete button removes its user from this list and
     * its id from rangeIdList, which keeps the two lists in step.
     */
    private List<MessageRemindUser> rangUserModelList = new ArrayList<>();
    /**
     * Selection mode exchanged with the picker: sent as an extra and replaced by the value the
     * picker returns; it starts as "0".
     */
    private String setRange ="0";
    private List<String> rangNameList = new ArrayList<>();
    private String formId;
    private String dataId;

    @Override
    public int bindLayout() {
        return R.layout.activity_form_disscuss_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        titleBarNameTv.setText("添加评论");

        // Both ids are sent with the comment in httpRequest(0).
        formId = getIntent().getStringExtra("formId");
        dataId = getIntent().getStringExtra("dataId");

        addLabelTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);

        // The background is cast to GradientDrawable, so the layout must give this view a shape
        // drawable background; otherwise the cast throws.
        GradientDrawable gradientDrawable = (GradientDrawable) addLabelTv.getBackground();
        // A 1dp border and text in the theme color. Color.parseColor throws if themeColor is not a
        // valid color string.
        gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
        addLabelTv.setTextColor(Color.parseColor(Constant.theme.themeColor));

        GradientDrawable gradientDrawable1 = (GradientDrawable) saveTv.getBackground();
        gradientDrawable1.setColor(Color.parseColor(Constant.theme.themeColor));

        // Labels wrap with 8dp gaps between columns and between rows.
        labelLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));
        labelLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 8));

        //展示图片
        FormUtils1 formUtils = new FormUtils1(context, picLayout);
        // The picture element is built in code and then handed to formUtils.initPicture once all
        // its fields are set.
        picElementModel = new ElementModel();
        picElementModel.setFileNum("99");
        picElementModel.setElementCnName("");
        picElementModel.setElementEnName("star_pic");
        picElementModel.setId("star_pic");
        picElementModel.setDescribe("");
        picElementModel.setIsEdit("0");
        picElementModel.setIsVisible("0");
        picElementModel.setModuleFlag(0);

        picElementModel.setType("25");
        formUtils.initPicture(picElementModel);
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //添加接受人
            case R.id.add_label_tv:
                // The current selection goes to the picker as extras. Request code 1 is the value
                // onActivityResult checks for.
                Intent intentGet = new Intent(context, SelectMeaasgeRemindUserActivity.class);
                intentGet.putExtra("setRange", setRange);
                intentGet.putExtra("moduleFlag", 2);
                // The lists are cast to Serializable so they can go through the intent; the
                // ArrayList the fields start with is Serializable.
                intentGet.putExtra("rangeIdList", (Serializable) rangeIdList);
                intentGet.putExtra("rangUserModelList", (Serializable) rangUserModelList);
                startActivityForResult(intentGet, 1);
                break;
            case R.id.save_tv:
                // The same trimmed check as when sending from the discussion list: input of only
                // spaces (e.g. "  ") shows the toast and nothing is sent.
                if(Utils.stringIsEmpty(messageEt.getText().toString().trim())){
                    CustomToast.INSTANCE.showToast(context, "请先输入您的评论");
                } else {
                    httpRequest(0);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's answer is taken only for request 1 with result code 2. The label row is
        // then rebuilt from scratch, with one label for each returned user, so old labels never
        // remain.
        if (requestCode == 1 && resultCode == 2) {
            rangeIdList = (List<String>) data.getSerializableExtra("rangIdList");
            rangNameList = (List<String>) data.getSerializableExtra("rangNameList");
            rangUserModelList = (List<MessageRemindUser>) data.getSerializableExtra("rangUserModelList");
            setRange = data.getStringExtra("setRange");
            labelLayout.removeAllViews();
            for (MessageRemindUser rangUserBean : rangUserModelList) {
                addOneLable(rangUserBean);
            }
        }
        // 拍照返回
        if (requestCode == AlbumSelectorActivity.REQUEST_CAMERA) {
            ContentResolver resolver = context.getContentResolver();
            try {
                Bitmap mBitmap = BitmapFactory.decodeFileDescriptor(resolver.openFileDescriptor(ImageSelectorActivity.contentUri, "r").getFileDescriptor());
                Bitmap mBitmapRotate = BitmapUtils.reviewPicRotate(mBitmap, ImageSelectorActivity.cameraPath);
                //保存校正方向后的图片
                BitmapUtils.saveBitmapToFile(context, mBitmapRotate, ImageSelectorActivity.cameraPath);
                //回收释放图片
                if (null != mBitmapRotate && !mBitmapRotate.isRecycled()) {
                    mBitmapRotate.recycle();
                }
                if (null != mBitmap && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
                System.gc();
                List<String> imagePathList = new ArrayList<>();
                imagePathList.add(ImageSelectorActivity.cameraPath);
                // The path list is broadcast only when the selector recorded a non-empty element
                // id. The action is that id, so it reaches the receiver registered for that
                // picture element.
                if ((ImageSelectorActivity.elementModelId != null) && !(ImageSelectorActivity.elementModelId.equals(""))) {
                    Intent intent = new Intent();
                    intent.putExtra("outputList", (Serializable) imagePathList);
                    intent.setAction(ImageSelectorActivity.elementModelId);
                    sendBroadcast(intent);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void addOneLable(final MessageRemindUser messageRemindUser) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_label_add_item, labelLayout, false);
        TextView nameTv = (TextView) linearLayout.findViewById(R.id.name_tv);
        TextView deleteTv = (TextView) linearLayout.findViewById(R.id.delete_tv);
        nameTv.setText(messageRemindUser.getShowName());
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This relies on delete_tv being a direct child of the inflated label, so its
                // parent is the whole label that gets removed.
                View layout = (View) v.getParent();
                labelLayout.removeView(layout);
                // The user is removed from both lists, so the next picker launch and the post both
                // match the labels still shown.
                rangUserModelList.remove(messageRemindUser);
                rangeIdList.remove(messageRemindUser.getId());
            }
        });
        // Styling is applied before the label is added to the flow layout.
        changeLabelSelect(linearLayout);
        labelLayout.addView(linearLayout);
    }

    /**
     * The parameter hides the labelLayout field: here it is one label, not the FlowLayout.
     */
    private void changeLabelSelect(LinearLayout labelLayout) {
        //修改标签选中状态的样式
        GradientDrawable gradientDrawable = (GradientDrawable) (labelLayout.getBackground());
        gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1f), Color.parseColor(Constant.theme.themeColor));
        // Every child of the label is cast to TextView, so the label layout must hold only
        // TextViews.
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            ((TextView) labelLayout.getChildAt(i)).setTextColor(Color.parseColor(Constant.theme.themeColor));
        }
    }

    @Override
    public void httpRequest(int number) {
        super.httpRequest(number);

        // 发送评论请求
        if (number == 0) {
            // paramsMap is emptied so that only this request's parameters are posted.
            paramsMap.clear();
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("message", messageEt.getText().toString().trim());
            // The id list is serialized as a JSON array inside the "jsonStr" value.
            jsonStrMap.put("receiverList", rangeIdList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // Picture entries are added as separate parameters next to "jsonStr"; an entry with
            // the same key would overwrite it.
            paramsMap.putAll(picElementModel.getFileMap());

            HttpClient httpClient = HttpClient.obtain(context, Constant.FORM_DATA_DISCUSS_SEND_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    JsonObject json = GsonUtils.structureGson(body);
                    String code = json.get("code").getAsString();
                    if (code.equals("1")) {
                        if (json.get("message") != null) {
                            String message = json.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        // The static flag is set before finish(), so it is already true when the
                        // previous screen comes back.
                        Constant.formDetailRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            httpClient.sendPost(0,true);
        }
    }
}
