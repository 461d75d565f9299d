/*
 * Models one dashboard metric as a key, a category, a display label and a unit, and converts raw
 * key strings into a MetricType and then into a MetricCategory. The two static steps chain:
 * fromKey turns a key string into a type, and categoryOf turns that type into a category. Instance
 * fields are filled only through setters. Nothing in this class derives the stored category from
 * the key, so it holds whatever setCategory last received. Sorting uses compareTo on the key, so
 * every Metric needs a non-null key before it is compared.
 */
package app.dashboard.metrics;

public class Metric  implements Comparable<Metric>{
    /**
     * Identifier that compareTo orders on; a null key makes compareTo throw NullPointerException.
     */
    protected String key;
    /**
     * Set only through setCategory, independently of key, even though categoryOf could compute it
     * from the key's type.
     */
    protected MetricCategory category;
    protected String label;
    protected String unit;

    /**
     * Dashboard groupings. categoryOf never returns UNKNOWN, so that value appears only if it is
     * set directly.
     */
    public enum MetricCategory{
        TUMBLER_ENTRY,
        TICKET_ENTRY,
        TRUCK_USAGE,
        LOAD_SIZE,
        SIGNAL_HEALTH,
        SENSOR_HEALTH,
        CLOCK_WIDGET,
        DRIVER,
        UNKNOWN
    }


    /**
     * Each constant has a key in fromKey, a case in categoryOf and a title in
     * MetricLabels.metricLabel. A new constant has to be added to all three, or their fallbacks
     * return null for it.
     */
    public enum MetricType {
        ASSET_EVENTS,
        TICKETS_TOTAL,
        CYCLE_MILES_AVG,
        TO_JOB_MILES_AVG,
        MILES_TOTAL,
        FLEET_OVERVIEW,
        ASSET_USED,
        LOAD_SIZE,
        SHIPPED_PER_TIME,
        DRIVER_MOST_SHIPPED,
        SIGNALS_TOAL,
        SIGNAL_LEAST_RECEIVED,
        SIGNAL_MOST_RECEIVED,
        SENSOR_LEAST_RECEIVED,
        SENSOR_MOST_RECEIVED,
        SENSOR_HEALTH,
        SHIPPED_PER_CYCLE,
        LOADED_TIME_AVG,
        TO_JOB_TIME_AVG,
        ON_JOB_TIME_AVG,
        TO_PLANT_TIME_AVG,
        JOB_WAITING_TIME_AVG,
        POUR_TIME_AVG,
        LOAD_TIME_AVG,
        CYCLE_AVG,
        PRE_WASH_TIME,
        PRE_TO_PLANT_TIME,
    }

    public void setType(MetricType type) {
        // the type is not stored
    }

    /**
     * Maps a type to its category through the switch. For example, FLEET_OVERVIEW gives
     * TRUCK_USAGE, and the three signal types give SIGNAL_HEALTH. A null type throws
     * NullPointerException at the switch. Because every current constant is listed, the default
     * null is reached only by a constant missing from the cases.
     */
    public static MetricCategory categoryOf(MetricType type) {
        switch (type) {
            case TICKETS_TOTAL:
            case ASSET_USED:
                return MetricCategory.TICKET_ENTRY;
            case CYCLE_MILES_AVG:
            case ASSET_EVENTS:
                return MetricCategory.TUMBLER_ENTRY;
            case TO_JOB_MILES_AVG:
            case MILES_TOTAL:
                return MetricCategory.TUMBLER_ENTRY;
            case FLEET_OVERVIEW:
                return MetricCategory.TRUCK_USAGE;
            case LOAD_SIZE:
                return MetricCategory.LOAD_SIZE;
            case SHIPPED_PER_TIME:
                return MetricCategory.TUMBLER_ENTRY;
            case DRIVER_MOST_SHIPPED:
                return MetricCategory.DRIVER;
            case SIGNALS_TOAL:
            case SIGNAL_MOST_RECEIVED:
            case SIGNAL_LEAST_RECEIVED:
                return MetricCategory.SIGNAL_HEALTH;
            // Both sensor "received" types share SIGNAL_HEALTH; only SENSOR_HEALTH itself maps to
            // the SENSOR_HEALTH category.
            case SENSOR_LEAST_RECEIVED:
            case SENSOR_MOST_RECEIVED:
                return MetricCategory.SIGNAL_HEALTH;

            case SENSOR_HEALTH:
                return  MetricCategory.SENSOR_HEALTH;
            case SHIPPED_PER_CYCLE:
                return MetricCategory.TUMBLER_ENTRY;

            // All ten timing averages go to CLOCK_WIDGET.
            case LOADED_TIME_AVG:
            case TO_JOB_TIME_AVG:
            case ON_JOB_TIME_AVG:
            case TO_PLANT_TIME_AVG:
            case JOB_WAITING_TIME_AVG:
            case POUR_TIME_AVG:
            case LOAD_TIME_AVG:
            case CYCLE_AVG:
            case PRE_WASH_TIME:
            case PRE_TO_PLANT_TIME:
                return MetricCategory.CLOCK_WIDGET;
            default:
                return null;
        }
    }

    /**
     * Matches the key exactly and case-sensitively. For example, "cycle_time_average" gives
     * CYCLE_AVG, which categoryOf then maps to CLOCK_WIDGET. Keys are not the enum names in lower
     * case ("load_size_average" gives LOAD_SIZE), so valueOf cannot replace this chain. A null key
     * throws NullPointerException on the first equals.
     */
    public static MetricType fromKey(String key) {
        if (key.equals("asset_events")) {
            return MetricType.ASSET_EVENTS;
        }else if (key.equals("tickets_total")) {
            return MetricType.TICKETS_TOTAL;
        }else if (key.equals("cycle_miles_average")) {
            return MetricType.CYCLE_MILES_AVG;
        }else if (key.equals("to_job_cycle_miles_average")) {
            return MetricType.TO_JOB_MILES_AVG;
        }else if (key.equals("cycle_miles_total")) {
            return MetricType.MILES_TOTAL;
        }else if (key.equals("current_fleet_overview")) {
            return MetricType.FLEET_OVERVIEW;
        }else if (key.equals("assets_used_total")) {
            return MetricType.ASSET_USED;
        }else if (key.equals("load_size_average")) {
            return MetricType.LOAD_SIZE;
        }else if (key.equals("shipped_per_driver_time")) {
            return MetricType.SHIPPED_PER_TIME;
        }else if (key.equals("driver_most_shipped")) {
            return MetricType.DRIVER_MOST_SHIPPED;
        }else if (key.equals("signals_total")) {
          return MetricType.SIGNALS_TOAL;
        }else if (key.equals("signal_least_received")) {
            return MetricType.SIGNAL_LEAST_RECEIVED;
        }else if (key.equals("signal_most_received")) {
            return MetricType.SIGNAL_MOST_RECEIVED;
        }else if (key.equals("asset_sensors_least_received")) {
            return MetricType.SENSOR_LEAST_RECEIVED;
        }else if (key.equals("asset_sensors_most_received")) {
            return MetricType.SENSOR_MOST_RECEIVED;
        }else if (key.equals("sensor_health")) {
            return MetricType.SENSOR_HEALTH;
        }else if (key.equals("shipped_per_cycle_time")) {
            return MetricType.SHIPPED_PER_CYCLE;
        }else if (key.equals("loaded_plant_time_average")) {
            return MetricType.LOADED_TIME_AVG;
        }else if (key.equals("to_job_time_average")) {
            return MetricType.TO_JOB_TIME_AVG;
        }else if (key.equals("on_job_time_average")) {
            return MetricType.ON_JOB_TIME_AVG;
        }else if (key.equals("to_plant_time_average")) {
            return MetricType.TO_PLANT_TIME_AVG;
        }else if (key.equals("job_waiting_time_average")) {
            return MetricType.JOB_WAITING_TIME_AVG;
        }else if (key.equals("pour_time_average")) {
            return MetricType.POUR_TIME_AVG;
        }else if (key.equals("load_time_average")) {
            return MetricType.LOAD_TIME_AVG;
        }else if (key.equals("cycle_time_average")) {
            return MetricType.CYCLE_AVG;
        }else if (key.equals("pre_to_plant_time_average")) {
            return MetricType.PRE_TO_PLANT_TIME;
        }else if (key.equals("pre_wash_time_average")) {
            return MetricType.PRE_WASH_TIME;
        }
        // Reached for any unlisted string, including differences in case or added whitespace.
        // Check the result before passing it to categoryOf, because switching on null throws.
        return null;
    }

    /**
     * Orders by String.compareTo on the keys, which is lexicographic and case-sensitive. So
     * "asset_events" sorts before "tickets_total", and any uppercase letter sorts before every
     * lowercase one.
     */
    @Override
    public int compareTo(Metric metric){
        return this.getKey().compareTo(metric.getKey());
    }

    public String getKey() {
        return key;
    }

    public void setCategory(MetricCategory category) {
        this.category = category;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public MetricCategory getCategory() {
        return category;
    }
}
