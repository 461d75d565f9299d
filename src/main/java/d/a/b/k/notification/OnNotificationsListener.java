package d.a.b.k.notification;

import app.ticket.event.TicketEvent;

import java.util.List;

/**
 * Listener fires when notifications feed task is finished to report the results
 *
 */
public interface OnNotificationsListener {
  
  /**
   * Fires when notification request finished
   * 
   * @param notifications The notifications to be shown
   */
  public void onNotificationsLoaded(List<TicketEvent> notifications);
}
