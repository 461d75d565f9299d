/*
 * Turns a date into display text suited to a given Timespan.
 */
package app.ui.dates.format;

import app.ui.dates.model.Timespan;

import java.util.Date;

public interface DateFormatter {
    String format(Date date, Timespan span);
}
