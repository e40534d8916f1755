/*
 * Runs the app's four-tab main screen. Each tab slot has a container, an icon and a label,
 * gathered into three parallel lists by position, and the user's bottom-menu entries are sorted by
 * weight so that entry i drives slot i. Clicking a slot marks it selected and passes the entry's
 * model key to setFragment. setFragment maps that key to one of four fragments built once in
 * initFragment, keeps them attached by hiding and showing them, and reshapes the shared title bar
 * for the fragment now visible. The activity also turns the back key into a confirm-to-close
 * dialog, and turns a picked or photographed business card into a prefilled external-contact form
 * through an OCR web service.
 */
package com.calleto.androidcssrdp.activity.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.AddressBookFragment;
import com.calleto.androidcssrdp.activity.addressBook.ExternalContactsAddActivity;
import com.calleto.androidcssrdp.activity.application.SchemeTreeFragment;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.homePage.HomePageFragment;
import com.calleto.androidcssrdp.activity.main.search.MainSearchActivity;
import com.calleto.androidcssrdp.activity.main.search.MainVoiceSearchActivity;
import com.calleto.androidcssrdp.activity.me.AboutMeFragment;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindAcceptDetailActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AppBottomMenu;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.OCRUtils.Base64Util;
import com.calleto.androidcssrdp.utils.OCRUtils.FileUtil;
import com.calleto.androidcssrdp.utils.OCRUtils.HttpUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import skin.support.annotation.Skinable;
import skin.support.widget.SkinCompatSupportable;

/**
 * Title-bar fields such as rightIv, titleBarLayout, rightFilterLayout and searchNameLayout come
 * from BaseActivity, while the tab views below are filled by MainActivity_ViewBinding.
 */
@Skinable
public class MainActivity extends BaseActivity implements View.OnClickListener, SkinCompatSupportable {
    /**
     * Slot containers; with the icons and labels below they form slots 0 to 3, matching indexes
     * into the sorted bottom-menu list.
     */
    @BindView(R.id.one_layout)
    LinearLayout oneLayout;
    @BindView(R.id.two_layout)
    LinearLayout twoLayout;
    @BindView(R.id.three_layout)
    LinearLayout threeLayout;
    @BindView(R.id.four_layout)
    LinearLayout fourLayout;

    @BindView(R.id.one_btn)
    ImageView oneBtn;
    @BindView(R.id.two_btn)
    ImageView twoBtn;
    @BindView(R.id.three_btn)
    ImageView threeBtn;
    @BindView(R.id.four_btn)
    ImageView fourBtn;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    /**
     * Null until the more icon is first tapped, and rebuilt on every tap; onStart refreshes only
     * the most recent one.
     */
    private MainMoreMenuDialog publishDialog;
    @BindView(R.id.replace_layout)
    LinearLayout replaceLayout;

    /**
     * These lists are filled in initViews in slot order, so index i in each of them refers to the
     * same tab.
     */
    private List<ImageView> tabBtnList = new ArrayList<>();
    private List<LinearLayout> tabLayoutList = new ArrayList<>();
    private List<TextView> tabTextList = new ArrayList<>();
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.three_tv)
    TextView threeTv;
    @BindView(R.id.four_tv)
    TextView fourTv;
    /**
     * Assigned in initViews and returned by getIntance; it holds the latest instance and is not
     * cleared anywhere in this class.
     */
    public static MainActivity mainActivity;

    /**
     * Each fragment is created once and reused; setFragment only hides and shows them, so each
     * keeps its state across tab switches.
     */
    public AboutMeFragment aboutMeFragment;
    public SchemeTreeFragment schemeTreeFragment;
    public HomePageFragment homePageFragment;
    /**
     * The fragment now shown, null before the first successful setFragment; it is compared by
     * identity to pick the title-bar layout and the right-button actions.
     */
    public Fragment curFragment;
    public AddressBookFragment addressBookFragment;
    public static MainActivity getIntance() {
        return mainActivity;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Publishes this instance before the fragments and tabs are built.
        mainActivity = this;
        titleBarNameTv.setText("");
        rightIv.setImageResource(R.mipmap.ic_add_white_nav);
        backTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        titleVoiceIv.setVisibility(View.VISIBLE);
        // The search field is not meant for typing here; making it non-focusable lets a tap reach
        // onClick, which opens the search screen.
        titleSearchNameEt.setFocusable(false);
        titleSearchNameEt.setOnClickListener(this);
        titleVoiceIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        // The order of these adds fixes the slot indexes: one is 0, two is 1, three is 2 and four
        // is 3.
        tabLayoutList.add(oneLayout);
        tabLayoutList.add(twoLayout);
        tabLayoutList.add(threeLayout);
        tabLayoutList.add(fourLayout);
        tabBtnList.add(oneBtn);
        tabBtnList.add(twoBtn);
        tabBtnList.add(threeBtn);
        tabBtnList.add(fourBtn);
        tabTextList.add(oneTv);
        tabTextList.add(twoTv);
        tabTextList.add(threeTv);
        tabTextList.add(fourTv);
        // The fragments must exist before initTabView, because it calls setFragment for the
        // starting tab.
        initFragment();
        initTabView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shared flag is cleared before use, so one change leads to one update; if no dialog
        // has been opened yet, the flag is dropped without a refresh.
        if (Constant.mainQuickMenuRefreshFlag) {
            Constant.mainQuickMenuRefreshFlag = false;
            if (publishDialog != null) {
                publishDialog.update();
            }
        }
    }

    private void initTabView() {
        // Sorts the shared list in place by ascending numeric weight, so that every later lookup
        // by slot index sees the same order; for example, weights "3", "1", "2" end up ordered 1,
        // 2, 3.
        Collections.sort(Constant.curUser.getAppBottomList(), new Comparator<AppBottomMenu>() {
            @Override
            public int compare(AppBottomMenu o1, AppBottomMenu o2) {
                return Utils.stringToInt(o1.getWeight()) - Utils.stringToInt(o2.getWeight());
            }
        });
        // The list must have at most four entries, because slot i is looked up by the same index.
        // Each entry gets the theme color as its selected color and grey as its normal color, plus
        // an icon selector picked by its model key; a key matching none keeps the layout's own
        // icon.
        for (int i = 0; i < Constant.curUser.getAppBottomList().size(); i++) {
            AppBottomMenu appBottomMenu = Constant.curUser.getAppBottomList().get(i);
            appBottomMenu.setSelectColor(Constant.theme.themeColor);
            appBottomMenu.setNormalColor("#999999");
            if(appBottomMenu.getModel().equals("homePage")){
                tabBtnList.get(i).setImageResource(R.drawable.selector_main_homepage);
            }
            if(appBottomMenu.getModel().equals("application")){
                tabBtnList.get(i).setImageResource(R.drawable.selector_main_application);
            }
            if(appBottomMenu.getModel().equals("directories")){
                tabBtnList.get(i).setImageResource(R.drawable.selector_main_contract);
            }
            if(appBottomMenu.getModel().equals("myInfo")){
                tabBtnList.get(i).setImageResource(R.drawable.selector_main_aboutme);
            }
            if(appBottomMenu.getModel().equals("schedule")){
                tabBtnList.get(i).setImageResource(R.drawable.selector_main_aboutme);
            }
        }
        // Starts on slot 0. When the launch intent carries a jpushMessageId extra it starts on
        // slot 3 instead, and after the listeners are set it opens the message detail screen for
        // that id.
        int curItemNo = 0;
        if(getIntent().getSerializableExtra("jpushMessageId")!=null){
            jpushMessageId = (String) getIntent().getSerializableExtra("jpushMessageId");
            curItemNo = 3;
        }
        // All slots are reset before the starting one is marked; resetTabState also writes every
        // label from the list, so a slot shows its menu name even if it is never selected.
        resetTabState();
        AppBottomMenu appBottomMenu = Constant.curUser.getAppBottomList().get(curItemNo);
        setFragment(appBottomMenu.getModel());
        setTextDrawableTop(tabBtnList.get(curItemNo), tabTextList.get(curItemNo), appBottomMenu.getSelectColor(),
                appBottomMenu.getShowName(), true);

        // finalI captures the loop index, so a click reads the entry at that index of the sorted
        // list; the list order must therefore stay as initTabView left it.
        for (int i = 0; i < tabLayoutList.size(); i++) {
            LinearLayout linearLayout = tabLayoutList.get(i);
            ImageView imageButton = tabBtnList.get(i);
            int finalI = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetTabState();
                    AppBottomMenu appBottomMenu = Constant.curUser.getAppBottomList().get(finalI);
                    setTextDrawableTop(imageButton, tabTextList.get(finalI), appBottomMenu.getSelectColor(),
                            appBottomMenu.getShowName(), true);
                    // Only tab clicks set this text. setFragment then hides it for the home tab,
                    // or overwrites it with schemeCnName for the application tab.
                    titleBarNameTv.setText(appBottomMenu.getShowName());
                    setFragment(appBottomMenu.getModel());
                    // The home page reloads on every tap of its tab, even when it is already
                    // showing, because setFragment returns early in that case but this call still
                    // runs.
                    if (appBottomMenu.getModel().equals("homePage")) {
                        homePageFragment.updateData();
                    }
                }
            });
        }
        // jpushMessageId stays "" unless the launch intent had that extra, so the detail screen
        // opens only for such a launch.
        if(!Utils.stringIsEmpty(jpushMessageId)){
            Intent intent = new Intent(context, MessageRemindAcceptDetailActivity.class);
            intent.putExtra("jpushMessageId", jpushMessageId);
            startActivity(intent);
        }
    }
    /**
     * Empty until initTabView copies the launch intent's extra into it.
     */
    public String jpushMessageId = "";

    /**
     * 主页
     */
    public void gotoHomePage() {
        // Shows the home fragment, then clears all slots and highlights the one whose model
        // matches. If no entry has this model, every slot is left unselected.
        String model = "homePage";
        setFragment(model);
        resetTabState();
        for (AppBottomMenu appBottomMenu :Constant.curUser.getAppBottomList()) {
            if(appBottomMenu.getModel().equals(model)){
                // The list was sorted by weight in initTabView, so its position is the tab's.
                int index = Constant.curUser.getAppBottomList().indexOf(appBottomMenu);
                setTextDrawableTop(tabBtnList.get(index), tabTextList.get(index), appBottomMenu.getSelectColor(),
                        appBottomMenu.getShowName(), true);
                break;
            }
        }
    }

    /**
     * 我的应用
     */
    public void gotoMyApp() {
        // Follows the same steps as gotoHomePage for the application entry, which setFragment maps
        // to schemeTreeFragment.
        String model = "application";
        setFragment(model);
        resetTabState();
        for (AppBottomMenu appBottomMenu :Constant.curUser.getAppBottomList()) {
            if(appBottomMenu.getModel().equals(model)){
                int index = Constant.curUser.getAppBottomList().indexOf(appBottomMenu);
                setTextDrawableTop(tabBtnList.get(index), tabTextList.get(index), appBottomMenu.getSelectColor(),
                        appBottomMenu.getShowName(), true);
                break;
            }
        }
    }


    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
        // On both the application tab and the home tab the filter button opens the application
        // switch list; on other tabs only the base handling runs.
        if ((curFragment == schemeTreeFragment) ||
                (curFragment == homePageFragment)) {
            startActivity(new Intent(context, SwitchApplicationListActivity.class));
        }
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
        // On the application tab the sort button calls setFormComm, and on the home tab it opens
        // the home switch list. The icon this button shows is chosen in setFragment from
        // commUseFlag.
        if (curFragment == schemeTreeFragment) {
            schemeTreeFragment.setFormComm();
        }
        if ((curFragment == homePageFragment)) {
            startActivity(new Intent(context, SwitchHomeListActivity.class));
        }
    }

    private void initFragment() {
        // Fragments are only constructed here and not yet added; setFragment adds each one the
        // first time it is shown.
        homePageFragment = HomePageFragment.newInstance();
        schemeTreeFragment = SchemeTreeFragment.newInstance();
        addressBookFragment = AddressBookFragment.newInstance();
        aboutMeFragment = AboutMeFragment.newInstance();
    }



    /**
     * 设置展示的Fragment
     *
     * @param fragmentName fragment名称
     */
    public void setFragment(String fragmentName) {
        // The shared tab name is updated before the checks below, so it changes even when the key
        // maps to no fragment or that fragment is already showing.
        Constant.tabName = fragmentName;
        Fragment fragment = null;
        if (fragmentName.equals("homePage")) {
            fragment = homePageFragment;
        }

        if (fragmentName.equals("application")) {
            fragment = schemeTreeFragment;
        }

        if (fragmentName.equals("directories")) {
            fragment = addressBookFragment;
        }

        if (fragmentName.equals("myInfo")) {
            fragment = aboutMeFragment;
        }
        // Reselecting the visible fragment, or a tab with no fragment (schedule), does nothing,
        // which also skips the title-bar setup below.
        if (fragment == null || curFragment == fragment) {
            return;
        }
        // On first display the fragment is added into replace_layout and the previous one is
        // hidden. Later displays hide the current fragment and show the target, so fragments stay
        // attached with their views. commitAllowingStateLoss lets the switch go through even after
        // the activity state has been saved, though the change may then be lost on restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (curFragment != null) {
                transaction.hide(curFragment);
            }
            transaction.add(R.id.replace_layout, fragment).commitAllowingStateLoss();
        } else {
            transaction.hide(curFragment).show(fragment).commitAllowingStateLoss();
        }
        curFragment = fragment;
        // The right filter area is hidden by default and turned back on only for the home and
        // application tabs.
        rightFilterLayout.setVisibility(View.GONE);
        // The me tab hides the whole title bar, so the branches below configure only the home,
        // application and address book tabs.
        if (curFragment == aboutMeFragment) {
            titleBarLayout.setVisibility(View.GONE);
        } else {
            titleBarLayout.setVisibility(View.VISIBLE);

            // The home tab shows the search box in place of the title text, and puts the
            // switch-application and switch-home icons on the two right buttons.
            if (curFragment == homePageFragment) {
                rightIv.setVisibility(View.GONE);
                searchNameLayout.setVisibility(View.VISIBLE);
                titleBarNameTv.setVisibility(View.GONE);
                rightFilterIv.setImageResource(R.mipmap.ic_switch_application);
                rightSortIv.setImageResource(R.mipmap.ic_switch_home);
                dividerView.setVisibility(View.INVISIBLE);
                rightFilterIv.setVisibility(View.VISIBLE);
                rightSortIv.setVisibility(View.VISIBLE);
                rightFilterLayout.setVisibility(View.VISIBLE);
            } else {
                searchNameLayout.setVisibility(View.GONE);
                titleBarNameTv.setVisibility(View.VISIBLE);
                if (curFragment == schemeTreeFragment) {
                    titleBarNameTv.setText(schemeTreeFragment.schemeCnName);
                    rightIv.setVisibility(View.GONE);
                    rightFilterIv.setImageResource(R.mipmap.ic_switch_application);
                    // A commUseFlag of 0 shows one icon and any other value shows the other; the
                    // sort button acts on this fragment through setFormComm.
                    if(schemeTreeFragment.commUseFlag==0){
                        rightSortIv.setImageResource(R.mipmap.nav_collect_whte_share);
                    }else{
                        rightSortIv.setImageResource(R.mipmap.nav_uncollect_yellow_none);
                    }

                    dividerView.setVisibility(View.INVISIBLE);
                    rightFilterIv.setVisibility(View.VISIBLE);
                    rightSortIv.setVisibility(View.VISIBLE);
                    rightFilterLayout.setVisibility(View.VISIBLE);
                }
                if (curFragment == addressBookFragment) {
                    rightIv.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * Sets one slot's selected state and label. A color that Utils.stringIsEmpty reports as empty
     * falls back to grey #999999 before parsing, and Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    public void setTextDrawableTop(ImageView imageView, TextView textView, String selectColor, String tabName, boolean flag) {
        imageView.setSelected(flag);
        int color = Color.parseColor(Utils.stringIsEmpty(selectColor) ? "#999999" : selectColor);
        textView.setTextColor(color);
        textView.setText(tabName);
    }

    /**
     * 恢复成未选中状态
     */
    private void resetTabState() {
        // Loops over the menu list rather than the slots, so with fewer than four entries the
        // extra slots are left untouched; each entry's normal color and name are applied again.
        for (int i = 0; i < Constant.curUser.getAppBottomList().size(); i++) {
            ImageView imageButton = tabBtnList.get(i);
            TextView textView = tabTextList.get(i);
            AppBottomMenu appBottomMenu = Constant.curUser.getAppBottomList().get(i);
            imageButton.setSelected(false);
            setTextDrawableTop(imageButton, textView, appBottomMenu.getNormalColor(),
                    appBottomMenu.getShowName(), false);
        }
    }

    private void loginOut() {
        // Confirming finishes this activity; cancelling only dismisses the dialog.
        new CustomAlertDialog.Builder(context)
                .setThemeColor(Constant.theme.themeColor)
                .setTitle("提示")
                .setThemeColor(Constant.theme.themeColor)
                .setMessage(context.getResources().getString(R.string.login_out))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).
                create().
                show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm dialog replaces the default finish on back, and returning true keeps the
        // framework from also handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  //监控/拦截/屏蔽返回键
            loginOut();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_search_name_et:
                startActivity(new Intent(context, MainSearchActivity.class));
                break;
            case R.id.title_voice_iv:
                startActivity(new Intent(context, MainVoiceSearchActivity.class));
                break;
            case R.id.more_iv:
                // A new dialog replaces any earlier one, and the publishDialog reference moves to
                // it, which is what onStart refreshes.
                publishDialog = new MainMoreMenuDialog(this);
                publishDialog.show();
                break;
        }
    }

    /**
     * 名片：通讯录外部联系人"+"弹窗的拍照(67)或相册(66)在本页返回。图片经百度名片识别（先取 access_token，
     * 同营业执照）后打开添加外部联系人，填入姓名、电话（手机，无则座机）、邮箱、公司和地址；识别失败时不打开。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != AlbumSelectorActivity.REQUEST_IMAGE && requestCode != AlbumSelectorActivity.REQUEST_CAMERA)) {
            return;
        }
        // Album results carry a list of paths under outputList, and only the first is used; camera
        // results use the path kept in ImageSelectorActivity.cameraPath.
        String path = requestCode == AlbumSelectorActivity.REQUEST_IMAGE ? ((ArrayList<String>) data.getSerializableExtra("outputList")).get(0) : ImageSelectorActivity.cameraPath;
        // The token request uses the client-credentials grant, with the configured key pair passed
        // as query parameters of a GET.
        String url = Constant.OCR_AUTH_TOKEN_URL + "?grant_type=client_credentials&client_id=" + Constant.OCR_API_KEY + "&client_secret=" + Constant.OCR_SECRET_KEY;
        HttpClient.obtain(context, url, null, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The work moves to a new thread because the file read, the encoding and the
                // second HTTP post are blocking calls; runOnUiThread brings the result back to
                // start the activity.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String accessToken = GsonUtils.structureGson(result).get("access_token").getAsString();
                            // The whole file is read, Base64-encoded, then URL-encoded as the form
                            // field named image.
                            String image = "image=" + URLEncoder.encode(Base64Util.encode(FileUtil.readFileByBytes(path)), "UTF-8");
                            JsonObject words = GsonUtils.structureGson(HttpUtil.post(Constant.OCR_BUSINESS_CARD_URL, accessToken, image)).getAsJsonObject("words_result");
                            ExternalUserModel card = new ExternalUserModel();
                            card.setName(cardWord(words, "NAME"));
                            // MOBILE is preferred, and TEL is used only when MOBILE yields "".
                            card.setPhone(cardWord(words, "MOBILE").isEmpty() ? cardWord(words, "TEL") : cardWord(words, "MOBILE"));
                            card.setEmail(cardWord(words, "EMAIL"));
                            card.setCompanyName(cardWord(words, "COMPANY"));
                            card.setAddress(cardWord(words, "ADDR"));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(context, ExternalContactsAddActivity.class).putExtra("cardExternalUserModel", card));
                                }
                            });
                        } catch (Exception e) {
                            // A failure in parsing, reading the file or the request is only
                            // logged, so no form opens.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFinish() {
            }
        }).sendGet(1);
    }

    /** 名片识别结果中 key 的第一项，没有时为 "" */
    private static String cardWord(JsonObject words, String key) {
        // Example: for words {"NAME":["X","Y"]}, the key NAME gives "X" and the key EMAIL gives
        // "", since only element 0 of each array is read.
        return Utils.jsonElementIsEmpty(words.get(key)) ? "" : words.getAsJsonArray(key).get(0).getAsString();
    }

    /**
     * These base-class title-bar callbacks have no action on this screen.
     */
    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * Skin changes need no extra handling here.
     */
    @Override
    public void applySkin() {

    }
}
