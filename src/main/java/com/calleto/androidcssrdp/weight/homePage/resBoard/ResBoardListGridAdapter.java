/*
 * Supplies grid cells and sticky section headers for the resource board list, reading the caller's
 * list by reference. Each cell is sized to half the screen width minus margins. Its outer margin
 * is chosen by the item's position flag, and its background image is loaded with a
 * URL-plus-position tag. getHeaderId parses each item's headId, so consecutive items with equal
 * ids fall under one header, and getHeaderView labels that header with the item's type.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ResBoardModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.calleto.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResBoardListGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private List<ResBoardModel> resBoardModelList = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;


    public ResBoardListGridAdapter(Context context, List<ResBoardModel> resBoardModelList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.resBoardModelList = resBoardModelList;
    }

    @Override
    public int getCount() {
        return resBoardModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return resBoardModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0; the list activity's click handling relies on position, not id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflation and view lookups happen only for new cells; recycled cells reuse the
            // holder stored in the tag.
            convertView = inflater.inflate(R.layout.item_activity_resboard_list, parent, false);
            holder.functionBgIv = (ImageView) convertView.findViewById(R.id.function_bg_iv);
            holder.functionNameTv = (TextView) convertView.findViewById(R.id.function_name_tv);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        ResBoardModel resBoardModel = resBoardModelList.get(position);
        //设置布局大小--相框大小
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        // The cell width is half of the screen width minus 36dp, using integer division. For
        // example, a 1080px screen at density 3 gives (1080 - 108) / 2 = 486px wide and 243px
        // high, a 2:1 frame.
        layoutParams.width = (Constant.display.widthPixels - DisplayUtil.dip2px(context, 36)) / 2;
        layoutParams.height = layoutParams.width / 2;

        // "1" marks an odd index within its group, which gets a right margin; other values get a
        // left margin. getPosition must not be null, and setListAdapter sets it on every item.
        if (resBoardModel.getPosition().equals("1")) {
            layoutParams.rightMargin = DisplayUtil.dip2px(context, 12);
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = DisplayUtil.dip2px(context, 12);
        }
        holder.contentLayout.setLayoutParams(layoutParams);

        holder.functionNameTv.setText(resBoardModel.getName());
        // The tag pairs the URL with the position, so two cells showing the same image still get
        // distinct tags. The same tag is set on the view and passed to the loader.
        String tag = resBoardModel.getBgImageFullUrl() + position;
        holder.functionBgIv.setTag(tag);
        xUtilsImageUtils.display(holder.functionBgIv, resBoardModel.getBgImageFullUrl(), 2, tag, 0);

        // The listener only logs touch coordinates and returns false, so the touch is not consumed
        // and grid item clicks still arrive. A new listener is attached on every bind.
        holder.contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.i("aa", "x=" + event.getX() + ",y=" + event.getY());
                return false;
            }
        });

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The headId string is parsed to a long; items with equal values share a header.
        return Utils.stringToLong(resBoardModelList.get(position).getHeadId());
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();

            convertView = inflater.inflate(R.layout.item_activity_resboard_list_head, parent, false);
            holder.headNameTv = (TextView) convertView.findViewById(R.id.head_name_tv);
            holder.headContentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            holder.headTypeTv = (TextView) convertView.findViewById(R.id.head_type_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }


        // The content layout is forced visible on every bind, including for recycled header views.
        holder.headContentLayout.setVisibility(View.VISIBLE);

        // Bounds guard: the label is only set when the position indexes an existing item.
        if (position < resBoardModelList.size()) {
            holder.headNameTv.setText(resBoardModelList.get(position).getType());
        }

        return convertView;
    }


    /**
     * Caches one cell's child views in the convertView tag so recycling skips findViewById.
     */
    public static class ViewHolder {
        public RelativeLayout contentLayout;
        public ImageView functionBgIv;
        public TextView functionNameTv;
    }

    /**
     * Caches a header's child views; headTypeTv is looked up but never written here.
     */
    public static class HeaderViewHolder {
        public LinearLayout headContentLayout;
        public TextView headTypeTv;
        public TextView headNameTv;
    }


}
