// Stand-in for the yongchun image selector (com.yongchun.library), a private fork not served here: the
// picture grid of one folder; a tap selects or unselects a picture, up to maxSelectNum.
package com.yongchun.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yongchun.library.model.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    private final Context context;
    private final int maxSelectNum;
    private final int itemSize;
    private List<LocalMedia> images = new ArrayList<>();
    private final List<LocalMedia> selectedImages = new ArrayList<>();
    private OnImageSelectChangedListener listener;

    public interface OnImageSelectChangedListener {
        /** After each tap; full is true when a tap was refused because maxSelectNum are selected. */
        void onChange(List<LocalMedia> selectedImages, boolean full);
    }

    public ImageListAdapter(Context context, int maxSelectNum, int itemSize) {
        this.context = context;
        this.maxSelectNum = maxSelectNum;
        this.itemSize = itemSize;
    }

    public void bindImages(List<LocalMedia> images) {
        this.images = images == null ? new ArrayList<LocalMedia>() : images;
        notifyDataSetChanged();
    }

    /** Keeps the given selection (by path), e.g. the one made in another folder. */
    public void bindSelectImages(List<LocalMedia> selected) {
        selectedImages.clear();
        selectedImages.addAll(selected);
        notifyDataSetChanged();
    }

    public List<LocalMedia> getSelectedImages() {
        return selectedImages;
    }

    public void setOnImageSelectChangedListener(OnImageSelectChangedListener listener) {
        this.listener = listener;
    }

    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setPadding(4, 4, 4, 4);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LocalMedia media = images.get(position);
        final ImageView view = (ImageView) holder.itemView;
        Glide.with(context).load(media.getPath()).into(view);
        view.setBackgroundColor(indexOfSelected(media) >= 0 ? Color.parseColor("#1AAD19") : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOfSelected(media);
                boolean full = false;
                if (index >= 0) {
                    selectedImages.remove(index);
                } else if (selectedImages.size() < maxSelectNum) {
                    selectedImages.add(media);
                } else {
                    full = true;
                }
                notifyItemChanged(holder.getAdapterPosition());
                if (listener != null) {
                    listener.onChange(selectedImages, full);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
