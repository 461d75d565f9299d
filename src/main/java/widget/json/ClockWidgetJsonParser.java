/*
 * Turns a JSON string with a "widgets" array into a sorted list of clock and tumbler metrics.
 * parseWidgets hands each array object to parseWidget, which maps its "type" to a MetricType and
 * category and builds the entry through parseClockWidget or parseTumblerEntry. It then sets the
 * fields that all entries share. Objects of any other category yield null and are left out.
 */
package widget.json;

import android.content.Context;

import app.dashboard.metrics.Metric;
import app.dashboard.metrics.Metric.MetricCategory;
import app.dashboard.metrics.Metric.MetricType;
import app.dashboard.metrics.MetricLabels;
import d.a.b.b.roller.RollerEntry;
import d.a.b.b.widget.WidgetData;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClockWidgetJsonParser {
    /**
     * Pads 0 to 9 with a zero, so 7 gives "07" and 125 stays "125"; any negative value, including
     * the -1 sentinel, gives "--".
     */
    private static String formatTwoDigits(int number) {
        if (number < 0) {
            return "--";
        }
        return (number < 10 ? "0" : "") + number;
    }

    /**
     * Negative minutes pass through as -1 here and in minutesPart, so both halves show dashes; 135
     * splits into 2 and 15.
     */
    private static int hoursPart(int minutes) {
        return minutes < 0 ? -1 : minutes / 60;
    }

    private static int minutesPart(int minutes) {
        return minutes < 0 ? -1 : minutes % 60;
    }

    private static double readDouble(String key, JSONObject jobj) {
        try {
            return jobj.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        } catch (NumberFormatException nf) {
            nf.printStackTrace();
            return 0;
        }
    }

    /**
     * A missing or non-numeric value reads as -1, which later renders as "--:--".
     */
    private static int readInt(String key, JSONObject jobj) {
        try {
            return jobj.getInt(key);
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * Both values are minute counts, so 135 becomes "02:15".
     */
    private static WidgetData parseClockWidget(JSONObject jobj) {
        WidgetData wd = new WidgetData();
        int current = readInt("current_value", jobj);
        int previous = readInt("previous_value", jobj);
        wd.setTitle(formatTwoDigits(hoursPart(current)) + ":" + formatTwoDigits(minutesPart(current)));
        wd.setSubtitle(formatTwoDigits(hoursPart(previous)) + ":" + formatTwoDigits(minutesPart(previous)));
        return wd;
    }

    /**
     * previous_value feeds the change value and current_value the previous value; a missing one
     * reads as 0 and shows "0.0".
     */
    private static RollerEntry parseTumblerEntry(JSONObject jobj) {
        RollerEntry wd = new RollerEntry();
        double previous = readDouble("previous_value", jobj);
        double current = readDouble("current_value", jobj);
        // Multiplies by 3600, so the value is read as per second and shown per hour; 0.5 becomes
        // "1800.0". Locale.US keeps plain digits and a dot, so the widget can read the numbers
        // back.
        wd.setChangeValue(String.format(Locale.US, "%.1f", Double.valueOf(previous * 60.0d * 60.0d)));
        wd.setPreviousValue(String.format(Locale.US, "%.1f", Double.valueOf(current * 60.0d * 60.0d)));
        return wd;
    }

    /**
     * Returns null when "type" is missing or unknown, when its category is null, or when the
     * category is not one of the two handled here.
     */
    private static Metric parseWidget(JSONObject jobj, Context ctx) {
        Metric wd = null;
        try {
            String key = jobj.getString("type");
            MetricType type = Metric.fromKey(key);
            if (type == null) {
                return null;
            }
            MetricCategory category = Metric.categoryOf(type);
            if (category != null) {
                switch (category) {
                    case CLOCK_WIDGET:
                        wd = parseClockWidget(jobj);
                        break;
                    case TUMBLER_ENTRY:
                        wd = parseTumblerEntry(jobj);
                        break;
                }
                if (wd != null) {
                    wd.setCategory(category);
                    wd.setType(type);
                    wd.setLabel(MetricLabels.metricLabel(type, ctx));
                    wd.setUnit(MetricLabels.unitLabel(type));
                    wd.setKey(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wd;
    }

    /**
     * Bad JSON or a missing "widgets" array yields an empty list; a non-object element ends the
     * loop but keeps earlier entries.
     */
    public static List<Metric> parseWidgets(String data, Context ctx) {
        List<Metric> widgets = new LinkedList<Metric>();
        try {
            JSONObject jobj = new JSONObject(data);
            JSONArray ja = jobj.getJSONArray("widgets");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject o = ja.getJSONObject(i);
                Metric wd = parseWidget(o, ctx);
                if (wd != null) {
                    widgets.add(wd);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(widgets);
        return widgets;
    }
}
