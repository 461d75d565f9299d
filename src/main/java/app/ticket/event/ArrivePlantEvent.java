/*
 * Arrive-at-plant ticket event with a green marker and the ARRIVE_PLANT status. Its description
 * key depends on the first-ticket flag, and its order and ticket summary comes from
 * FirstTicketEvent.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class ArrivePlantEvent extends FirstTicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.ARRIVE_PLANT;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate(isFirstTicket() ? "1st_ticket_arrive_plant" : "ticket_arrive_plant");
	}

	@Override
	public int getIconRes() {
		return R.drawable.arrive_plant_30;
	}

}
