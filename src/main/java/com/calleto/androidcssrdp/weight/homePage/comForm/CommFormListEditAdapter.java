/*
 * Feeds a grid of form entries from a list of FormModel, building each cell's name, font icon and
 * icon colour, and reorders that list when a cell is dragged. exchange moves one entry to a new
 * index, records that index and raises a one-shot flag. The redraw started by notifyDataSetChanged
 * then draws the cell at that index blank, leaving a gap under the dragged view unless
 * setShowDropItem(true) was called. setVisible(false) likewise blanks the last cell on every
 * redraw.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.FormModel;
import com.calleto.androidcssrdp.otherWeight.CommFormDragGridView;
import com.calleto.androidcssrdp.otherWeight.FontTextView;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.List;

public class CommFormListEditAdapter extends BaseAdapter{
    /**
     * getFormModelList and setFormModelList hand over this same list object, and exchange reorders
     * it in place; setFormModelList does not redraw, so the caller must call notifyDataSetChanged.
     */
    public List<FormModel> formModelList;
    private Context context;
    /**
     * Hold only the views of the row built most recently by getView; each call overwrites them.
     */
    private TextView itemNameTv;
    private FontTextView itemIconTv;
    private CommFormDragGridView dragGrid;
    private boolean isItemShow = false;
    private boolean isAnimShow = false;
    /**
     * Set by exchange and cleared by the getView call that blanks holdPosition, so the blank cell
     * is drawn once per move.
     */
    private boolean isChanged=false;
    private OnContentItemClickListener onContentItemClickListener;
    /**
     * Index the moved entry landed on in the last exchange.
     */
    private int holdPosition;
    boolean isVisible = true;

    public CommFormListEditAdapter(Context context, List<FormModel> formModelList, CommFormDragGridView dragGrid) {
        this.context = context;
        this.formModelList = formModelList;
        this.dragGrid = dragGrid;
    }

    public void setFormModelList(List<FormModel> formModelList) {
        this.formModelList = formModelList;
    }

    @Override
    public int getCount() {
        return formModelList == null ? 0 : formModelList.size();
    }

    @Override
    public FormModel getItem(int position) {
        // A null or empty list gives null; otherwise the position goes straight to List.get.
        if (formModelList == null || formModelList.size() == 0) {
            return null;
        }else {
            return formModelList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so nothing carries
        // over from a recycled row and the code below only ever has to hide, never restore.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_comm_form_list, null);
        itemNameTv = (TextView) convertView.findViewById(R.id.item_content_tv);
        itemIconTv=(FontTextView) convertView.findViewById(R.id.icon_tv);
        RelativeLayout contentLayout=(RelativeLayout) convertView.findViewById(R.id.content_layout);

        FormModel model = getItem(position);
            itemNameTv.setText(model.getFormCnName());
            itemIconTv.setText(Utils.fontIconToString(model.getIcon()));
            // The colour string goes through Color.parseColor, which expects forms such as #RRGGBB
            // or a colour name and throws on anything else.
            itemIconTv.setTextColor(Color.parseColor(model.getIconColor()));
        // Blanks the cell the dragged entry moved to: the text is cleared and the name, icon and
        // content layout become invisible, while the cell keeps its place in the grid.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            itemNameTv.setText("");
            itemNameTv.setSelected(true);
            itemNameTv.setEnabled(true);
            itemNameTv.setVisibility(View.INVISIBLE);
            itemIconTv.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            isChanged = false;
        }
        // position == size - 1 picks the last cell; with 5 entries only position 4 is blanked.
        // This flag is not reset here.
        if (!isVisible && (position == -1 + formModelList.size())) {
            itemNameTv.setText("");
            itemNameTv.setSelected(true);
            itemNameTv.setEnabled(true);
            itemNameTv.setVisibility(View.INVISIBLE);
            itemIconTv.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Moves the entry at startPostion to endPosition. With [A,B,C,D,E], exchange(1,3) inserts B at
     * 4, giving [A,B,C,D,B,E], then removes index 1, giving [A,C,D,B,E]. exchange(3,1) inserts D
     * at 1, giving [A,D,B,C,D,E], then removes index 4, giving [A,D,B,C,E]. The original shifts by
     * one only when the copy lands before it.
     */
    public void exchange(int startPostion, int endPosition) {
        holdPosition = endPosition;
        FormModel startModel =  getItem(startPostion);
        Log.d("aa","startPostion="+startPostion+";endPosition="+endPosition);
        if (startPostion < endPosition) {
            formModelList.add(endPosition + 1, startModel);
            formModelList.remove(startPostion);
        } else {
            formModelList.add(endPosition, startModel);
            formModelList.remove(startPostion + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }

    public List<FormModel> getFormModelList() {
        return formModelList;
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    /** 为 false 时隐藏最后一项 */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    public void showAnim(boolean show) {
        isAnimShow = show;
    }

    public void setOnContentItemClickListener(OnContentItemClickListener onContentItemClickListener) {
        this.onContentItemClickListener = onContentItemClickListener;
    }

    public static interface OnContentItemClickListener {
        void onContentItemClick(int position, View itemView, ViewGroup parent);
    }

    /**
     * Rocks the view between -2 and +2 degrees about its centre, 100 ms per sweep, reversing
     * direction and repeating without end (count -1) until the animation is cleared.
     */
    private void startShakeByViewAnim(View view) {
        if (view == null) {
            return;
        }

        // 摇摆
        Animation shakeAnim =
                new RotateAnimation(-2.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnim.setDuration(100);
        shakeAnim.setRepeatMode(Animation.REVERSE);
        shakeAnim.setRepeatCount(-1);

        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(shakeAnim);

        view.startAnimation(shakeAnim);
    }
}
