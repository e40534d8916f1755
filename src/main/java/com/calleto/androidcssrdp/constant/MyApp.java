/*
 * Application entry point that, once per process, fills static lookup lists and date-picker
 * bounds, converts two dp sizes to pixels, and then starts networking, push, skinning, maps,
 * preferences, analytics, sharing and the NIM messaging SDK. Other classes read the public static
 * fields and getContext() instead of keeping their own copies, so they see values only after
 * onCreate has run. The NIM UI and audio/video kits are set up only in the main process. A
 * foreground/background listener is registered only in the process whose name equals the package
 * name, and going to the background cancels the location timers and stops LocationService.
 */
package com.calleto.androidcssrdp.constant;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.mapTrace.LocationService;
import com.calleto.androidcssrdp.activity.sys.WelcomeActivity;
import com.calleto.androidcssrdp.entity.FunctionModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.nim.DemoCache;
import com.calleto.androidcssrdp.nim.NimSDKOptionConfig;
import com.calleto.androidcssrdp.nim.common.LogHelper;
import com.calleto.androidcssrdp.nim.mixpush.DemoMixPushMessageHandler;
import com.calleto.androidcssrdp.nim.mixpush.DemoPushContentProvider;
import com.calleto.androidcssrdp.nim.seeion.NimDemoLocationProvider;
import com.calleto.androidcssrdp.nim.seeion.SessionHelper;
import com.calleto.androidcssrdp.utils.CityUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.SharedPreferencesUtils;
import com.calleto.androidcssrdp.utils.SystemInfoUtil;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.BuildConfig;
import org.xutils.x;

import skin.support.SkinCompatManager;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

//application 入口
public class MyApp extends MultiDexApplication {

    /**
     * The static option lists below are filled by initData during onCreate; each ShowModel pairs a
     * code with a display label, and an entry labelled 全部 carries an empty code.
     */
    public static List<ShowModel> ownerAllList = new ArrayList<>();//全部归属类型
    public static List<ShowModel> messageTypeAllList = new ArrayList<>();//全部消息类型筛选
    public static List<ShowModel> messageRemindIsDealAllList = new ArrayList<>();//全部消息是否已处理
    public static List<FunctionModel> sharelList = new ArrayList<>();//所有的分享类型
    public static List<ShowModel> verifyTypeList = new ArrayList<>();//所有的验证类型
    public static List<ShowModel> shareTimeList = new ArrayList<>();//所有的分享时长
    public static List<ShowModel> opinionTypeList = new ArrayList<>();//所有的意见反馈类型
    public static List<ShowModel> weekList = new ArrayList<>();
    public static List<ShowModel> dateList = new ArrayList<>();
    public static List<ShowModel> remindTypeList = new ArrayList<>();
    public static List<ShowModel> primaryList = new ArrayList<>();
    public static List<ShowModel> marjorTypeList = new ArrayList<>();
    public static List<ShowModel> stateList = new ArrayList<>();  //用户账号状态
    public static List<ShowModel> taskStateList = new ArrayList<>();  //任务状态
    public static List<String> picHintList = new ArrayList<>();  //图片dialog的list
    /**
     * Set in onCreate through DisplayUtil.dip2px, so it reads 0 until then; the pixel value
     * depends on the device's screen density.
     */
    public static int radius4;  //4dp对应的px
    public static int radius2;  //2dp对应的px
    /**
     * Application context held statically; it is assigned in onCreate only after initData has run,
     * and getContext exposes it.
     */
    private static Context context;
    /**
     * Bounds for the date pickers; both are assigned in initData, so they are null before
     * onCreate.
     */
    public static Calendar startDate;  //选择时间的开始时间
    public static Calendar endDate;    //选择时间的结束时间
    /**
     * Computed when the class loads from the external storage directory; the four paths below each
     * add a subfolder with a trailing slash to it.
     */
    public final static String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/AndroidCSSRDP";//储存的地址
    public final static String ATTACHEMNT_BASE_PATH = BASE_PATH + "/Attachment/";//储存附件的地址
    public final static String VOICE_BASE_PATH = BASE_PATH + "/voice/";//储存语音的地址
    public final static String VIDEO_BASE_PATH = BASE_PATH + "/video/";//储存视频的地址
    public final static String SHOT_BASE_PATH = BASE_PATH + "/screenShot/";//储存屏幕快照的地址

    /**
     * Built in onCreate from this Application; null until then.
     */
    public static SharedPreferencesUtils sharePreference;
    public static List<String> attementHintList = new ArrayList<>();  //附件dialog的list

    @Override
    public void onCreate() {
        super.onCreate();
        // initData runs before context is assigned, which works because it touches no context and
        // only adds to the static lists and calendars.
        initData();
        context = getApplicationContext();
        // Provinces and cities for the area pickers (company registration and upgrade); run on
        // this thread, as AreaSelectLinearLayout runs AreaUtils, so the lists are whole at once.
        new CityUtils(context).run();
        // Both sizes use the context assigned just above, so this step must stay after that
        // assignment.
        radius4 = DisplayUtil.dip2px(context, 4);
        radius2 = DisplayUtil.dip2px(context, 2);

        // xUtils must be initialised with the Application before any of its requests; the debug
        // flag is read from the BuildConfig imported from the org.xutils package.
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG); // 是否输出debug日志

        //xUtils3主机名校验
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Every decision is passed to HttpsURLConnection's default verifier, so xUtils
                // accepts exactly the hostnames that the default accepts.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });

        //=====================极光推送配置=======================
        //调试模式
        JPushInterface.setDebugMode(true);

        //推送服务的初始化
        JPushInterface.init(this);

        //=======================换肤配置===========================
        SkinCompatManager.withoutActivity(this)  // 基础控件换肤初始化
                .addInflater(new SkinMaterialViewInflater())  // material design 控件换肤初始化[可选]
                .addInflater(new SkinConstraintViewInflater())  // ConstraintLayout 控件换肤初始化[可选]
                .addInflater(new SkinCardViewInflater())  // CardView v7 控件换肤初始化[可选]
                .setSkinStatusBarColorEnable(false)  // 关闭状态栏换肤[可选]
                .setSkinWindowBackgroundEnable(false)  // 关闭windowBackground换肤[可选]
                .setSkinAllActivityEnable(true)  // 所有的Activity都换肤
                .loadSkin();      // 加载上次皮肤[可选]
        //---------------------换肤完成--------------------

        //地图配置
        SDKInitializer.initialize(getApplicationContext());
        // Called after SDKInitializer.initialize so the map SDK is ready before TextureMapView is
        // given the style path.
        setMapCustomFile(context, "custom_map_config.json");

        //初始化SharedPreference
        sharePreference = new SharedPreferencesUtils(this);

        //友盟SDK===============================================================
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        // Logging is switched on after UMConfigure.init in this sequence; page statistics below
        // come only from screens that call MobclickAgent manually.
        UMConfigure.setLogEnabled(true);

        //手动采集、页面统计(只统计使用友盟手动添加统计的代码的页面)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        MobclickAgent.setDebugMode(true);

        //友盟分享不使用线程池
        QueuedWork.isUseThreadPool = false;
        // The QueuedWork flag is set before UMShareAPI.get, so the share API starts with the
        // thread pool turned off.
        UMShareAPI.get(this);
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setDing("YOUR_DING_APP_KEY");

        // DemoCache receives the Application before NIMClient.init and the UI and AV kits below
        // are started.
        DemoCache.setContext(this);

        //以下为云信的初始化
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));

        // NIMClient.init above runs in every process, while this check limits the push handler,
        // UIKit and AVChat set-up to the main process.
        boolean mainProcess = NIMUtil.isMainProcess(this);
        if (mainProcess) {
            NIMPushClient.registerMixPushMessageHandler(new DemoMixPushMessageHandler());
            // 初始化UIKit模块
            initUiKit();
            // Runs after initUiKit because its providers forward to the UIKit user and team
            // helpers.
            initAVChatKit();
        }

        // getProcessName returns null when no running process matches; equals then returns false,
        // so the method returns early and no listener is registered.
        String processName = getProcessName(this, android.os.Process.myPid());
        // 仅在主进程中注册前后台监听
        if (!SystemInfoUtil.getPackageName(this).equals(processName)) {
            return;
        }
        // 注册app 切换到前后台的监听，为后面前后台判断做准备
        initAppStatusListener();
    }

    /**
     * init 方法中可以设置具体的配置项目 {@link UIKitOptions }
     */
    private void initUiKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());
        // 设置地理位置提供者
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

        // IM 会话窗口的定制初始化。
        SessionHelper.init();
        // 添加自定义推送文案
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());
    }

    /**
     * 初始化 AVChat
     */
    private void initAVChatKit() {
        // The logout callback is left empty, so AVChat's logout request does nothing in this app.
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }
        };
        // AVChatKit uses WelcomeActivity as its entry screen and the about icon for its
        // notifications.
        avChatOptions.entranceActivity = WelcomeActivity.class;
        avChatOptions.notificationIconRes = R.mipmap.ic_about_calleto;
        AVChatKit.init(avChatOptions);

        // 初始化日志系统
        LogHelper.init();
        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                // User data is not stored here; each lookup is answered by the UIKit user-info
                // provider or by UserInfoHelper.
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });
        // 设置群组数据提供者
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                // Team names are resolved by the UIKit TeamHelper, so AV calls show the same names
                // as the chat screens.
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }
        });
    }

    private UIKitOptions buildUIKitOptions() {
        // Only the cache directory is customised; all other UIKit options keep their defaults.
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";
        return options;
    }

    /**
     * 设置地图样式的方法：把assets中的样式文件复制到files目录后设置给地图
     */
    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        // The asset name is also used as the file name under the app's files directory.
        try {
            inputStream = context.getAssets().open(PATH);
            // The whole asset is read into a single buffer whose size is taken from available().
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            moduleName = context.getFilesDir().getAbsolutePath();
            File file = new File(moduleName + "/" + PATH);
            // Any earlier copy is deleted and recreated, so each launch overwrites it with the
            // asset's current content.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(b);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether the copy succeeded or threw, and a failure
            // while closing is only printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The map is pointed at the copied file, for example custom_map_config.json becomes
        // filesDir + "/custom_map_config.json".
        TextureMapView.setCustomMapStylePath(moduleName + "/" + PATH);
    }

    //初始化数据
    private void initData() {
        //初始化图片hint
        picHintList.add("拍照");
        // The order of these labels gives the item order in the picture dialog; attementHintList
        // adds a video option in second place.
        picHintList.add("从手机相册选择");
        attementHintList.add("拍照");
        attementHintList.add("录像");
        attementHintList.add("从手机相册选择");


        // Calendar months are zero-based, so month 1 here is the second month and month 9 below is
        // the tenth.
        startDate = Calendar.getInstance();
        startDate.set(1950, 1, 1);
        endDate = Calendar.getInstance();
        endDate.set(2100, 9, 1);
        // Filter lists put the 全部 entry with an empty code first, followed by the real codes.
        ownerAllList.add(new ShowModel("", "全部"));
        ownerAllList.add(new ShowModel("0", "仅本组织仅本组织仅本组织仅本组织仅本组织仅本组织仅本组织仅本组织仅本组织"));
        ownerAllList.add(new ShowModel("1", "下属组织"));

        messageTypeAllList.add(new ShowModel("", "全部"));
        messageTypeAllList.add(new ShowModel("0", "消息"));
        messageTypeAllList.add(new ShowModel("2", "系统消息"));

        messageRemindIsDealAllList.add(new ShowModel("", "全部"));
        messageRemindIsDealAllList.add(new ShowModel("0", "是"));
        messageRemindIsDealAllList.add(new ShowModel("1", "否"));

        // Each share option pairs an icon resource with its label, listed in the order the share
        // panel shows them.
        sharelList.add(new FunctionModel(R.mipmap.icon_share_weixin, "微信"));
        sharelList.add(new FunctionModel(R.mipmap.icon_share_weixin_circle, "朋友圈"));
        sharelList.add(new FunctionModel(R.mipmap.icon_share_qq, "QQ好友"));
        sharelList.add(new FunctionModel(R.mipmap.icon_share_ding, "钉钉"));

        verifyTypeList.add(new ShowModel("0", "邮箱"));
        verifyTypeList.add(new ShowModel("1", "短信"));

        // Codes are hours matching the day labels, for example 72 = 3 × 24 and 8760 = 365 × 24;
        // the 永久 entry uses code 0.
        shareTimeList.add(new ShowModel("24", "1天"));
        shareTimeList.add(new ShowModel("72", "3天"));
        shareTimeList.add(new ShowModel("168", "7天"));
        shareTimeList.add(new ShowModel("360", "15天"));
        shareTimeList.add(new ShowModel("720", "30天"));
        shareTimeList.add(new ShowModel("1440", "60天"));
        shareTimeList.add(new ShowModel("4320", "180天"));
        shareTimeList.add(new ShowModel("8760", "365天"));
        shareTimeList.add(new ShowModel("0", "永久"));

        opinionTypeList.add(new ShowModel("", "全部"));
        opinionTypeList.add(new ShowModel("0", "产品建议"));
        opinionTypeList.add(new ShowModel("1", "功能异常"));
        opinionTypeList.add(new ShowModel("2", "其他问题"));

        weekList.add(new ShowModel("MON", "周一"));
        weekList.add(new ShowModel("TUE", "周二"));
        weekList.add(new ShowModel("WED", "周三"));
        weekList.add(new ShowModel("THU", "周四"));
        weekList.add(new ShowModel("FRI", "周五"));
        weekList.add(new ShowModel("SAT", "周六"));
        weekList.add(new ShowModel("SUN", "周日"));
        // The loop covers i = 1 to 30, giving codes "1" to "30" with labels like "5号"; day 31 is
        // added after it as 最后一天.
        for (int i = 1; i < 31; i++) {
            dateList.add(new ShowModel(i + "", i + "号"));
        }
        dateList.add(new ShowModel("31", "最后一天"));

        // Entries of the same unit share the first code (minutes 0, hours 1, days 2, week 3), and
        // the third argument repeats the number in the label, for example 30分钟 gives ("0", "30").
        remindTypeList.add(new ShowModel("", "无", "", ""));
        remindTypeList.add(new ShowModel("0", "5分钟", "5", ""));
        remindTypeList.add(new ShowModel("0", "30分钟", "30", ""));
        remindTypeList.add(new ShowModel("1", "1小时", "1", ""));
        remindTypeList.add(new ShowModel("1", "2小时", "2", ""));
        remindTypeList.add(new ShowModel("2", "1天", "1", ""));
        remindTypeList.add(new ShowModel("2", "2天", "2", ""));
        remindTypeList.add(new ShowModel("3", "1周", "1", ""));

        // The third argument is a hex colour string shown next to each priority level.
        primaryList.add(new ShowModel("0", "高", "#EB5555"));
        primaryList.add(new ShowModel("1", "中", "#F69C2A"));
        primaryList.add(new ShowModel("2", "低", "#47BD7B"));


        stateList.add(new ShowModel("", "全部"));
        stateList.add(new ShowModel("0", "启用"));
        stateList.add(new ShowModel("2", "禁用"));

        // Task state codes skip some values, so a list position cannot be used as a code.
        taskStateList.add(new ShowModel("0", "待提交"));
        taskStateList.add(new ShowModel("2", "暂停"));
        taskStateList.add(new ShowModel("3", "审批中"));
        taskStateList.add(new ShowModel("4", "审批完成"));
        taskStateList.add(new ShowModel("6", "终止"));

        marjorTypeList.add(new ShowModel("", "全部"));
        marjorTypeList.add(new ShowModel("0", "我发起的"));
        marjorTypeList.add(new ShowModel("1", "我负责的"));
        marjorTypeList.add(new ShowModel("2", "我参与的"));
    }


    /**
     * Returns null when called before onCreate has assigned the context.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 设置app切换前后台的操作
     */
    private void initAppStatusListener() {
        // ForegroundCallbacks is set up with this Application, and this single listener reacts to
        // each change between foreground and background.
        ForegroundCallbacks.init(this)
                .addListener(new ForegroundCallbacks.Listener() {

                    /**
                     * 前台监听
                     */
                    @Override
                    public void onBecameForeground() {
                        // Going to the foreground is only logged; location tracking is not
                        // restarted here.
                        LogUtil.i("aa", "app进入前台");

                    }

                    /**
                     * 后台监听  在监听后台时，取消所有定时器并停止定位服务
                     */
                    @Override
                    public void onBecameBackground() {
                        LogUtil.i("aa", "app退至后台");
                        // Every timer in the shared Constant.myTimeList is cancelled and the list
                        // is then emptied, so it holds no cancelled timers.
                        for (LocationService.MyTimer myTimer : Constant.myTimeList) {
                            myTimer.cancel();
                        }
                        Constant.myTimeList.clear();
                        // The intent is built on the static application context, and
                        // LocationService is stopped each time the app goes to the background.
                        Intent intent = new Intent(context, LocationService.class);
                        stopService(intent);
                    }
                });
    }

    /**
     * 返回当前进程的名称
     */
    private String getProcessName(Context context, int pid) {
        // Searches the running processes for the given pid one by one and returns the first
        // match's name.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and the caller then treats the process as not
        // the main one.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * Always returns null, so NIMClient.init is given no login info at start-up.
     */
    private LoginInfo getLoginInfo() {
        return null;
    }


}
