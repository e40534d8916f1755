/*
 * Lists a user's role, department and group changes as a timeline. Each row shows the change type
 * name and value, start and end date and time, and an icon chosen by the change type. Each row's
 * middle marker is tinted with the theme colour, which requires its background to be a
 * GradientDrawable. The last row gets a 20dp bottom margin below its bottom view. Row taps go to
 * the optional OnItemClickListener with the view and position.
 */
package com.calleto.androidcssrdp.adapter.activity.application.formTabDetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserChangeLotModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TabUserTraceListAdapter extends RecyclerView.Adapter<TabUserTraceListAdapter.ViewHolder> {

    private Context context;
    private List<UserChangeLotModel> userChangeLotModelList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public TabUserTraceListAdapter(Context context, List<UserChangeLotModel> userChangeLotModelList) {
        this.context = context;
        this.userChangeLotModelList = userChangeLotModelList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_tab_user_trace, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((GradientDrawable) (holder.middleIv.getBackground())).setColor(Color.parseColor(Constant.theme.themeColor));

        // The margin is reset to 0 for other rows because recycled holders may still carry the
        // 20dp set for an earlier last row.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bottomView.getLayoutParams();
        if (position == userChangeLotModelList.size() - 1) {
            layoutParams.bottomMargin = DisplayUtil.dip2px(context, 20);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.bottomView.setLayoutParams(layoutParams);

        UserChangeLotModel userChangeLotModel = userChangeLotModelList.get(position);
        holder.adjustTitleTv.setText(userChangeLotModel.getTypeName() + "：");
        holder.adjustValueTv.setText(userChangeLotModel.getName());

        // Dates and times come preformatted from the model and are shown as they are.
        holder.startDateTv.setText(userChangeLotModel.getDay());
        holder.startTimeTv.setText(userChangeLotModel.getHourSecond());
        holder.endDateTv.setText(userChangeLotModel.getEndDay());
        holder.endTimeTv.setText(userChangeLotModel.getEndHourSecond());

        // Type "0" is role, "1" department and "2" group. Any other type keeps the role icon as a
        // default.
        int resId = R.mipmap.icon_user_trace_role;
        switch (userChangeLotModel.getType()) {
            case "0":
                resId = R.mipmap.icon_user_trace_role;
                break;
            case "1":
                resId = R.mipmap.icon_user_trace_depart;
                break;
            case "2":
                resId = R.mipmap.icon_user_trace_group;
                break;
        }
        holder.adjustBgIv.setImageResource(resId);

        // The click reports the position captured at bind time.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.contentLayout, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userChangeLotModelList.size();
    }

    /**
     * Caches the row's views once at creation so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private ImageView middleIv;
        private View bottomView;
        private TextView adjustTitleTv;
        private TextView adjustValueTv;
        private ImageView adjustBgIv;
        private TextView startDateTv;
        private TextView startTimeTv;
        private TextView endDateTv;
        private TextView endTimeTv;

        ViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.content_layout);
            middleIv = view.findViewById(R.id.middle_iv);
            bottomView = view.findViewById(R.id.bottom_view);
            adjustTitleTv = view.findViewById(R.id.adjust_title_tv);
            adjustValueTv = view.findViewById(R.id.adjust_value_tv);
            adjustBgIv = view.findViewById(R.id.adjust_bg);
            startDateTv = view.findViewById(R.id.start_date_tv);
            startTimeTv = view.findViewById(R.id.start_time_tv);
            endDateTv = view.findViewById(R.id.end_date_tv);
            endTimeTv = view.findViewById(R.id.end_time_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
