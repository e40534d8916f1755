/*
 * Builds the "me" tab once per view and refreshes only the header afterwards. initViews finds the
 * views, wires the header and logout clicks, adds one row per allowed function, then fills the
 * header. onResume and onHiddenChanged(false) call showUser again, so returning from another
 * screen or switching tabs with hide/show refreshes the name and avatar. The function list is not
 * rebuilt then, so a change to userType or isExperienceUnit shows only when the view is created
 * again.
 */
package com.calleto.androidcssrdp.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseFragment;
import com.calleto.androidcssrdp.activity.me.flow.FlowListActivity;
import com.calleto.androidcssrdp.activity.me.opinion.OpinionBackActivity;
import com.calleto.androidcssrdp.activity.me.userManage.UserListActivity;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.LoginUserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomAlertDialog;

import java.util.ArrayList;

/**
 * The "me" tab: a header with the avatar, name, company and department of Constant.curUser, and
 * a list of functions, each opening its screen with a titleName extra. User management and the
 * flow list are offered to managers (userType "1"), the company upgrade to trial accounts
 * (isExperienceUnit "Y"). The header follows curUser whenever the tab is shown again, so changes
 * made in PersonInfoActivity appear. Logging out forgets the session and opens the login.
 */
public class AboutMeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These fields stay null until initViews. showUser uses nameTv as the sign that they are
     * ready.
     */
    private LinearLayout headLayout;
    private ImageView logoIv;
    private TextView nameTv;
    private TextView companyTv;
    private TextView departmentTv;
    private LinearLayout functionLayout;
    private TextView logoutTv;

    /**
     * The arguments bundle is empty. Nothing here reads arguments.
     */
    public static AboutMeFragment newInstance() {
        Bundle args = new Bundle();
        AboutMeFragment fragment = new AboutMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_about_me;
    }

    @Override
    public void initViews(View view) {
        headLayout = view.findViewById(R.id.head_layout);
        logoIv = view.findViewById(R.id.logo_iv);
        nameTv = view.findViewById(R.id.name_tv);
        companyTv = view.findViewById(R.id.company_tv);
        departmentTv = view.findViewById(R.id.department_tv);
        functionLayout = view.findViewById(R.id.function_layout);
        logoutTv = view.findViewById(R.id.logout_tv);

        headLayout.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        initFunctions();
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    /**
     * Fills the header from the logged-in user.
     */
    private void showUser() {
        LoginUserModel user = Constant.curUser;
        // Returns with no change when no user is logged in, or when the views have not been found
        // yet.
        if (user == null || nameTv == null) {
            return;
        }
        headLayout.setBackgroundColor(Color.parseColor(Constant.theme.themeColor));
        nameTv.setText(user.getUserName());
        companyTv.setText(user.getCustomerName());
        // Example: department "Sales" and position "Manager" give "Sales Manager". An empty
        // position gives "Sales", and an empty department gives "Manager". If both are empty, the
        // department's empty value is shown.
        String department = Utils.stringIsEmpty(user.getPosition()) ? user.getDepartment()
                : (Utils.stringIsEmpty(user.getDepartment()) ? user.getPosition() : user.getDepartment() + " " + user.getPosition());
        departmentTv.setText(department);

        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> colorList = new ArrayList<>();
        // The first attached file's path is used as the photo. Without files, the text from
        // Utils.getFirtName is drawn on the user's head colour, and with a photo colorList stays
        // empty. With neither, the avatar keeps whatever it last showed.
        if (!Utils.listIsEmpty(user.getList())) {
            images.add(user.getList().get(0).getFullFilePath());
        } else if (!Utils.stringIsEmpty(user.getUserName())) {
            images.add(Utils.getFirtName(user.getUserName()));
            colorList.add(user.getHeadColor());
        }
        if (!Utils.listIsEmpty(images)) {
            AvatarUtils.setAvatar(context, logoIv, 60, images, colorList);
        }
    }

    /**
     * One row per function the user may use.
     */
    private void initFunctions() {
        // Clearing the layout first lets this run again without duplicate rows.
        functionLayout.removeAllViews();
        LoginUserModel user = Constant.curUser;
        addFunction("个人信息", PersonInfoActivity.class);
        addFunction("修改密码", UpdatePasswordActivity.class);
        addFunction("切换单位", SwitchCompanyListActivity.class);
        // With no user, only the rows that every user gets are added.
        if (user != null && "Y".equals(user.getIsExperienceUnit())) {
            addFunction("升级为企业", UpgradeCompanyActivity.class);
        }
        if (user != null && "1".equals(user.getUserType())) {
            addFunction("用户管理", UserListActivity.class);
            addFunction("流程查询", FlowListActivity.class);
        }
        addFunction("意见反馈", OpinionBackActivity.class);
        // The label is built from the app_name resource, so it follows the app's localized name.
        addFunction("关于" + getString(R.string.app_name), AboutActivity.class);
    }

    /**
     * titleName is used both as the row text and as the titleName extra, so the opened screen
     * shows the label the user tapped.
     */
    private void addFunction(final String titleName, final Class<?> target) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_fragment_about_me_function, functionLayout, false);
        TextView functionNameTv = row.findViewById(R.id.function_name_tv);
        functionNameTv.setText(titleName);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, target);
                intent.putExtra("titleName", titleName);
                startActivity(intent);
            }
        });
        functionLayout.addView(row);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout:
                // Same target and title as the personal-information row, so the header is a
                // shortcut to it.
                Intent intent = new Intent(context, PersonInfoActivity.class);
                intent.putExtra("titleName", "个人信息");
                startActivity(intent);
                break;
            case R.id.logout_tv:
                // The logout runs only from the confirm button. Cancel just dismisses the dialog.
                new CustomAlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage(getString(R.string.login_out))
                        .setThemeColor(Constant.theme.themeColor)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                logout();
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
                break;
        }
    }

    /**
     * Forgets the token and login name, goes back to the default server and opens the login in a
     * new task, which closes every screen of this session.
     */
    private void logout() {
        MyApp.sharePreference.storageSharedPreferences("");
        Constant.loginName = "";
        // Puts the server addresses back to Constant.URL and Constant.URL_WEB, so the next login
        // starts from the default server.
        Constant.setURL(Constant.URL, Constant.URL_WEB);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so no screen of the old session stays
        // behind the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        context.finish();
    }
}
