/*
 * Feeds a sticky-header ListView of phone contacts: each row shows name, number, a round initial
 * badge and call and message buttons, and each header shows the sort key of the contact at that
 * position. Headers group consecutive rows by the numeric sort key id parsed in getHeaderId, so
 * the list should be ordered with contacts sharing an id adjacent. Button taps go to an optional
 * ChildOnItemListener; with none set they do nothing. updateListView swaps in a new list and asks
 * the view to redraw.
 */
package com.calleto.androidcssrdp.adapter.activity.addressBook;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ContactsInfo;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.stickylistheaders.StickyListHeadersAdapter;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;
import java.util.Random;

public class PhoneContactsListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private Context mContext;
    /**
     * Backing data; getCount calls size() on it, so it must be set before the list is shown.
     */
    private List<ContactsInfo> list = null;
    /**
     * Fill colors for the initial badge; getView picks one at random on every bind.
     */
    private String[] colorList = new String[]{"#63b2f5", "#35cc70", "#c8cbd5", "#f2ca6a"};

    private ChildOnItemListener childOnItemListener;

    /**
     * Callbacks for the row's two buttons, each given the row position and the contact bound
     * there.
     */
    public interface ChildOnItemListener {
        void callPhoneOnClick(int position, ContactsInfo model);
        void sendMessageOnClick(int position, ContactsInfo model);
    }

    /**
     * Cached in the row view's tag so a recycled row reuses its child views instead of searching
     * again.
     */
    static final class ViewHolder {
        TextView nameTv;
        TextView phoneTv;
        ImageView callPhoneIv;
        ImageView sendMessageIv;
        CircleTextImageView iconIv;
    }

    public PhoneContactsListAdapter(Context mContext, List<ContactsInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference as is, then asks the attached view to rebind all rows.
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
        final ViewHolder viewHolder;
        final ContactsInfo mContent = list.get(position);
        if (view == null) {
            viewHolder = new PhoneContactsListAdapter.ViewHolder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_contacts_list, null);
            viewHolder.nameTv = view.findViewById(R.id.name_tv);
            viewHolder.phoneTv = view.findViewById(R.id.phone_tv);
            viewHolder.callPhoneIv = view.findViewById(R.id.call_phone_iv);
            viewHolder.sendMessageIv = view.findViewById(R.id.send_message_iv);
            viewHolder.iconIv = view.findViewById(R.id.icon_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PhoneContactsListAdapter.ViewHolder) view.getTag();
        }

        viewHolder.nameTv.setText(mContent.getName());
        viewHolder.phoneTv.setText(mContent.getNumber());

        // Fresh listeners are attached on each bind so they capture this bind's position and
        // contact, replacing those from the row's earlier use.
        viewHolder.sendMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childOnItemListener != null){
                    childOnItemListener.sendMessageOnClick(position, mContent);
                }
            }
        });

        viewHolder.callPhoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childOnItemListener != null){
                    childOnItemListener.callPhoneOnClick(position, mContent);
                }
            }
        });

        // A new random pick each bind means a contact's badge color can change whenever its row is
        // rebound, for example after scrolling away and back.
        Random r = new Random();
        int index = r.nextInt(colorList.length);
        LogUtil.i("aa", "随机数index=" + index);
        // The badge shows the name's first character, or "#" for an empty name; getName() must not
        // be null.
        String showText = "#";
        if (!mContent.getName().equals("")) {
            showText = mContent.getName().substring(0, 1);
        }
        viewHolder.iconIv.setText(showText);
        viewHolder.iconIv.setFillColor(Color.parseColor(colorList[index]));
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        PhoneContactsListAdapter.HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new PhoneContactsListAdapter.HeaderViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_activity_contacts_list_head, parent, false);
            headerViewHolder.catalogTv = convertView.findViewById(R.id.catalog_tv);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (PhoneContactsListAdapter.HeaderViewHolder) convertView.getTag();
        }

        // Each header shows the full sort key of the contact at the given position.
        String headChar = list.get(position).getSortKey();
        headerViewHolder.catalogTv.setText(headChar);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The sort key id must be a decimal number string, e.g. "12" gives 12; Long.parseLong
        // throws NumberFormatException otherwise.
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
        // The section number is the code of the sort key's first character, e.g. "A" gives 65; an
        // empty sort key throws.
        return list.get(position).getSortKey().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first contact whose upper-cased sort key starts with the character
        // whose code is section, e.g. 66 finds the first key starting with "B" or "b"; -1 when
        // none does.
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

    public void setChildOnItemListener(PhoneContactsListAdapter.ChildOnItemListener childOnItemListener) {
        this.childOnItemListener = childOnItemListener;
    }
}
