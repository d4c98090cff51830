package com.quadavan.activity.opinionpoll.charting;

/**
 * Text of a drawn value: whole numbers without decimals, others with one.
 */
public class ValueFormatter {

    public String getFormattedValue(float value) {
        // Math.round gives an int, so 3.0 prints as "3". Values past the int range fail this test
        // and take the decimal branch.
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        // Locale.US keeps a dot separator on every device locale; 2.46 prints as "2.5".
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
