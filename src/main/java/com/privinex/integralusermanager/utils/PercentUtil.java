/*
 * Percentage and ratio helpers that return "0", 0 or a zero BigDecimal when the divisor is zero
 * (or, for the BigDecimal versions, not positive), and that differ in how they round and format
 * the result.
 */
package com.privinex.integralusermanager.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PercentUtil {
    public static String calculatePercentage(int a, int b) {
        if (b == 0) {
            return "0";
        }

        DecimalFormat decimalFormat = new DecimalFormat("##0");
        // Integer division truncates before formatting, so 1 of 3 gives "33" and 2 of 3 gives
        // "66"; a × 100 overflows int once a exceeds 21474836.
        String percent = decimalFormat.format(a * 100 / b);

        return percent;
    }

    public static String calculatePercentage1(BigDecimal a, BigDecimal b) {
        if (b.doubleValue() <= 0) {
            return "0";
        }
        // The result is rounded half-up to two decimals and then stripped of trailing zeros: 1 of
        // 3 gives "33.33", and 1 of 2 gives "50" rather than "50.00".
        BigDecimal result = a.multiply(new BigDecimal(100)).divide(b, 2, RoundingMode.HALF_UP)
                .stripTrailingZeros();

        return result.toPlainString();
    }

    public static BigDecimal calculatePercentage2(BigDecimal a, BigDecimal b) {
        if (b.doubleValue() <= 0) {
            return new BigDecimal(0);
        }
        // The scale of 2 is kept, so 1 of 2 yields 50.00.
        BigDecimal result = a.multiply(new BigDecimal(100)).divide(b, 2, RoundingMode.HALF_UP);

        return result;
    }


    public static String calculatePercentage1(double a, double b) {
        if (b == 0) {
            return "0";
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00"); //保留两位小数
        // The result always has two decimals, so 1 of 3 gives "33.33" and 1 of 2 gives "50.00".
        String percent = decimalFormat.format((a / b) * 100);

        return percent;
    }

    public static String calculatePercentage2(double a, double b) {
        if (b == 0) {
            return "0";
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00"); //保留两位小数
        // This version is not multiplied by 100, so 1 of 4 gives "0.25".
        String percent = decimalFormat.format((a / b));

        return percent;
    }

    /**
     * a除以b，并四舍五入转为百分比整数
     * @param a
     * @param b
     * @return
     */
    public static Integer calculatePercentageInt(int a, int b) {
        if (b == 0) {
            return 0;
        }

        // Rounds instead of truncating, so 2 of 3 gives 67 where calculatePercentage gives "66".
        int calculateResult = (int) Math.round(a * 100.0 / b);

        return calculateResult;
    }
}
