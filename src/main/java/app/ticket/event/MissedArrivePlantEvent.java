/*
 * Missed arrive-at-plant event built on BaseStatus rather than TicketEvent. It supplies an orange
 * marker, the MISSED_ARRIVE_PLANT status, a translated description and a signal icon.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class MissedArrivePlantEvent extends BaseStatus {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_orange;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.MISSED_ARRIVE_PLANT;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("arrive_plant_status_missed");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_signal_health;
	}

}
