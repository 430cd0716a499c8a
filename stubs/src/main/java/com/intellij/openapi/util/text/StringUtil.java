/* Stand-in for the IntelliJ Platform: string helpers (human readable file sizes). */
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class StringUtil {
    private static final String[] UNITS = {"B", "kB", "MB", "GB", "TB", "PB", "EB"};

    private StringUtil() {
    }

    /** Decimal units (1 kB = 1000 B), at most two decimals: 1500 gives "1.5 kB", 20000000 gives "20 MB". */
    public static @NotNull String formatFileSize(long fileSize) {
        if (fileSize < 1000 && fileSize > -1000) {
            return fileSize + " " + UNITS[0];
        }
        BigDecimal value = BigDecimal.valueOf(fileSize);
        int unit = 0;
        BigDecimal thousand = BigDecimal.valueOf(1000);
        while (value.abs().compareTo(thousand) >= 0 && unit < UNITS.length - 1) {
            value = value.divide(thousand);
            unit++;
        }
        value = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return value.toPlainString() + " " + UNITS[unit];
    }
}
