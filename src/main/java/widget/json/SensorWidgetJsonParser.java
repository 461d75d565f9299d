/*
 * Parses a JSON string's "widgets" array into a sorted list of signal-health and sensor-health
 * metrics. parseWidgets hands each object to parseWidget, which resolves "type" to a MetricType
 * and category and dispatches to parseSignalHealth or parseSensorHealth. Those builders set the
 * label and display fields themselves, while parseWidget adds only category, type and key. Other
 * categories and unknown types are dropped.
 */
package widget.json;

import android.content.Context;

import app.dashboard.metrics.Metric;
import app.dashboard.metrics.Metric.MetricCategory;
import app.dashboard.metrics.Metric.MetricType;
import app.dashboard.metrics.MetricLabels;
import widget.sensor.SensorHealthData;
import widget.signal.SignalHealthData;
import me.velvivex.tvd.Languages.Labels;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorWidgetJsonParser {
    /**
     * Missing or non-numeric values read as 0.0, while readDoubleOrDefault below returns -1.0
     * instead.
     */
    private static Double readDouble(String key, JSONObject jobj) {
        try {
            return Double.valueOf(jobj.getDouble(key));
        } catch (JSONException e) {
            return Double.valueOf(0.0d);
        }
    }

    private static Double readDoubleOrDefault(String key, JSONObject jobj) {
        try {
            return Double.valueOf(jobj.getDouble(key));
        } catch (JSONException e) {
            return Double.valueOf(-1.0d);
        }
    }

    /**
     * Returns the asset name prefixed with a line break, or null when the key is missing or holds
     * the text "null".
     */
    private static String readAssetName(JSONObject jobj) {
        String assetName = null;
        try {
            assetName = jobj.getString("current_asset_name");
            if (assetName.equals("null")) {
                assetName = null;
            }
            if (assetName != null) {
                return "\n" + assetName;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return assetName;
    }

    /**
     * Gives "" for the text "null" and a translated label otherwise. It returns null only when the
     * key is missing, and that null is what makes readSignalOrAsset fall back to the asset name.
     */
    private static String readSignalName(JSONObject jobj) {
        try {
            String signal = jobj.getString("current_signal");
            if (signal.equals("null")) {
                return "";
            }
            return Labels.translate(signal);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A "null" signal text returns "" and does not fall back, so the asset name is used only when
     * current_signal is absent.
     */
    private static String readSignalOrAsset(JSONObject jobj) {
        String signalOrAsset = readSignalName(jobj);
        if (signalOrAsset == null) {
            return readAssetName(jobj);
        }
        return signalOrAsset;
    }

    /**
     * Quality is current_value and level is its complement to 100, so 72.5 gives level 27.5 and
     * caption "72.5"; a missing value gives quality 0 and level 100.
     */
    private static SignalHealthData parseSignalHealth(JSONObject jobj, MetricType type, MetricCategory category, String key, Context ctx) {
        SignalHealthData wd = new SignalHealthData();
        wd.setQuality((float) readDouble("current_value", jobj).doubleValue());
        wd.setLevel(100.0f - wd.getQuality());
        wd.setLabel(MetricLabels.metricLabel(type, ctx));
        wd.setUnit(readSignalOrAsset(jobj));
        wd.setCaption(String.format("%.1f", Float.valueOf(wd.getQuality())));
        return wd;
    }

    /**
     * Values keep the order drum, GPS, communication, each -1.0 when absent.
     */
    private static SensorHealthData parseSensorHealth(JSONObject jobj, Context ctx) {
        SensorHealthData wd = new SensorHealthData();
        wd.setLabel(MetricLabels.metricLabel(wd.getType(), ctx));
        wd.setValues(new Double[]{readDoubleOrDefault("current_drum_value", jobj), readDoubleOrDefault("current_gps_value", jobj), readDoubleOrDefault("current_communication_value", jobj)});
        return wd;
    }

    /**
     * Returns null when "type" is missing or unknown, or when its category is not SIGNAL_HEALTH or
     * SENSOR_HEALTH.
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
                case SIGNAL_HEALTH:
                    wd = parseSignalHealth(jobj, type, category, key, ctx);
                    break;
                case SENSOR_HEALTH:
                    wd = parseSensorHealth(jobj, ctx);
                    break;
            }
            if (wd != null) {
                wd.setCategory(category);
                wd.setType(type);
                wd.setKey(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wd;
    }

    /**
     * Bad JSON or a missing "widgets" array gives an empty list; a non-object element stops the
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
