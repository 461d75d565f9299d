/*
 * Speeding-start event with a red marker, the BEGIN_SPEED status, a fixed translated description,
 * and a summary of driver name and truck number.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class BeginSpeedEvent extends TicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_red;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.BEGIN_SPEED;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("speeding_begin");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_speed_start;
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

	@Override
	public String getPrimaryValue() {
		return getDriver();
	}

	@Override
	public String getSecondaryValue() {
		return getTruckNumber();
	}

}
