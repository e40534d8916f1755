/*
 * Shows one contact's detail page in one of two modes, chosen by the "moduleFlag" intent extra.
 * Mode 0 loads an internal user by "userId". Mode 1 loads an external contact whose id comes from
 * a serialized model extra. initViews lays out the page, registers click listeners and calls
 * httpRequest. That method posts to the matching detail URL and, on a response with code "1",
 * stores the parsed model in a field and calls setUserInfo or setExternalUserInfo to fill the
 * views. The chat, SMS and call buttons read those stored models, so they do nothing or show a
 * notice until a response has arrived.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ExternalUserLabelModel;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.dialog.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TeamUserInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.person_back_tv)
    TextView personBackTv;
    @BindView(R.id.edit_tv)
    TextView editTv;
    @BindView(R.id.person_title_bar_layout)
    RelativeLayout personTitleBarLayout;
    @BindView(R.id.person_head_iv)
    ImageView personHeadIv;
    @BindView(R.id.chart_layout)
    LinearLayout chartLayout;
    @BindView(R.id.chart_iv)
    ImageView chartIv;
    @BindView(R.id.send_message_layout)
    LinearLayout sendMessageLayout;
    @BindView(R.id.call_phone_layout)
    LinearLayout callPhoneLayout;
    @BindView(R.id.user_content_layout)
    RelativeLayout userContentLayout;
    @BindView(R.id.person_info_layout)
    LinearLayout personInfoLayout;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.depart_tv)
    TextView departTv;
    @BindView(R.id.work_no_tv)
    TextView workNoTv;
    @BindView(R.id.external_person_info_layout)
    LinearLayout externalPersonInfoLayout;
    @BindView(R.id.external_duty_tv)
    TextView externalDutyTv;
    @BindView(R.id.external_label_layout)
    FlowLayout externalLabelLayout;
    @BindView(R.id.external_phone_tv)
    TextView externalPhoneTv;
    @BindView(R.id.external_wechart_tv)
    TextView externalWechartTv;
    @BindView(R.id.external_remark_tv)
    TextView externalRemarkTv;
    @BindView(R.id.external_email_tv)
    TextView externalEmailTv;
    @BindView(R.id.external_address_tv)
    TextView externalAddressTv;
    /**
     * Holds the most recent instance; initViews assigns it, and it stays null until some instance
     * has run initViews.
     */
    public static TeamUserInfoActivity teamUserInfoActivity;
    /**
     * A value of 0 means internal user and 1 means external contact. Any other extra value leaves
     * both info layouts as inflated and sends no request.
     */
    private int moduleFlag = 0;

    private String userId;
    private UserModel userModel;

    private ExternalUserModel externalUserModel;
    private String externalUserId;

    /**
     * Replaced wholesale by the "depert" array of the mode 0 response, and shown one entry per
     * line in departTv; empty until then.
     */
    private List<String> depertList=new ArrayList<>();

    /**
     * Returns the static field above, so callers get null if no instance has run initViews yet.
     */
    public static TeamUserInfoActivity getActivity()
    {
        return teamUserInfoActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Populates the @BindView fields from the inflated layout; code that touches those fields
        // needs this to have run first.
        ButterKnife.bind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_team_user_info;
    }

    @Override
    public void initViews() {
        teamUserInfoActivity=this;
        // The inherited title bar is hidden because this layout brings its own title bar,
        // personTitleBarLayout.
        titleBarLayout.setVisibility(View.GONE);
        int height=0;
        // On KitKat and later the custom title bar is pushed below the status bar. height records
        // that offset so the content below moves by the same amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams param= (RelativeLayout.LayoutParams) personTitleBarLayout.getLayoutParams();
            param.topMargin = Constant.display.statusBarHeightPixels;
            personTitleBarLayout.setLayoutParams(param);
            height=Constant.display.statusBarHeightPixels;
        }
        RelativeLayout.LayoutParams param2= (RelativeLayout.LayoutParams) userContentLayout.getLayoutParams();
        // Content starts under the title bar: status bar height plus 64 dp through
        // DisplayUtil.dip2px. Below KitKat, height stays 0 and only the 64 dp offset applies.
        param2.topMargin=height+ DisplayUtil.dip2px(context,64);
        userContentLayout.setLayoutParams(param2);

        Utils.setTextDrawableBack(context,personBackTv);
        personBackTv.setOnClickListener(this);
        chartLayout.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);
        callPhoneLayout.setOnClickListener(this);

        // A missing extra defaults to 0, the internal user mode.
        moduleFlag=getIntent().getIntExtra("moduleFlag",0);
        if(moduleFlag==0)
        {
            personInfoLayout.setVisibility(View.VISIBLE);
            externalPersonInfoLayout.setVisibility(View.GONE);
            editTv.setVisibility(View.GONE);
            // userId is posted as read; if the extra is absent it is null.
            userId=getIntent().getStringExtra("userId");
            httpRequest(0);
        }
        else if(moduleFlag==1)
        {
            personInfoLayout.setVisibility(View.GONE);
            externalPersonInfoLayout.setVisibility(View.VISIBLE);
            editTv.setVisibility(View.VISIBLE);
            editTv.setOnClickListener(this);
            // The passed model supplies only the id and the access model here; the full details
            // shown on the page come from request 1.
            ExternalUserModel model = (ExternalUserModel) getIntent().getSerializableExtra("externalUser");
            externalUserId=model.getExternalUserId();
            // The edit label gets its text only when the access model allows the update operation;
            // otherwise its text is set to empty.
            if(AccessModelUtils.hasAccess(model.getAccessModel().getUpdateOp()))
            {
                editTv.setText("编辑");
            }
            else
            {
                editTv.setText("");
            }
            httpRequest(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // This listener is registered only in mode 1, so externalUserId is set when this runs;
            // the add screen is opened in its mode 1 with that id.
            case R.id.edit_tv:
                Intent intent=new Intent(context, ExternalContactsAddActivity.class);
                intent.putExtra("moduleFlag",1);
                intent.putExtra("externalUserId",externalUserId);
                startActivity(intent);
                break;
            case R.id.person_back_tv:
                finish();
                break;
            case R.id.chart_layout:
                // An empty IM permission flag returns silently, and any value other than "0" shows
                // the notice dialog instead of opening chat.
                if(Utils.stringIsEmpty(Constant.curUser.getIsImPermission()))
                {
                    return;
                }
                if(!Constant.curUser.getIsImPermission().equals("0"))
                {
                    new CustomAlertDialog.Builder(context).setTitle("提示")
                            .setMessage(context.getResources().getString(R.string.advance_info))
                            .setThemeColor(Constant.theme.themeColor)
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    return;
                }
                // Chat also needs the loaded model of the current mode with an IM account id.
                // Otherwise the same notice is shown.
                String imUserId=moduleFlag==1?(externalUserModel==null?null:externalUserModel.getImUserId()):(userModel==null?null:userModel.getImUserId());
                if(Utils.stringIsEmpty(imUserId))
                {
                    new CustomAlertDialog.Builder(context).setTitle("提示")
                            .setMessage(context.getResources().getString(R.string.advance_info))
                            .setThemeColor(Constant.theme.themeColor)
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

                }
                else
                {
                    // Opens a one-to-one NimUIKit session with the contact's IM account id.
                    NimUIKit.startP2PSession(context, imUserId);
                }
                break;
            case R.id.send_message_layout:
                // 1 selects SMS and 2 selects a phone call in requestGrant.
                requestGrant(1);
                break;
            case R.id.call_phone_layout:
                requestGrant(2);
                break;
            default:
                break;
        }
    }

    /**
     * flag 1 sends an SMS and flag 2 places a call. All three permissions are asked for together
     * whatever the action, and the action runs only when every one is granted. A denial does
     * nothing. Nothing happens either when the model for the current moduleFlag is not loaded.
     */
    private void requestGrant(final int flag)
    {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                "android.permission.READ_CONTACTS",
                "android.permission.READ_SMS",
                "android.permission.CALL_PHONE"
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // At most one of the two flag branches runs, and each only sends when the model
                // for the current mode has been loaded.
                if(flag==1)
                {
                    if(moduleFlag==0)
                    {
                        if(userModel!=null)
                        {
                            sendMessage(userModel.getPhone());
                        }
                    }
                    else if(moduleFlag==1)
                    {
                        if(externalUserModel!=null)
                        {
                            sendMessage(externalUserModel.getPhone());
                        }
                    }
                }
                if(flag==2)
                {
                    if(moduleFlag==0)
                    {
                        if(userModel!=null)
                        {
                            callPhone(userModel.getPhone());
                        }
                    }
                    else if(moduleFlag==1)
                    {
                        if(externalUserModel!=null)
                        {
                            callPhone(externalUserModel.getPhone());
                        }
                    }

                }
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionsManager so the pending PermissionsResultAction
        // from requestGrant receives onGranted or onDenied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Returns without action on an empty number. ACTION_CALL dials directly, and the platform
     * throws a SecurityException without CALL_PHONE, so the permission is checked again just
     * before starting it.
     */
    public void callPhone(String phoneNumber){
        if(Utils.stringIsEmpty(phoneNumber)){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Returns without action on an empty number; otherwise it opens a composer with the number as
     * the smsto recipient.
     */
    public void sendMessage(String phoneNumber){
        if(Utils.stringIsEmpty(phoneNumber))
        {
            return;
        }
        Intent intentMessage = new Intent(Intent.ACTION_VIEW,Uri.parse("smsto:"+phoneNumber));//调用系统发送信息的intent
        startActivity(intentMessage);
    }

    /**
     * Fills the internal user view from userModel. The chat icon and its clickability follow
     * whether an IM account id exists. The avatar uses the first attachment's full path, or else
     * the getFirtName text with the user's head colour.
     */
    private void setUserInfo()
    {
        if(userModel!=null)
        {
            if(Utils.stringIsEmpty(userModel.getImUserId()))
            {
                // The chat button stops taking clicks here. Because this runs after initViews
                // registered the listener, it overrides the clickable flag that setOnClickListener
                // had turned on.
                chartLayout.setClickable(false);
                chartIv.setImageResource(R.mipmap.icon_abadonchat_none);
            }
            else
            {
                chartLayout.setClickable(true);
                chartIv.setImageResource(R.mipmap.icon_chat_none);
            }
            nameTv.setText(userModel.getUserName());
            phoneTv.setText(userModel.getPhone());
            emailTv.setText(userModel.getEmail());
            workNoTv.setText(userModel.getWorkNo());

            // fileList always receives exactly one entry. colorList gets one only in the fallback
            // branch, where the avatar is built from name text and colour instead of an image
            // path.
            List<String> fileList=new ArrayList<>();
            List<String> colorList=new ArrayList<>();
            if(!Utils.listIsEmpty(userModel.getList()))
            {
                fileList.add(userModel.getList().get(0).getFullFilePath());
            }
            else
            {
                fileList.add(Utils.getFirtName(userModel.getUserName()));
                colorList.add(userModel.getHeadColor());
            }
            if(!Utils.listIsEmpty(fileList)) {
                AvatarUtils.setAvatar(context, personHeadIv, 60, fileList, colorList);
            }

        }
        // This runs even when userModel is null, so a response with departments but no user model
        // still shows the department list.
        departTv.setText(Utils.listToString(depertList,"\n"));

    }

    /**
     * Fills the external contact view with the same chat and avatar rules as setUserInfo. The
     * company name goes into departTv, and the external-only fields and labels are filled below.
     */
    private void setExternalUserInfo()
    {
        if(externalUserModel!=null)
        {
            if(Utils.stringIsEmpty(externalUserModel.getImUserId()))
            {
                chartLayout.setClickable(false);
                chartIv.setImageResource(R.mipmap.icon_abadonchat_none);
            }
            else
            {
                chartLayout.setClickable(true);
                chartIv.setImageResource(R.mipmap.icon_chat_none);
            }
            nameTv.setText(externalUserModel.getName());
            departTv.setText(externalUserModel.getCompanyName());
            List<String> fileList=new ArrayList<>();
            List<String> colorList=new ArrayList<>();
            if(!Utils.listIsEmpty(externalUserModel.getAttachment()))
            {
                fileList.add(externalUserModel.getAttachment().get(0).getFullFilePath());
            }
            else
            {
                fileList.add(Utils.getFirtName(externalUserModel.getName()));
                colorList.add(externalUserModel.getHeadColor());
            }
            if(!Utils.listIsEmpty(fileList)) {
                AvatarUtils.setAvatar(context, personHeadIv, 60, fileList, colorList);
            }
            externalDutyTv.setText(externalUserModel.getPosition());
            externalPhoneTv.setText(externalUserModel.getPhone());
            externalWechartTv.setText(externalUserModel.getWeChat());
            externalRemarkTv.setText(externalUserModel.getRemark());
            externalEmailTv.setText(externalUserModel.getEmail());
            externalAddressTv.setText(externalUserModel.getAddress());


            // Labels are spaced 8 dp apart horizontally and vertically.
            externalLabelLayout.setHorizontalSpacing(DisplayUtil.dip2px(context,8));
            externalLabelLayout.setVerticalSpacing(DisplayUtil.dip2px(context,8));
            externalLabelLayout.setDefaultDisplayMode(-1);
            // Only labels whose isCheck equals "0" are added. Each is inflated from the item
            // layout, then given theme-coloured text and a 1 dp theme-coloured stroke.
            if(!Utils.listIsEmpty(externalUserModel.getLabelModelList())) {
                for (int i = 0; i < externalUserModel.getLabelModelList().size(); i++) {
                    ExternalUserLabelModel model = externalUserModel.getLabelModelList().get(i);
                    if (model.isCheck.equals("0")) {
                        TextView label = (TextView) LayoutInflater.from(context)
                                .inflate(R.layout.item_external_contacts_label,
                                        externalLabelLayout, false);
                        label.setTextColor(Color.parseColor(Constant.theme.themeColor));
                        ((GradientDrawable) label.getBackground()).setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
                        label.setText(model.getName());
                        externalLabelLayout.addView(label);
                    }
                }
            }
        }
    }

    @Override
    public void httpRequest(int requestCode) {
        // paramsMap is inherited from the base activity; each branch below adds its id key before
        // posting.
        super.httpRequest(requestCode);
        if(requestCode==0) {
            paramsMap.put("userId", userId);
            HttpClient.obtain(this, Constant.USER_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    // The body is used only when code is "1" and data is non-empty; any other
                    // response leaves the fields and views unchanged.
                    if(jsonObject.get("code").getAsString().equals("1")&&!Utils.jsonElementIsEmpty(jsonObject.get("data")))
                    {
                        // data is re-parsed as its own object so its named members can be read.
                        jsonObject=GsonUtils.structureGson(jsonObject.get("data").toString());
                        if(!Utils.jsonElementIsEmpty(jsonObject.get("userModel")))
                        {
                            String value=jsonObject.get("userModel").toString();
                            // userModel is replaced only when the response carries one, so a
                            // missing member keeps any earlier value.
                            userModel= GsonUtils.stringToObject(value,UserModel.class);
                        }

                        if(!Utils.jsonElementIsEmpty(jsonObject.get("depert")))
                        {
                            String value=jsonObject.get("depert").toString();
                            depertList=GsonUtils.jsonToStringArray(value);
                        }
                        // Called whenever data was present, even if neither member was, so
                        // departTv is always rewritten from depertList.
                        setUserInfo();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if(requestCode==1) {
            // Posts externalUserId, which initViews took from the serialized model before issuing
            // this request.
            paramsMap.put("externalUserId", externalUserId);
            HttpClient.obtain(this, Constant.EXTERNAL_CONTACTS_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if(jsonObject.get("code").getAsString().equals("1")&&!Utils.jsonElementIsEmpty(jsonObject.get("data")))
                    {
                        jsonObject=GsonUtils.structureGson(jsonObject.get("data").toString());
                        if(!Utils.jsonElementIsEmpty(jsonObject.get("externalUserModel")))
                        {
                            String value=jsonObject.get("externalUserModel").toString();
                            // externalUserModel is replaced only when present; the chat, SMS and
                            // call handlers for mode 1 read this field.
                            externalUserModel= GsonUtils.stringToObject(value,ExternalUserModel.class);
                        }
                        // Called even when the model member was missing; setExternalUserInfo then
                        // changes nothing if the field is still null.
                        setExternalUserInfo();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {

    }
}
