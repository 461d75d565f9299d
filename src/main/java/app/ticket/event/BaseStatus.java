/*
 * Gives the missed-status classes their shared display fields: a jobsite label paired with the
 * order address and a truck-number label paired with the truck number. The subclasses add only
 * icons, type and description.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

public abstract class BaseStatus extends TicketEvent {

    @Override
    public String getLabel(Context context) {

        return context.getString(R.string.jobsite_text);
    }

    @Override
    public String getValueLabel(Context context) {

        return context.getString(R.string.truck_hash_text);
    }

    @Override
    public String getPrimaryValue() {

        return getOrderAddress();
    }

    @Override
    public String getSecondaryValue() {

        return getTruckNumber();
    }
}
