/*
 * Turns a score into its shortest decimal text through BigDecimal, so float noise in the text form
 * is not rounded away but trailing zeros are.
 */
package net.cylalix.app.eyu.ui.review;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 分数的显示：去掉小数末尾的 0（2.0 → "2"，2.50 → "2.5"）。
 */
public class FormatUtils {

    public static String formatFloatDeleteEndZero(float value) {
        return formatFloatDeleteEndZero(Float.toString(value));
    }

    /** 数字的文字去掉末尾的 0；空的还是空，不是数字的原样返回 */
    public static String formatFloatDeleteEndZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // trim lets input with surrounding spaces such as " 2.50 " parse.
            BigDecimal decimal = new BigDecimal(value.trim()).stripTrailingZeros();
            // Zero is returned as "0" directly so a zero with a scale never prints with decimals;
            // toPlainString gives "10" for "10.0", where the stripped value's toString would read
            // "1E+1".
            return decimal.signum() == 0 ? "0" : decimal.toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", comes back unchanged.
            return value;
        }
    }
}
