/*
 * Shared base for excessive-time events, whose subclasses supply only the marker, status,
 * description and icon. This class fixes the summary as the driver name and truck number, each
 * with its label.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public abstract class ExcessiveTimeEvent extends TicketEvent {

	@Override
	public String getLabel(Context context) {
		return Labels.translate("driver") + ":";
	}

	@Override
	public String getValueLabel(Context context) {
		return context.getString(R.string.truck_hash_text);
	}

	@Override
	public String getPrimaryValue() {
		return getDriver();
	}

	@Override
	public String getSecondaryValue() {
		return getTruckNumber();
	}

}
