/*
 * Base activity for the detail screen of a form record. In onCreate it locks the orientation,
 * inflates the subclass layout and wires the shared title bar. It then reads formId, dataId,
 * formMethod, accessModel and the other extras, and turns the access model into stringList, the
 * operation names shown in the "more" popup. Picking an operation either starts another activity
 * or goes through doConfirmDialog into httpRequest, which switches on an integer request type,
 * posts to the matching URL and, when the reply's code is "1", toasts the message, raises refresh
 * flags and finishes. Share, print and business-flow operations chain several steps: a selection
 * dialog, a request, then a picker dialog and a further request, download or activity. paramsMap
 * and jsonStrMap are fields shared by every request type, and subclasses supply bindLayout,
 * initViews and the two right-side click handlers.
 */
package com.calleto.androidcssrdp.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormDataDiscussActivity;
import com.calleto.androidcssrdp.activity.application.bizFlow.BizFlowActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskApproveActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskBackActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskDelegateActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskOpinionActivity;
import com.calleto.androidcssrdp.activity.common.TaskFlowTrackActivity;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.JsonToEntityModel;
import com.calleto.androidcssrdp.entity.Operation;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.MorePopupWindow;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.constant.Theme;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import skin.support.app.SkinCompatActivity;

//  BaseFormDetailActivity作用：表单和自定义表单详细信息界面子类继承界面

//  注意事项：
//              1、子类需实现bindLayout()、initViews()、onRightIvClick()、onRightTvClick()

public abstract class BaseFormDetailActivity extends SkinCompatActivity {
    private final String mPageName = "BaseActivity";
    /**
     * Set to this at the start of onCreate. Every dialog, toast, picker and Intent in this class
     * is built from it, so none of them may be created before onCreate runs.
     */
    public Context context;
    /**
     * Not assigned anywhere in this class. doShare and request type 40 call getFormCnName on it,
     * so a subclass has to fill it before the share operation can succeed.
     */
    public JsonToEntityModel jsonToEntityModel;
    /**
     * Read from the "formId" and "dataId" intent extras in initFormDetailView. A missing extra
     * leaves the field null, and that null is then sent in requests and forwarded extras.
     */
    public String formId, dataId;
    /**
     * Supplies the per-form endpoints used by request types 21 to 23, 31 to 34 and 42. It is also
     * forwarded to FormAddActivity for the update and copy operations. It comes from a
     * Serializable extra, and only the branches that call one of its URL getters need it to be
     * present.
     */
    public FormMethod formMethod;
    /**
     * Shared by every request type and never cleared, except in type 44. A key put by one request
     * stays in the map and is sent again with later requests from this screen; for example,
     * "state" from type 4 is still present when type 1 runs afterwards.
     */
    public Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Collects the body that many request types serialise with GsonUtils.objectToString into the
     * "jsonStr" parameter. Like paramsMap it keeps its entries between requests, so dataId and
     * formId put by one form request are present in the next one.
     */
    public Map<String, Object> jsonStrMap = new HashMap<>();
    /**
     * True only between a successful register in registerBoradcastReceiver and the unregister in
     * onDestroy. The pairing matters because unregisterReceiver throws IllegalArgumentException
     * for a receiver that was never registered.
     */
    private boolean mReceiverTag = false;   //广播接受者标识
    /**
     * Loading dialog created in initFormDetailView. doShare shows it, and shareListener and
     * onActivityResult close it through SocializeUtils.
     */
    public Dialog dialog;
    /**
     * Created the first time showSharePop runs and reused afterwards. Its item listener is
     * therefore set only once.
     */
    public SharePopupWindow sharePopupWindow;

    /**
     * Bound by ButterKnife.bind in onCreate. Every title view below is then looked up inside it by
     * initTitleBarViews, so the subclass layout must include a title bar with these ids.
     */
    @BindView(R.id.title_bar_layout)
    public LinearLayout titleBarLayout;

    //title
    public TextView titleBarNameTv;
    public TextView rightTv, backTv;
    public ImageView commIv, rightIv;
    public RelativeLayout searchNameLayout;
    public EditText titleSearchNameEt;
    public ImageView titleVoiceIv;
    public RelativeLayout titleLayout;
    public LinearLayout rightFilterLayout;
    public ImageView rightSortIv, rightFilterIv;
    public View dividerView;
    /**
     * Operation names the user may run, taken from AccessModelUtils.initTaskOp. initFormDetailView
     * removes APPROVE, which becomes the opTv button, and removes DELETE and UPDATE when
     * moduleFlag is 0. The same list is handed to MorePopupWindow, so a click position indexes
     * straight into it.
     */
    public List<String> stringList = new ArrayList<>();
    /**
     * Approve button, visible only when stringList contained the APPROVE operation.
     */
    @BindView(R.id.op_tv)
    TextView opTv;
    public AccessModel accessModel;
    /**
     * Task instance sent as "taskApplyId" or "taskApplyModelId" by all task operations. It stays
     * null when the extra is absent.
     */
    public String taskApplyId;
    /**
     * Page name passed to MobclickAgent in onResume and onPause. It is taken from the top activity
     * of the running task and is not set on the restore path of onCreate.
     */
    private String shortClassName;
    /**
     * 0 unless the "moduleFlag" extra says otherwise. At 0, DELETE and UPDATE are stripped from
     * stringList. At 100, DISABLE and ENABLE run the form-level types 21 and 22 instead of the
     * task types 4 and 5.
     */
    public int moduleFlag = 0;
    /**
     * Used as the share description. doShare replaces it with the app name when it is empty.
     */
    public String formDescribe;
    /**
     * Built from the argument returned by request type 40. doShare then uses it as the shared web
     * page address.
     */
    public String formShareURL;
    /**
     * Replaced by the list returned from request type 41. showPrintModelDialog preselects its
     * first element, so it must be non-empty when that dialog is first built.
     */
    public List<ShowModel> printTemplateList = new ArrayList<>();
    /**
     * Replaced by the list returned from request type 44. showBizFlowTraceDialog preselects its
     * first element on first use.
     */
    public List<ShowModel> bizFlowList = new ArrayList<>();

    //分享时效、打印模板、业务流程选择框
    public CustomAlertDialog.Builder shareSelectTimeDialogBuilder, printTemplateDialogBuilder, bizFlowTraceDialogBuilder;
    /**
     * All three views inflate the same dialog_share_select_time layout and reuse its
     * select_time_tv text view for their own choice.
     */
    public View dialogContentView, printTemplateDialogContentView, bizFlowDialogContentView;
    public TextView selectTimeTv, selectPrintTv, selectBizFlowTv;
    /**
     * Each picker is built once on first use and kept. Later calls only show it again.
     */
    public OptionsPickerView mDataOption, printTemplateOption, bizFlowTraceOption;
    /**
     * Current choices in the three dialogs. selectShareTime starts as the first entry of
     * MyApp.shareTimeList; the other two are set when their dialogs are first built.
     */
    public ShowModel selectShareTime, selectPrintTemplate, selectbizFlow;

    /**
     * 注册token失效广播接收者
     */
    public void registerBoradcastReceiver() {
        // The check and the flag are set together, so a second call before onDestroy does nothing.
        if (!mReceiverTag) {   //在注册广播接受者的时候 判断是否已被注册,防止重复注册
            mReceiverTag = true;   // 标识置为true,表示广播已被注册
            IntentFilter myintentFilter = new IntentFilter();
            // onReceive compares against this same action string and finishes the activity when it
            // matches.
            myintentFilter.addAction("action_token_erro");
            //注册广播
            registerReceiver(broadcastReceiver, myintentFilter);
        }
    }

    //字体缩放改变时保持字体原样
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers getResources only for its side effect of resetting the
        // scale; the returned Resources object is not used here.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    //此方法是让页面字体保持原样，不随着系统字体的大小而改变
    @Override
    public Resources getResources() {
        // Each lookup of resources passes through here. If the system scale is anything but 1, it
        // is overwritten with a default configuration.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration config = new Configuration();
            // setToDefaults gives fontScale 1. For example, a system scale of 1.15 becomes 1.0 for
            // this activity, and the next call finds 1 and skips this block.
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order. setContentView must come before ButterKnife.bind.
        // getWidthHeight must fill Constant.display before initTitleBarViews sizes the title. The
        // title views must exist before initFormDetailView changes them. initFormDetailView must
        // read the extras before the subclass's initViews runs.
        super.onCreate(savedInstanceState);
        context = this;

        // Tablets, as judged by Theme.isPad, are held in landscape; everything else is held in
        // portrait.
        if (Theme.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A non-null bundle means the activity is being recreated. It then starts LoginActivity in
        // a new, cleared task and skips all setup below, so views, manager and shortClassName are
        // never initialised on that path.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // Analytics setup for the normal scenario type, with debug logging switched on.
            MobclickAgent.setDebugMode(true);
            MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
            // Kept for onTouchEvent, which hides the soft keyboard with it.
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Registered before any view work, so the token-error broadcast can close this screen
            // as soon as creation completes.
            registerBoradcastReceiver();
            //视图
            setContentView(bindLayout());

            // Must follow setContentView, because binding looks the annotated views up in the
            // layout that was just inflated.
            ButterKnife.bind(this);
            // Fills Constant.display before initTitleBarViews reads widthPixels and
            // statusBarHeightPixels from it.
            getWidthHeight();
            initTitleBarViews();

            // getRunningTasks(1) returns at most the top task. Its top activity is expected to be
            // this one, so its short class name becomes the analytics page name.
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            shortClassName = activityManager.getRunningTasks(1).get(0).topActivity.getShortClassName(); // 类名

            // Runs before the subclass's initViews, so subclasses already see formId, dataId,
            // accessModel, stringList and the title-bar state.
            initFormDetailView();
            initViews();
        }
    }


    /**
     * Stores the screen size, status bar height and navigation bar height in the app-wide
     * Constant.display. Any screen that reads those values sees the figures from the latest detail
     * screen created.
     */
    private void getWidthHeight() {
        DisplayMetrics dm;
        // This goes through the overridden getResources, so the font scale is reset before the
        // metrics are read.
        dm = getResources().getDisplayMetrics();
        Constant.display.widthPixels = dm.widthPixels;
        Constant.display.heightPixels = dm.heightPixels;
        Constant.display.statusBarHeightPixels = DisplayUtil.getStatusBarHeight(context);
        Constant.display.bottomBarHeightPixels = DisplayUtil.getDaoHangHeight(context);
        LogUtil.i("aa", "宽=" + Constant.display.widthPixels + ",高=" + Constant.display.heightPixels + ",顶部状态栏=" + Constant.display.statusBarHeightPixels + ",底部导航栏=" + Constant.display.bottomBarHeightPixels);
    }

    //初始化title控件（含初始化动作事件）
    private void initTitleBarViews() {

        // On API 19 and above, the title height is 44 dp plus the status bar height. For example,
        // at density 3 with a 72 px status bar this gives 132 + 72 = 204 px, and the width is set
        // to the full screen width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout = titleBarLayout.findViewById(R.id.bg_layout);
            // The cast assumes bg_layout sits directly inside a LinearLayout; any other parent
            // would make it throw ClassCastException.
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutparams.height = DisplayUtil.dip2px(context, 44) + Constant.display.statusBarHeightPixels;
            layoutparams.width = Constant.display.widthPixels;
            titleLayout.setLayoutParams(layoutparams);
        }

        // All lookups are scoped to titleBarLayout. A missing id returns null and fails later at
        // the first setVisibility or setOnClickListener call.
        titleBarNameTv = titleBarLayout.findViewById(R.id.title_name_tv);
        backTv = titleBarLayout.findViewById(R.id.back_tv);
        rightIv = titleBarLayout.findViewById(R.id.right_iv);
        rightTv = titleBarLayout.findViewById(R.id.right_tv);
        rightFilterLayout = titleBarLayout.findViewById(R.id.right_filter_layout);
        rightSortIv = titleBarLayout.findViewById(R.id.sort_iv);
        rightFilterIv = titleBarLayout.findViewById(R.id.filter_iv);
        dividerView = titleBarLayout.findViewById(R.id.divider_view);
        commIv = titleBarLayout.findViewById(R.id.comm_iv);
        searchNameLayout = titleBarLayout.findViewById(R.id.search_name_layout);
        titleSearchNameEt = titleBarLayout.findViewById(R.id.title_search_name_et);
        titleVoiceIv = titleBarLayout.findViewById(R.id.title_voice_iv);

        Utils.setTextDrawableBack(context, backTv);

        // Filter, common icon, search box and voice icon start hidden. Subclasses can show them
        // again in initViews, which runs later.
        rightFilterLayout.setVisibility(View.GONE);
        commIv.setVisibility(View.GONE);
        searchNameLayout.setVisibility(View.GONE);
        titleVoiceIv.setVisibility(View.GONE);

        //其他
        titleBarNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarNameClick();
            }
        });

        //title控件 右侧图片 点击事件 设置
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightIvClick();
            }
        });

        //title控件 右侧文字 点击事件 设置
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightTvClick();
            }
        });

        //title控件 返回按钮 点击事件 设置 (默认：关闭Activity)
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the activity without setting a result.
                finish();
            }
        });
        //title控件 SORT 点击事件 设置
        rightSortIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightSortClick();
            }
        });

        //title控件 FILTER 点击事件 设置
        rightFilterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightFilterClick();
            }
        });
    }

    //标题点击，默认不实现此方法
    public void onTitleBarNameClick() {
    }

    //右侧图片点击，子类实现
    public abstract void onRightIvClick();

    //右侧文字点击，子类实现
    public abstract void onRightTvClick();

    //右侧FILTER文字点击，子类重写
    public void onRightFilterClick() {
    }

    //右侧SORT文字点击，子类重写
    public void onRightSortClick() {
    }

    //子类必须实现
    public abstract int bindLayout();

    /**
     * Called at the end of onCreate, after the title bar is wired and the intent extras are read.
     * Its implementation can rely on those fields being set.
     */
    public abstract void initViews();

    //隐藏键盘开始
    private InputMethodManager manager;

    /**
     * An activity's onTouchEvent only receives touches that no view consumed. In practice this
     * fires for taps on empty areas of the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acting on ACTION_DOWN alone hides the keyboard once per gesture instead of on every move
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏键盘
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // When FormAddActivity or TaskApproveActivity reports a live instance through its
            // static getActivity, that screen's edit fields also lose focus.
            if (FormAddActivity.getActivity() != null) {
                FormAddActivity.getActivity().clearEdittextFocus();
            }
            if (TaskApproveActivity.getActivity() != null) {
                TaskApproveActivity.getActivity().clearEdittextFocus();
            }
        }
        return super.onTouchEvent(event);
    }
    //隐藏键盘结束

    //界面销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registration happened. This covers the restore path of onCreate,
        // which never registered.
        if (mReceiverTag) {
            mReceiverTag = false;
            //注销广播接受者
            unregisterReceiver(broadcastReceiver);
        }
        // Releases the share API resources held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * 广播接受者
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The context passed in is the one that registered the receiver, which is this
            // activity, so the cast and finish act on this screen.
            String action = intent.getAction();
            if (action.equals("action_token_erro")) {
                ((Activity) context).finish();
            }
        }
    };

    @Override
    protected void onResume() {
        // onPageStart here and onPageEnd in onPause bracket the time the page is visible, using
        // the same shortClassName.
        super.onResume();
        MobclickAgent.onPageStart(shortClassName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(shortClassName); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    //初始化详情页视图及操作权限
    private void initFormDetailView() {
        // The right text button is hidden and the "more" icon shown. The icon is hidden again
        // below if no operation remains in stringList.
        rightTv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);

        rightIv.setImageResource(R.mipmap.ic_more_white_nav_1);
        rightIv.setVisibility(View.VISIBLE);

        // Created here so that doShare and the share callbacks have a dialog to show and close.
        dialog = NetworkRequestDialog.createDialog(context);

        // Starts TaskApproveActivity with the same three extras as the APPROVE entry in
        // showMorePop. The listener reads taskApplyId, formId and dataId at click time, after they
        // are filled in below.
        opTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TaskApproveActivity.class);
                intent.putExtra("taskApplyModelId", taskApplyId);
                intent.putExtra("formId", formId);
                intent.putExtra("dataId", dataId);
                startActivity(intent);
            }
        });

        formId = getIntent().getStringExtra("formId");
        dataId = getIntent().getStringExtra("dataId");
        formMethod = (FormMethod) getIntent().getSerializableExtra("formMethod");
        // Without an accessModel extra, stringList stays the empty list from the field
        // initialiser. The approve button and the more icon are then both hidden.
        if (getIntent().getSerializableExtra("accessModel") != null) {
            accessModel = (AccessModel) getIntent().getSerializableExtra("accessModel");
            stringList = AccessModelUtils.initTaskOp(accessModel);
        }
        if (getIntent().getStringExtra("taskApplyId") != null) {
            taskApplyId = getIntent().getStringExtra("taskApplyId");
        }
        // When the extra is absent, 0 is used, which also triggers the DELETE and UPDATE removal
        // below.
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        if (getIntent().getStringExtra("formDescribe") != null) {
            formDescribe = getIntent().getStringExtra("formDescribe");
        }

        // APPROVE is moved out of the menu and onto opTv. The loop breaks right after the remove,
        // so the for-each iterator is not advanced over a modified list. For example, [SUBMIT,
        // APPROVE, TRACE] becomes [SUBMIT, TRACE] with isApprove set to true.
        boolean isApprove = false;
        for (String string : stringList) {
            if (string.equals(Operation.APPROVE.getName())) {
                isApprove = true;
                stringList.remove(string);
                break;
            }
        }
        if (isApprove) {
            opTv.setVisibility(View.VISIBLE);
            // The cast requires the op_tv background to be a shape (GradientDrawable) in the
            // layout. It is recoloured with the current theme colour.
            GradientDrawable gradientDrawable = (GradientDrawable) opTv.getBackground();
            gradientDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
        } else {
            opTv.setVisibility(View.GONE);
        }

        if (moduleFlag == 0) {
            //删除和修改操作先不授权
            for (Iterator<String> iterator = stringList.iterator(); iterator.hasNext(); ) {
                String string = iterator.next();
                if (string.equals(Operation.DELETE.getName())) {
                    iterator.remove();
                }
                if (string.equals(Operation.UPDATE.getName())) {
                    iterator.remove();
                }
            }
        }

        // The icon shows only when at least one operation is left for the popup.
        if (Utils.listIsEmpty(stringList)) {
            rightIv.setVisibility(View.GONE);
        } else {
            rightIv.setVisibility(View.VISIBLE);
        }

        //默认分享时效
        selectShareTime = MyApp.shareTimeList.get(0);
    }

    //显示更多操作
    public void showMorePop() {
        // An empty list gets a "no access" toast instead of an empty popup.
        if (Utils.listIsEmpty(stringList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
        } else {
            MorePopupWindow morePopupWindow = new MorePopupWindow(context, new MorePopupWindow.OnPopItemClickListerer() {
                @Override
                public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
                    // The popup was given this same list, so position maps directly to the
                    // operation name.
                    String btnStr = stringList.get(position);

                    // Every branch is a separate if on the chosen name. Confirm-style operations
                    // pass a request type to doConfirmDialog: 1 to 12 act on the task through
                    // taskApplyId, 21 to 23 act on the form through formMethod URLs, and 31 to 34
                    // act on the record.
                    if (btnStr.equals(Operation.SUBMIT.getName())) {
                        doConfirmDialog(1, "是否确认提交该任务?");
                    }
                    if (btnStr.equals(Operation.BACK.getName())) {
                        Intent intent = new Intent(context, TaskBackActivity.class);
                        intent.putExtra("taskApplyModelId", taskApplyId);
                        intent.putExtra("moduleFlag", 0);
                        startActivity(intent);
                    }
                    if (btnStr.equals(Operation.RETRACT.getName())) {
                        doConfirmDialog(2, "是否确认撤回该任务?");
                    }
                    if (btnStr.equals(Operation.URGE.getName())) {
                        doConfirmDialog(3, "确定要给此任务的当前审批人发送提醒消息吗?");
                    }
                    if (btnStr.equals(Operation.OPINION.getName())) {
                        Intent intent = new Intent(context, TaskOpinionActivity.class);
                        intent.putExtra("taskApplyModelId", taskApplyId);
                        intent.putExtra("formId", formId);
                        intent.putExtra("moduleFlag", 0);
                        startActivity(intent);
                    }
                    if (btnStr.equals(Operation.TRACE.getName())) {
                        Intent intent = new Intent(context, TaskFlowTrackActivity.class);
                        intent.putExtra("taskApplyModelId", taskApplyId);
                        intent.putExtra("moduleFlag", 0);
                        startActivity(intent);
                    }
                    // With moduleFlag 100, DISABLE pauses the form (type 21); in any other mode it
                    // pauses the task (type 4). ENABLE below follows the same split with types 22
                    // and 5.
                    if (moduleFlag == 100) {
                        if (btnStr.equals(Operation.DISABLE.getName())) {
                            doConfirmDialog(21, "是否确认暂停该表单?");
                        }
                    } else {
                        if (btnStr.equals(Operation.DISABLE.getName())) {
                            doConfirmDialog(4, "是否确认暂停该任务?");
                        }
                    }
                    if (btnStr.equals(Operation.ENABLE.getName())) {
                        if (moduleFlag == 100) {
                            doConfirmDialog(22, "是否确认启用该表单?");
                        } else {
                            doConfirmDialog(5, "是否确认启用该任务?");
                        }
                    }
                    if (btnStr.equals(Operation.DELEGATE.getName())) {
                        Intent intent = new Intent(context, TaskDelegateActivity.class);
                        intent.putExtra("taskApplyModelId", taskApplyId);
                        startActivity(intent);
                    }
                    if (btnStr.equals(Operation.REFUSEDELEGATE.getName())) {
                        doConfirmDialog(6, "是否确认拒绝转交该任务?");
                    }
                    if (btnStr.equals(Operation.APPROVE.getName())) {
                        Intent intent = new Intent(context, TaskApproveActivity.class);
                        intent.putExtra("taskApplyModelId", taskApplyId);
                        intent.putExtra("formId", formId);
                        intent.putExtra("dataId", dataId);
                        startActivity(intent);
                    }
                    if (btnStr.equals(Operation.RETURN.getName())) {
                        doConfirmDialog(7, "是否确认撤销审批该任务?");
                    }
                    if (btnStr.equals(Operation.RETRACTDELEGATE.getName())) {
                        doConfirmDialog(8, "是否确认撤销转交该任务?");
                    }

                    if (btnStr.equals(Operation.STOP.getName())) {
                        doConfirmDialog(9, "是否确认终止该任务?");
                    }
                    if (btnStr.equals(Operation.FILE.getName())) {
                        doConfirmDialog(10, "是否确认归档该任务?");
                    }
                    if (btnStr.equals(Operation.CLAIM.getName())) {
                        doConfirmDialog(11, "是否确认接受该任务?");
                    }
                    if (btnStr.equals(Operation.UNCLAIM.getName())) {
                        doConfirmDialog(12, "是否确认撤销接受该任务?");
                    }
                    if (btnStr.equals(Operation.DELETE.getName())) {
                        doConfirmDialog(23, "是否确认删除该表单?");
                    }
                    // UPDATE opens the form editor with moduleFlag 1. The copy result in request
                    // type 34 opens it with moduleFlag 2 instead.
                    if (btnStr.equals(Operation.UPDATE.getName())) {
                        Intent intent = new Intent(context, FormAddActivity.class);
                        intent.putExtra("formId", formId);
                        intent.putExtra("dataId", dataId);
                        intent.putExtra("formMethod", formMethod);
                        intent.putExtra("moduleFlag", 1);
                        startActivity(intent);
                    }
                    if (btnStr.equals(Operation.PAYATTENTION.getName())) {
                        doConfirmDialog(31, "是否确认关注该数据?");
                    }
                    if (btnStr.equals(Operation.CANCLEPAYATTENTION.getName())) {
                        doConfirmDialog(32, "是否确认取消关注该数据?");
                    }
                    if (btnStr.equals(Operation.DISCUSS.getName())) {
                        Intent intent = new Intent(context, FormDataDiscussActivity.class);
                        intent.putExtra("formId", formId);
                        intent.putExtra("dataId", dataId);
                        startActivity(intent);
                    }
                    // The confirm text uses the display name that CommonEntryUtils returns for the
                    // MAJORMATTER entry.
                    if (btnStr.equals(Operation.MAJORMATTER.getName())) {
                        doConfirmDialog(33, "是否确认设为" + CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.MAJORMATTER.getEnName()) + "?");
                    }

                    if (btnStr.equals(Operation.COPY.getName())) {
                        doConfirmDialog(34, "是否确认复制该数据?");
                    }
                    // Sharing needs no confirmation. It first asks for a share duration, then runs
                    // request type 40 and shows the platform popup.
                    if (btnStr.equals(Operation.DETAILSHARE.getName())) {
                        shareSelectTime();
                    }
                    // PRINT first fetches templates (type 41), and BIZFLOWTRACE first fetches
                    // flows (type 44). Both open their selection dialogs only when the fetched
                    // list is non-empty.
                    if (btnStr.equals(Operation.PRINT.getName())) {
                        httpRequest(41);
                    }
                    if (btnStr.equals(Operation.BIZFLOWTRACE.getName())) {
                        httpRequest(44);
                    }
                }
            });

            // The same list is passed to the popup that the click listener indexes into.
            morePopupWindow.setData(stringList);
            morePopupWindow.showPopupWindow(rightIv);
        }
    }

    //分享时效选择框
    private void shareSelectTime() {
        // The content view and builder are made only once. Later calls reuse the same view, so the
        // duration shown from the previous choice stays visible. Title, buttons and show are
        // applied again on each call.
        if (shareSelectTimeDialogBuilder == null) {
            dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_select_time, null);
            selectTimeTv = dialogContentView.findViewById(R.id.select_time_tv);
            Utils.setTextDrawableRightSizeDown(context, selectTimeTv);
            selectTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeDialog();
                }
            });
            shareSelectTimeDialogBuilder = new CustomAlertDialog.Builder(context);
        }
        shareSelectTimeDialogBuilder.setTitle("分享时效")
                .setContentView(dialogContentView)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog closes first, then the share link is requested with the
                        // duration currently held in selectShareTime.
                        httpRequest(40);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showTimeDialog() {
        //条件选择器
        if (mDataOption == null) {
            // options1 is the chosen index into MyApp.shareTimeList. Only the first picker column
            // is used.
            mDataOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    selectShareTime = MyApp.shareTimeList.get(options1);
                    selectTimeTv.setText(selectShareTime.getShowName());
                }
            }).build();
            mDataOption.setPicker(MyApp.shareTimeList);
        }
        mDataOption.show();
    }

    //选择打印模板
    private void showPrintModelDialog() {
        // Reached only from request type 41 after it checked that printTemplateList is non-empty.
        // That check is what makes get(0) below safe on first use.
        if (printTemplateDialogBuilder == null) {
            printTemplateDialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_select_time, null);
            selectPrintTv = printTemplateDialogContentView.findViewById(R.id.select_time_tv);
            Utils.setTextDrawableRightSizeDown(context, selectPrintTv);
            selectPrintTemplate = printTemplateList.get(0);
            selectPrintTv.setText(selectPrintTemplate.getShowName());
            selectPrintTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPrintTemplateOption();
                }
            });
            printTemplateDialogBuilder = new CustomAlertDialog.Builder(context);
        }
        printTemplateDialogBuilder.setTitle("打印模版")
                .setContentView(printTemplateDialogContentView)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sends the print request with selectPrintTemplate. On success, type 42
                        // chains into the PDF download of type 43.
                        httpRequest(42);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }


    private void showPrintTemplateOption() {
        //条件选择器
        if (printTemplateOption == null) {
            printTemplateOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The chosen index is applied to the current printTemplateList field, and the
                    // label shows that template's name.
                    selectPrintTemplate = printTemplateList.get(options1);
                    selectPrintTv.setText(selectPrintTemplate.getShowName());
                }
            }).build();
            printTemplateOption.setPicker(printTemplateList);
        }
        printTemplateOption.show();
    }

    //打开确认对话框
    private void doConfirmDialog(final int httpType, String message) {
        // A new dialog is built on every call. httpType is final so the anonymous listener can
        // capture it.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The request is sent before the dismiss. The response arrives later and
                        // may finish the activity.
                        httpRequest(httpType);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create();
        customAlertDialog.show();
    }

    //业务流程选择框
    private void showBizFlowTraceDialog() {
        // Reached only from request type 44 after it checked that bizFlowList is non-empty, which
        // is required by get(0) on first use.
        if (bizFlowTraceDialogBuilder == null) {
            bizFlowDialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_select_time, null);
            selectBizFlowTv = bizFlowDialogContentView.findViewById(R.id.select_time_tv);
            Utils.setTextDrawableRightSizeDown(context, selectBizFlowTv);
            selectbizFlow = bizFlowList.get(0);
            selectBizFlowTv.setText(selectbizFlow.getShowName());
            selectBizFlowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBizFlowTraceOption();
                }
            });
            bizFlowTraceDialogBuilder = new CustomAlertDialog.Builder(context);
        }
        bizFlowTraceDialogBuilder.setTitle("业务流程")
                .setContentView(bizFlowDialogContentView)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Opens BizFlowActivity for the flow currently selected, together with
                        // this record's dataId. No request is sent from here.
                        Intent intent = new Intent(context, BizFlowActivity.class);
                        intent.putExtra("bizFlowId", selectbizFlow.getId());
                        intent.putExtra("dataId", dataId);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showBizFlowTraceOption() {
        //条件选择器
        if (bizFlowTraceOption == null) {
            bizFlowTraceOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The chosen index is applied to the current bizFlowList field.
                    selectbizFlow = bizFlowList.get(options1);
                    selectBizFlowTv.setText(selectbizFlow.getShowName());
                }
            }).build();
            bizFlowTraceOption.setPicker(bizFlowList);
        }
        bizFlowTraceOption.show();
    }

    /**
     * 刷新任务页面标志
     */
    private void updateRefreshFlag() {
        // Raises every task-list flag and the form flag in Constant. Task request types 1 to 12
        // call this on success, while the form and record types set only formRefreshFlag.
        Constant.myTaskRefreshFlag = true;
        Constant.approvingTaskRefreshFlag = true;
        Constant.approvedTaskRefreshFlag = true;
        Constant.delegateTaskRefreshFlag = true;
        Constant.signTaskRefreshFlag = true;
        Constant.finishTaskRefreshFlag = true;
        Constant.ongoingTaskRefreshFlag = true;
        Constant.formRefreshFlag = true;
    }

    //分享平台选择
    private void showSharePop() {
        // The popup and its listener are created once. The list is set again and the popup shown
        // on every call, anchored to root_view_layout, which the subclass layout must provide.
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(context, new SharePopupWindow.OnSharePopItemClickListerer() {
                @Override
                public void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen entry's name picks the SHARE_MEDIA target. A name outside the
                    // four cases shares nothing.
                    String btnStr = MyApp.sharelList.get(position).getName();
                    switch (btnStr) {
                        case "微信":
                            doShare(SHARE_MEDIA.WEIXIN);
                            break;
                        case "朋友圈":
                            doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;
                        case "QQ好友":
                            doShare(SHARE_MEDIA.QQ);
                            break;
                        case "钉钉":
                            doShare(SHARE_MEDIA.DINGTALK);
                            break;
                    }
                }
            });
        }
        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(findViewById(R.id.root_view_layout));
    }

    //执行分享
    private void doShare(SHARE_MEDIA platForm) {
        // The loading dialog is shown at once; shareListener closes it when the share ends, fails
        // or is cancelled.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        if (Utils.stringIsEmpty(formDescribe)) {
            formDescribe = context.getResources().getString(R.string.app_name);
        }

        //图片对象
        UMImage thumb = new UMImage(this, R.mipmap.ic_form_share_logo);

        //网页对象
        UMWeb web = new UMWeb(formShareURL);
        web.setTitle(jsonToEntityModel.getFormCnName());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(formDescribe);//描述

        // The callbacks go to shareListener, which handles the loading dialog and reports errors.
        new ShareAction(this).withMedia(web)
                .setPlatform(platForm)
                .setCallback(shareListener)
                .share();
    }

    //第三方分享回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The start callback shows the dialog again. Result, error and cancel each close it,
            // and an error also toasts the throwable's message.
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            CustomToast.INSTANCE.showToast(context, "失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    //第三方分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to UMShareAPI only when the result code is RESULT_OK. The
        // loading dialog is closed in every case.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }
        SocializeUtils.safeCloseDialog(dialog);
    }

    //将网络请求包装在一个方法中方便复用
    public void httpRequest(final int requestType) {
        //流程任务提交
        if (requestType == 1) {
            // Each branch posts through HttpClient.obtain(...).sendPost(0, true) and treats a
            // reply code of "1" as success. Any other code leaves the screen open with no further
            // action in this class. Type 1 sends only the task id as a plain parameter.
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_SUBMIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务撤回
        if (requestType == 2) {
            // Unlike types 1 and 3 to 8, the retract request wraps taskApplyId in a JSON string
            // under "jsonStr".
            jsonStrMap.put("taskApplyId", taskApplyId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.TASK_RETRACT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务催办
        if (requestType == 3) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_HASTEN_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务暂停
        if (requestType == 4) {
            paramsMap.put("taskApplyId", taskApplyId);
            // Pause and enable post to the same TASK_DISABLE_URL and differ only in "state": 1
            // here and 0 in type 5.
            paramsMap.put("state", 1);
            HttpClient.obtain(context, Constant.TASK_DISABLE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务启用
        if (requestType == 5) {
            paramsMap.put("taskApplyId", taskApplyId);
            paramsMap.put("state", 0);
            HttpClient.obtain(context, Constant.TASK_DISABLE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务拒绝转交
        if (requestType == 6) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_REFUSE_DELEGATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务撤销审批
        if (requestType == 7) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_RETURN_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务转交撤回
        if (requestType == 8) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_RETRACE_DELEGATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务终止
        if (requestType == 9) {
            // Stop and file both send a one-element list. For a taskApplyId of "T1", jsonStr
            // becomes {"taskApplyIdList":["T1"]}, plus any keys still held in jsonStrMap.
            List<String> taskApplyIdList = new ArrayList<>();
            taskApplyIdList.add(taskApplyId);
            jsonStrMap.put("taskApplyIdList", taskApplyIdList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.TASK_STOP_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //流程任务归档
        if (requestType == 10) {
            List<String> taskApplyIdList = new ArrayList<>();
            taskApplyIdList.add(taskApplyId);
            jsonStrMap.put("taskApplyIdList", taskApplyIdList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.TASK_FILE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //流程任务领取
        if (requestType == 11) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_CLAIM_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //流程任务撤回领取
        if (requestType == 12) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_UN_CLAIM_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //表单暂停
        if (requestType == 21) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            // The operation name is the formId with a suffix. For a formId of "F1" this sends
            // "F1.disable"; types 22 and 23 use ".enable" and ".delete".
            paramsMap.put("operation", formId + ".disable");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getDisableURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        // Form-level operations raise only the form refresh flag, not the
                        // task-list flags.
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //表单启用
        if (requestType == 22) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("operation", formId + ".enable");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getEnableURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //表单删除
        if (requestType == 23) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("operation", formId + ".delete");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getDeleteURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //关注数据
        if (requestType == 31) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getPayAttentionURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //取消关注数据
        if (requestType == 32) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getCancelPayAttentionURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //设为重要事项
        if (requestType == 33) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getSetMajorMatterURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String resultMessage = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, resultMessage);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //数据复制
        if (requestType == 34) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getCopyURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        // When the copy reply carries data, that JSON text opens FormAddActivity
                        // in copy mode (moduleFlag 2). This activity finishes on success whether
                        // or not data came back.
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String dataJsonObject = jsonObject.get("data").toString();
                            Intent intent = new Intent(context, FormAddActivity.class);
                            intent.putExtra("formId", formId);
                            intent.putExtra("moduleFlag", 2);
                            intent.putExtra("formMethod", formMethod);
                            intent.putExtra("copyDataStr", dataJsonObject);
                            startActivity(intent);
                        }
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //表单数据分享
        if (requestType == 40) {
            // The argument is plain concatenation. For formId "F1", title "Leave" and dataId "D9"
            // it reads "detail_use_share&formId=F1&title=Leave&dataId=D9", and the chosen duration
            // id goes in "usefulTime".
            String argument = "detail_use_share&formId=" + formId +
                    "&title=" + jsonToEntityModel.getFormCnName() +
                    "&dataId=" + dataId;

            paramsMap.put("argument", argument);
            paramsMap.put("usefulTime", selectShareTime.getId());
            HttpClient.obtain(context, Constant.FORM_SHARE_MD5_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String jsonstring = jsonObject.get("data").toString();
                            JsonObject modelStr = GsonUtils.structureGson(jsonstring);
                            if (modelStr.get("argument") != null) {
                                String resultMessage = modelStr.get("argument").getAsString();
                                // The share URL is FORM_SHARE_DERAIL_URL followed by the argument
                                // string the server returns. The platform popup opens only when
                                // that argument is present.
                                formShareURL = Constant.FORM_SHARE_DERAIL_URL + resultMessage;

                                LogUtil.i("aa", "formShareURL=" + formShareURL);
                                showSharePop();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //获取打印模板列表
        if (requestType == 41) {
            jsonStrMap.put("billId", formId);
            jsonStrMap.put("billType", "Form");
            jsonStrMap.put("dataId", dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // A fixed first page is requested with the page size set to 0.
            paramsMap.put("pageNo", 1);
            paramsMap.put("pageSize", 0);
            HttpClient.obtain(context, Constant.PRINT_SELECT_MODEL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String jsonstring = jsonObject.get("data").toString();
                            JsonObject modelStr = GsonUtils.structureGson(jsonstring);
                            if (!Utils.jsonElementIsEmpty(modelStr.get("page"))) {
                                JsonObject pageObject = GsonUtils.structureGson(modelStr.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                    String listStr = pageObject.get("list").toString();
                                    // The list is replaced only when data.page.list is non-empty.
                                    // Otherwise the list from an earlier fetch stays, and the
                                    // check below tests whichever list is current.
                                    printTemplateList = GsonUtils.jsonToArrayList(listStr, ShowModel.class);
                                }
                            }
                        }

                        if (!Utils.listIsEmpty(printTemplateList)) {
                            showPrintModelDialog();
                        } else {
                            CustomToast.INSTANCE.showToast(context, "无可用打印模版");
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //表单打印
        if (requestType == 42) {
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("printModelMasterId", selectPrintTemplate.getId());
            jsonStrMap.put("dataId", dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getPrintURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        // A successful print request immediately starts the PDF download of type
                        // 43 for the same template and record.
                        httpRequest(43);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        //下载PDF文件
        if (requestType == 43) {
            MyApp.sharePreference.fetchSharedPreferences();
            // The download URL carries the template id, formId and dataId as query parameters; it
            // uses neither paramsMap nor jsonStrMap.
            String url = Constant.DOWNLOAD_PDF_URL + "?printModelMasterId=" + selectPrintTemplate.getId() + "&formId=" + formId + "&dataId=" + dataId;
            HttpClient.obtainFile(context, url, null, new HttpClient.FileCallBack() {
                @Override
                public void onLoading(long total, long current, boolean downloadCompleted) {
                    // The product is computed in long arithmetic so that 100 times a large byte
                    // count cannot overflow int. For example, current 512 and total 2048 give
                    // 51200 / 2048 = 25.
                    int percent = (int) ((100L * current) / total);
                    LogUtil.i("aa", "total=" + total);
                    LogUtil.i("aa", "current=" + current);
                    LogUtil.i("aa", "percent=" + percent);
                    LogUtil.i("aa", "当前进度=" + percent + "%");
                }

                @Override
                public void onSuccess(File file) {
                    // The file is saved under MyApp.ATTACHEMNT_BASE_PATH. It is then opened with
                    // an external app by its file name, not by its full path.
                    FileUtils.openFileApp(context, file.getName());
                }
            }).downloadFile(MyApp.ATTACHEMNT_BASE_PATH);
        }

        //业务流程追踪
        if (requestType == 44) {
            // This is the only branch that clears paramsMap first, so the flow list request
            // carries nothing but formId.
            paramsMap.clear();
            paramsMap.put("formId", formId);
            HttpClient.obtain(context, Constant.BIZ_FLOW_TRACE_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String jsonstring = jsonObject.get("data").toString();
                            JsonObject modelStr = GsonUtils.structureGson(jsonstring);
                            if (!Utils.jsonElementIsEmpty(modelStr.get("bizFlowDetailList"))) {
                                String listStr = modelStr.get("bizFlowDetailList").toString();
                                // bizFlowDetailList replaces bizFlowList only when it is
                                // non-empty. The dialog opens when the current list has entries;
                                // otherwise a toast says no business flow is set.
                                bizFlowList = GsonUtils.jsonToArrayList(listStr, ShowModel.class);
                            }
                        }

                        if (!Utils.listIsEmpty(bizFlowList)) {
                            showBizFlowTraceDialog();
                        } else {
                            CustomToast.INSTANCE.showToast(context, "未设置业务流程");
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}
