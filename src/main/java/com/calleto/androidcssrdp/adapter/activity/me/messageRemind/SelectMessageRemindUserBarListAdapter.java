/*
 * RecyclerView adapter for the strip of chosen users, each shown as an avatar, a name and a delete
 * icon. onBindViewHolder picks avatar sources by moduleFlag, builds a key from the source and the
 * position, sets that key as the icon's tag and passes it to AvatarUtils. A delete tap reaches
 * OnSelectBarItemClickListener with the bound position.
 */
package com.calleto.androidcssrdp.adapter.activity.me.messageRemind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.MessageRemindUser;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectMessageRemindUserBarListAdapter extends RecyclerView.Adapter<SelectMessageRemindUserBarListAdapter.ViewHolder> {
    /**
     * May stay null, in which case delete taps do nothing.
     */
    public OnSelectBarItemClickListener onSelectBarItemClickListener;
    /**
     * Selects the avatar source in onBindViewHolder; only 0 to 4 are handled, and any other value
     * draws no avatar.
     */
    private int moduleFlag = 0;
    private Context context;
    private LayoutInflater mInflater;
    private List<MessageRemindUser> selectBarOptionList = new ArrayList<>();

    public SelectMessageRemindUserBarListAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the reference without notifying, so the caller must refresh the RecyclerView itself.
     */
    public void setSelectBarOptionList(List<MessageRemindUser> selectBarOptionList) {
        this.selectBarOptionList = selectBarOptionList;
    }

    public void setModuleFlag(int moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    public void setOnSelectBarItemClickListener(OnSelectBarItemClickListener onSelectBarItemClickListener) {
        this.onSelectBarItemClickListener = onSelectBarItemClickListener;
    }

    @NonNull
    @Override
    public SelectMessageRemindUserBarListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_phone_contacts_select_bar, parent, false);
        SelectMessageRemindUserBarListAdapter.ViewHolder viewHolder = new SelectMessageRemindUserBarListAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectMessageRemindUserBarListAdapter.ViewHolder holder, int position) {
        MessageRemindUser item = selectBarOptionList.get(position);
        // souStrList collects image paths or name text to draw and colorList their colors; in the
        // flag 0 image case no color is added.
        ArrayList<String> souStrList = new ArrayList<>();
        ArrayList<String> colorList = new ArrayList<>();
        holder.nameTv.setText(item.getShowName());

        String url = "";
        if (moduleFlag == 0) {
            if (!Utils.listIsEmpty(item.getAttachmentList())) {
                Attachment attachment = item.getAttachmentList().get(0);
                souStrList.add(attachment.getFullFilePath());
                // Flag 0 uses only the first attachment's path; the key appends the position, so
                // path "a.png" at position 3 gives "a.png3".
                url = attachment.getFullFilePath() + position;
            } else {
                // Without attachments the avatar uses getFirtName of the show name on the user's
                // own head color.
                souStrList.add(Utils.getFirtName(item.getShowName()));
                colorList.add(item.getHeadColor());
                url = item.getShowName() + position;
            }
        } else if (moduleFlag == 1) {
            if (!Utils.listIsEmpty(item.getAttachmentList())) {
                // Flag 1 adds one source per attachment, its path when non-empty or else its first
                // name, each with its own color; url ends as the last attachment's value plus
                // position. An empty attachment list leaves souStrList empty.
                for (Attachment attachment : item.getAttachmentList()) {
                    if (!Utils.stringIsEmpty(attachment.getFullFilePath())) {
                        souStrList.add(attachment.getFullFilePath());
                        url = attachment.getFullFilePath() + position;
                    } else {
                        souStrList.add(attachment.getFirstName());
                        url = attachment.getFirstName() + position;
                    }
                    colorList.add(attachment.getHeadColor());
                }
            }
        } else if (moduleFlag == 2) {
            // Flags 2, 3 and 4 are identical: getFirtName of the show name on the theme color, key
            // as name plus position, so "Li" at position 0 gives "Li0".
            souStrList.add(Utils.getFirtName(item.getShowName()));
            colorList.add(Constant.theme.themeColor);
            url = item.getShowName() + position;
        } else if (moduleFlag == 3) {
            souStrList.add(Utils.getFirtName(item.getShowName()));
            colorList.add(Constant.theme.themeColor);
            url = item.getShowName() + position;
        } else if (moduleFlag == 4) {
            souStrList.add(Utils.getFirtName(item.getShowName()));
            colorList.add(Constant.theme.themeColor);
            url = item.getShowName() + position;
        }
        // The tag and the last setAvatar argument are the same key; setAvatar runs only when there
        // is at least one source, at size 24.
        holder.iconIv.setTag(url);
        if (!Utils.listIsEmpty(souStrList)) {
            AvatarUtils.setAvatar(context, holder.iconIv, 24, souStrList,colorList, url);
        }
        // Each bind attaches a fresh listener that reports the position captured at bind time.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectBarItemClickListener != null) {
                    onSelectBarItemClickListener.onSelectBarItemClick(holder.deleteIv, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return null == selectBarOptionList ? 0 : selectBarOptionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.icon_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            deleteIv = itemView.findViewById(R.id.delete_iv);
        }
    }

    public interface OnSelectBarItemClickListener {
        void onSelectBarItemClick(View view, int position);
    }
}
