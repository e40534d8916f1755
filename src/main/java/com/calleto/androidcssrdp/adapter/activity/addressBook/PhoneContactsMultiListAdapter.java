/*
 * Feeds a sticky-header ListView for picking several phone contacts: each row shows name, number,
 * an initial badge from the contact's first-name text and head color, and a check image chosen
 * from the contact's isEnable and isSelect flags. A tap on a row's content area only forwards the
 * position and contact to ChildOnItemListener; the adapter never changes selection itself, so the
 * caller updates the flags and calls updateListView to redraw. Headers show each contact's sort
 * key and group consecutive rows sharing the numeric sort key id.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ContactsInfo;
import com.calleto.stickylistheaders.StickyListHeadersAdapter;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;

public class PhoneContactsMultiListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private Context mContext;
    /**
     * Backing data; getCount calls size() on it, so it must be set before the list is shown.
     */
    private List<ContactsInfo> list = null;

    private ChildOnItemListener childOnItemListener;

    /**
     * Receives taps on a row's content area with the row position and its contact.
     */
    public interface ChildOnItemListener {
        void contentOnClick(int position, ContactsInfo model);
    }

    /**
     * Cached in the row view's tag so a recycled row reuses its child views.
     */
    static final class ViewHolder {
        RelativeLayout contentLayout;
        TextView nameTv;
        TextView phoneTv;
        CircleTextImageView iconIv;
        ImageView selectIv;
    }

    public PhoneContactsMultiListAdapter(Context mContext, List<ContactsInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference, then asks the attached view to rebind every row, which
     * redraws check images after selection changes.
     */
    public void updateListView(List<ContactsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ContactsInfo mContent = list.get(position);
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_contacts_multi_select_list, null);
            viewHolder.nameTv = view.findViewById(R.id.name_tv);
            viewHolder.phoneTv = view.findViewById(R.id.phone_tv);
            viewHolder.contentLayout = view.findViewById(R.id.content_layout);
            viewHolder.iconIv = view.findViewById(R.id.icon_iv);
            viewHolder.selectIv = view.findViewById(R.id.chk_iv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.nameTv.setText(mContent.getName());
        viewHolder.phoneTv.setText(mContent.getNumber());
        viewHolder.iconIv.setText(mContent.getFirstName());
        // The head color must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // it throws IllegalArgumentException.
        viewHolder.iconIv.setFillColor(Color.parseColor(mContent.getHeadColor()));
        // An enabled contact shows checked or unchecked. A disabled, selected contact shows the
        // unclickable checked image. A disabled, unselected contact shows no image.
        if (mContent.isEnable) {
            if (mContent.isSelect) {
                viewHolder.selectIv.setImageResource(R.mipmap.ic_chk_none);
            } else {
                viewHolder.selectIv.setImageResource(R.mipmap.ic_chk_empty_grey);
            }
        } else {
            if (mContent.isSelect) {
                viewHolder.selectIv.setImageResource(R.mipmap.ic_chk_unclick);
            } else {
                // Clearing the drawable matters because a recycled row may still hold a check
                // image from another contact.
                viewHolder.selectIv.setImageDrawable(null);
            }
        }

        // A new listener on each bind captures this bind's position and contact, replacing the one
        // from the row's earlier use.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childOnItemListener != null) {
                    childOnItemListener.contentOnClick(position, mContent);
                }
            }
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        PhoneContactsMultiListAdapter.HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new PhoneContactsMultiListAdapter.HeaderViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_activity_contacts_list_head, parent, false);
            headerViewHolder.catalogTv = convertView.findViewById(R.id.catalog_tv);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (PhoneContactsMultiListAdapter.HeaderViewHolder) convertView.getTag();
        }

        // Each header shows the full sort key of the contact at the given position.
        String headChar = list.get(position).getSortKey();
        headerViewHolder.catalogTv.setText(headChar);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The sort key id must be a decimal number string, e.g. "7" gives 7; Long.parseLong throws
        // NumberFormatException otherwise.
        return Long.parseLong(list.get(position).getSortKeyId());
    }

    class HeaderViewHolder {
        TextView catalogTv;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the code of the sort key's first character, e.g. "C" gives 67; an
        // empty sort key throws.
        return list.get(position).getSortKey().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first contact whose upper-cased sort key starts with the character
        // whose code is section; -1 when none matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortKey();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    public void setChildOnItemListener(PhoneContactsMultiListAdapter.ChildOnItemListener childOnItemListener) {
        this.childOnItemListener = childOnItemListener;
    }
}
