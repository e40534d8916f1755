/*
 * Binds each NewsModel to one row of the item_activity_news_accept_listview layout. Title and
 * publish time are always shown, the drafter only when it is non-empty, and a thumbnail only when
 * the first attachment has a file path. Taps on content_layout are reported through the BGA
 * item-child click listener, so the host handles them by view id.
 */
package com.calleto.androidcssrdp.adapter.activity.me.news;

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

public class NewsAcceptListAdapter extends BGAAdapterViewAdapter<NewsModel> {
    private Context context;

    public NewsAcceptListAdapter(Context context) {
        super(context, R.layout.item_activity_news_accept_listview);
        this.context = context;
    }


    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        // A tap on content_layout goes to the adapter's item-child click listener, which lets the
        // host tell it apart from other views by id.
        helper.setItemChildClickListener(R.id.content_layout);
    }


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, final NewsModel model) {
        helper.setText(R.id.title_tv, model.getTitle());

        helper.setText(R.id.create_date_tv, model.getPublicTime());
        // Rows are recycled, so both branches set the visibility; otherwise a drafter hidden for
        // one item would stay hidden for the next item bound to that view.
        if (Utils.stringIsEmpty(model.getDrafter())) {
            helper.setVisibility(R.id.drafer_tv, View.GONE);
        } else {
            helper.setText(R.id.drafer_tv, model.getDrafter());
            helper.setVisibility(R.id.drafer_tv, View.VISIBLE);
        }

        ImageView titleIv = (ImageView) helper.getConvertView().findViewById(R.id.title_iv);
        // Only the first attachment is used. An empty list, a null first entry or an empty path
        // all hide the image view.
        if (!Utils.listIsEmpty(model.getList())) {
            Attachment attachment = model.getList().get(0);
            if (attachment != null && !Utils.stringIsEmpty(attachment.getFullFilePath())) {
                // The tag joins the path with the row index, e.g. "a.jpg" at position 3 gives
                // "a.jpg3". The same image in two rows therefore gets different tags. The tag is
                // also passed to display.
                String uri = attachment.getFullFilePath() + position;
                titleIv.setTag(uri);
                xUtilsImageUtils.display(titleIv, attachment.getFullFilePath(), 0, uri, 0);

                titleIv.setVisibility(View.VISIBLE);
            } else {
                titleIv.setVisibility(View.GONE);
            }
        } else {
            titleIv.setVisibility(View.GONE);
        }
    }
}
