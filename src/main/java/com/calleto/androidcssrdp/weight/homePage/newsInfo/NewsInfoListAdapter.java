/*
 * Binds NewsModel rows to weight_home_news_list_item, showing title and publish time, plus an
 * image when the first attachment has a file path.
 */
package com.calleto.androidcssrdp.weight.homePage.newsInfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.NewsModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

public class NewsInfoListAdapter extends BGAAdapterViewAdapter<NewsModel> {
    private Context context;

    public NewsInfoListAdapter(Context context) {
        super(context, R.layout.weight_home_news_list_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // Clicks are forwarded only for content_layout.
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, NewsModel model) {
        /**
         * 新闻动态标题
         * 新闻动态择时间
         * 新闻动态 图片,暂存放list字段
         */

        helper.setText(R.id.title_tv, model.getTitle());
        helper.setText(R.id.date_tv, model.getPublicTime());

        ImageView titleIv = helper.getConvertView().findViewById(R.id.title_iv);
        // Hidden first because list rows are recycled, so a row that showed an image for another
        // item would otherwise keep it visible.
        titleIv.setVisibility(View.GONE);

        // Only the first attachment is considered; a null entry or an empty path leaves the image
        // hidden.
        if (!Utils.listIsEmpty(model.getList())) {
            Attachment attachment = model.getList().get(0);
            if (attachment != null) {
                if (!Utils.stringIsEmpty(attachment.getFullFilePath())) {
                    // The tag joins the path and position, e.g. "img/a.png" at position 2 gives
                    // "img/a.png2"; it is set on the view and passed to the loader.
                    String tagPath = attachment.getFullFilePath() + position;
                    titleIv.setTag(tagPath);
                    xUtilsImageUtils.display(titleIv, attachment.getFullFilePath(), 0, tagPath, 0);
                    titleIv.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // Reached when there is no usable attachment, so the image stays hidden.
        titleIv.setVisibility(View.GONE);
    }

}
