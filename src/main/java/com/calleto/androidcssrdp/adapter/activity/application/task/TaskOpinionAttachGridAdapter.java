/*
 * Chooses per attachment between a thumbnail and a file name, judging "picture" by whether the
 * name or path ends with one of IMAGE_SUFFIXES. Pictures load through xUtilsImageUtils with
 * MyApp.radius2 corners. Other files show their name, or the full path when the file name is
 * empty. Both branches set the visibility of both views, so a recycled cell never keeps the other
 * layout.
 */
package com.calleto.androidcssrdp.adapter.activity.application.task;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

import java.util.List;
import java.util.Locale;

/**
 * Attachments of an approval opinion or a discussion entry, one grid cell each: a picture shows
 * its thumbnail, any other file shows its name.
 */
public class TaskOpinionAttachGridAdapter extends BGAAdapterViewAdapter<Attachment> {

    /**
     * Matched case-insensitively, because isImage lower-cases the path first: "A.JPG" counts as a
     * picture.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public TaskOpinionAttachGridAdapter(Context context, List<Attachment> attachmentList) {
        super(context, R.layout.item_task_opinion_attach_grid);
        setData(attachmentList);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {

    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Attachment attachment) {
        ImageView iconIv = helper.getView(R.id.icon_iv);
        String name = Utils.stringIsEmpty(attachment.getFileName()) ? attachment.getFullFilePath() : attachment.getFileName();
        // Either string may carry the extension. A file name "photo" with a path ending ".png"
        // still counts as a picture.
        if (isImage(name) || isImage(attachment.getFullFilePath())) {
            iconIv.setVisibility(View.VISIBLE);
            helper.setVisibility(R.id.name_tv, View.GONE);
            // Path plus position is both the view tag and the loader key, so equal pictures in
            // different cells stay apart.
            String tag = attachment.getFullFilePath() + position;
            iconIv.setTag(tag);
            xUtilsImageUtils.display(iconIv, attachment.getFullFilePath(), 0, tag, MyApp.radius2);
        } else {
            iconIv.setVisibility(View.GONE);
            helper.setVisibility(R.id.name_tv, View.VISIBLE);
            // name is null only when the file name is empty and the path is null, and then the
            // cell shows "".
            helper.setText(R.id.name_tv, name == null ? "" : name);
        }
    }

    private static boolean isImage(String path) {
        if (Utils.stringIsEmpty(path)) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language, so suffix matching
        // behaves the same everywhere.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
