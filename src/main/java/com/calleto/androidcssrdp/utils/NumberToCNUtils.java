/*
 * Writes a money amount in capital numerals by walking its digits from the lowest up, pairing each
 * with a unit from the unit table and prepending the text. Zero runs collapse to one 零, and group
 * units are added when their group holds digits. The String overload parses text and hands the
 * number to the BigDecimal one.
 */
package com.calleto.androidcssrdp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts in Chinese capital numerals (as written on cheques and invoices), e.g. 1001.5 gives
 * "壹仟零壹元伍角", 100 gives "壹佰元整".
 */
public class NumberToCNUtils {

    private static final String[] CN_UPPER_NUMBER = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /** Units from 分 upwards; index 2 is 元, 6 万, 10 亿, 14 兆. */
    private static final String[] CN_UPPER_MONETRAY_UNIT = {"分", "角", "元", "拾", "佰", "仟", "万", "拾",
            "佰", "仟", "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟"};
    private static final String CN_FULL = "整";
    private static final String CN_NEGATIVE = "负";
    private static final String CN_ZERO_FULL = "零元" + CN_FULL;

    /** The amount rounded to fen in capital numerals. */
    public static String number2CNMontrayUnit(BigDecimal numberOfMoney) {
        if (numberOfMoney == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int signum = numberOfMoney.signum();
        if (signum == 0) {
            return CN_ZERO_FULL;
        }
        // Works in whole fen with half-up rounding, on the absolute value because the sign is
        // added at the end, e.g. 1001.5 gives 100150.
        long number = numberOfMoney.movePointRight(2).setScale(0, RoundingMode.HALF_UP).abs().longValue();
        long scale = number % 100;
        int numUnit;
        int numIndex = 0;
        boolean getZero = false;
        // no jiao and fen: the amount ends with 整
        if (scale <= 0) {
            // Two digits are dropped and the walk starts at 元, and getZero is set so the low zeros
            // write no 零.
            numIndex = 2;
            number = number / 100;
            getZero = true;
        }
        // Only fen is zero: one digit is dropped and the walk starts at 角, e.g. 100150 becomes
        // 10015 and begins with 伍角.
        if ((scale > 0) && (scale % 10 <= 0)) {
            numIndex = 1;
            number = number / 10;
            getZero = true;
        }
        int zeroSize = 0;
        while (number > 0) {
            numUnit = (int) (number % 10);
            if (numUnit > 0) {
                // When the three places below this 仟 were zero, 万 was skipped there and is added
                // now, e.g. 10000000 yuan gives 壹仟万元整.
                if ((numIndex == 9) && (zeroSize >= 3)) {
                    sb.insert(0, CN_UPPER_MONETRAY_UNIT[6]);
                }
                if ((numIndex == 13) && (zeroSize >= 3)) {
                    sb.insert(0, CN_UPPER_MONETRAY_UNIT[10]);
                }
                sb.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                sb.insert(0, CN_UPPER_NUMBER[numUnit]);
                getZero = false;
                zeroSize = 0;
            } else {
                ++zeroSize;
                if (!getZero) {
                    sb.insert(0, CN_UPPER_NUMBER[numUnit]);
                }
                // 元 is written even when the yuan digit is zero, e.g. 10 yuan gives 壹拾元整.
                if (numIndex == 2) {
                    if (number > 0) {
                        sb.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                    }
                } else if (((numIndex - 2) % 4 == 0) && (number % 1000 > 0)) {
                    // At 万, 亿 or 兆 with a zero digit, the unit is written only if the next two
                    // higher digits are not both zero, e.g. 100000 yuan gives 壹拾万元整.
                    sb.insert(0, CN_UPPER_MONETRAY_UNIT[numIndex]);
                }
                getZero = true;
            }
            number = number / 10;
            ++numIndex;
            // Digits above the 仟 of 兆 are not written.
            if (numIndex >= CN_UPPER_MONETRAY_UNIT.length) {
                break;
            }
        }
        if (signum == -1) {
            sb.insert(0, CN_NEGATIVE);
        }
        if (scale <= 0) {
            sb.append(CN_FULL);
        }
        return sb.toString();
    }

    /** The amount text in capital numerals; a text that is not a number is returned as is. */
    public static String number2CNMontrayUnit(String numberOfMoney) {
        if (Utils.stringIsEmpty(numberOfMoney)) {
            return "";
        }
        try {
            // Commas and surrounding spaces are removed first, e.g. " 1,234.5 " is read as 1234.5.
            return number2CNMontrayUnit(new BigDecimal(numberOfMoney.trim().replace(",", "")));
        } catch (NumberFormatException e) {
            return numberOfMoney;
        }
    }

    /** Thousands separators, e.g. "1234567.80" gives "1,234,567.80". */
    public static String displayWithComma(String str) {
        return Utils.displayWithComma(str);
    }
}
