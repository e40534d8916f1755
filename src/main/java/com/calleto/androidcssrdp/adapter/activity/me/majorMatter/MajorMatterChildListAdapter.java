/*
 * Edits sub-matters in place. Each row shows the child-task count, the leader's avatar and name,
 * and an editable title. Title edits are written straight back into the bound ChildMatter. The
 * EditText keeps its current TextWatcher in its view tag, so a recycled row can detach it before
 * rebinding. Rows whose finished flag is "0" are locked: grey background, no delete button, title
 * disabled and leader not clickable.
 */
package com.calleto.androidcssrdp.adapter.activity.me.majorMatter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ChildMatter;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;

/**
 * 重大事项子事项列表
 */
public class MajorMatterChildListAdapter extends BGAAdapterViewAdapter<ChildMatter> {

    private Context context;

    public MajorMatterChildListAdapter(Context context) {
        super(context, R.layout.item_activity_major_matter_child_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Taps on the delete text and the leader name are passed to the host as child clicks.
        helper.setItemChildClickListener(R.id.delete_tv);
        helper.setItemChildClickListener(R.id.leader_tv);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ChildMatter model) {
        helper.setText(R.id.task_count_tv, "子任务(" + model.getChildNum() + ")");

        ImageView headIV = helper.getConvertView().findViewById(R.id.leader_iv);
        UserModel childLeaderMode = model.getChildLeaderModel();
        // The avatar is the leader's first attached file if there is one. Otherwise it is a
        // name-derived string with the leader's head colour, drawn at size 44. With no leader, the
        // avatar is hidden and the name cleared so recycled text does not remain.
        if (childLeaderMode != null){
            ArrayList<String> avatarStr = new ArrayList<>();
            ArrayList<String> headColor = new ArrayList<>();
            String uri = "";
            if (!Utils.listIsEmpty(childLeaderMode.getList())){
                Attachment attachment = childLeaderMode.getList().get(0);
                avatarStr.add(attachment.getFullFilePath());
                uri = attachment.getFullFilePath() + position;
            }else{
                avatarStr.add(Utils.getFirtName(childLeaderMode.getUserName()));
                headColor.add(childLeaderMode.getHeadColor());
                uri = childLeaderMode.getUserName() + position;
            }

            headIV.setTag(uri);
            if (!Utils.listIsEmpty(avatarStr))
                AvatarUtils.setAvatar(context, headIV, 44, avatarStr, headColor, uri);
            headIV.setVisibility(View.VISIBLE);
            helper.setText(R.id.leader_tv, childLeaderMode.getUserName());
        }else{
            headIV.setVisibility(View.GONE);
            helper.setText(R.id.leader_tv, "");
        }

        EditText etTV = helper.getConvertView().findViewById(R.id.title_et);
        // The old watcher must be removed before setText. Otherwise setting this row's title would
        // fire it and write that title into the item this view showed before.
        if(etTV.getTag() instanceof TextWatcher)
            etTV.removeTextChangedListener((TextWatcher)etTV.getTag());

        etTV.setText(model.getChildTitle());

        TextWatcher myTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Null text is stored as an empty title; otherwise the trimmed text is stored. For
                // example, "  Plan " is saved as "Plan" while the field still shows the spaces.
                if (s == null){
                    model.setChildTitle("");
                }else{
                    model.setChildTitle(s.toString().trim());
                }
            }
        };
        etTV.addTextChangedListener(myTextWatcher);
        // Keeping the watcher in the tag lets the next bind of this view find and remove it.
        etTV.setTag(myTextWatcher);

        TextView leaderTV = helper.getConvertView().findViewById(R.id.leader_tv);

        // getIsFinish must be non-null. Only "0" locks the row; every other value unlocks it,
        // which also undoes a lock left by a recycled view.
        if (model.getIsFinish().equals("0")){
            helper.setBackgroundColor(R.id.one_layout, context.getResources().getColor(R.color.c_F5F5F5));
            helper.setVisibility(R.id.delete_tv, View.GONE);

            etTV.setEnabled(false);
            leaderTV.setClickable(false);
        }else{
            helper.setBackgroundColor(R.id.one_layout, context.getResources().getColor(R.color.white));
            helper.setVisibility(R.id.delete_tv, View.VISIBLE);

            etTV.setEnabled(true);
            leaderTV.setClickable(true);
        }
    }
}
