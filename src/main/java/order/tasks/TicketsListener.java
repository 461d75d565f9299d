/*
 * Callback that receives the ticket list once a ticket load finishes.
 */
package order.tasks;

import java.util.List;

public interface TicketsListener {
	public void onTicketsLoaded(List<Ticket> tickets);
}
