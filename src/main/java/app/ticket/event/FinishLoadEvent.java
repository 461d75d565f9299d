/*
 * Finish-load ticket event with a green marker and the FINISH_LOAD status. The translated
 * description uses the first-ticket key when the flag is set, and order and ticket numbers come
 * from FirstTicketEvent.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class FinishLoadEvent extends FirstTicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.FINISH_LOAD;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate(isFirstTicket() ? "1st_ticket_finish_load" : "ticket_finish_load");
	}

	@Override
	public int getIconRes() {
		return R.drawable.loaded_30;
	}

}
