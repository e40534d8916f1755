// Stand-in for the smarttop address selector fork (com.smarttop.library), not served: the selector
// view, built in code, working on the province tree the app passes in.
package com.smarttop.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks province, city, county and street in turn. Four tabs show what is chosen so far ("请选择"
 * for the level being picked), an indicator marks the current tab, and a list shows that level's
 * names. Choosing an entry with no children (or a street) completes the choice.
 */
public class AddressSelector {

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);
    }

    private static final int LEVELS = 4;
    private static final String HINT = "请选择";

    private final Context context;
    private final List<Province> provinces;
    private final int[] selected = {-1, -1, -1, -1};
    private int currentLevel;
    private int textSize = 14;
    private int indicatorColor = Color.parseColor("#1E90FF");
    private int selectedColor = Color.parseColor("#1E90FF");
    private int unSelectedColor = Color.parseColor("#333333");

    private final LinearLayout view;
    private final TextView[] tabs = new TextView[LEVELS];
    private final View[] indicators = new View[LEVELS];
    private final ListView listView;
    private final LevelAdapter adapter = new LevelAdapter();

    private OnAddressSelectedListener addressSelectedListener;
    private OnDialogCloseListener dialogCloseListener;
    private onSelectorAreaPositionListener positionListener;

    public AddressSelector(Context context, List<Province> provinces) {
        this.context = context;
        this.provinces = provinces != null ? provinces : Collections.<Province>emptyList();

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(dp(15), dp(10), dp(15), dp(10));
        TextView titleTv = new TextView(context);
        titleTv.setText("所在地区");
        titleTv.setTextColor(Color.parseColor("#333333"));
        topBar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView closeTv = new TextView(context);
        closeTv.setText("×");
        closeTv.setTextSize(20);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseListener != null) {
                    dialogCloseListener.dialogclose();
                }
            }
        });
        topBar.addView(closeTv);
        view.addView(topBar);

        LinearLayout tabRow = new LinearLayout(context);
        LinearLayout indicatorRow = new LinearLayout(context);
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setSingleLine(true);
            tabs[i].setPadding(dp(4), dp(8), dp(4), dp(8));
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            indicators[i] = new View(context);
            indicatorRow.addView(indicators[i], new LinearLayout.LayoutParams(0, dp(2), 1f));
        }
        view.addView(tabRow);
        view.addView(indicatorRow);

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                select(currentLevel, position);
            }
        });
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        showLevel(0);
    }

    public View getView() {
        return view;
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        addressSelectedListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        dialogCloseListener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        positionListener = listener;
    }

    public void setTextSize(int textSizeSp) {
        textSize = textSizeSp;
        refresh();
    }

    public void setIndicatorBackgroundColor(int color) {
        indicatorColor = color;
        refresh();
    }

    public void setTextSelectedColor(int color) {
        selectedColor = color;
        refresh();
    }

    public void setTextUnSelectedColor(int color) {
        unSelectedColor = color;
        refresh();
    }

    /** Pre-selects the levels whose labels match, and shows the deepest one matched. */
    public void setDisplaySelectorArea(String province, String city, String county, String street) {
        String[] labels = {province, city, county, street};
        for (int i = 0; i < LEVELS; i++) {
            selected[i] = -1;
        }
        int level = 0;
        for (int i = 0; i < LEVELS; i++) {
            List<?> items = itemsOf(i);
            int index = indexOfLabel(items, labels[i]);
            if (index < 0) {
                break;
            }
            selected[i] = index;
            level = i;
        }
        showLevel(level);
    }

    /** The entries of a level under the current choices of the levels above; empty if none. */
    private List<?> itemsOf(int level) {
        if (level == 0) {
            return provinces;
        }
        if (selected[level - 1] < 0) {
            return Collections.emptyList();
        }
        Object parent = itemsOf(level - 1).get(selected[level - 1]);
        List<?> children = null;
        if (parent instanceof Province) {
            children = ((Province) parent).children;
        } else if (parent instanceof City) {
            children = ((City) parent).children;
        } else if (parent instanceof County) {
            children = ((County) parent).children;
        }
        return children != null ? children : Collections.emptyList();
    }

    private static String labelOf(Object item) {
        if (item instanceof Province) {
            return ((Province) item).label;
        } else if (item instanceof City) {
            return ((City) item).label;
        } else if (item instanceof County) {
            return ((County) item).label;
        } else if (item instanceof Street) {
            return ((Street) item).label;
        }
        return "";
    }

    private static int indexOfLabel(List<?> items, String label) {
        if (label == null || label.length() == 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (label.equals(labelOf(items.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private void select(int level, int position) {
        selected[level] = position;
        for (int i = level + 1; i < LEVELS; i++) {
            selected[i] = -1;
        }
        if (level < LEVELS - 1 && !itemsOf(level + 1).isEmpty()) {
            showLevel(level + 1);
            return;
        }
        refresh();
        Province province = (Province) chosen(0);
        City city = (City) chosen(1);
        County county = (County) chosen(2);
        Street street = (Street) chosen(3);
        if (positionListener != null) {
            positionListener.selectorAreaPosition(selected[0], selected[1], selected[2], selected[3]);
        }
        if (addressSelectedListener != null) {
            addressSelectedListener.onAddressSelected(province, city, county, street);
        }
    }

    private Object chosen(int level) {
        return selected[level] < 0 ? null : itemsOf(level).get(selected[level]);
    }

    private void showLevel(int level) {
        if (level > 0 && selected[level - 1] < 0) {
            return;
        }
        currentLevel = level;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < LEVELS; i++) {
            boolean shown = i <= currentLevel || selected[i] >= 0;
            tabs[i].setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            tabs[i].setText(selected[i] >= 0 ? labelOf(chosen(i)) : HINT);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tabs[i].setTextColor(i == currentLevel ? selectedColor : unSelectedColor);
            indicators[i].setBackgroundColor(i == currentLevel ? indicatorColor : Color.TRANSPARENT);
        }
        adapter.setItems(itemsOf(currentLevel));
        if (selected[currentLevel] >= 0) {
            listView.setSelection(selected[currentLevel]);
        }
    }

    private class LevelAdapter extends BaseAdapter {
        private List<?> items = new ArrayList<>();

        void setItems(List<?> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView itemTv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            itemTv.setPadding(dp(15), dp(10), dp(15), dp(10));
            itemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            itemTv.setText(labelOf(items.get(position)));
            itemTv.setTextColor(position == selected[currentLevel] ? selectedColor : unSelectedColor);
            return itemTv;
        }
    }
}
