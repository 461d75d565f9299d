/*
 * Parses a JSON string with a "widgets" array into a sorted list of driver and tumbler metrics.
 * parseWidgets passes each object to parseWidget, which resolves "type" to a MetricType and
 * category and builds a DriverWidgetData or RollerEntry. It then sets category, type, label, unit
 * and key on that entry. Unknown types and other categories are dropped. Unlike the clock parser,
 * missing integers read as 0 rather than -1.
 */
package widget.json;

import android.content.Context;

import app.dashboard.metrics.Metric;
import app.dashboard.metrics.Metric.MetricCategory;
import app.dashboard.metrics.Metric.MetricType;
import app.dashboard.metrics.MetricLabels;
import d.a.b.b.driverwidget.DriverWidgetData;
import d.a.b.b.roller.RollerEntry;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverWidgetJsonParser {
    /**
     * A missing or non-numeric value prints the stack trace and reads as 0.
     */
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

    private static int readInt(String key, JSONObject jobj) {
        try {
            return jobj.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Round trips come from current_value and the driver label from current_tickets_total, each
     * "0" when absent. If the display name is missing, the exception is caught after round trips
     * are set, so a partly filled entry is still returned.
     */
    private static DriverWidgetData parseDriverWidget(JSONObject jobj) {
        DriverWidgetData wd = null;
        try {
            wd = new DriverWidgetData();
            wd.setRoundTrips(String.valueOf(readInt("current_value", jobj)));
            String driver = jobj.getString("current_driver_display_name");
            // The text "null" stands for no driver and is shown as an empty subtitle.
            if (driver.equals("null")) {
                driver = "";
            }
            wd.setSubtitle(driver);
            wd.setDriverLabel(String.valueOf(readInt("current_tickets_total", jobj)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wd;
    }

    private static RollerEntry parseTumblerEntry(JSONObject jobj, MetricType type) {
        RollerEntry wd = new RollerEntry();
        String changeStr;
        // Only SHIPPED_PER_TIME values are scaled by 3600 to an hourly rate; 0.25 becomes "900.0".
        // Locale.US keeps plain digits and a dot, so the widget can read the numbers back.
        if (type == MetricType.SHIPPED_PER_TIME) {
            double current = readDouble("current_value", jobj);
            wd.setPreviousValue(String.format(Locale.US, "%.1f", Double.valueOf((current * 60.0d) * 60.0d)));
            changeStr = String.format(Locale.US, "%.1f", Double.valueOf((readDouble("previous_value", jobj) * 60.0d) * 60.0d));
        } else {
            // Other types keep current_value unscaled with one decimal, so 12 gives "12.0", while
            // previous_value is read as an integer, so 3 gives "3".
            wd.setPreviousValue(String.format(Locale.US, "%.1f", Double.valueOf(readDouble("current_value", jobj))));
            changeStr = String.valueOf(readInt("previous_value", jobj));
        }
        wd.setChangeValue(changeStr);
        return wd;
    }

    /**
     * Returns null when "type" is missing or unknown, or when its category is neither DRIVER nor
     * TUMBLER_ENTRY.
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
            switch (category) {
                case DRIVER:
                    wd = parseDriverWidget(jobj);
                    break;
                case TUMBLER_ENTRY:
                    wd = parseTumblerEntry(jobj, type);
                    break;
            }
            if (wd != null) {
                wd.setCategory(category);
                wd.setType(type);
                wd.setLabel(MetricLabels.metricLabel(type, ctx));
                wd.setUnit(MetricLabels.unitLabel(type));
                wd.setKey(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wd;
    }

    /**
     * Bad JSON or a missing "widgets" array gives an empty list; a non-object element stops the
     * loop but keeps entries already added.
     */
    public static List<Metric> parseWidgets(String data, Context ctx) {
        List<Metric> widgets = new LinkedList();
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
