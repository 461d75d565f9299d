/*
 * Truck finish-move event with a green marker, the FINISH_MOVE status and a fixed translated
 * description.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class FinishMoveEvent extends TicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.FINISH_MOVE;
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_moving_end;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("truck_end_move");
	}

	@Override
	public String getLabel(Context context) {
		return Labels.translate("driver") + ":";
	}

	/**
	 * As in BeginMoveEvent, the truck label is the translated "truck" key plus "#:".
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
