/*
 * Leaving-job ticket event that reports the TO_PLANT status with a green marker. Its translated
 * description depends on the first-ticket flag, and order and ticket numbers come from
 * FirstTicketEvent.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class DepartJobEvent extends FirstTicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.TO_PLANT;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate(isFirstTicket() ? "1st_ticket_depart_job" : "ticket_depart_job");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_leave_job;
	}

}
