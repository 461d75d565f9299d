/*
 * Callback that receives the metric list when truck usage entries change.
 */
package d.a.b.b.truckusage;

import app.dashboard.metrics.Metric;

import java.util.List;

public interface TruckUsageListener {
    void onEntriesChanged(List<Metric> metrics);
}
