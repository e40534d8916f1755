/*
 * Binds a list of chosen users to RecyclerView chips. onBindViewHolder sets the name and builds
 * the avatar source: the first attachment's path, or else the name's first character with the
 * user's head colour. It passes that source to AvatarUtils at size 24 under a tag made of the
 * source and the position. The list and the listener are set from outside and read at bind time
 * and click time; getItemCount treats a null list as empty. A delete tap passes the holder's
 * current adapter position to the listener.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar of chosen users above the user list. Each chip shows avatar and name; its delete icon
 * reports the chip position to the listener, which removes that user from the selection.
 */
public class SelectUserToGroupBarListAdapter extends RecyclerView.Adapter<SelectUserToGroupBarListAdapter.ViewHolder> {
    /**
     * Needed by AvatarUtils when each chip's avatar is drawn.
     */
    private Context context;
    /**
     * Starts empty, so the count is 0 before any list is set.
     */
    private List<UserModel> selectBarOptionList = new ArrayList<>();
    private LayoutInflater mInflater;

    private OnSelectBarItemClickListener onSelectBarItemClickListener;

    public SelectUserToGroupBarListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself; null shows no chips.
     */
    public void setSelectBarOptionList(List<UserModel> selectBarOptionList) {
        // The adapter is not notified here; the caller has to refresh it after setting a new list.
        this.selectBarOptionList = selectBarOptionList;
    }

    public void setOnSelectBarItemClickListener(OnSelectBarItemClickListener onSelectBarItemClickListener) {
        this.onSelectBarItemClickListener = onSelectBarItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so that the layout params resolve.
        return new ViewHolder(mInflater.inflate(R.layout.item_phone_contacts_select_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        UserModel user = selectBarOptionList.get(position);
        holder.nameTv.setText(user.getUserName());

        List<String> avatars = new ArrayList<>();
        List<String> colors = new ArrayList<>();
        String tag;
        // With a picture, colors stays empty; without one, the text and its colour go in as a
        // pair.
        if (!Utils.listIsEmpty(user.getList())) {
            Attachment attachment = user.getList().get(0);
            avatars.add(attachment.getFullFilePath());
            // The position keeps tags apart for equal sources; for example, name "x" at position 2
            // gives "x2" and at position 5 gives "x5".
            tag = attachment.getFullFilePath() + position;
        } else {
            avatars.add(Utils.getFirtName(user.getUserName()));
            colors.add(user.getHeadColor());
            tag = user.getUserName() + position;
        }
        // The same tag goes on the view and to AvatarUtils, so both see one key for this bind.
        holder.iconIv.setTag(tag);
        // 24 is the chip avatar size; the full list uses 44.
        AvatarUtils.setAvatar(context, holder.iconIv, 24, avatars, colors, tag);

        // Set again on every bind, replacing the click listener left by the item this holder
        // showed before.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectBarItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so a
                    // chip that moved after earlier removals reports where it is now. It can be
                    // RecyclerView.NO_POSITION (-1) while a layout is pending, and the listener
                    // receives that value as is.
                    onSelectBarItemClickListener.onSelectBarItemClick(holder.deleteIv, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from setSelectBarOptionList counts as no chips.
        return selectBarOptionList == null ? 0 : selectBarOptionList.size();
    }

    /**
     * Finds the chip's three views once per inflated item, so binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView deleteIv;
        ImageView iconIv;

        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.name_tv);
            deleteIv = view.findViewById(R.id.delete_iv);
            iconIv = view.findViewById(R.id.icon_iv);
        }
    }

    public interface OnSelectBarItemClickListener {
        void onSelectBarItemClick(View view, int position);
    }
}
