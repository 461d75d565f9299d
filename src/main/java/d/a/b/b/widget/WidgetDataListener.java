/*
 * Callback through which a widget task hands back its loaded list of metrics to the screen that
 * started it.
 */
package d.a.b.b.widget;

import java.util.List;

import app.dashboard.metrics.Metric;

public interface WidgetDataListener {

	public void onWidgetsLoaded(List<Metric> data);
	
}
