/*
 * Provides a search screen where the user can type a query, tap a suggested term or hold a
 * microphone button to dictate one. updateView shows exactly one of three panels: suggestions,
 * live voice input or results. On load, request type 0 fetches suggested terms, and the activity
 * registers itself as listener on an "asr" EventManager. Holding the button sends asr.start and
 * releasing it sends asr.stop. In between, partial recognition events keep the latest text in
 * voiceResult, which is searched two seconds after release. A search (type 1) opens the target
 * screen directly when it returns exactly one hit and otherwise fills the result list, while
 * MyThread feeds random volumes to the voice line as long as the button is held.
 */
package com.calleto.androidcssrdp.activity.main.search;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.me.attendanceCard.AttendanceCardMainActivity;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayListActivity;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterListActivity;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindListActivity;
import com.calleto.androidcssrdp.activity.me.outSign.OutSignMainActivity;
import com.calleto.androidcssrdp.activity.me.scheduleManagement.ScheduleCalListActivity;
import com.calleto.androidcssrdp.adapter.activity.main.search.MainVoiceSearchHintListAdapter;
import com.calleto.androidcssrdp.adapter.activity.main.search.MainVoiceSearchResultListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.EsContentModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.GlobalSearchModel;
import com.calleto.androidcssrdp.utils.AnimationsContainer;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.title.voiceReco.util.AutoCheck;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MainVoiceSearchActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener, EventListener {
    @BindView(R.id.cancle_iv)
    ImageView cancleIv;
    @BindView(R.id.help_iv)
    ImageView helpIv;
    @BindView(R.id.search_input_et)
    EditText searchInputEt;
    @BindView(R.id.search_hint_layout)
    RelativeLayout searchHintLayout;
    @BindView(R.id.search_result_layout)
    RelativeLayout searchResultLayout;
    @BindView(R.id.search_hint_tv)
    TextView searchHintTv;
    @BindView(R.id.voice_result_tv)
    TextView voiceResultTv;
    @BindView(R.id.search_hint_lv)
    ListView searchHintLv;
    @BindView(R.id.search_result_lv)
    ListView searchResultLv;
    @BindView(R.id.speak_circle_iv)
    ImageView speakCircleIv;
    @BindView(R.id.speak_iv)
    ImageView speakIv;
    @BindView(R.id.speak_hint_tv)
    TextView speakHintTv;
    @BindView(R.id.xiaosheng_iv)
    ImageView xiaoshengIv;
    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.voiceLine)
    VoiceLineView voiceLine;
    @BindView(R.id.voice_layout)
    LinearLayout voiceLayout;
    private MainVoiceSearchHintListAdapter mainVoiceSearchHintListAdapter;
    private MainVoiceSearchResultListAdapter mainVoiceSearchResultListAdapter;
    private List<GlobalSearchModel> searchHintList = new ArrayList<>();
    private List<EsContentModel> searchResultList = new ArrayList<>();
    /**
     * Page number sent as pageNo with the suggestion request; nothing shown here changes it from
     * 1.
     */
    private int curPageHint = 1;
    /**
     * Takes the allPage value from a successful suggestion response.
     */
    private int pageCountHint = 0;
    private EventManager asr;                         //Event管理类
    private boolean enableOffline = false;            //是否开启离线选项
    /**
     * Latest recognized text. onEvent overwrites it on every partial result, updateView(1) clears
     * it at each press, and the delayed runnable in initSpeak reads it after release.
     */
    private String voiceResult = "";
    /**
     * Created and started in initSpeak, then interrupted and dropped in onDestroy so its loop ends
     * with the screen.
     */
    private MyThread myThread;
    private AnimationsContainer.FramesSequenceAnimation animation;
    /**
     * Frame animation on the mascot image, rebuilt and restarted in each onStart.
     */
    private AnimationDrawable animationDrawable;

    @Override
    public int bindLayout() {
        return R.layout.activity_main_voice_search;
    }

    @Override
    public void initViews() {
        titleLayout.setVisibility(View.GONE);
        cancleIv.setOnClickListener(this);
        helpIv.setOnClickListener(this);

        // The keyboard's search action hides the keyboard, shows the result panel and posts a
        // search of the box text. Returning true consumes that action, while other action ids
        // return false so normal editor handling still runs.
        searchInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭软键盘
                    Utils.hideSoftKeyboard((Activity) context);
                    updateView(2);
                    httpRequest(1);
                    return true;
                }
                return false;
            }
        });

        voiceLine.setVoiceLineColor(Color.parseColor(Constant.theme.themeColor));
        voiceLine.setMiddleLineColor(Color.parseColor(Constant.theme.themeColor));

        showLittleXiaoSheng();
        showSpeakAnim(false);
        initUserLogo();
        initSpeak();
        // Loads the suggestion list once the views, adapters' host lists and speech setup are
        // ready.
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from a screen opened by jumpActivity. It
        // reloads the drawable to restart the mascot animation and switches back to the suggestion
        // panel.
        xiaoshengIv.setImageResource(R.drawable.anim_xiaosheng);
        animationDrawable = (AnimationDrawable) xiaoshengIv.getDrawable();
        animationDrawable.start();
        updateView(0);
    }

    /**
     * Gives the mascot a negative right margin of half the xiaosheng_1 intrinsic width, so half of
     * it sits past the right edge. For example, a 200 px wide drawable gives a margin of -100.
     * translateAnimation later slides it by the same half width.
     */
    private void showLittleXiaoSheng() {
        int xiaosheng1Width = context.getResources().getDrawable(R.mipmap.xiaosheng_1).getIntrinsicWidth() / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) xiaoshengIv.getLayoutParams();
        layoutParams.rightMargin = -xiaosheng1Width;
        xiaoshengIv.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the screen; help only shows a placeholder toast.
            case R.id.cancle_iv:
                finish();
                break;
            case R.id.help_iv:
                CustomToast.INSTANCE.showToast(context, "敬请期待");
                break;
        }
    }

    /**
     * The recognizer and its listener are set up before permission is asked, and the volume thread
     * is started at once but waits until the first press. The touch handler on the mic button is
     * installed only in onGranted, so without storage and audio permission the button does
     * nothing.
     */
    private void initSpeak() {
        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(this);
        myThread = new MyThread(true);
        myThread.start();
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                speakIv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // On press the steps are ordered: updateView(1) clears voiceResult
                            // before start(), so text from an earlier session cannot trigger a
                            // search for this one.
                            case MotionEvent.ACTION_DOWN:
                                translateAnimation(1);
                                showSpeakAnim(true);
                                updateView(1);
                                myThread.toResume();
                                start();
                                break;
                            // Release and cancel undo the press steps: the mascot slides back, the
                            // volume thread parks and recognition stops.
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                translateAnimation(0);
                                myThread.toSuspend();
                                showSpeakAnim(false);
                                stop();
                                // Partial results that arrive through onEvent within 2000 ms after
                                // asr.stop still land in voiceResult before it is read. If it is
                                // still empty, no search is made and the voice panel stays
                                // showing.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!Utils.stringIsEmpty(voiceResult)) {
                                            updateView(2);
                                            searchInputEt.setText(voiceResult);
                                            httpRequest(1);
                                        }
                                    }
                                }, 2000);
                                break;
                        }
                        // Every event is consumed, which keeps the button receiving the later UP
                        // or CANCEL for the same gesture.
                        return true;
                    }
                });
            }

            @Override
            public void onDenied(String permission) {

            }
        });

    }

    /**
     * The true branch shows the speaking prompt, the pulsing ring and the idle mic image. The
     * false branch restores the hold-to-talk prompt, hides the ring and clears its animation so it
     * stops pulsing.
     */
    private void showSpeakAnim(boolean isShow) {
        if (isShow) {
            speakHintTv.setText("请继续说");
            speakCircleIv.setVisibility(View.VISIBLE);
            speakIv.setImageResource(R.mipmap.voice_click_none);
            Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_network_request_animation);
            speakCircleIv.startAnimation(scaleAnimation);
        } else {
            speakHintTv.setText("按住说话");
            speakCircleIv.setVisibility(View.INVISIBLE);
            speakIv.setImageResource(R.mipmap.ic_main_voice_huatong_white);
            speakCircleIv.clearAnimation();
        }
    }

    /**
     * States 0, 1 and 2 each make one panel visible and hide the other two; any other value
     * changes nothing. State 1 also blanks the shown text and voiceResult.
     */
    private void updateView(int state) {
        //说明或者搜索提示
        if (state == 0) {
            searchHintLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }

        //语音识别页面
        if (state == 1) {
            searchHintLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            voiceResultTv.setText("");
            voiceResult = "";
        }

        //搜索结果
        if (state == 2) {
            searchHintLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the results to PermissionsManager, which is how the PermissionsResultAction from
        // initSpeak gets its onGranted or onDenied call.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    @Override
    protected void onDestroy() {
        // Interrupting ends MyThread either at its loop check or by making a pending wait() throw,
        // which returns from run.
        super.onDestroy();
        if (myThread != null) {
            myThread.interrupt();
            myThread = null;
        }

    }

    /**
     * The adapter is built and attached once, with this activity as child-click listener. Later
     * calls pass the list again and refresh.
     */
    private void setVoiceSearchHintListAdapter() {
        if (mainVoiceSearchHintListAdapter == null) {
            mainVoiceSearchHintListAdapter = new MainVoiceSearchHintListAdapter(context);
            mainVoiceSearchHintListAdapter.setData(searchHintList);
            mainVoiceSearchHintListAdapter.setOnItemChildClickListener(this);
            searchHintLv.setAdapter(mainVoiceSearchHintListAdapter);
        } else {
            mainVoiceSearchHintListAdapter.setData(searchHintList);
            mainVoiceSearchHintListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * setData must be called on every refresh because httpRequest(1) replaces searchResultList
     * with a new list object; notifying alone would keep the old list.
     */
    private void setVoiceSearchResultListAdapter() {
        if (mainVoiceSearchResultListAdapter == null) {
            mainVoiceSearchResultListAdapter = new MainVoiceSearchResultListAdapter(context);
            mainVoiceSearchResultListAdapter.setData(searchResultList);
            mainVoiceSearchResultListAdapter.setOnItemChildClickListener(this);
            searchResultLv.setAdapter(mainVoiceSearchResultListAdapter);
        } else {
            mainVoiceSearchResultListAdapter.setData(searchResultList);
            mainVoiceSearchResultListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener serves both lists, and the clicked child's id tells them apart. A suggestion
     * tap puts its title in the box, moves the cursor to the end and searches it, while a result
     * tap opens that item.
     */
    @Override
    public void onItemChildClick(ViewGroup viewGroup, View childView, int position) {
        switch (childView.getId()) {
            case R.id.voice_search_hint_content_layout:
                updateView(2);
                GlobalSearchModel globalSearchModel = searchHintList.get(position);
                searchInputEt.setText(globalSearchModel.getTitle());
                searchInputEt.setSelection(searchInputEt.getText().toString().length());
                httpRequest(1);
                break;
            case R.id.voice_search_result_content_layout:
                EsContentModel esContentModel = searchResultList.get(position);
                jumpActivity(esContentModel);
                break;
        }
    }

    /**
     * 模块跳转
     */
    private void jumpActivity(EsContentModel esContentModel) {
        // Chooses the target screen from the item's model string. When CommonEntryEnum does not
        // know the model, "report" opens FormReportActivity with only a formId, and any other
        // unknown model opens FormAddActivity with form data. For example, model "report" yields
        // an intent carrying moduleName and formId.
        Class<?> activityClass = null;
        boolean needFormId = false;
        boolean haveFormId = false;
        CommonEntryEnum commonEntryEnum = CommonEntryEnum.getByEnName(esContentModel.getModel());
        if (commonEntryEnum == null) {
            if (esContentModel.getModel().equals("report")) {
                activityClass = FormReportActivity.class;
                haveFormId = true;
            } else {
                activityClass = FormAddActivity.class;
                needFormId = true;
            }
        } else {
            // Known models map to six fixed screens. Any other enum value falls back to the form
            // screen with form data.
            switch (CommonEntryEnum.getByEnName(esContentModel.getModel())) {
                case SCHEDULE:
                    activityClass = ScheduleCalListActivity.class;
                    break;
                case MESSAGE:
                    activityClass = MessageRemindListActivity.class;
                    break;
                case MAJORMATTER:
                    activityClass = MajorMatterListActivity.class;
                    break;
                case BOSSSAY:
                    activityClass = BossSayListActivity.class;
                    break;
                case OUTUSERCHECKIN:
                    activityClass = OutSignMainActivity.class;
                    break;
                case COMMUTERCLOCK:
                    activityClass = AttendanceCardMainActivity.class;
                    break;
                default:
                    activityClass = FormAddActivity.class;
                    needFormId = true;
                    break;
            }
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("moduleName", esContentModel.getShowName());
        // The form screen receives the item id as formId, moduleFlag 0 and a FormMethod whose save
        // URL is Constant.PRIVATE_URL joined with the part Utils.subStringLast takes from the
        // item's url.
        if (needFormId) {
            intent.putExtra("formId", esContentModel.getId());
            intent.putExtra("moduleFlag", 0);
            FormMethod formMethod = new FormMethod();
            formMethod.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(esContentModel.getUrl()));
            intent.putExtra("formMethod", formMethod);
        }
        if (haveFormId) {
            intent.putExtra("formId", esContentModel.getId());
        }
        startActivity(intent);
    }

    /**
     * 设置用户头像
     */
    private void initUserLogo() {
        // Fills urlList with either the first attachment's full file path or, when the user has no
        // list entries, the first-name text plus the user's head color.
        ArrayList<String> urlList = new ArrayList<>();
        ArrayList<String> colorList = new ArrayList<>();
        if (!Utils.listIsEmpty(Constant.curUser.getList())) {
            urlList.add(Constant.curUser.getList().get(0).getFullFilePath());
        } else {
            urlList.add(Utils.getFirtName(Constant.curUser.getUserName()));
            colorList.add(Constant.curUser.getHeadColor());
        }

        if (!Utils.listIsEmpty(urlList)) {
            AvatarUtils.setAvatar(context, iconIv, 27, urlList, colorList);
        }
    }

    private void start() {
        // Builds the start parameters: decoder 2 is added only when enableOffline is set, and
        // accept-audio-volume is false. The map is then serialized with JSONObject and sent as the
        // asr.start payload.
        Map<String, Object> params = new LinkedHashMap<>();
        if (enableOffline) {
            params.put("decoder", 2);
        }
        params.put("accept-audio-volume", false);

        // 自动检测常规错误
        (new AutoCheck(context, new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == AutoCheck.MSG_CHECK_DONE) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        LogUtil.i("aa", "语音识别错误：" + message);
                    }
                }
            }
        }, enableOffline)).checkAsr(params);

        String json = new JSONObject(params).toString();
        asr.send("asr.start", json, null, 0, 0);

        LogUtil.i("aa", "输入参数：" + json);
    }

    /**
     * 点击停止按钮
     */
    private void stop() {
        LogUtil.i("aa", "停止识别：ASR_STOP");
        // Sends stop with no parameters; results for the spoken audio may still arrive afterwards
        // through onEvent.
        asr.send("asr.stop", null, null, 0, 0);
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Only asr.partial events are handled. The first element of results_recognition replaces
        // voiceResult and is shown live, so the last partial before the delayed read wins. Events
        // without that key or with empty params leave voiceResult unchanged.
        if (name.equals("asr.partial")) {
            if (!Utils.stringIsEmpty(params)) {
                JsonObject jsonObject = GsonUtils.structureGson(params);
                if (jsonObject.get("results_recognition") != null) {
                    voiceResult = GsonUtils.jsonToStringArray(jsonObject.get("results_recognition").toString()).get(0);
                    LogUtil.i("aa", "识别结果：" + voiceResult);
                    voiceResultTv.setText(voiceResult);
                }
            }
        }
    }

    @Override
    public void httpRequest(int requestType) {
        super.httpRequest(requestType);
        //获取热门词汇
        if (requestType == 0) {
            paramsMap.put("pageNo", curPageHint);
            paramsMap.put("pageSize", "20");
            jsonStrMap.put("state", "0");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.HOME_SEARCH_KEY_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // 解析具体返回结果
                    JsonObject resultObject = GsonUtils.structureGson(result);
                    String code = resultObject.get("code").getAsString();
                    // Only code "1" is handled. The reply's data.page.allPage sets pageCountHint
                    // and data.page.list is appended to searchHintList, so repeated calls add to
                    // it rather than replace it. An empty list still gets the adapter after the
                    // no-data toast.
                    if (code.equals("1")) {
                        //结果获取完毕，开始解析
                        if (!Utils.jsonElementIsEmpty(resultObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(resultObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObject.get("allPage"))) {
                                    String totalPage = pageObject.get("allPage").getAsString();
                                    pageCountHint = Integer.parseInt(totalPage);
                                }
                                if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                    String listJson = pageObject.get("list").toString();
                                    List<GlobalSearchModel> tempList = GsonUtils.jsonToArrayList(listJson, GlobalSearchModel.class);
                                    if (!Utils.listIsEmpty(tempList)) {
                                        searchHintList.addAll(tempList);
                                    }
                                }
                            }
                        }
                        if (searchHintList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setVoiceSearchHintListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        // Search request: a blank or whitespace-only box returns before any request is made;
        // otherwise the trimmed text is sent as name.
        if (requestType == 1) {
            if (Utils.stringIsEmpty(searchInputEt.getText().toString().trim())) {
                return;
            }
            paramsMap.put("name", searchInputEt.getText().toString().trim());
            HttpClient.obtain(context, Constant.HOME_SEARCH_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // 解析具体返回结果
                    JsonObject resultObject = GsonUtils.structureGson(result);
                    String code = resultObject.get("code").getAsString();
                    if (code.equals("1")) {
                        // A fresh list is made before parsing, so a reply without
                        // data.esContentList leaves zero results. Zero results show a toast and
                        // then refresh the list to empty. Exactly one result opens its screen
                        // directly and leaves the list as it was. For example, three hits simply
                        // fill the list.
                        searchResultList = new ArrayList<>();
                        //结果获取完毕，开始解析
                        if (!Utils.jsonElementIsEmpty(resultObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(resultObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("esContentList"))) {
                                String esContentListJson = dataObject.get("esContentList").toString();
                                searchResultList = GsonUtils.jsonToArrayList(esContentListJson, EsContentModel.class);
                            }
                        }
                        if (searchResultList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, "没有找到结果，试试换个问法吧");
                        }
                        if (searchResultList.size() == 1) {
                            jumpActivity(searchResultList.get(0));
                        } else {
                            setVoiceSearchResultListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    /**
     * 动画效果
     */
    private void translateAnimation(int index) {
        int xiaosheng1Width = context.getResources().getDrawable(R.mipmap.xiaosheng_1).getIntrinsicWidth();
        TranslateAnimation translateAnimation;
        if (index == 0) {
            translateAnimation = new TranslateAnimation(-xiaosheng1Width / 2, 0, 0, 0);
        } else {
            translateAnimation = new TranslateAnimation(0, -xiaosheng1Width / 2, 0, 0);
        }
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        xiaoshengIv.startAnimation(translateAnimation);
    }

    /**
     * Drives the voice line. While isFirst is true it waits for the first toResume. Afterwards
     * each pass, when not suspended, sets a random volume from 0 to 199 and loops again. When
     * suspended, it sets volume 1 and then waits until toResume clears the flag.
     */
    private class MyThread extends Thread {
        private boolean suspend = false;
        private boolean isFirst = false;

        public MyThread(boolean isFirst) {
            this.isFirst = isFirst;
        }

        /**
         * Does not notify; the thread notices the flag on its next pass and then blocks in wait().
         */
        public synchronized void toSuspend() {
            suspend = true;
            isFirst = false;
        }

        /**
         * Both wait loops exit once suspend and isFirst are false, so this single notify releases
         * the thread from either one.
         */
        public synchronized void toResume() {
            suspend = false;
            isFirst = false;
            notify();
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                if (!isFirst) {
                    if (!suspend) {
                        Random random = new Random();
                        voiceLine.setVolume(random.nextInt(200));
                    } else {
                        voiceLine.setVolume(1);
                    }
                    synchronized (this) {
                        while (suspend) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                // onDestroy interrupts the thread to end it.
                                return;
                            }
                        }
                    }
                } else {
                    // Before the first press the thread waits for toResume instead of spinning.
                    synchronized (this) {
                        while (isFirst) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                // onDestroy interrupts the thread to end it.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For message what 1 it sets a random volume from 0 to 199 on the voice line; other codes fall
     * through unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Random random = new Random();
                    voiceLine.setVolume(random.nextInt(200));
                    break;
            }
        }
    };
}
