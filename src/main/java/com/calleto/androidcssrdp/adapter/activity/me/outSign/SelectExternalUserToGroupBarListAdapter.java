/*
 * RecyclerView adapter that shows a list of ExternalUserModel entries, each with a name, an avatar
 * and a delete icon. The host supplies the list through setSelectBarOptionList and a listener
 * through setOnSelectBarItemClickListener. Taps on the delete icon are forwarded with the row
 * position. The adapter never calls notify methods itself, so the host must refresh it after
 * changing the list.
 */
package com.calleto.androidcssrdp.adapter.activity.me.outSign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ExternalUserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectExternalUserToGroupBarListAdapter extends RecyclerView.Adapter<SelectExternalUserToGroupBarListAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, but the setter can replace it with null; getItemCount treats null as zero
     * rows.
     */
    private List<ExternalUserModel> selectBarOptionList = new ArrayList<>();
    private LayoutInflater mInflater;

    public OnSelectBarItemClickListener onSelectBarItemClickListener;

    public SelectExternalUserToGroupBarListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than a copy and does not refresh the view.
     */
    public void setSelectBarOptionList(List<ExternalUserModel> selectBarOptionList) {
        this.selectBarOptionList = selectBarOptionList;
    }

    public void setOnSelectBarItemClickListener(OnSelectBarItemClickListener onSelectBarItemClickListener) {
        this.onSelectBarItemClickListener = onSelectBarItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_phone_contacts_select_bar, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ExternalUserModel contacts = selectBarOptionList.get(position);
        holder.nameTv.setText(contacts.getName());

        List<String> avatars = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        String tag = "";
        // The avatar comes from the first attachment's full file path when attachments exist.
        // Otherwise it comes from Utils.getFirtName of the name, together with the head color. The
        // tag joins that source with the position, so a name "Li" at position 3 gives the tag
        // "Li3".
        if (!Utils.listIsEmpty(contacts.getAttachment())) {
            Attachment attachment = contacts.getAttachment().get(0);
            avatars.add(attachment.getFullFilePath());
            tag = attachment.getFullFilePath() + position;
        } else {
            avatars.add(Utils.getFirtName(contacts.getName()));
            colors.add(contacts.getHeadColor());
            tag = contacts.getName() + position;
        }

        // The same tag is stored on the view and passed to AvatarUtils.setAvatar, so the view and
        // the avatar request carry matching keys.
        holder.iconIv.setTag(tag);
        if (!Utils.listIsEmpty(avatars)) {
            // 24 is the size argument, smaller than the 44 used by the full user list.
            AvatarUtils.setAvatar(context, holder.iconIv, 24, avatars, colors, tag);
        }

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null check so taps made before a listener is set do nothing.
                if (onSelectBarItemClickListener != null) {
                    // Passes the delete icon and the position captured at bind time; the host
                    // decides what removal means.
                    onSelectBarItemClickListener.onSelectBarItemClick(holder.deleteIv, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectBarOptionList == null ? 0 : selectBarOptionList.size();
    }

    /**
     * Looks up the three child views once per inflated row so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView deleteIv;
        ImageView iconIv;


        public ViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            deleteIv = (ImageView) view.findViewById(R.id.delete_iv);
            iconIv = (ImageView) view.findViewById(R.id.icon_iv);
        }
    }

    public interface OnSelectBarItemClickListener {
        void onSelectBarItemClick(View view, int position);
    }
}
