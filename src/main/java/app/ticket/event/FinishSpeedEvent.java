/*
 * Speeding-end event with a red marker and the FINISH_SPEED status, summarised as the driver name
 * plus the maximum speed.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class FinishSpeedEvent extends TicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_red;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.FINISH_SPEED;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("speeding_end");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_speed_end;
	}

	@Override
	public String getLabel(Context context) {
		return Labels.translate("driver") + ":";
	}

	@Override
	public String getValueLabel(Context context) {
		return Labels.translate("max_speed") + ":";
	}
	
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	
	private String speed;
	/**
	 * This unit has no setter and is appended after a space, so speed "72" shows as "72 Mph." and
	 * an unset speed as "null Mph.".
	 */
	private String unit = "Mph.";

	@Override
	public String getPrimaryValue() {
		return getDriver();
	}

	@Override
	public String getSecondaryValue() {
		return speed + " " + unit;
	}

}
