/*
 * Finish-wash ticket event with a green marker and the FINISH_WASH status. Its first-ticket key
 * uses "finish_wash" while the other key uses "end_wash".
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class FinishWashEvent extends FirstTicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.FINISH_WASH;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate(isFirstTicket() ? "1st_ticket_finish_wash" : "ticket_end_wash");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_washed;
	}

}
