/*
 * Offers decimal helpers on BigDecimal plus a small string calculator. The calculator runs in
 * stages: getResult first tries function(), which handles a single named function call whose name
 * comes from ExpressionEnum. If function() returns an empty string, getResult falls back to
 * calculate(). calculate() normalises the text with change2StandardFormat, splits it into
 * space-separated tokens, converts them to postfix with changeInfixExpressionToPostfixExpression,
 * and evaluates the postfix with a stack. In the calculator, failures come back as an empty string
 * rather than an exception.
 */
package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.entity.ExpressionEnum;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

public class BigDecimalUtils {
    /**
     * Null or empty operands count as zero. A scale of -1 returns the exact sum at BigDecimal's
     * natural scale; any other scale is rounded half-up through changePointNum, so add("1.005",
     * "", 2) gives "1.01".
     */
    public static String add(String a, String b, int scale) {
        String a1 = a;
        if (a1 == null || a1.equals("")) {
            a1 = "0";
        }
        String b1 = b;
        if (b1 == null || b1.equals("")) {
            b1 = "0";
        }
        String num = new BigDecimal(a1).add(new BigDecimal(b1)).toString();
        return scale == -1 ? num : changePointNum(num, scale);
    }

    /**
     * Follows the same rules as add, with null or empty operands treated as zero; mul("1.25", "3",
     * 1) gives the exact "3.75", which rounds half-up to "3.8".
     */
    public static String mul(String a, String b, int scale) {
        String a1 = a;
        if (a == null || a1.equals("")) {
            a1 = "0";
        }
        String b1 = b;
        if (b == null || b1.equals("")) {
            b1 = "0";
        }
        String num = new BigDecimal(a1).multiply(new BigDecimal(b1)).toString();
        return scale == -1 ? num : changePointNum(num, scale);
    }

    /**
     * Returns a percentage rather than a plain quotient, because a is multiplied by 100 before
     * dividing: div("1", "4", 2) gives "25.00". An empty or null operand returns "0.00", and a
     * zero b makes BigDecimal throw ArithmeticException.
     */
    public static String div(String a, String b, int scale) {
        if (a == null || a.equals("") || b == null || b.equals("")) {
            return "0.00";
        }
        return new BigDecimal(a).multiply(new BigDecimal(100)).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Plain quotient with no factor of 100, rounded half-up to scale: div(2, 3, 4) gives 0.6667. A
     * b of zero throws ArithmeticException.
     */
    public static BigDecimal div(long a, long b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Rounds any value's toString form half-up to pointNum decimals by dividing by 1 at that
     * scale, so 3.14159 with 2 gives "3.14". A lone "." or an empty string becomes "0" first.
     */
    public static String changePointNum(Object i, int pointNum) {
        String num = i.toString();
        if (num.equals(".") || num.equals("")) {
            num = "0";
        }
        if (num.equals(""))
            return num;
        else
            return new BigDecimal(num).divide(new BigDecimal(1), pointNum, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Returns -1, 0 or 1 as the sign of num, with null or empty read as zero.
     */
    public static int compareWithZero(String num) {
        if (num == null || num.equals("")) {
            num = "0";
        }
        return new BigDecimal(num).compareTo(BigDecimal.ZERO);
    }

    /**
     * Returns -1, 0 or 1 from compareTo, so "2.0" and "2" compare as equal (0). Null or empty
     * sides count as zero.
     */
    public static int compareBetween(String num1, String num2) {
        if (num1 == null || num1.equals("")) {
            num1 = "0";
        }
        if (num2 == null || num2.equals("")) {
            num2 = "0";
        }
        return new BigDecimal(num1).compareTo(new BigDecimal(num2));
    }

    /**
     * double保留两位小数
     */
    public static double getdouble(double x) {
        // Rounding works on the exact binary value of x, so a double stored just below a half,
        // such as 2.675, rounds down to 2.67.
        BigDecimal b = new BigDecimal(x);
        // 保留2位小数，四舍五入
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 开平方根
     */
    public static BigDecimal sqrt(BigDecimal decimal, int scale) {
        // Newton's method: each pass averages temp and decimal/temp at 100 significant digits,
        // starting from decimal itself. For 16 the steps run 16, 8.5, 5.19… and settle on 4. The
        // loop always makes 100 passes before rounding to scale.
        BigDecimal two = BigDecimal.valueOf(2);
        MathContext mc = new MathContext(100, RoundingMode.HALF_UP);
        BigDecimal temp = decimal;
        for (int i = 0; i < 100; i++) {
            temp = temp.add(decimal.divide(temp, mc)).divide(two, mc);
        }
        return temp.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 计算表达式结果
     *
     * @param expression 表达式
     */
    public static String getResult(String expression) {
        // function() returns "" when the text is not a function call, which sends it to
        // calculate(). It returns "err" for a malformed call, which becomes "". Any other value is
        // the function's result.
        String value = function(expression);
        if (Utils.stringIsEmpty(value)) {
            return calculate(expression);
        } else {
            if (value.equals("err"))
                return "";
            else
                return value;
        }
    }

    /**
     * 通过表达式计算结果
     *
     * @param expression 运算表达式
     */
    public static String calculate(String expression) {
        List postfixExpression = null;
        // 将中文括号转化为英文括号
        expression = expression.replaceAll("（", "(").replaceAll("）", ")");

        // A leading minus has no left operand in postfix, so "-3+5" is evaluated as "0-3+5".
        if (expression.startsWith("-")) expression = "0" + expression;
        // 转化标准格式
        expression = change2StandardFormat(expression);
        // 存数字时的临时字符串
        String temp = "";
        // 对齐形式
        String[] chars = expression.split("");
        // Each operator and parenthesis is padded with spaces, while digits and any other
        // characters are glued together. Spaces in the input are dropped, so "12 + 3*(4)" becomes
        // "12 + 3 * ( 4 )" and "1 2" becomes the single token "12".
        for (int i = 0; i < chars.length; i++) {
            if (chars[i].equals(" ")) {
                continue;
            } else if (chars[i].equals("(") || chars[i].equals(")") || chars[i].equals("+") || chars[i].equals("-") || chars[i].equals("*") || chars[i].equals("/")) {
                temp = temp + " " + chars[i] + " ";
            } else {
                temp = temp + chars[i];
            }
        }
        // 转换成后缀表达式
        try {
            // A ")" with no matching "(" makes peek throw on an empty stack, which is reported as
            // "".
            postfixExpression = changeInfixExpressionToPostfixExpression(temp);
        } catch (EmptyStackException e) {
            return "";
        }

        // 开始求值
        Stack<String> contentStack = new Stack();
        // Operands are pushed as strings. Each operator pops the right operand first and then the
        // left, which matters for - and /: postfix "8 2 -" gives 8-2 = 6. Too few operands, or a
        // non-numeric token, ends the evaluation with "".
        for (int i = 0; i < postfixExpression.size(); i++) {

            try {
                if (postfixExpression.get(i).equals("+")) {
                    BigDecimal n2 = new BigDecimal(contentStack.pop());
                    BigDecimal n1 = new BigDecimal(contentStack.pop());
                    BigDecimal bigDecimal = n1.add(n2);
                    contentStack.add(bigDecimal.toString());
                } else if (postfixExpression.get(i).equals("-")) {
                    BigDecimal n2 = new BigDecimal(contentStack.pop());
                    BigDecimal n1 = new BigDecimal(contentStack.pop());
                    contentStack.add(n1.subtract(n2).toString());
                } else if (postfixExpression.get(i).equals("*")) {
                    BigDecimal n2 = new BigDecimal(contentStack.pop());
                    BigDecimal n1 = new BigDecimal(contentStack.pop());
                    contentStack.add(n1.multiply(n2).toString());
                } else if (postfixExpression.get(i).equals("/")) {
                    BigDecimal n2 = new BigDecimal(contentStack.pop());
                    BigDecimal n1 = new BigDecimal(contentStack.pop());
                    if (n2.compareTo(BigDecimal.ZERO) == 0) {
                        return "";
                    }
                    // Only division rounds, to 10 decimals half-up: 1/3 gives 0.3333333333. Sums
                    // and products keep their exact scale.
                    BigDecimal result = n1.divide(n2, 10, BigDecimal.ROUND_HALF_UP);
                    contentStack.add(result.toString());
                } else {
                    // Non-operator tokens are pushed unparsed; a bad token only fails when an
                    // operator or the final step converts it.
                    contentStack.add(postfixExpression.get(i).toString());
                }
            } catch (EmptyStackException | NumberFormatException e) {
                return "";
            }
        }
        // An expression with no tokens, or one with a leftover parenthesis, yields "".
        try {
            // The answer is the top of the stack after all tokens are consumed.
            String before = contentStack.pop();
            BigDecimal result = new BigDecimal(before);
            return result.toString();
        } catch (EmptyStackException | NumberFormatException e) {
            return "";
        }
    }

    /***
     * 将中缀表达式转化为后缀表达式
     * @param infix 中缀表达式
     */
    public static List changeInfixExpressionToPostfixExpression(String infix) {

        // Shunting-yard conversion: operands go straight to postfix, and operators wait on
        // symbolStack until an operator of lower or equal precedence, or a ")", forces them out.
        // For example, "2 * ( 3 + 4 )" becomes 2 3 4 + *.
        List postfix = new ArrayList<String>();
        Stack symbolStack = new Stack();

        String[] strings = infix.split(" ");

        for (int i = 0; i < strings.length; i++) {

            if (!strings[i].equals("")) {

                if (strings[i].equals(")")) {
                    // 如果遇到右括号, 则出栈元素直到遇到左括号
                    while (!symbolStack.peek().equals("(")) {
                        // 将左括号之间的符号全部取出放到后缀表达式中
                        postfix.add(symbolStack.pop());
                    }
                    // Discards the matching "(" itself, so parentheses never reach the postfix
                    // list.
                    symbolStack.pop();
                } else if (strings[i].equals("(")) {
                    // 如果遇到左括号, 将其入栈
                    symbolStack.add("(");
                } else if (strings[i].equals("+") || strings[i].equals("-")) {
                    // 如果栈中不存在符号则直接入栈
                    if (symbolStack.empty()) {
                        symbolStack.add(strings[i]);
                        continue;
                    }
                    // 如果遇到上一个符号是左括号, 将其入栈
                    if (symbolStack.peek().equals("(")) {
                        symbolStack.add(strings[i]);
                        continue;
                    }
                    // 如果遇到上一个符号是加减号, 则将上一个符号弹出后再将当前符号入栈
                    if (symbolStack.peek().equals("+") || symbolStack.peek().equals("-")) {
                        postfix.add(symbolStack.pop());
                        symbolStack.add(strings[i]);
                        continue;
                    }
                    // 上一个符号是乘除符号, 那么在将当前位置的符号入栈之前, 先将栈中的符号全部弹出, 直到碰到左括号
                    while (!symbolStack.empty()) {
                        if (symbolStack.peek().equals("(")) {
                            break;
                        } else {
                            postfix.add(symbolStack.pop());
                        }
                    }
                    symbolStack.add(strings[i]);
                } else if (strings[i].equals("*") || strings[i].equals("/")) {
                    // 如果符号栈为空, 则直接入栈
                    if (symbolStack.empty()) {
                        symbolStack.add(strings[i]);
                        continue;
                    }
                    // 如果上一个符号是乘除号, 则将上一个符号弹出后再将当前符号入栈
                    if (symbolStack.peek().equals("*") || symbolStack.peek().equals("/")) {
                        if (symbolStack.peek().equals("*") || symbolStack.peek().equals("/")) {
                            postfix.add(symbolStack.pop());
                        }
                        symbolStack.add(strings[i]);
                        continue;
                    }
                    // 如果上一个符号不是乘除号,也不是空,那么有可能是加减号,也有可能是左括号,那么直接将当前符号入栈
                    symbolStack.add(strings[i]);
                } else {
                    // 符号不是关键运算符, 则直接给后缀表达式
                    postfix.add(strings[i]);
                }
            }
        }

        // 遍历完毕之后如果符号栈中仍有符号,则全部取出放到后缀表达式中
        while (!symbolStack.empty()) {
            // Remaining operators leave in stack order; an unmatched "(" also lands in postfix and
            // later fails to parse as a number.
            postfix.add(symbolStack.pop());
        }
        return postfix;
    }

    /**
     * Handles one call whose text contains a name from ExpressionEnum. Its arguments are the
     * comma-separated numbers between the first "(" and the last ")". It returns "" to mean "not
     * handled here", "err" for a bad argument, or the computed value.
     */
    private static String function(String expression) {
        if (Utils.stringIsEmpty(expression)) return "";
        BigDecimal value = null;
        if (expression.contains(ExpressionEnum.ABS.getMessage()) || expression.contains(ExpressionEnum.AVERAGE.getMessage()) || expression.contains(ExpressionEnum.MAX.getMessage()) || expression.contains(ExpressionEnum.MIN.getMessage()) || expression.contains(ExpressionEnum.SUM.getMessage()) || expression.contains(ExpressionEnum.ROUND.getMessage()) || expression.contains(ExpressionEnum.CEIL.getMessage()) || expression.contains(ExpressionEnum.FLOOR.getMessage()) || expression.contains(ExpressionEnum.PERCENT.getMessage()) || expression.contains(ExpressionEnum.NEGATIVE.getMessage())) {
            // 将中文括号转化为英文括号
            expression = expression.replaceAll("（", "(").replaceAll("）", ")");
            // Without any "(" the text cannot be a call, so it is handed back to calculate().
            if (!expression.contains("(")) return "";
            if (expression.lastIndexOf(")") < expression.indexOf("(")) return "err";
            // Inner parentheses are stripped and full-width commas become ASCII ones, so
            // "(1，(2),3)" yields the content "1,2,3".
            String content = expression.substring(expression.indexOf("(") + 1, expression.lastIndexOf(")")).replace("(", "").replace(")", "").replaceAll("，", ",");
            List<BigDecimal> list = new ArrayList<>();
            if (content.contains(",")) {
                for (String n : content.split(",")) {
                    // An empty piece, as in "1,,2", returns "" rather than "err", which makes
                    // getResult retry the whole text with calculate().
                    if (Utils.stringIsEmpty(n)) return "";
                    try {
                        list.add(new BigDecimal(n));
                    } catch (NumberFormatException e) {
                        return "err";
                    }
                }
            } else {
                try {
                    list.add(new BigDecimal(content));
                } catch (NumberFormatException e) {
                    return "err";
                }
            }
            if (Utils.listIsEmpty(list)) return "";
            // The name checks below are independent, so when the text contains more than one name,
            // the last matching block sets the value.
            if (expression.contains(ExpressionEnum.ABS.getMessage())) {
                value = list.get(0).abs();
            }

            if (expression.contains(ExpressionEnum.AVERAGE.getMessage())) {
                BigDecimal sum = new BigDecimal(0);
                for (BigDecimal bigDecimal : list) {
                    sum = sum.add(bigDecimal);
                }
                // The mean is rounded to 10 decimals half-up: [1, 2] gives 1.5000000000.
                value = sum.divide(new BigDecimal(list.size()), 10, BigDecimal.ROUND_HALF_UP);
            }

            if (expression.contains(ExpressionEnum.MAX.getMessage())) {
                value = Collections.max(list);
            }

            if (expression.contains(ExpressionEnum.MIN.getMessage())) {
                value = Collections.min(list);
            }

            if (expression.contains(ExpressionEnum.SUM.getMessage())) {
                BigDecimal sum = new BigDecimal(0);
                for (BigDecimal bigDecimal : list) {
                    sum = sum.add(bigDecimal);
                }
                value = sum;
            }

            // 遵循四舍五入
            if (expression.contains(ExpressionEnum.ROUND.getMessage()) && list.size() == 2) {
                value = list.get(0).setScale(list.get(1).intValue(), BigDecimal.ROUND_HALF_UP);
            }

            if (expression.contains(ExpressionEnum.CEIL.getMessage())) {
                // With a second argument it rounds up at that many decimals ([1.21, 1] gives 1.3);
                // otherwise it rounds up to an integer ([1.21] gives 2).
                if (list.size() == 2) {
                    value = list.get(0).setScale(list.get(1).intValue(), BigDecimal.ROUND_CEILING);
                } else {
                    value = list.get(0).setScale(0, BigDecimal.ROUND_CEILING);
                }
            }

            if (expression.contains(ExpressionEnum.FLOOR.getMessage())) {
                // Rounds toward negative infinity, so [-1.5] gives -2 and [1.29, 1] gives 1.2.
                if (list.size() == 2) {
                    value = list.get(0).setScale(list.get(1).intValue(), BigDecimal.ROUND_FLOOR);
                } else {
                    value = list.get(0).setScale(0, BigDecimal.ROUND_FLOOR);
                }
            }

            if (expression.contains(ExpressionEnum.PERCENT.getMessage())) {
                // Multiplies by 100: 0.25 gives 25.
                value = list.get(0).multiply(new BigDecimal(100));
            }

            // Flips the sign of the first argument (3 gives -3, -3 gives 3) and leaves zero
            // unchanged.
            if (expression.contains(ExpressionEnum.NEGATIVE.getMessage())) {
                value = list.get(0);
                if (value.compareTo(BigDecimal.ZERO) == 1) {
                    value = list.get(0).multiply(new BigDecimal(-1));
                } else if (value.compareTo(BigDecimal.ZERO) == -1) {
                    value = value.abs();
                }
            }
        }
        // Text with none of the names, or a ROUND call without exactly two arguments, ends here as
        // "" and falls through to calculate().
        if (value == null) return "";
        return value.toString();
    }

    /**
     * Makes implied multiplication explicit and gives a unary minus inside parentheses a left
     * operand, so "2(3)(4)" becomes "2*(3)*(4)" and "(-5)" becomes "(0-5)".
     */
    public static String change2StandardFormat(String word) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (i != 0 && c == '(' && (BigDecimalUtils.isCharNum(word.charAt(i - 1)) || word.charAt(i - 1) == ')')) {
                sb.append("*(");
            } else if (c == '-' && i != 0 && word.charAt(i - 1) == '(') {
                sb.append("0-");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Only ASCII '0' to '9' count as digits; '.', letters and other characters do not.
     */
    public static boolean isCharNum(Character ch) {
        return ch >= '0' && ch <= '9';
    }
}
