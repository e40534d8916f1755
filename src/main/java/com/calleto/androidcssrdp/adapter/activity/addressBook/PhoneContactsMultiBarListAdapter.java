/*
 * Binds the contacts already picked on a multi-select screen into a RecyclerView bar, one item per
 * contact with its name, a small avatar built from the contact's first-name text and head color,
 * and a delete icon. The owner supplies the list and a listener; a delete tap reports the tapped
 * icon and the bound position so the owner can act on that contact. A null list counts as zero
 * items.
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
import com.calleto.androidcssrdp.entity.ContactsInfo;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsMultiBarListAdapter extends RecyclerView.Adapter<PhoneContactsMultiBarListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context context;

    /**
     * May stay null, in which case delete taps are ignored.
     */
    public OnSelectBarItemClickListener onSelectBarItemClickListener;
    /**
     * Starts empty so getItemCount returns 0 before the owner supplies a list.
     */
    private List< ContactsInfo > selectBarOptionList = new ArrayList<> ();

    public PhoneContactsMultiBarListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list by reference without notifying; the caller must trigger a notify
     * call for the bar to redraw.
     */
    public void setSelectBarOptionList(List< ContactsInfo > selectBarOptionList) {
        this.selectBarOptionList = selectBarOptionList;
    }

    public void setOnSelectBarItemClickListener(OnSelectBarItemClickListener onSelectBarItemClickListener) {
        this.onSelectBarItemClickListener = onSelectBarItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_phone_contacts_select_bar, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ContactsInfo viewModel = selectBarOptionList.get(position);
        holder.nameTv.setText(viewModel.getName());
        List<String> avatarText = new ArrayList<>();
        List<String> avatarTextColor = new ArrayList<>();
        String recentGroupId = "";
        avatarText.add(viewModel.getFirstName());
        avatarTextColor.add(viewModel.getHeadColor());
        // Avatar key of first-name text plus position, e.g. "Z" at position 2 gives "Z2"; it is
        // also the avatar view's tag.
        recentGroupId = viewModel.getFirstName() + position;
        holder.iconIv.setTag(recentGroupId);
        // avatarText always holds one entry here, so this check always passes.
        if (!Utils.listIsEmpty(avatarText)) {
            AvatarUtils.setAvatar(context, holder.iconIv, 24, avatarText, avatarTextColor, recentGroupId);
        }

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectBarItemClickListener != null) {
                    // Reports the position captured when this item was bound, not a position read
                    // at tap time.
                    onSelectBarItemClickListener.onSelectBarItemClick(holder.deleteIv, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (selectBarOptionList == null) ? 0 : selectBarOptionList.size();
    }

    public interface OnSelectBarItemClickListener {
        void onSelectBarItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView iconIv;
        ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            deleteIv = itemView.findViewById(R.id.delete_iv);
            iconIv = itemView.findViewById(R.id.icon_iv);
        }
    }
}
