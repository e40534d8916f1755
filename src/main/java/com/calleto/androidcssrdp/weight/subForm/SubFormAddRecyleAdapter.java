/*
 * Renders each sub-form record as one list row: every row gets a fresh form built into its
 * LinearLayout by FormUtils1 from that record's field list, the shared parent field list and the
 * sub-form element's formId. The outer list holds the records and the inner list holds one
 * record's fields. The delete icon reports the bound position and the record's fields to an
 * OnItemClickListener. setData only swaps the references and does not notify, so refreshing the
 * RecyclerView is left to the caller.
 */
package com.calleto.androidcssrdp.weight.subForm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.utils.FormUtils1;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubFormAddRecyleAdapter extends RecyclerView.Adapter<SubFormAddRecyleAdapter.ViewHolder>{

    /**
     * Outer list is one entry per row and gives getItemCount; each inner list is the field set of
     * one record, handed to addItem as a whole.
     */
    private List<List<ElementModel>> elementModelList = new ArrayList<>();
    /**
     * The same parent list is passed to every row's FormUtils1, so all rows see the same parent
     * fields.
     */
    private List<ElementModel> parentElementModelList = new ArrayList<>();
    private Context context;
    /**
     * Only its formId is used, and it is applied to every row's form.
     */
    private ElementModel subElementModel;

    public SubFormAddRecyleAdapter(Context context, List<List<ElementModel>> elementModelList, List<ElementModel> parentElementModelList, ElementModel subElementModel) {
        this.context = context;
        this.elementModelList = elementModelList;
        this.parentElementModelList = parentElementModelList;
        this.subElementModel = subElementModel;
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<List<ElementModel>> elementModelList, List<ElementModel> parentElementModelList, ElementModel subElementModel) {
        this.elementModelList = elementModelList;
        this.parentElementModelList = parentElementModelList;
        this.subElementModel = subElementModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 生成Item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_subform_add_listview, parent, false);
        return new SubFormAddRecyleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A recycled holder still carries the views of the row it showed before; without clearing,
        // the new row's fields would be stacked under the old ones.
        holder.contentLayout.removeAllViews();
        final List<ElementModel> da = elementModelList.get(position);
        addItem(da, holder.contentLayout);

        LogUtil.i("aa", "position="+position);
        // The position and the record list captured at this bind are what onItemDelete receives.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemDelete(position, da);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return elementModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout contentLayout;
        ImageView deleteIv;
        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout)itemView.findViewById(R.id.content_layout);
            deleteIv = (ImageView)itemView.findViewById(R.id.iv_item_swipe_delete);
        }
    }

    public interface OnItemClickListener{
        void onItemDelete(int position, List<ElementModel> elementModelList);
    }

    /**
     * Builds the form for one record; the expression pass and the related-data query run only when
     * the record's first field has moduleFlag 0.
     */
    private void addItem(final List<ElementModel> elementModelList, LinearLayout layout) {
        FormUtils1 mfu = new FormUtils1(context, layout);
        mfu.setElementModelList(elementModelList);
        mfu.setParentElementModelList(parentElementModelList);
        mfu.setFormId(subElementModel.getFormId());
        mfu.initLayout();

        // An empty or missing record gets the layout but no extra pass, and the first field's flag
        // decides for the whole row.
        if (!Utils.listIsEmpty(elementModelList)) {
            if(elementModelList.get(0).getModuleFlag() == 0)  {
                mfu.doCalExpress(null, 2);
                //查询并回显
                mfu.doRelateData(elementModelList, context);
            }
        }
    }
}
