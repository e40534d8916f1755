/*
 * Hosts two list fragments, one for reminders the user received and one for reminders the user
 * sent, and switches between them from a popup opened by tapping the title bar. initViews builds
 * the two-entry title list and both fragments, marks the first entry as selected and shows the
 * received fragment. Picking a popup entry clears every entry's flag and marks the chosen one;
 * only when its name differs from the current title does it swap fragments and set moduleFlag. The
 * right-hand icon and text handlers read moduleFlag to decide which screen to open.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.TitlePopupWindow;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息提醒
 */
public class MessageRemindListActivity extends BaseActivity implements TitlePopupWindow.OnPopItemClickListerer {

    @BindView(R.id.replace_layout)
    RelativeLayout replaceLayout;

    private Context context;

    /**
     * Fragment now shown in replace_layout. setFragment hides it before showing the next one and
     * then points it at the new one; it is null until the first setFragment call.
     */
    private Fragment curFragment;

    /**
     * The two title entries in popup order: index 0 is received and index 1 is sent. A Sort flag
     * of 1 marks the selected entry and 0 marks the rest.
     */
    private List<Sort> titleNameList = new ArrayList<>();

    private TitlePopupWindow titlePopupWindow;
    /**
     * Selected title entry. Its name is compared in onPopTitleItemClickListerer, so choosing the
     * entry already shown only resets the flags and swaps nothing.
     */
    private Sort curTitle;

    private MessageRemindAcceptFragment messageRemindAcceptFragment;
    private MessageRemindSendFragment messageRemindSendFragment;

    private int moduleFlag = 0; //0:我收到的，1是我发出的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        context = this;
        rightTv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);
        //我收到的不能添加，我发出的可以添加
        rightIv.setImageResource(R.mipmap.ic_message_switch);
        rightIv.setVisibility(View.VISIBLE);
        // Both calls must come first: get(0) below would throw on an empty list, and setFragment
        // dereferences the fragment it is given.
        initTitleData();
        initFragment();
        //默认是我收到的
        curTitle = titleNameList.get(0);

        curTitle.setFlag(1);
        moduleFlag = 0;
        titleBarNameTv.setText(curTitle.getName());
        Utils.setTextDrawableRightSizeDownWhite(context, titleBarNameTv);
        setFragment(messageRemindAcceptFragment);
    }

    private void initFragment() {
        messageRemindAcceptFragment = MessageRemindAcceptFragment.newInstance();
        messageRemindSendFragment = MessageRemindSendFragment.newInstance();
    }

    @Override
    public void onRightIvClick() {
        // Received opens the accept list screen and sent opens the add screen. onRightTvClick
        // below uses the same branch.
        if (moduleFlag == 0) {  //我收到的
            startActivity(new Intent(context, MessageRemindAcceptListActivity.class));
        } else {
            startActivity(new Intent(context, MessageRemindAddActivity.class));
        }
    }

    @Override
    public void onRightTvClick() {
        if (moduleFlag == 0) {  //我收到的
            startActivity(new Intent(context, MessageRemindAcceptListActivity.class));
        } else {
            startActivity(new Intent(context, MessageRemindAddActivity.class));
        }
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
    public void onTitleBarNameClick() {
        super.onTitleBarNameClick();
        showTitlePop();
    }

    /**
     * The first time a fragment is shown it is added to replace_layout; after that only hide and
     * show are used, so fragments shown once stay attached and keep their list state.
     * commitAllowingStateLoss lets a switch after the state is saved go through without throwing.
     */
    public void setFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 先判断是否被add过
        if (!fragment.isAdded()) {
            // 隐藏当前的
            if (curFragment != null) {

                transaction.hide(curFragment);
            }
            // 添加并显示新的
            transaction.add(R.id.replace_layout, fragment).commitAllowingStateLoss();

        } else {
            // Here curFragment is hidden and the target is shown. If both are the same fragment,
            // the show undoes the hide and it stays visible.
            transaction.hide(curFragment).show(fragment).commitAllowingStateLoss();
        }
        curFragment = fragment;
    }

    private void initTitleData() {
        titleNameList.add(new Sort("我收到的", 0));
        titleNameList.add(new Sort("我发出的", 0));
    }

    public void showTitlePop() {
        if (titlePopupWindow == null) {
            titlePopupWindow = new TitlePopupWindow(context, this);
        }
        // Data is passed again on every open because the flags may have changed since the popup
        // was built.
        titlePopupWindow.setData(titleNameList);
        titlePopupWindow.showPopupWindow(titleBarLayout);
    }

    @Override
    public void onPopTitleItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        titleBarNameTv.setText(titleNameList.get(position).getName());
        for (Sort sort : titleNameList) {
            sort.setFlag(0);
        }
        Sort mSort = titleNameList.get(position);
        mSort.setFlag(1);
        // Names are compared rather than positions. In the example, tapping index 1 while curTitle
        // is index 0 sets moduleFlag to 1 and shows the sent fragment.
        if (!curTitle.getName().equals(mSort.getName())) {
            curTitle = mSort;
            if (mSort.getName().equals("我收到的")) {
                rightIv.setImageResource(R.mipmap.ic_message_switch);
                rightIv.setVisibility(View.VISIBLE);
                moduleFlag = 0;
                setFragment(messageRemindAcceptFragment);
            } else {
                // The add icon is set but the icon is hidden. MessageRemindSendFragment makes
                // right_iv visible again when its response's accessModel carries saveOp "0".
                rightIv.setImageResource(R.mipmap.ic_add_white_nav);
                rightIv.setVisibility(View.GONE);
                moduleFlag = 1;
                setFragment(messageRemindSendFragment);
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_center_list;
    }

}
