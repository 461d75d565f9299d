/*
 * Callbacks through which an order load hands back parsed progress counts and detail rows.
 */
package order.status;

import app.map.details.DetailsItem;

import java.util.List;

public interface OrderDataListener {
	public void onCountsLoaded(OrderStatusCounts counts);
	public void onDetailsLoaded(List<DetailsItem> details);

}
