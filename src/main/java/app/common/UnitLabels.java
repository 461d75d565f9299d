package app.common;

import java.util.HashMap;

import me.velvivex.tvd.Languages.Labels;

/**
 * Holds the display labels for the volume, fluid, speed and distance units of the current unit
 * system in one static map. setUnitSystem must be called before get, which otherwise throws on the
 * null map; an unknown key returns an empty string.
 */
public class UnitLabels {
    private static HashMap<String, String> labels;

    public static String get(String key) {
        return labels.containsKey(key) ? labels.get(key) : "";
    }

    private static HashMap<String, String> imperialLabels() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("volumeUnit", Labels.translate("unit_cy"));
        values.put("fluidUnit", Labels.translate("unit_gl"));
        values.put("speedUnit", Labels.translate("unit_mph"));
        values.put("distanceUnit", "Mi");
        values.put("distanceUnitName", "Miles");
        values.put("volumeUnitName", Labels.translate("cubic_yards"));
        return values;
    }

    public static void setUnitSystem(int units) {
        // The value 6 selects the metric set and every other value the imperial one. Translated
        // labels are resolved now, so a later language change needs another call.
        labels = units == 6 ? metricLabels() : imperialLabels();
    }

    private static HashMap<String, String> metricLabels() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("volumeUnit", Labels.translate("unit_m3"));
        values.put("fluidUnit", Labels.translate("unit_l"));
        values.put("speedUnit", Labels.translate("unit_kmph"));
        values.put("distanceUnit", "Km");
        values.put("distanceUnitName", "Kilometers");
        values.put("volumeUnitName", Labels.translate("cubic_meters"));
        return values;
    }
}
