// Stand-in for the line chart library's Utils (com.github.mikephil.charting), written from this
// app's callers: number formatting.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public class Utils {

    /**
     * The number with digitCount decimals, grouped by thousands ("1,234") when asked.
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, (separateThousands ? "%,." : "%.") + digitCount + "f", number);
    }
}
