/*
 * Receives a load's results: details first on the worker thread, then hours.
 */
package app.driver.hours;

import app.map.details.DetailsItem;

import java.util.List;

public interface DriverHoursCallback {

	public abstract void onDriverHoursLoaded(List<DriverHours> hours);

	public void onDetailsLoaded(List<DetailsItem> details);

}
