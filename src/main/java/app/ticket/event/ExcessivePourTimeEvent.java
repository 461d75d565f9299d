/*
 * Excessive-pour-time event with an orange marker, the EXCESSIVE_POUR_TIME status and the pouring
 * icon. ExcessiveTimeEvent supplies the driver and truck summary.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class ExcessivePourTimeEvent extends ExcessiveTimeEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_orange;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.EXCESSIVE_POUR_TIME;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("excessive_pour_time");
	}

	@Override
	public int getIconRes() {
		return R.drawable.pouring_30;
	}

}
