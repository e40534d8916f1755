/*
 * Adapts a list of users for a list with sticky section headers and a letter index. Each row keeps
 * a view holder in its view's tag and draws a name and an avatar; the avatar comes from the first
 * attachment or from the name and head color. Headers show each user's sort key, and their ids
 * come from the numeric sort key id. The section methods map between list positions and the
 * character code of a sort key's first letter, so an index can jump to the first matching user.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompanyUserListAdapter1 extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    /**
     * The constructor replaces this list with the one passed in, which is held by reference, not
     * copied; getCount treats a null list as empty.
     */
    private List<UserModel> userModelList = new ArrayList<>();
    private Context context;

    @Override
    public int getCount() {
        return userModelList == null ? 0 : userModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return userModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CompanyUserListAdapter1(Context context, List<UserModel> userModelList) {
        this.context = context;
        this.userModelList = userModelList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserModel model = userModelList.get(position);
        ViewHolder viewHolder;
        // A fresh row is inflated only when no recycled view is given. Otherwise the holder saved
        // in the view's tag supplies the child views without another lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_company_user_list, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameTv.setText(model.getUserName());

        ArrayList<String> textList = new ArrayList<>();
        ArrayList<String> colorList = new ArrayList<>();
        String id = "";
        if (Utils.listIsEmpty(model.getList())) {
            textList.add(Utils.getFirtName(model.getUserName()));
            colorList.add(model.getHeadColor());
            id = model.getUserName() + position;
        } else {
            Attachment attachment = model.getList().get(0);
            textList.add(attachment.getFullFilePath());
            id = attachment.getFullFilePath() + position;
        }
        viewHolder.iconIv.setTag(id);
        if (!Utils.listIsEmpty(textList)) {
            AvatarUtils.setAvatar(context, viewHolder.iconIv, 44, textList, colorList, id);
        }
        return convertView;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans in order for the first user whose upper-cased sort key starts with the character
        // whose code is sectionIndex; sectionIndex 66 matches a key that starts with "b" or "B".
        // Returns -1 when nothing matches, and an empty sort key throws.
        for (int i = 0; i < getCount(); i++) {
            UserModel model = userModelList.get(i);
            char firstChar = model.getSortKey().toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character's code without upper-casing, so a key that starts with "A"
        // gives 65.
        return userModelList.get(position).getSortKey().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; only the two mapping methods carry index data.
        return new Object[0];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_contacts_list_head, parent, false);
            holder.catalogTv = (TextView) convertView.findViewById(R.id.catalog_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        UserModel model = userModelList.get(position);
        String header = model.getSortKey();
        holder.catalogTv.setText(header);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Long.parseLong throws NumberFormatException if the sort key id is null or not a whole
        // number, so every user needs a numeric one.
        return Long.parseLong(userModelList.get(position).getSortKeyId());
    }

    static final class ViewHolder {
        TextView nameTv;
        ImageView iconIv;
    }

    class HeaderViewHolder {
        TextView catalogTv;
    }
}
