/*
 * RecyclerView adapter that shows each hyperlink entry as an image with its name. Tapping an entry
 * whose link type is "1" opens its address with a view intent. The adapter keeps the list it was
 * given, not a copy, so changes the caller makes to that list show after a notify.
 */
package com.calleto.androidcssrdp.weight.homePage.hyperLink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.HomeHyperLinkkModel;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HyperLinkGridAdapter extends RecyclerView.Adapter<HyperLinkGridAdapter.ViewHolder> {

    private Context mContext;

    private List<HomeHyperLinkkModel> dataList = new ArrayList<>();


    /**
     * Stores the caller's list reference. Later clears by the owner empty this adapter too.
     */
    public HyperLinkGridAdapter(Context mContext, List<HomeHyperLinkkModel> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public HyperLinkGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weight_home_hyper_link_recy_item, parent, false);
        HyperLinkGridAdapter.ViewHolder holder = new HyperLinkGridAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final HomeHyperLinkkModel homeHyperLinkkModel = dataList.get(position);
        // The tag and the image-loader key are both the file path plus the position, so they
        // always match for a given row.
        holder.linkIv.setTag(homeHyperLinkkModel.getFullFilePath() + position);
        xUtilsImageUtils.display(holder.linkIv, homeHyperLinkkModel.getFullFilePath(), 4, homeHyperLinkkModel.getFullFilePath() + position, 0);
        holder.linkNameTv.setText(homeHyperLinkkModel.getLinkAddressName());

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries of other link types do nothing on tap.
                if (homeHyperLinkkModel.getLinkType().equals("1")) {// 1 链接地址跳转
                    Uri uri = Uri.parse(homeHyperLinkkModel.getLinkAddress());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView linkIv;

        TextView linkNameTv;

        RelativeLayout contentLayout;

        public ViewHolder(View v) {
            super(v);
            linkIv = (ImageView) v.findViewById(R.id.link_iv);
            linkNameTv = (TextView) v.findViewById(R.id.link_name_tv);
            contentLayout = v.findViewById(R.id.content_layout);
        }
    }
}
