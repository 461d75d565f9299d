/*
 * Leaving-plant ticket event that reports the TO_JOB status with a green marker. Its first-ticket
 * description key begins with "first_" rather than "1st_", and order and ticket numbers come from
 * FirstTicketEvent.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class DepartPlantEvent extends FirstTicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.TO_JOB;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate(isFirstTicket() ? "first_ticket_depart_plant" : "ticket_depart_plant");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_leave_plant;
	}

}
