/*
 * Truck begin-move event with a green marker, the BEGIN_MOVE status and a fixed translated
 * description.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class BeginMoveEvent extends TicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.BEGIN_MOVE;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("truck_begin_move");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_moving_start;
	}

	@Override
	public String getLabel(Context context) {
		return Labels.translate("driver") + ":";
	}

	/**
	 * The truck label is built from the translated "truck" key plus "#:", not from a string
	 * resource as in BeginSpeedEvent.
	 */
	@Override
	public String getValueLabel(Context context) {
		return Labels.translate("truck") + "#:";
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
