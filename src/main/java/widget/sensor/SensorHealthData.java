/*
 * Carries an array of sensor values for a metric whose getType reports SENSOR_HEALTH. The array is
 * public and also exposed through the accessors.
 */
package widget.sensor;

import app.dashboard.metrics.Metric;

public class SensorHealthData extends Metric {
    public Double[] values;

    public void setValues(Double[] values) {
        this.values = values;
    }

    public Double[] getValues() {
        return values;
    }

    public MetricType getType() {
        return MetricType.SENSOR_HEALTH;
    }
}
