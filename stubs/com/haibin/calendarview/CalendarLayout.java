// Stand-in for haibin CalendarView (com.haibin.calendarview), not served here: the container of a
// CalendarView and the content below it; it stacks them and does not fold the month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds a CalendarView and the view beneath it, one above the other.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
