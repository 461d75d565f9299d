/*
 * Turns a MetricType into display text. metricLabel gives a translated title for each type;
 * unitLabel gives a unit for only a few types. Distance and volume units are looked up by name in
 * UnitLabels, so they follow however UnitLabels is set up. Every other string comes from
 * Labels.translate with a fixed key.
 */
package app.dashboard.metrics;

import android.content.Context;

import app.common.UnitLabels;
import me.velvivex.tvd.Languages.Labels;

public class MetricLabels {


    /**
     * Only seven types have a unit. The switch has no default, so every other type, such as
     * LOAD_SIZE or any timing average, falls through to null. A null type throws
     * NullPointerException at the switch.
     */
    public static String unitLabel(Metric.MetricType metricType){
        switch (metricType){
            case TO_JOB_MILES_AVG: return UnitLabels.get("distanceUnitName");
            case CYCLE_MILES_AVG: return UnitLabels.get("distanceUnitName");
            case MILES_TOTAL: return UnitLabels.get("distanceUnitName");
            case SHIPPED_PER_TIME: return UnitLabels.get("volumeUnitName");
            case DRIVER_MOST_SHIPPED: return UnitLabels.get("volumeUnitName");
            // Uses the same translation key as this type's title in metricLabel, so the unit text
            // and the title text are identical.
            case SHIPPED_PER_CYCLE: return Labels.translate("avg._poured_vol./hr.");
            case ASSET_EVENTS: return Labels.translate("events");
        }

        return null;
    }

    /**
     * Returns a translated title for each of the 27 types. For example, SIGNALS_TOAL gives the
     * translation of "signal_received_percent".
     */
    public static String metricLabel(Metric.MetricType metricType, Context context){
        switch (metricType){
            case ASSET_EVENTS: return Labels.translate("truck_events_count");
            case TICKETS_TOTAL: return Labels.translate("tickets_serviced");
            case CYCLE_MILES_AVG: return Labels.translate("average_cycle_dist.");
            // TO_JOB_MILES_AVG and TO_JOB_TIME_AVG both use "average_to_job", so the two get the
            // same title text.
            case TO_JOB_MILES_AVG: return Labels.translate("average_to_job");
            case MILES_TOTAL: return Labels.translate("total_distance");
            case FLEET_OVERVIEW: return Labels.translate("current_truck_usage");
            case ASSET_USED: return Labels.translate("unique_trucks");
            case LOAD_SIZE: return Labels.translate("average_load_size");
            case SHIPPED_PER_TIME: return Labels.translate("avg._vol./driver_hr.");
            case DRIVER_MOST_SHIPPED: return Labels.translate("most_vol._delivered");
            case SIGNALS_TOAL: return Labels.translate("signal_received_percent");
            case SIGNAL_LEAST_RECEIVED: return Labels.translate("least_received_event");
            case SIGNAL_MOST_RECEIVED: return Labels.translate("most_received_event");
            case SENSOR_LEAST_RECEIVED: return Labels.translate("lowest_health_truck");
            case SENSOR_MOST_RECEIVED: return Labels.translate("highest_health_truck");
            case SENSOR_HEALTH: return Labels.translate("sensor_health");
            case SHIPPED_PER_CYCLE: return Labels.translate("avg._poured_vol./hr.");
            case LOADED_TIME_AVG: return Labels.translate("average_at_plant");
            case TO_JOB_TIME_AVG: return Labels.translate("average_to_job");
            case ON_JOB_TIME_AVG: return Labels.translate("average_on_job");
            case TO_PLANT_TIME_AVG: return Labels.translate("average_to_plant");
            case JOB_WAITING_TIME_AVG: return Labels.translate("average_waiting");
            case POUR_TIME_AVG: return Labels.translate("average_pour");
            case LOAD_TIME_AVG: return Labels.translate("average_loading");
            case CYCLE_AVG: return Labels.translate("average_cycle");
            case PRE_WASH_TIME: return Labels.translate("pre_wash_time_average");
            case PRE_TO_PLANT_TIME: return Labels.translate("pre_to_plant_time_average");
        }
        // Reached only by a constant that the switch does not list, which none currently is.
        return null;
    }
}
