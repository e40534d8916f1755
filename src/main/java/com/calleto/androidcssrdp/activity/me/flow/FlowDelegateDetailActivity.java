/*
 * Shows one flow delegation record passed in through the intent, fills its labels, and turns the
 * title bar's right text into a single action chosen from the record's access model: delegate or
 * retract delegation. Setup in initViews reads the record, fills the views, then loads the user
 * list from the server in the background. Tapping the right text either opens the user selection
 * screen with the same record, or asks for confirmation and posts the retraction. A successful
 * retraction sets a shared refresh flag and closes the page, and a static field exposes the latest
 * instance to other screens.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.DelegateLinkModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能描述：流程委派详情页
 */
public class FlowDelegateDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initViews to the instance being set up; nothing here resets it, so getIntance
     * returns the last page that ran initViews.
     */
    public static FlowDelegateDetailActivity flowDelegateDetailActivity = null;

    @BindView(R.id.flow_ch_name_tv)
    TextView flowChNameTv;

    @BindView(R.id.flow_en_name_tv)
    TextView flowEnNameTv;

    @BindView(R.id.link_name_tv)
    TextView linkNameTv;

    @BindView(R.id.old_user_tv)
    TextView oldUserTv;

    @BindView(R.id.new_user_tv)
    TextView newUserTv;

    private DelegateLinkModel selectDelegateLinkModel; //选中的委派信息
    /**
     * Stays -1 unless initViewsData finds a granted right; when both rights are granted the later
     * check wins and the page offers retraction.
     */
    private int delegateOp = -1; //委派操作内容类型   0deleagte委派   1retractDelegate撤销委派


    /**
     * Empty until a user is picked in the picker; its format is built in the picker's select
     * callback.
     */
    private String delegateUser; //委派人员

    /**
     * Starts empty and is replaced, not appended to, when the type 0 request succeeds;
     * showUserOption refuses to open while it is empty.
     */
    private List<ShowModel> userList = new ArrayList<>();
    /**
     * Created lazily in showUserOption and reused on later calls.
     */
    private OptionsPickerView userOption;
    /**
     * Non-null once doDelegate has run; the same builder and content view are reused for every
     * later dialog.
     */
    private CustomAlertDialog.Builder customDialogBuilder; //详情页面的弹窗
    private View dialogContentView; //弹窗视图
    private TextView delegateUserTv;

    public static FlowDelegateDetailActivity getIntance() {
        return flowDelegateDetailActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_flow_delegate_detail;
    }

    /*
     * 功能描述：初始化视图界面
     */
    @Override
    public void initViews() {
        // Recorded before anything else so getIntance returns this page from here on.
        flowDelegateDetailActivity = this;

        rightIv.setVisibility(View.GONE);
        // Empty text hides the right action until initViewsData finds a granted right.
        rightTv.setText(""); //初始化先隐藏nav的事件

        titleBarNameTv.setText("流程委派详情");

        // The caller must put a serializable DelegateLinkModel under this key; without it
        // initViewsData skips everything and delegateOp stays -1, so the right text does nothing.
        selectDelegateLinkModel = (DelegateLinkModel) getIntent().getSerializableExtra("delegateLinkModel");

        initViewsData();

        // Type 0 fetches the users for the picker in the background.
        httpRequest(0);
    }

    /*
     * 功能描述：右侧按钮
     */
    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightTvClick() {
        // With delegateOp at -1 both checks fail, so a tap does nothing when neither right is
        // granted.
        if (delegateOp == 0) {
            Intent intent = new Intent(context, SelectDelegateUserActivity.class);
            // The record is passed on under the same key it arrived with.
            intent.putExtra("delegateLinkModel", selectDelegateLinkModel);
            startActivity(intent);
        }

        if (delegateOp == 1) {
            doRetractDelegate();
        }
    }

    /*
     * 功能描述：获取本地显示数据
     */
    private void initViewsData() {
        if (selectDelegateLinkModel != null) {
            flowChNameTv.setText(selectDelegateLinkModel.getFlowCnName());
            flowEnNameTv.setText(selectDelegateLinkModel.getFlowEnName());
            linkNameTv.setText(selectDelegateLinkModel.getApprovalLinkName());

            oldUserTv.setText(selectDelegateLinkModel.getOldApprovalUserName());
            newUserTv.setText(selectDelegateLinkModel.getApprovalUserName());


            // getAccessModel() is dereferenced directly, so any record reaching here must carry an
            // access model.
            if (AccessModelUtils.hasAccess(selectDelegateLinkModel.getAccessModel().getDelegateOp())) {
                rightTv.setText("委派");
                delegateOp = 0;
            }

            // Checked after the delegate right so that, with both granted, the label and
            // delegateOp end on retract (1).
            if (AccessModelUtils.hasAccess(selectDelegateLinkModel.getAccessModel().getRetractDelegateOp())) {
                rightTv.setText("撤销委派");
                delegateOp = 1;
            }
        }
    }

    /*
     * 功能描述：视图点击事件
     */
    @Override
    public void onClick(View view) {
        // No view id is matched, so every click falls to default and is ignored.
        switch (view.getId()) {
            default:
                break;
        }
    }

    /*
     * 功能描述：确认后网络请求,撤销委派
     */
    private void doRetractDelegate() {
        // Only the confirm button triggers the network call; cancel just closes the dialog.
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否确认撤销委派?")
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Type 1 posts the retraction for the current record.
                        httpRequest(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /*
     * 功能描述：委派弹窗
     */
    private void doDelegate() {
        // The content view and builder are made on the first call only, so the picked user text
        // stays in the reused view between openings.
        if (customDialogBuilder == null) {
            dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_flow_delegate, null);

            delegateUserTv = dialogContentView.findViewById(R.id.delegate_name_tv);

            Utils.setTextDrawableRightSizeRight(context, delegateUserTv);

            delegateUserTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUserOption();
                }
            });

            customDialogBuilder = new CustomAlertDialog.Builder(context);
        }


        customDialogBuilder
                .setTitle("委派")
                .setContentView(dialogContentView)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //校验
                        if (Utils.stringIsEmpty(delegateUser)) {
                            // Returning before dismiss keeps the dialog open until a user has been
                            // picked.
                            CustomToast.INSTANCE.showToast(context, "请选择委派人员");
                            return;
                        }

                        dialog.dismiss();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /*
     * 功能描述：展示用户列表
     */
    private void showUserOption() {

        // Without users there is nothing to choose, so a toast is shown instead of an empty
        // picker.
        if (Utils.listIsEmpty(userList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data_select));
            return;
        }

        if (userOption == null) {
            userOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = userList.get(options1).getPickerViewText();
                    // Only the first-level position is used because the picker is given one flat
                    // list.
                    String id = userList.get(options1).getId();
                    delegateUserTv.setText(tx);
                    // Stores id, two semicolons, then display name; for example id 12 and name A
                    // give "12;;A".
                    delegateUser = id + ";;" + tx;
                }
            })
                    .setTitleText("")
                    .build();

            // The picker gets the list object held at the moment it is first built.
            userOption.setPicker(userList);
        }

        userOption.show();
    }

    /*
     * 功能描述：网络请求
     */
    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);

        if (type == 0) {
            //获取所有用户列表

            paramsMap.clear();
            // Both shared maps are emptied so values from an earlier request are not sent again.
            jsonStrMap.clear();


            HttpClient.obtain(context, Constant.MESSAGE_ACCEPTER_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject dataObject = GsonUtils.structureGson(data);

                    // Only code "1" counts as success; any other code, or a missing data or
                    // userList element, leaves userList unchanged.
                    if (dataObject.get("code").getAsString().equals("1")) {

                        if (!Utils.jsonElementIsEmpty(dataObject.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(dataObject.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(dataObj.get("userList"))) {
                                String userListStr = dataObj.get("userList").toString();
                                // Replaces the list object that showUserOption checks on its next
                                // call.
                                userList = GsonUtils.jsonToArrayList(userListStr, ShowModel.class);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }


        if (type == 1) {
            //撤销委派
            paramsMap.clear();
            jsonStrMap.clear();

            // The record's id names the link to retract, so this path needs
            // selectDelegateLinkModel to be non-null.
            paramsMap.put("approvalLinkId", selectDelegateLinkModel.getId());

            HttpClient.obtain(context, Constant.FLOW_BACK_DELEGEATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    JsonObject dataObject = GsonUtils.structureGson(data);

                    if (dataObject.get("code").getAsString().equals("1")) {
                        // The server message is shown only when the response carries one.
                        if (dataObject.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, dataObject.get("message").getAsString());
                        }

                        // Sets the shared static refresh flag before closing, so code reading it
                        // later can tell a retraction succeeded.
                        Constant.flowDelegateRefreshFlag = true;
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
