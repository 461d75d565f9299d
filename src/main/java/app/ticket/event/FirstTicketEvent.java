/*
 * Base for ticket events that may be the first ticket. It holds a first-ticket flag that
 * subclasses read to pick their description key. It also fixes the summary as order number and
 * ticket number, with labels from string resources.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

public abstract class FirstTicketEvent extends TicketEvent {
    
    /**
     * Defaults to false, so the non-first description key is used until setFirstTicket(true) is
     * called.
     */
    private boolean firstTicket;
    
    public boolean isFirstTicket() {
        return firstTicket;
    }

    public void setFirstTicket(boolean firstTicket) {
        this.firstTicket = firstTicket;
    }
    
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.order_hash_text);
    }

    @Override
    public String getValueLabel(Context context) {
        return context.getString(R.string.ticket_hash_text);
    }

    @Override
    public String getPrimaryValue() {
        return getOrderNumber();
    }

    @Override
    public String getSecondaryValue() {
        return getTicketNumber();
    }

}
