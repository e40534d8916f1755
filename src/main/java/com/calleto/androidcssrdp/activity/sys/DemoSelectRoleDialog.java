/*
 * Dialog for trying the app as a demo role. Constructing it with a context alone posts request 0
 * for the role list. The reply fills userModelList and the demo backend and web addresses, and
 * only then sets the content view (init) and builds the list (setListAdapter). Tapping a row marks
 * that one role as selected. Tapping start dismisses the dialog and runs request 1, which points
 * Constant at the demo addresses, logs in with the chosen role's credentials, stores the returned
 * user and theme, and opens MainActivity.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.adapter.otherWeight.DemoSelectRoleListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.SystemInfoUtil;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 演示版角色选择弹出框
 */


public class DemoSelectRoleDialog extends Dialog implements View.OnClickListener, BGAOnItemChildClickListener {
    /**
     * 请求参数集合
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Only the one-argument constructor assigns context. The other two leave it null and fetch no
     * roles, so toasts, the adapter and requests depend on the one-argument form.
     */
    private Context context;
    //容器
    private LinearLayout rootLayout;

    //角色列表
    private List<UserModel> userModelList = new ArrayList<>();

    /**
     * startTv, roleLv and rootLayout stay null until init runs from the role-list reply.
     */
    private TextView startTv;
    private ListView roleLv;
    private DemoSelectRoleListAdapter demoSelectRoleListAdapter;

    //选中角色
    private UserModel selectUserModel;
    /**
     * Both addresses come from the role-list reply, and request 1 refuses to log in while either
     * one is empty.
     */
    private String demoUrl = "";
    private String demoWebUrl = "";

    public DemoSelectRoleDialog(Context context) {
        super(context, R.style.boss_style);
        this.context = context;
        // The request starts here, so init and setListAdapter run later from the reply rather than
        // during construction.
        httpRequest(0);
    }

    public DemoSelectRoleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param context        The context in which the dialog should run.
     * @param cancelable     Whether the dialog is cancelable
     * @param cancelListener The cancel listener to use
     */
    public DemoSelectRoleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void init() {
        setContentView(R.layout.dialog_demo_select_role);
        // Width fills the screen and height wraps for now; setListAdapter later sets an explicit
        // height.
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(p);     //设置生效
        setCanceledOnTouchOutside(true);
        // The id is start_iv, but the view is cast to TextView. Its background must be a
        // GradientDrawable for the theme tint below.
        startTv = (TextView) findViewById(R.id.start_iv);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        roleLv = (ListView) findViewById(R.id.role_lv);
        startTv.setOnClickListener(this);
        GradientDrawable myGrad = (GradientDrawable) startTv.getBackground();
        myGrad.setColor(Color.parseColor(Constant.theme.themeColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_iv:
                //选中角色
                if (selectUserModel == null) {
                    CustomToast.INSTANCE.showToast(context, "您还未选择体验角色");
                    return;
                }
                // Nothing happens until a role is chosen. The dialog is dismissed before the login
                // request, so a missing-address toast appears after the dialog has already closed.
                this.dismiss();
                httpRequest(1);
                break;
            default:
        }

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            //角色
            case R.id.content_layout:
                // Clearing every flag first keeps exactly one role selected. For example, tapping
                // row 2 after row 0 leaves only row 2 flagged.
                Iterator<UserModel> roleIterator = userModelList.iterator();
                while (roleIterator.hasNext()) {
                    UserModel userModel = roleIterator.next();
                    userModel.isSelect = false;
                }
                // position is the adapter row index. It matches userModelList because both
                // branches of setListAdapter hand the adapter this same list.
                selectUserModel = userModelList.get(position);
                selectUserModel.isSelect = true;
                //更新adapter角色列表
                setListAdapter();
                break;
        }
    }

    /**
     * 设置角色适配器
     */
    private void setListAdapter() {
        // The first call creates the adapter, makes this dialog its child-click listener and
        // attaches it. Later calls only pass the list again and refresh.
        if (demoSelectRoleListAdapter == null) {
            demoSelectRoleListAdapter = new DemoSelectRoleListAdapter(context);
            demoSelectRoleListAdapter.setOnItemChildClickListener(this);
            demoSelectRoleListAdapter.setData(userModelList);
            roleLv.setAdapter(demoSelectRoleListAdapter);
        } else {
            demoSelectRoleListAdapter.setData(userModelList);
            demoSelectRoleListAdapter.notifyDataSetChanged();
        }
        // The list height is measured from its rows and capped at a third of the screen height;
        // the window then gets that height plus 120dp for the rest of the layout. Example: on a
        // 1920 px screen, rows measuring 900 px give the list 640 px and the window 640 plus
        // dip2px(120), while rows of 300 px keep 300.
        int height = Utils.setListViewHeightBasedOnChildren(roleLv);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        if(height > Constant.display.heightPixels / 3 * 1){
            height = Constant.display.heightPixels / 3 * 1;
        }
        LinearLayout.LayoutParams lp =  (LinearLayout.LayoutParams)roleLv.getLayoutParams();
        lp.height = height;
        roleLv.setLayoutParams(lp);
        attributes.height = height + DisplayUtil.dip2px(context,120.0F);
        this.getWindow().setAttributes(attributes);
    }

    public void httpRequest(int which) {
        // Each call, including the demo login, first passes an empty string to
        // storageSharedPreferences and clears Constant.loginName.
        MyApp.sharePreference.storageSharedPreferences("");
        Constant.loginName = "";
        switch (which) {
            //角色列表请求
            case 0:
                HttpClient.obtain(context, Constant.DEMO_USER_ROLE_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {

                    /**
                     * 成功返回参数的方法
                     */
                    @Override
                    public void onSuccess(String s) {
                        JsonObject messageInfoJo = GsonUtils.structureGson(s);
                        String code = messageInfoJo.get("code").getAsString();
                        if (code.equals("1")) {
                            // Only code "1" with non-empty data builds the dialog; any other reply
                            // leaves it without a content view or list. A missing userModelList,
                            // backAddress or webAddress keeps the earlier value.
                            if(!Utils.jsonElementIsEmpty(messageInfoJo.get("data"))){
                                JsonObject dataJo = GsonUtils.structureGson(messageInfoJo.get("data").toString());
                                if(!Utils.jsonElementIsEmpty(dataJo.get("userModelList"))) {
                                    String list = dataJo.get("userModelList").toString();
                                    userModelList = GsonUtils.jsonToArrayList(list, UserModel.class);
                                }
                                if(!Utils.jsonElementIsEmpty(dataJo.get("backAddress"))) {
                                    demoUrl = dataJo.get("backAddress").getAsString();
                                }
                                if(!Utils.jsonElementIsEmpty(dataJo.get("webAddress"))) {
                                    demoWebUrl = dataJo.get("webAddress").getAsString();
                                }
                                //弹出框初始化
                                init();
                                //角色适配器
                                setListAdapter();
                            }
                        }
                    }

                    /**
                     * 请求结束后的方法(不管是失败还是成功)
                     */
                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0, true);
                break;
            case 1://登录请求
                // Stops with a toast while either demo address is empty.
                if(Utils.stringIsEmpty(demoUrl) || Utils.stringIsEmpty(demoWebUrl)){
                    CustomToast.INSTANCE.showToast(context, "请先配置演示地址！");
                    return;
                }

                // This runs before Constant.LOGIN_URL is read below, so the demo addresses are set
                // first.
                Constant.setURL(demoUrl, demoWebUrl);
                // selectUserModel is non-null here because onClick returns early otherwise.
                // paramsMap is the same map used for the role-list request, so these keys are
                // added to it.
                paramsMap.put("phone", selectUserModel.getPhone());
                paramsMap.put("password", selectUserModel.getPassword());
                paramsMap.put("customerId", selectUserModel.getCustomerId());
                // The version sent is the app's version name prefixed with a capital V.
                paramsMap.put("version", "V" + SystemInfoUtil.getAppVersionName(context));
                HttpClient.obtain(context, Constant.LOGIN_URL, paramsMap, new HttpClient.HttpCallBack() {

                    /**
                     * 成功返回参数的方法
                     */
                    @Override
                    public void onSuccess(String s) {
                        JsonObject messageInfoJo = GsonUtils.structureGson(s);
                        String code = messageInfoJo.get("code").getAsString();
                        // MainActivity opens on any code "1" reply, even when data or
                        // loginUserModel is missing. In that case Constant.curUser and the theme
                        // keep their earlier values.
                        if (code.equals("1")) {
                            if (!Utils.jsonElementIsEmpty(messageInfoJo.get("data"))) {
                                JsonObject dataJo = GsonUtils.structureGson(messageInfoJo.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(dataJo.get("loginUserModel"))) {
                                    //当前登录用户
                                    Constant.curUser = GsonUtils.stringToObject(dataJo.get("loginUserModel").toString(), LoginUserModel.class);
                                    // The theme switches to the user's last background colour
                                    // before MainActivity starts.
                                    ThemeUtils.initTheme(Constant.curUser.getLastBgColor());
                                }
                            }
                            //登录成功
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    /**
                     * 请求结束后的方法(不管是失败还是成功)
                     */
                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0, true);
                break;
            default:
                break;
        }
    }
}
