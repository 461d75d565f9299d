/*
 * Callback that hands newly loaded truck status counts to a listener.
 */
package fleet.analytics;

public interface DataListener {

	public void onDataLoaded(TruckStatusCounts statusCounter);

}
