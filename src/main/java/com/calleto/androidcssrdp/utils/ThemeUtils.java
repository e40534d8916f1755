/*
 * Applies the app's colour themes. initTheme picks a palette index from a skin name, writes the
 * matching colours into the shared Constant.theme fields and Theme.themeColorName, and loads the
 * skin through SkinCompatManager. setSwitchColor and getReportColor read those shared fields
 * afterwards, so they reflect whichever theme initTheme last set. The drawable helpers build
 * rounded solid backgrounds with a radius given in dp.
 */
package com.calleto.androidcssrdp.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Switch;

import androidx.core.graphics.drawable.DrawableCompat;

import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.constant.Theme;

import java.util.List;

import skin.support.SkinCompatManager;

/**
 *
 * 类说明：主题工具类
 *
 */
public class ThemeUtils {
    //设置主题View
    public static void setThemeDrawable(Context context, View view, int color, int corner) {
        GradientDrawable mItemDrawable = new GradientDrawable();
        // Corner is in dp and converted to pixels; color here is a colour resource id, not a
        // colour value.
        mItemDrawable.setCornerRadius(DisplayUtil.dip2px(context, corner));
        mItemDrawable.setColor(context.getResources().getColor(color));
        view.setBackground(mItemDrawable);
    }

    //设置主题View
    public static void setThemeDrawable(Context context, View view, String color, int corner) {
        GradientDrawable mItemDrawable = new GradientDrawable();
        mItemDrawable.setCornerRadius(DisplayUtil.dip2px(context, corner));
        // The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or it
        // throws IllegalArgumentException.
        mItemDrawable.setColor(Color.parseColor(color));
        view.setBackground(mItemDrawable);
    }

    public static String initLastBgColor(String themeName) {
        // Names map to palette indices 0 to 5 in order; an unknown name falls back to index 0, the
        // same as "lakeblue".
        String lastBg = Constant.theme.themeColors[0];
        if (themeName.equals("lakeblue")) {
            lastBg = Constant.theme.themeColors[0];
        }
        if (themeName.equals("blue")) {
            lastBg = Constant.theme.themeColors[1];
        }
        if (themeName.equals("cyanblue")) {
            lastBg = Constant.theme.themeColors[2];
        }
        if (themeName.equals("purple")) {
            lastBg = Constant.theme.themeColors[3];
        }
        if (themeName.equals("grassgreen")) {
            lastBg = Constant.theme.themeColors[4];
        }
        if (themeName.equals("orange")) {
            lastBg = Constant.theme.themeColors[5];
        }
        return lastBg;
    }

    //初始化默认值
    public static void initTheme(String skin) {
        // Resets to palette 0 and the default skin before applying the requested one.
        Constant.theme.themeColor = Constant.theme.themeColors[0];
        Constant.theme.personRoleColor = Constant.theme.personRoleColors[0];
        SkinCompatManager.getInstance().restoreDefaultTheme();
        //线程延迟1000毫秒
        try {
            // Blocks the calling thread for one second before the new skin is chosen.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String[] blocreportThemes = Constant.theme.lakeblueReportColors;
        String color = "lakeblue";
        // Index picks the same slot in themeColors and personRoleColors; e.g. "purple" sets index
        // 3 and loads skin "purple", while unknown names keep lakeblue at 0.
        int index = 0;
        if (skin.equals("lakeblue")) {
            blocreportThemes = Constant.theme.lakeblueReportColors;
            color = "lakeblue";
            index = 0;
        }
        if (skin.equals("blue")) {
            blocreportThemes = Constant.theme.blueReportColors;
            color = "blue";
            index = 1;
        }
        if (skin.equals("cyanblue")) {
            blocreportThemes = Constant.theme.cyanblueReportColors;
            color = "cyanblue";
            index = 2;
        }
        if (skin.equals("purple")) {
            blocreportThemes = Constant.theme.purpleReportColors;
            color = "purple";
            index = 3;
        }
        if (skin.equals("grassgreen")) {
            blocreportThemes = Constant.theme.grassgreenReportColors;
            color = "grassgreen";
            index = 4;
        }
        if (skin.equals("orange")) {
            blocreportThemes = Constant.theme.orangeReportColors;
            color = "orange";
            index = 5;
        }
        Constant.theme.themeColor = Constant.theme.themeColors[index];
        Constant.theme.personRoleColor = Constant.theme.personRoleColors[index];
        // The report palette is built from the skin's own colours and the common ones via
        // Utils.addArrays.
        Constant.theme.reportThemeColor = Utils.addArrays(blocreportThemes, Constant.theme.comReportColors);
        Theme.themeColorName = color;
        SkinCompatManager.getInstance().loadSkin(color, null, 1);
    }


    public static void setSwitchColor(Switch simpleSwitch) {
        // Track colour is themeColor with alpha "CC" inserted after the "#", e.g. "#1E88E5"
        // becomes "#CC1E88E5"; a themeColor that already carries alpha would give 10 digits and
        // parseColor would throw.
        StringBuilder trackColor = new StringBuilder(Constant.theme.themeColor);
        trackColor.insert(1, "CC");
        // State lists use the first entry that fits; the empty state set matches anything, so it
        // must stay last to serve as the unchecked colour.
        DrawableCompat.setTintList(simpleSwitch.getThumbDrawable(),
                new ColorStateList(new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                        new int[]{
                                Color.parseColor(Constant.theme.themeColor),
                                0xffa0a0a0
                        }
                )
        );
        DrawableCompat.setTintList(simpleSwitch.getTrackDrawable(),
                new ColorStateList(new int[][]{
                        // 开关开状态
                        new int[]{android.R.attr.state_checked},
                        // 开关关状态
                        new int[]{}
                },
                        new int[]{
                                Color.parseColor(trackColor.toString()),
                                0xcca0a0a0
                        }
                )
        );
    }

    public static String getReportColor(List<String> theme, int index) {
        String[] blocreportThemes;
        // A null or empty list falls back to the palette set by initTheme.
        if (theme == null || theme.size() == 0) {
            blocreportThemes = Constant.theme.reportThemeColor;
        } else {
            blocreportThemes = theme.toArray(new String[0]);
        }
        // Indexes past the end get RandomColorUtils.randomColor() instead; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (index < blocreportThemes.length) {
            return blocreportThemes[index];
        }
        return RandomColorUtils.randomColor();
    }

    public static String setTransparency(int alpha, String color) {
        String al = "FF";
        // Only alpha 90 changes the prefix, e.g. setTransparency(90, "#336699") gives "#1A336699";
        // any other value gives "#FF336699".
        if (alpha == 90) {
            al = "1A";
        }
        StringBuffer myColor = new StringBuffer(color);
        // Without a "#", indexOf returns -1, so the alpha lands at position 0.
        myColor.insert(myColor.indexOf("#") + 1, al);
        return myColor.toString();
    }

}
