/*
 * Static helpers shared across screens, grouped by kind. The empty checks, stringIsEmpty above
 * all, feed the number parsers, which turn missing or unreadable input into zero, and the date
 * helpers. The date helpers format with Locale.CHINA in the default time zone and map picker types
 * to patterns through getPattern. The keyboard helpers measure the window's visible frame, and the
 * view helpers add empty views, size lists to their rows and set compound drawables. The only
 * state kept is two constant text tables.
 */
package com.calleto.androidcssrdp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.MessageRemindUser;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.google.gson.JsonElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers used all over the app: empty checks, number and date conversion, list/text
 * joining, keyboard handling and the decorations of title-bar texts.
 */
public class Utils {

    /**
     * Weekday names, Sunday first, in the order of Calendar.DAY_OF_WEEK.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Messages of the empty view of a list, by the type the screen passes to setListEmptyView.
     */
    private static final String[] EMPTY_MESSAGES = {"暂无数据", "暂无团队", "暂无组织成员", "暂无外部联系人",
            "暂无群组", "暂无应用", "暂无表单数据", "暂无老板说"};

    // ------------------------------------------------------------------ empty checks

    /** True for null, "", blanks and the text "null" that the server sends for missing values. */
    public static boolean stringIsEmpty(String str) {
        // The text is trimmed for both tests, so " null " is empty too, and a genuine text "null"
        // can never count as a value.
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    public static boolean listIsEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True for null, JSON null, an empty or "null" string, and an empty JSON array or object.
     */
    public static boolean jsonElementIsEmpty(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return true;
        }
        if (element.isJsonPrimitive()) {
            // Numbers and booleans are never empty; only string primitives are tested, through
            // stringIsEmpty.
            return element.getAsJsonPrimitive().isString() && stringIsEmpty(element.getAsString());
        }
        if (element.isJsonArray()) {
            return element.getAsJsonArray().size() == 0;
        }
        // What remains is an object, which is empty when it has no members.
        return element.isJsonObject() && element.getAsJsonObject().entrySet().isEmpty();
    }

    /**
     * True for null, an empty (or "null") text, an empty collection, map or array.
     */
    public static boolean isEmptyAllObject(Object obj) {
        if (obj == null) {
            return true;
        }
        // Tested in order. CharSequence also covers StringBuilder, and any other type, such as
        // numbers or primitive arrays, is never empty.
        if (obj instanceof CharSequence) {
            return stringIsEmpty(obj.toString());
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        if (obj instanceof JsonElement) {
            return jsonElementIsEmpty((JsonElement) obj);
        }
        return false;
    }

    // ------------------------------------------------------------------ numbers

    public static int stringToInt(String str) {
        // Empty or "null" text gives 0 without any parse attempt.
        if (stringIsEmpty(str)) {
            return 0;
        }
        try {
            // Plain integers are tried first. On failure, BigDecimal accepts "12.7" or "1E3", and
            // intValue drops the fraction, e.g. "12.7" gives 12, and keeps only the low bits of a
            // value too large for int. Commas are not stripped here, so "1,000" gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(str.trim()).intValue();
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static long stringToLong(String str) {
        if (stringIsEmpty(str)) {
            return 0L;
        }
        try {
            // Same two-step parse as stringToInt, with longValue as the fallback. Commas are not
            // stripped either, so "1,000" gives 0.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(str.trim()).longValue();
            } catch (NumberFormatException e1) {
                return 0L;
            }
        }
    }

    public static float stringToFloat(String str) {
        if (stringIsEmpty(str)) {
            return 0f;
        }
        try {
            // Thousands commas are stripped first, so "1,234.5" gives 1234.5; anything else
            // unreadable gives 0.
            return Float.parseFloat(str.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double stringToDouble(String str) {
        if (stringIsEmpty(str)) {
            return 0d;
        }
        try {
            // Same comma stripping as stringToFloat, in double precision.
            return Double.parseDouble(str.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static BigDecimal stringToBigDecimal(String str) {
        if (stringIsEmpty(str)) {
            return BigDecimal.ZERO;
        }
        try {
            // Strips commas like the other parsers but keeps the exact decimal digits and scale,
            // e.g. "1,234.50" gives 1234.50.
            return new BigDecimal(str.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Groups the integer part by thousands: "1234567.5" gives "1,234,567.5". Text that is not a
     * number is returned as it is.
     */
    public static String displayWithComma(String str) {
        // Empty input, null included, is returned unchanged.
        if (stringIsEmpty(str)) {
            return str;
        }
        String value = str.trim();
        try {
            // BigDecimal is used only to validate; the digits are grouped exactly as written, so
            // leading zeros are kept.
            new BigDecimal(value);
        } catch (NumberFormatException e) {
            return str;
        }
        String sign = "";
        if (value.startsWith("-") || value.startsWith("+")) {
            // A leading "+" is dropped, and a "-" is put back in front of the grouped digits.
            sign = value.startsWith("-") ? "-" : "";
            value = value.substring(1);
        }
        String intPart = value;
        String decPart = "";
        int dot = value.indexOf('.');
        if (dot >= 0) {
            intPart = value.substring(0, dot);
            decPart = value.substring(dot);
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        // Walks the integer digits from the right and appends a comma after every third one unless
        // it is the first digit, then reverses. For example, "1234567" builds "765,432,1" and
        // reverses to "1,234,567".
        for (int i = intPart.length() - 1; i >= 0; i--) {
            sb.append(intPart.charAt(i));
            count++;
            if (count % 3 == 0 && i > 0) {
                sb.append(',');
            }
        }
        return sign + sb.reverse().toString() + decPart;
    }

    public static String[] addArrays(String[] first, String[] second) {
        // Null arrays count as empty, so the result is never null.
        String[] a = first == null ? new String[0] : first;
        String[] b = second == null ? new String[0] : second;
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    // ------------------------------------------------------------------ text

    /** Mainland mobile number: 11 digits starting with 1 and 3-9. */
    public static boolean phoneMatchRegx(String phone) {
        // For example, an 11-digit number starting with "13" matches, while one starting with "12"
        // or having 12 digits does not.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
    }

    /** Bank card number: 16 to 19 digits. */
    public static boolean isBankAccount(String account) {
        // Spaces are removed first, so a card number written in groups of four still matches.
        return account != null && Pattern.matches("^\\d{16,19}$", account.trim().replace(" ", ""));
    }

    /**
     * The text shown in a round avatar: the given name of a Chinese name (its last two
     * characters), the initial of other names.
     */
    public static String getFirtName(String name) {
        if (stringIsEmpty(name)) {
            return "";
        }
        String n = name.trim();
        boolean chinese = false;
        for (int i = 0; i < n.length(); i++) {
            // A single Han character anywhere marks the name as Chinese.
            if (Character.UnicodeScript.of(n.charAt(i)) == Character.UnicodeScript.HAN) {
                chinese = true;
                break;
            }
        }
        if (chinese) {
            // A name of three or more characters gives its last two, and shorter names are
            // returned whole.
            return n.length() > 2 ? n.substring(n.length() - 2) : n;
        }
        // Otherwise only the first character is used, upper-cased with the root locale, e.g.
        // "x-ray" gives "X".
        return n.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    /**
     * The part of a server call method that is appended to Constant.PRIVATE_URL: from its last
     * "/" on, e.g. "formData/saveOp" gives "/saveOp".
     */
    public static String subStringLast(String callMethod) {
        if (stringIsEmpty(callMethod)) {
            return "";
        }
        String s = callMethod.trim();
        int index = s.lastIndexOf('/');
        // Without a slash, one is put in front, e.g. "saveOp" gives "/saveOp".
        if (index < 0) {
            return "/" + s;
        }
        return s.substring(index);
    }

    /**
     * The glyph of an icon-font name from Constant.fontMap; the map holds the code as "e6a1",
     * "\ue6a1" or "&#xe6a1;". An unknown name gives "".
     */
    public static String fontIconToString(String name) {
        if (stringIsEmpty(name) || Constant.fontMap == null) {
            return "";
        }
        String code = Constant.fontMap.get(name);
        if (stringIsEmpty(code)) {
            return "";
        }
        String hex = code.trim();
        // Prefixes and the trailing semicolon are removed so that only hex digits remain, e.g.
        // "&#xe6a1;" becomes "e6a1".
        if (hex.startsWith("&#x") || hex.startsWith("&#X")) {
            hex = hex.substring(3);
        } else if (hex.startsWith("\\u") || hex.startsWith("0x")) {
            hex = hex.substring(2);
        }
        if (hex.endsWith(";")) {
            hex = hex.substring(0, hex.length() - 1);
        }
        try {
            // toChars also handles code points beyond 16 bits. A non-hex code or an invalid code
            // point raises an IllegalArgumentException (NumberFormatException is one), and the
            // stored code text is then returned unchanged.
            return new String(Character.toChars(Integer.parseInt(hex, 16)));
        } catch (IllegalArgumentException e) {
            return code;
        }
    }

    public static String listToString(List<String> list, String separator) {
        if (listIsEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            // The check uses the length of the text built so far, so leading empty strings add no
            // separator, e.g. ["", "a"] with "," gives "a"; null elements appear as "null".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /** Joins the show names of the models. */
    public static String objectListToString(List<ShowModel> list, String separator) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (ShowModel model : list) {
                // A null list yields no names and so joins to "".
                names.add(model.getShowName());
            }
        }
        return listToString(names, separator);
    }

    /** The ids of the models. */
    public static List<String> objectListToStrList(List<ShowModel> list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (ShowModel model : list) {
                // Ids keep the input order, and a null list gives an empty list, never null.
                ids.add(model.getId());
            }
        }
        return ids;
    }

    /** Joins the show names of the receivers of a reminder. */
    public static String objectListToStringMessageRemindUser(List<MessageRemindUser> list, String separator) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (MessageRemindUser user : list) {
                names.add(user.getShowName());
            }
        }
        return listToString(names, separator);
    }

    // ------------------------------------------------------------------ lists

    /** A copy of the list and of everything it holds (the elements must be Serializable). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            // Only the outer list object needs wrapping: a list that is not Serializable is copied
            // into an ArrayList first. Every element is still serialized, so a non-serializable
            // element makes writeObject throw, and this surfaces as IllegalStateException.
            out.writeObject(src instanceof java.io.Serializable ? src : new ArrayList<>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            // The copy is an independent object graph, so changing its elements never touches src.
            // Its list class is the one written, which is an ArrayList when src itself was not
            // serializable.
            List<T> copy = (List<T>) in.readObject();
            in.close();
            return copy;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("deep copy failed: " + e, e);
        }
    }

    /** Sorts form elements by their itemSort number, ascending. */
    public static void sortByItemSort(List<ElementModel> list) {
        if (listIsEmpty(list)) {
            return;
        }
        Collections.sort(list, new Comparator<ElementModel>() {
            @Override
            public int compare(ElementModel o1, ElementModel o2) {
                // Keys are compared as numbers, so "10" sorts after "9", and missing or unreadable
                // keys count as 0. Collections.sort is stable, so equal keys keep their order.
                return Double.compare(stringToDouble(o1.getItemSort()), stringToDouble(o2.getItemSort()));
            }
        });
    }

    /** Sorts form elements by their weight number, ascending. */
    public static void sortByWeight(List<ElementModel> list) {
        if (listIsEmpty(list)) {
            return;
        }
        Collections.sort(list, new Comparator<ElementModel>() {
            @Override
            public int compare(ElementModel o1, ElementModel o2) {
                // Same rules as sortByItemSort, applied to the weight text.
                return Double.compare(stringToDouble(o1.getWeight()), stringToDouble(o2.getWeight()));
            }
        });
    }

    // ------------------------------------------------------------------ dates

    /** The date pattern a time picker of the given type shows and returns. */
    public static String getPattern(TimePickerView.Type type) {
        if (type == null) {
            // A null type is treated like YEAR_MONTH_DAY.
            return "yyyy-MM-dd";
        }
        switch (type) {
            case ALL:
                return "yyyy-MM-dd HH:mm:ss";
            case YEAR_MONTH_DAY_HOUR_MIN:
                return "yyyy-MM-dd HH:mm";
            case HOURS_MINS:
                return "HH:mm";
            case MONTH_DAY:
                return "MM-dd";
            case YEAR_MONTH:
                return "yyyy-MM";
            case YEAR:
                return "yyyy";
            case YEAR_MONTH_DAY:
            default:
                return "yyyy-MM-dd";
        }
    }

    public static String getTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Locale.CHINA keeps the output the same whatever the device language, and the device's
        // time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Formats a picked date the way the picker type shows it, e.g. YEAR_MONTH gives "2024-05". */
    public static String getTime(Date date, TimePickerView.Type type) {
        return getTime(date, getPattern(type));
    }

    /** Converts a date text from one pattern to another; an unreadable text is returned as is. */
    public static String getTime(String time, String fromPattern, String toPattern) {
        if (stringIsEmpty(time)) {
            return "";
        }
        try {
            // SimpleDateFormat parses leniently by default and stops at the first character it
            // cannot use, so trailing text is ignored.
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time.trim());
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /** Date and time with seconds, the format of the ALL pickers. */
    public static String getAllTime(Date date) {
        return getTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Calendar getCurrentDate() {
        return Calendar.getInstance();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDateStr() {
        return getTime(new Date(), "yyyy-MM-dd");
    }

    /** Now in the format of the picker type. */
    public static String getCurrentDateStr(TimePickerView.Type type) {
        return getTime(new Date(), getPattern(type));
    }

    /**
     * flag 0: the first day of this month, flag 1: its last day, in the format of the picker
     * type (times are 00:00:00 for the first day and 23:59:59 for the last).
     */
    public static String getCurMonthFirtAndLastDate(int flag, TimePickerView.Type type) {
        Calendar calendar = Calendar.getInstance();
        if (flag == 0) {
            // The day is set first and the time cleared after, so the year and month of today are
            // kept.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            startOfDay(calendar);
        } else {
            // getActualMaximum gives 28 to 31 as the current month and year require, so a leap
            // February ends on the 29th.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            endOfDay(calendar);
        }
        // The result is written in the picker type's pattern, so a YEAR_MONTH_DAY type drops the
        // time set above.
        return getTime(calendar.getTime(), type);
    }

    /** flag 0: the first day of this year, flag 1: its last day, like getCurMonthFirtAndLastDate. */
    public static String getCurYearFirtAndLastDate(int flag, TimePickerView.Type type) {
        Calendar calendar = Calendar.getInstance();
        if (flag == 0) {
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            startOfDay(calendar);
        } else {
            // December always has 31 days, so the last day of the year is set directly.
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            endOfDay(calendar);
        }
        return getTime(calendar.getTime(), type);
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static void endOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are set to 0, so the end is 23:59:59.000, not the last millisecond of the
        // day.
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK_DAYS from 0.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Rewrites a loosely written date in the pattern, e.g. "2024-5-3" with "yyyy-MM-dd" gives
     * "2024-05-03", and "2024年5月" with "yyyy-MM" gives "2024-05". An unreadable text is returned
     * as is.
     */
    public static String dateStrFormat(String date, String pattern) {
        if (stringIsEmpty(date)) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // Each 年 or 月 becomes "-", and 日 and a dash left at the end are removed, so a
            // Chinese-style date reaches the lenient parser in dashed form before it is written
            // back in the pattern.
            return format.format(format.parse(date.trim().replaceAll("[年月]", "-").replace("日", "").replaceAll("-$", "")));
        } catch (ParseException e) {
            return date;
        }
    }

    public static String dateStrFormat(Date date, String pattern) {
        return getTime(date, pattern);
    }

    /** The date of a text in the pattern; now when the text is empty or unreadable. */
    public static Calendar stringToCalendar(String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (!stringIsEmpty(date)) {
            try {
                // On failure the calendar keeps the current time, and the mismatch is only logged.
                calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()));
            } catch (ParseException e) {
                LogUtil.i("aa", "date \"" + date + "\" does not match " + pattern);
            }
        }
        return calendar;
    }

    public static Calendar stringToCalendar(String date, TimePickerView.Type type) {
        return stringToCalendar(date, getPattern(type));
    }

    /** The date of a "yyyy-MM-dd HH:mm:ss" text (or without seconds); now when it is empty. */
    public static Calendar stringToCalendarAll(String date) {
        return stringToCalendar(date, patternAll(date));
    }

    /** "yyyy-MM-dd HH:mm" for a text of that length or shorter, else with seconds. */
    private static String patternAll(String date) {
        // The short pattern is 16 characters, so a text of 16 characters or fewer (a time without
        // seconds) uses it. A bare date also gets the short pattern and then cannot be read.
        return !stringIsEmpty(date) && date.trim().length() <= "yyyy-MM-dd HH:mm".length() ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm:ss" texts (seconds may be left out): 1 when the first is
     * later, -1 when it is earlier, 0 when they are equal or one cannot be read.
     */
    public static int compareDateAll(String first, String second) {
        // Missing input on either side counts as equal.
        if (stringIsEmpty(first) || stringIsEmpty(second)) {
            return 0;
        }
        long a;
        long b;
        try {
            a = parseDateAll(first).getTime();
            b = parseDateAll(second).getTime();
        } catch (ParseException e) {
            return 0;
        }
        // Instants are compared, so a text without seconds and one with ":00" are equal.
        return a > b ? 1 : (a < b ? -1 : 0);
    }

    private static Date parseDateAll(String date) throws ParseException {
        // Uses the same length rule as stringToCalendarAll; a text that does not fit throws, and
        // compareDateAll returns 0 for it.
        return new SimpleDateFormat(patternAll(date), Locale.CHINA).parse(date.trim());
    }

    // ------------------------------------------------------------------ keyboard

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Without a focused view, the decor view's window token is used, which still identifies
        // the window whose keyboard should close.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity, EditText editText) {
        // Unlike the overload above, this one needs a non-null activity.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * True when the keyboard covers part of the window the edit text is in: the visible frame is
     * clearly lower than the root view.
     */
    public static boolean isShowKeyboard(Context context, EditText editText) {
        if (editText == null) {
            return false;
        }
        // The edit text only leads to the root view of its window.
        View root = editText.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The height of the root below the visible frame. A gap of more than a fifth of the root's
        // height is taken as the keyboard, while smaller gaps are not.
        int covered = root.getHeight() - visible.bottom;
        return visible.bottom > 0 && covered > root.getHeight() / 5;
    }

    public static boolean isSoftOpen(Activity activity, EditText editText) {
        if (activity == null) {
            return false;
        }
        // Measures the activity's decor view with the same one-fifth rule as isShowKeyboard.
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        return visible.bottom > 0 && covered > root.getHeight() / 5;
    }

    /**
     * Moves root up while the keyboard covers scrollToView, so the reply box above the keyboard
     * stays in sight; moves it back when the keyboard closes.
     */
    public static void controlKeyboardLayout(final View root, final View scrollToView) {
        // The listener is never removed: it runs on every layout pass for as long as root lives,
        // and each call of this method adds another listener.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int invisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (rect.bottom > 0 && invisibleHeight > root.getRootView().getHeight() / 5) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // How far the bottom of scrollToView lies below the visible frame, e.g. a
                    // bottom at 1500 px with the frame ending at 1200 px scrolls root a further
                    // 300 px.
                    int scrollHeight = location[1] + scrollToView.getHeight() - rect.bottom;
                    if (scrollHeight > 0) {
                        // Adds to the current scroll, because the measured location already
                        // includes any earlier scroll.
                        root.scrollTo(0, root.getScrollY() + scrollHeight);
                    }
                } else {
                    // Once the keyboard is gone, the scroll is reset completely.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    // ------------------------------------------------------------------ views

    /**
     * Gives the list an empty view: a grey message (by type, see EMPTY_MESSAGES) placed in the
     * list's container and shown while the list has no rows.
     */
    public static void setListEmptyView(Context context, AbsListView listView, int type) {
        ViewParent parent = listView.getParent();
        View anchor = listView;
        // A pull-to-refresh layout holds exactly its header and the list, so the empty view goes
        // one level up, beside the refresh layout.
        if (parent instanceof ViewGroup && parent.getClass().getName().contains("RefreshLayout")) {
            anchor = (View) parent;
            parent = parent.getParent();
        }
        // Without a ViewGroup container, the list is left without an empty view.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        TextView emptyView = new TextView(context);
        // An out-of-range type falls back to the first message.
        emptyView.setText(EMPTY_MESSAGES[type >= 0 && type < EMPTY_MESSAGES.length ? type : 0]);
        emptyView.setTextColor(0xFF999999);
        // The size is in sp, the unit TextView.setTextSize(float) uses.
        emptyView.setTextSize(14);
        emptyView.setGravity(Gravity.CENTER);
        // Starts hidden; AbsListView.setEmptyView then shows it and hides the list whenever the
        // adapter is empty.
        emptyView.setVisibility(View.GONE);
        ViewGroup group = (ViewGroup) parent;
        ViewGroup.LayoutParams params = anchor.getLayoutParams();
        // Inserted right after the anchor, so in a linear container it takes the list's place
        // while the list is hidden.
        int index = group.indexOfChild(anchor) + 1;
        if (params != null) {
            // A copy of the anchor's layout params gives the empty view the same size and
            // placement without sharing one params object between the two views.
            group.addView(emptyView, index, copyParams(group, params));
        } else {
            group.addView(emptyView, index);
        }
        listView.setEmptyView(emptyView);
    }

    private static ViewGroup.LayoutParams copyParams(ViewGroup group, ViewGroup.LayoutParams params) {
        // Tested from the most to the least specific type, so the copy has the container's own
        // params class and keeps the fields that class's copy constructor copies.
        if (params instanceof android.widget.RelativeLayout.LayoutParams) {
            return new android.widget.RelativeLayout.LayoutParams((android.widget.RelativeLayout.LayoutParams) params);
        }
        if (params instanceof android.widget.LinearLayout.LayoutParams) {
            return new android.widget.LinearLayout.LayoutParams((android.widget.LinearLayout.LayoutParams) params);
        }
        if (params instanceof android.widget.FrameLayout.LayoutParams) {
            return new android.widget.FrameLayout.LayoutParams((android.widget.FrameLayout.LayoutParams) params);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        // Plain params keep only the width and height.
        return new ViewGroup.LayoutParams(params);
    }

    /** Makes the list as tall as all its rows (for lists inside popups). */
    public static void setListViewHeight(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    /** Sets and returns the height that shows every row of the list and its dividers. */
    public static int setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // Rows are measured UNSPECIFIED in both directions, so each takes its natural size, and
        // text wrapping that depends on the list's width is not reflected.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row is built for every position without a recycled view, so this costs one
            // getView and one measure per row.
            View item = adapter.getView(i, null, listView);
            // Rows without layout params get match-parent width and wrap-content height before
            // they are measured.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers sit only between rows, so n rows add n-1 divider heights. For example, 3 rows
        // of 100 px, 2 px dividers and 10 px of padding at top and bottom give 324.
        totalHeight += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            // A list that has no params yet gets new match-parent ones.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            params.height = totalHeight;
        }
        listView.setLayoutParams(params);
        return totalHeight;
    }

    /** Height in sp of one line of text of the given size (ascent to descent). */
    public static float getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Paint takes the size in pixels, and the height comes back in the same unit, rounded up
        // to a whole number.
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    /** White back arrow left of the text (title bars). */
    public static void setTextDrawableBack(Context context, TextView textView) {
        // The arrow is 12 dp wide and 20 dp high.
        setDrawable(context, textView, R.drawable.ic_back_white_nav, 0, 12, 20);
    }

    /** Grey back arrow left of the text (title bars on a white background). */
    public static void setTextDrawableBackGrey(Context context, TextView textView) {
        setDrawable(context, textView, R.drawable.ic_back_grey_nav, 0, 12, 20);
    }

    /** Grey down arrow right of the text (drop-down fields). */
    public static void setTextDrawableRightSizeDown(Context context, TextView textView) {
        // The down arrow is 12 by 7 dp; the right arrow below swaps this to 7 by 12.
        setDrawable(context, textView, R.mipmap.ic_drop_down_grey, 2, 12, 7);
    }

    /** White down arrow right of the text (a title that opens a menu). */
    public static void setTextDrawableRightSizeDownWhite(Context context, TextView textView) {
        setDrawable(context, textView, R.drawable.ic_drop_down_white, 2, 12, 7);
    }

    /** Grey right arrow right of the text (rows that open another screen). */
    public static void setTextDrawableRightSizeRight(Context context, TextView textView) {
        setDrawable(context, textView, R.mipmap.ic_drop_right_grey, 2, 7, 12);
    }

    /** Grey plus right of the text (a field that adds people). */
    public static void setTextDrawableAddSizeRight(Context context, TextView textView) {
        setDrawable(context, textView, R.drawable.ic_add_grey_small, 2, 14, 14);
    }

    public static void setTextDrawableGone(TextView textView) {
        // Clears all four sides, including anything set by the helpers here.
        textView.setCompoundDrawables(null, null, null, null);
    }

    /** side: 0 left, 1 top, 2 right, 3 bottom; width and height in dp. */
    private static void setDrawable(Context context, TextView textView, int resId, int side, int widthDp, int heightDp) {
        // A missing drawable leaves the text view unchanged.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws only drawables that have bounds, so the dp size is converted
        // to pixels and set first.
        drawable.setBounds(0, 0, DisplayUtil.dip2px(context, widthDp), DisplayUtil.dip2px(context, heightDp));
        textView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 4));
        // Only the chosen side gets the drawable and the other three are cleared, so a drawable
        // already on another side is removed. A side outside 0 to 3 clears all four.
        textView.setCompoundDrawables(side == 0 ? drawable : null, side == 1 ? drawable : null,
                side == 2 ? drawable : null, side == 3 ? drawable : null);
    }
}
