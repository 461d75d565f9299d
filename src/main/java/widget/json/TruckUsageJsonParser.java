/*
 * Parses a JSON string's "widgets" array into a sorted list of truck-usage, load-size and ticket
 * metrics. parseWidgets passes each object to parseWidget, which logs the raw object and resolves
 * "type" to a MetricType and category. It then builds a TruckUsageEntry, LoadSizeData or
 * RollerEntry and sets category, type, label, unit and key. Unknown types and other categories are
 * dropped.
 */
package widget.json;

import android.content.Context;

import app.common.DebugLog;
import app.common.UnitLabels;
import app.dashboard.metrics.Metric;
import app.dashboard.metrics.Metric.MetricCategory;
import app.dashboard.metrics.Metric.MetricType;
import app.dashboard.metrics.MetricLabels;
import widget.load.LoadSizeData;
import d.a.b.b.roller.RollerEntry;
import d.a.b.b.truckusage.TruckUsageEntry;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TruckUsageJsonParser {
    private static double readDouble(String key, JSONObject jobj) {
        try {
            return jobj.getDouble(key);
        } catch (JSONException e) {
            return 0.0d;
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
     * Copies the five location totals into counts, each 0 when absent.
     */
    private static TruckUsageEntry parseTruckUsage(JSONObject jobj) {
        TruckUsageEntry wd = new TruckUsageEntry();
        wd.setInactiveCount(readInt("location_inactive_total", jobj));
        wd.setAtPlantCount(readInt("location_plant_total", jobj));
        wd.setToJobCount(readInt("location_enroute_total", jobj));
        wd.setToPlantCount(readInt("location_return_total", jobj));
        wd.setOnJobCount(readInt("location_site_total", jobj));
        return wd;
    }

    /**
     * previous_value becomes the change value and current_value the previous value, as integer
     * text defaulting to "0".
     */
    private static RollerEntry parseTicketEntry(JSONObject jobj) {
        RollerEntry wd = new RollerEntry();
        wd.setChangeValue(String.valueOf(readInt("previous_value", jobj)));
        wd.setPreviousValue(String.valueOf(readInt("current_value", jobj)));
        return wd;
    }

    /**
     * current_value is required: if it is absent, the exception is caught silently and an entry
     * with nothing set is returned, not null.
     */
    private static LoadSizeData parseVolumeEntry(JSONObject jobj) {
        LoadSizeData wd = null;
        try {
            wd = new LoadSizeData();
            wd.setPreviousValue((float) jobj.getDouble("current_value"));
            // The value is 12 minus the current volume, so 8.5 gives 3.5, and anything above 12
            // goes negative.
            wd.setValue(12.0f - wd.getPreviousValue());
            // Lower text shows the current volume and upper text shows previous_value (0.0 when
            // absent), each with one decimal and the volume unit label, e.g. "8.5 " plus the unit.
            wd.setLowerText(String.format("%.1f", Float.valueOf(wd.getPreviousValue())) + " " + UnitLabels.get("volumeUnit"));
            wd.setUpperText(String.format("%.1f", Double.valueOf(readDouble("previous_value", jobj))) + " " + UnitLabels.get("volumeUnit"));
        } catch (JSONException e) {
        }
        return wd;
    }

    /**
     * Logs every object before parsing, including ones later dropped; returns null when "type" is
     * missing or unknown, or when the category is not handled here.
     */
    private static Metric parseWidget(JSONObject jobj, Context ctx) {
        Metric wd = null;
        DebugLog.log("TruckUsageJsonParser", jobj.toString());
        try {
            String key = jobj.getString("type");
            MetricType type = Metric.fromKey(key);
            if (type == null) {
                return null;
            }
            MetricCategory category = Metric.categoryOf(type);
            switch (category) {
                case TRUCK_USAGE:
                    wd = parseTruckUsage(jobj);
                    break;
                case LOAD_SIZE:
                    wd = parseVolumeEntry(jobj);
                    break;
                case TICKET_ENTRY:
                    wd = parseTicketEntry(jobj);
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
