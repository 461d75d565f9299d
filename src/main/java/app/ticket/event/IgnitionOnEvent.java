/*
 * Ignition-on event with a green marker, the IGNITION_ON status and a fixed translated
 * description.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class IgnitionOnEvent extends TicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.IGNITION_ON;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("ignition_on");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ignition_on_30;
	}

	@Override
	public String getLabel(Context context) {
		return Labels.translate("driver") + ":";
	}

	@Override
	public String getValueLabel(Context context) {
		// The truck label comes from a string resource, while the driver label comes from Labels.
		return context.getString(R.string.truck_hash_text);
	}

	/**
	 * The primary value is the driver name and the secondary value is the truck number, matching
	 * the two labels above.
	 */
	@Override
	public String getPrimaryValue() {
		return getDriver();
	}

	@Override
	public String getSecondaryValue() {
		return getTruckNumber();
	}

}
