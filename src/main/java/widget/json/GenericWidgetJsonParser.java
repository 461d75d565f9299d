/*
 * Parses a JSON string's "widgets" array into a sorted list of RollerEntry objects, treating every
 * known metric type alike whatever its category. parseWidgets sends each object to parseWidget and
 * keeps the non-null results.
 */
package widget.json;

import android.content.Context;

import app.dashboard.metrics.Metric;
import app.dashboard.metrics.Metric.MetricCategory;
import app.dashboard.metrics.Metric.MetricType;
import app.dashboard.metrics.MetricLabels;
import d.a.b.b.roller.RollerEntry;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericWidgetJsonParser {
    /**
     * A missing or non-integer value reads as 0.
     */
    private static int readInt(String key, JSONObject jobj) {
        try {
            return jobj.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Each entry takes key, category, type, label and unit from its "type". It then takes
     * previous_value as the change value and current_value as the previous value, both as integer
     * text such as "0" when absent.
     */
    private static RollerEntry parseWidget(JSONObject jobj, Context ctx) {
        RollerEntry wd = null;
        try {
            wd = new RollerEntry();
            String key = jobj.getString("type");
            MetricType type = Metric.fromKey(key);
            if (type == null) {
                return null;
            }
            MetricCategory category = Metric.categoryOf(type);
            wd.setKey(key);
            wd.setCategory(category);
            wd.setType(type);
            wd.setLabel(MetricLabels.metricLabel(type, ctx));
            wd.setUnit(MetricLabels.unitLabel(type));
            wd.setChangeValue(String.valueOf(readInt("previous_value", jobj)));
            wd.setPreviousValue(String.valueOf(readInt("current_value", jobj)));
        } catch (JSONException e) {
        }
        // Returns null for an unknown type or if the RollerEntry constructor throws; a missing
        // "type" leaves a partly filled entry, which is still returned.
        return wd;
    }

    /**
     * A failure to parse the outer JSON or to find "widgets" yields an empty list; a non-object
     * element ends the loop, keeping earlier entries.
     */
    public static List<RollerEntry> parseWidgets(String data, Context ctx) {
        List<RollerEntry> widgets = new LinkedList<RollerEntry>();
        try {
            JSONObject jobj = new JSONObject(data);
            JSONArray ja = jobj.getJSONArray("widgets");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject o = ja.getJSONObject(i);
                RollerEntry wd = parseWidget(o, ctx);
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
