/*
 * Holds a signal level and a signal quality as floats behind plain accessors. Both are 0 until
 * their setters run.
 */
package widget.signal;

import app.dashboard.metrics.Metric;

public class SignalHealthData extends Metric {
    private float level;
    private float quality;

    public void setLevel(float value) {
        this.level = value;
    }

    public void setQuality(float value) {
        this.quality = value;
    }

    public void setCaption(String caption) {

    }

    public float getLevel() {
        return level;
    }

    public float getQuality() {
        return quality;
    }
}
