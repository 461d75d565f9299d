/*
 * Span sizes from smallest to largest, in the order DateSpanModel steps through them.
 */
package app.ui.dates.model;

public enum Timespan {
    DAY,
    WEEK,
    MONTH,
    YEAR;
}
