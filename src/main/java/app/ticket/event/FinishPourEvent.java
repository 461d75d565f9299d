/*
 * Finish-pour ticket event with a green marker and the FINISH_POUR status. Its description keys
 * use "end_pour", and order and ticket numbers come from FirstTicketEvent.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class FinishPourEvent extends FirstTicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.FINISH_POUR;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate(isFirstTicket() ? "1st_ticket_end_pour" : "ticket_end_pour");
	}

	@Override
	public int getIconRes() {
		return R.drawable.empty_30;
	}

}
