/*
 * Callback type that PlantSensorTask takes as its widget. Implementers receive the loaded metrics
 * as a list.
 */
package widget.signal;

import java.util.List;

import app.dashboard.metrics.Metric;

public interface SignalListener {
    public void onSignalsLoaded(List<Metric> data);
}
