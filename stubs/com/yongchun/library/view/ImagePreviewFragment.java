// Stand-in for the yongchun image selector (com.yongchun.library), a private fork not served here: one
// preview page showing a picture (file path or URL); a tap shows or hides the host screen's bar.
package com.yongchun.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public class ImagePreviewFragment extends Fragment {
    public static final String PATH = "path";
    public static final String MODE = "mode";
    /** Shown in DeleteImagePreviewActivity. */
    public static final int MODE_DELETE = 0;
    /** Shown in ImagePreviewSingleActivity. */
    public static final int MODE_SINGLE = 2;

    public static ImagePreviewFragment getInstance(String path, int mode) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putInt(MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        Glide.with(this).load(requireArguments().getString(PATH)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity host = getActivity();
                int mode = requireArguments().getInt(MODE);
                if (mode == MODE_DELETE && host instanceof DeleteImagePreviewActivity) {
                    ((DeleteImagePreviewActivity) host).switchBarVisibility();
                } else if (mode == MODE_SINGLE && host instanceof ImagePreviewSingleActivity) {
                    ((ImagePreviewSingleActivity) host).switchBarVisibility();
                }
            }
        });
        return imageView;
    }
}
