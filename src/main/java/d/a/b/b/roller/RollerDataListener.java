package d.a.b.b.roller;

import app.dashboard.metrics.Metric;

import java.util.List;

/**
 * Listener for changes of the dashboard widget data.
 */
public interface RollerDataListener {
	/**
	 * Event broadcast when the data for the dashboard widgets
	 * changes.
	 * @param metrics the metrics for the dashboard widgets.
	 */
	void onDataChanged(List<Metric> metrics);
}
