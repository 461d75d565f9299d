/*
 * Excessive wait-time event with an orange marker, the EXCESSIVE_WAIT_TIME status and a driver
 * icon. ExcessiveTimeEvent supplies the driver and truck summary.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class ExcessiveWaitTimeEvent extends ExcessiveTimeEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_orange;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.EXCESSIVE_WAIT_TIME;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("excessive_wait_time");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_driver;
	}

}
