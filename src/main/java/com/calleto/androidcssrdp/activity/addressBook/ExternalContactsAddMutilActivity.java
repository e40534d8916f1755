/*
 * Lets the user add several external contacts in one save, all sharing one company name and one
 * set of labels. With moduleFlag 0, initViews asks the server for the available labels and fills
 * the list from contacts passed in the intent. The user can then pick more phone contacts, edit or
 * delete rows, and create local labels. Picking and editing open other screens with the same
 * request code, and onActivityResult tells them apart by the result code that comes back. Saving
 * writes the company and the selected labels into every contact and fills the inherited paramsMap
 * and jsonStrMap. It may ask whether to add the company as a customer, then posts; on success it
 * closes the picker, sets the refresh flag and finishes.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.ExternalContactsMultiListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ContactsInfo;
import com.calleto.androidcssrdp.entity.ExternalUserLabelModel;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.ScrollViewListView;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own header areas and, through the adapter, on the delete and edit icons
 * inside each contact row.
 */
public class ExternalContactsAddMutilActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {
    @BindView(R.id.company_et)
    EditText companyEt;
    @BindView(R.id.label_layout)
    FlowLayout labelLayout;
    @BindView(R.id.add_label_layout)
    LinearLayout addLabelLayout;
    @BindView(R.id.contacts_lv)
    ScrollViewListView contactsLv;
    @BindView(R.id.add_contacts_layout)
    RelativeLayout addContactsLayout;
    /**
     * Built on the first setContactsListAdapter call and reused afterwards; later list changes are
     * shown through notifyDataSetChanged.
     */
    private ExternalContactsMultiListAdapter externalContactsMultiListAdapter;
    /**
     * Replaced whole by the server's list in request type 0 and extended by the new-label dialog.
     * An isCheck of "0" is drawn as selected and counted by doSave.
     */
    private List<ExternalUserLabelModel> externalUserLabelModelList = new ArrayList<>();
    /**
     * Only the value 0 leads to network requests in this class.
     */
    private int moduleFlag = 0;//默认为添加


    //联系人选择列表
    private List<ExternalUserModel> externalUserModelList = new ArrayList<>();

    /**
     * Shared by both child screens; onActivityResult tells their results apart by result code.
     */
    private int REQUEST_CODE = 0x01;//跳转请求码
    /**
     * onActivityResult uses this index to put the edited copy back in the same row.
     */
    private int selectPosition = 0;//选择编辑或删除第几项数据
    private ExternalUserModel selectExternalUserModel;//选择编辑或删除的的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);//绑定layout
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_external_contacts_add_mutil;
    }

    @Override
    public void initViews() {
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");
        rightTv.setVisibility(View.VISIBLE);

        addContactsLayout.setOnClickListener(this);
        addLabelLayout.setOnClickListener(this);

        //设置流动式布局的格子件间距
        labelLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));
        labelLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 8));

        // Falls back to 0 when the extra is absent.
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);

        if (moduleFlag == 0) {
            titleBarNameTv.setText("批量添加外部联系人");
            // The label request runs asynchronously, and its callback fills the label layout
            // later.
            httpRequest(0);
        }

        // Contacts chosen before this screen opened. Each is converted, keeping only the name,
        // number and head colour.
        List<ContactsInfo> selectContactsInfoList = (List<ContactsInfo>) getIntent().getSerializableExtra("selectContactsInfoList");
        if (!Utils.listIsEmpty(selectContactsInfoList)) {
            for (ContactsInfo contactsInfo : selectContactsInfoList) {
                ExternalUserModel externalUserModel = new ExternalUserModel();
                externalUserModel.setName(contactsInfo.getName());
                externalUserModel.setPhone(contactsInfo.getNumber());
                externalUserModel.setHeadColor(contactsInfo.getHeadColor());
                externalUserModelList.add(externalUserModel);
            }
        }

        // The first call creates the adapter and attaches it to the list view.
        setContactsListAdapter();
    }

    @Override
    public void onRightTvClick() {
        doSave();
    }

    @Override
    public void onRightIvClick() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_label_layout://自定义标签
                showAddLabelDialog();
                break;
            case R.id.add_contacts_layout://真機聯系人選擇
                // The current rows are converted back to ContactsInfo and sent along, so the
                // picker receives what is already listed.
                Intent intent = new Intent(context, PhoneContactsSelectActivity.class);
                List<ContactsInfo> contactsInfoList = new ArrayList<>();
                for (ExternalUserModel externalUserModel : externalUserModelList) {
                    ContactsInfo contactsInfo = new ContactsInfo();
                    contactsInfo.setName(externalUserModel.getName());
                    contactsInfo.setNumber(externalUserModel.getPhone());
                    contactsInfo.setHeadColor(externalUserModel.getHeadColor());
                    contactsInfoList.add(contactsInfo);
                }
                // The cast is needed because putExtra takes a Serializable, and ArrayList is one.
                intent.putExtra("selectContactsInfoList", (Serializable) contactsInfoList);
                intent.putExtra("moduleFlag", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    /**
     * 設置聯係人列表數據
     */
    private void setContactsListAdapter() {
        if (externalContactsMultiListAdapter == null) {
            externalContactsMultiListAdapter = new ExternalContactsMultiListAdapter(context);
            externalContactsMultiListAdapter.setOnItemChildClickListener(this);
            externalContactsMultiListAdapter.setData(externalUserModelList);
            contactsLv.setAdapter(externalContactsMultiListAdapter);
        } else {
            externalContactsMultiListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The clicked row and its index are recorded before branching, because the edit result
        // needs the position later.
        selectExternalUserModel = externalUserModelList.get(position);
        selectPosition = position;
        switch (childView.getId()) {
            case R.id.delete_iv:
                // Removes by object, which under the List contract drops the first element equal
                // to the clicked model.
                externalUserModelList.remove(selectExternalUserModel);
                setContactsListAdapter();
                break;
            case R.id.edit_iv:
                Intent intent = new Intent(context, ExternalContactsAddActivity.class);
                intent.putExtra("externalUserModel", selectExternalUserModel);
                // Sends the row itself with moduleFlag 2; the answer arrives in onActivityResult
                // under ExternalContactsAddActivity.RESULT_CODE.
                intent.putExtra("moduleFlag", 2);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //编辑联系人返回
        if (resultCode == ExternalContactsAddActivity.RESULT_CODE && requestCode == REQUEST_CODE) {
            ExternalUserModel externalUserModel = (ExternalUserModel) data.getSerializableExtra("selectExternalUserModel");
            // Replaces the row in place. For example, with [A, B, C], selectPosition 1 and edited
            // B', the add gives [A, B', B, C] and removing index 2 leaves [A, B', C].
            externalUserModelList.add(selectPosition, externalUserModel);
            externalUserModelList.remove(selectPosition + 1);
            setContactsListAdapter();
        }

        //選擇真實聯系人
        if (resultCode == PhoneContactsSelectActivity.RESULT_CODE && requestCode == REQUEST_CODE) {
            // Each returned contact is appended after the existing rows, and the list is refreshed
            // even when nothing came back.
            List<ContactsInfo> contactsInfoList = (List<ContactsInfo>) data.getSerializableExtra("selectContactsInfoList");
            if (!Utils.listIsEmpty(contactsInfoList)) {
                for (ContactsInfo contactsInfo : contactsInfoList) {
                    ExternalUserModel externalUserModel = new ExternalUserModel();
                    externalUserModel.setName(contactsInfo.getName());
                    externalUserModel.setPhone(contactsInfo.getNumber());
                    externalUserModel.setHeadColor(contactsInfo.getHeadColor());
                    externalUserModelList.add(externalUserModel);
                }
            }
            setContactsListAdapter();
        }
    }


    /**
     * 显示添加标签弹出框
     */
    private void showAddLabelDialog() {
        // Inflated without a parent, because the dialog hosts the view.
        View labelContentView = LayoutInflater.from(context).inflate(R.layout.dialog_external_contacts_add, null);
        EditText labelNameEt = labelContentView.findViewById(R.id.label_name_et);

        CustomAlertDialog customAlertDialog = new CustomAlertDialog.Builder(context)
                .setThemeColor(Constant.theme.themeColor)
                .setTitle("新建标签命名")
                .setTipsVisible(false)
                .setContentView(labelContentView)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String labelName = labelNameEt.getText().toString().trim();
                        // An empty trimmed name shows a toast and returns before dismiss is
                        // called.
                        if (Utils.stringIsEmpty(labelName)) {
                            CustomToast.INSTANCE.showToast(context, "请先输入标签命名");
                            return;
                        }
                        //判断标签是否已经存在
                        if (!Utils.listIsEmpty(externalUserLabelModelList)) {
                            for (ExternalUserLabelModel externalUserLabelModel : externalUserLabelModelList) {
                                if (labelName.equals(externalUserLabelModel.getName())) {
                                    CustomToast.INSTANCE.showToast(context, "该标签已经存在");
                                    return;
                                }
                            }
                        }
                        // A new label starts with isCheck "0", so it is drawn as selected and
                        // included by doSave straight away.
                        ExternalUserLabelModel externalUserLabelModel = new ExternalUserLabelModel(labelName, "0");
                        externalUserLabelModelList.add(externalUserLabelModel);
                        // The whole label layout is rebuilt, which is how the new label appears.
                        initLableLayout();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        customAlertDialog.show();
    }

    /**
     * 设置标签布局数据
     */
    private void initLableLayout() {
        // With no labels, the flow layout is hidden and left as it is.
        if (Utils.listIsEmpty(externalUserLabelModelList)) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        labelLayout.setVisibility(View.VISIBLE);
        // Old chips are cleared so that each rebuild does not add a second copy of every label.
        labelLayout.removeAllViews();
        for (ExternalUserLabelModel externalUserLabelModel : externalUserLabelModelList) {
            final TextView labelTv = (TextView) LayoutInflater.from(context).inflate
                    (R.layout.item_external_contacts_label, labelLayout, false);
            changeLabelSelect(externalUserLabelModel, labelTv);

            labelTv.setText(externalUserLabelModel.getName());
            labelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the flag: "0" becomes "1", and any other value becomes "0".
                    if (externalUserLabelModel.isCheck.equals("0")) {
                        externalUserLabelModel.isCheck = "1";
                    } else {
                        externalUserLabelModel.isCheck = "0";
                    }
                    changeLabelSelect(externalUserLabelModel, labelTv);
                }
            });
            labelLayout.addView(labelTv);
        }
    }


    /**
     * 改变标签的选中效果
     */
    private void changeLabelSelect(ExternalUserLabelModel
                                           externalUserLabelModel, TextView labelTv) {
        // "0" is drawn with theme-coloured text and border; anything else gets grey text and a
        // light grey border. The cast requires the item's background to be a GradientDrawable.
        if (externalUserLabelModel.getIsCheck().equals("0")) {
            labelTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
            ((GradientDrawable) labelTv.getBackground()).setStroke
                    (DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
        } else {
            labelTv.setTextColor(context.getResources().getColor(R.color.c_999999));
            ((GradientDrawable) labelTv.getBackground()).setStroke
                    (DisplayUtil.dip2px(context, 1), context.getResources().getColor(R.color.c_CCCCCC));
        }
    }

    /**
     * 保存
     */
    private void doSave() {
        // Collects the names of every label whose isCheck is "0".
        List<String> selectLableList = new ArrayList<>();
        if (!Utils.listIsEmpty(externalUserLabelModelList)) {
            for (ExternalUserLabelModel externalUserLabelModel : externalUserLabelModelList) {
                if (externalUserLabelModel.getIsCheck().equals("0")) {
                    selectLableList.add(externalUserLabelModel.getName());
                }
            }
        }
        // At least one selected label is required before anything is sent.
        if (Utils.listIsEmpty(selectLableList)) {
            CustomToast.INSTANCE.showToast(context, "请选择标签");
            return;
        }

        // Every contact gets the same company text and the same label list. A contact with a head
        // image path also puts that file into paramsMap under its phone number, so two contacts
        // with the same number share one entry.
        for (ExternalUserModel model : externalUserModelList) {
            model.setCompanyName(companyEt.getText().toString().trim());
            model.setLabelList(selectLableList);
            if (!Utils.stringIsEmpty(model.getHeadURI())) {
                File file = new File(model.getHeadURI());
                paramsMap.put(model.getPhone(), file);
            }
        }

        String companyName = companyEt.getText().toString().trim();
        if (moduleFlag == 0) {
            // The whole contact list is placed under externalUserList in the JSON body.
            jsonStrMap.put("externalUserList", externalUserModelList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            //最终数据
            if (Utils.stringIsEmpty(companyName)) {
                httpRequest(1);
            } else {
                showCompanyTipDialog();
            }
        }
    }

    /**
     * 显示提示是否需要添加至客户框
     */
    private void showCompanyTipDialog() {
        // The message uses the company text as it is when the dialog opens.
        String tipValue = "是否将" + companyEt.getText().toString().trim() + "企业添加至您的客户资源库?";
        CustomAlertDialog customAlertDialog = new CustomAlertDialog.Builder(context)
                .setThemeColor(Constant.theme.themeColor)
                .setTitle("提示")
                .setMessage(tipValue)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "0" records yes; the cancel button stores "1". The value goes into
                        // jsonStrMap before request type 1 rebuilds jsonStr.
                        jsonStrMap.put("isAddToCustomer", "0");
                        if (moduleFlag == 0) {
                            httpRequest(1);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jsonStrMap.put("isAddToCustomer", "1");
                        if (moduleFlag == 0) {
                            httpRequest(1);
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        customAlertDialog.show();
    }


    @Override
    public void httpRequest(int requestType) {
        super.httpRequest(requestType);
        // Type 0 loads the labels and type 1 saves; any other value only reaches the superclass.
        if (requestType == 0) {
            HttpClient.obtain(this, Constant.EXTERNAL_CONTACTS_ADD_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    // Only a code of "1" is handled; any other code is ignored without a message.
                    if (code.equals("1")) {
                        //标签
                        if (Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            // With no data, the current labels stay as they are.
                            return;
                        }

                        JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("labelModelList"))) {
                            String labelModelList = dataObject.get("labelModelList").toString();
                            // Reassigns the field, so labels created locally before this response
                            // arrives are dropped.
                            externalUserLabelModelList = GsonUtils.jsonToArrayList(labelModelList, ExternalUserLabelModel.class);
                            initLableLayout();
                        }


                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (requestType == 1) {
            // Built again here, so the company dialog's isAddToCustomer answer is sent too.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.EXTERNAL_CONTACTS_ADD_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (jsonObject.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, jsonObject.get("message").getAsString());
                        }
                        //关闭拉取数据的页面
                        if (PhoneContactsSelectActivity.getActivity() != null) {
                            PhoneContactsSelectActivity.getActivity().finish();
                        }
                        //刷新通讯录列表
                        Constant.externalContactsRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
