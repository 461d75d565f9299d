/*
 * Builds the short translated prefix, ending in a colon, that tags a value as belonging to the
 * current or the previous period of a Timespan. A null timespan, or one not listed, gives an empty
 * string.
 */
package app.dashboard.metrics;

import app.ui.dates.model.Timespan;
import me.velvivex.tvd.Languages.Labels;

public class PeriodLabels {
    /**
     * For example, WEEK gives the translation of "previous_week" followed by ":". The null check
     * comes first because switching on null would throw.
     */
    public static String previousPeriodPrefix(Timespan timespan) {
        if (timespan != null) {
            switch (timespan) {
                case DAY:
                    return Labels.translate("previous_day") + ":";
                case WEEK:
                    return Labels.translate("previous_week") + ":";
                case MONTH:
                    return Labels.translate("previous_month") + ":";
                case YEAR:
                    return Labels.translate("previous_year") + ":";
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    public static String periodPrefix(Timespan timespan) {
        if (timespan != null) {
            switch (timespan) {
                case DAY:
                    return Labels.translate("daily") +":";
                case WEEK:
                    return Labels.translate("weekly") + ":";
                case MONTH:
                    return Labels.translate("monthly") +":";
                case YEAR:
                    // YEAR uses the key "year" rather than an "-ly" form like the other three
                    // cases.
                    return Labels.translate("year") + ":";
                default:
                    return "";
            }
        } else {
            return "";
        }
    }
}
