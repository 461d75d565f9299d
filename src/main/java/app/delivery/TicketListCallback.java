/*
 * Receives the delivery events that TicketListTask parsed; the list may be null.
 */
package app.delivery;

import java.util.List;

public interface TicketListCallback {
	public void onTicketsLoaded(List<DeliveryEvent> tickets);
}
