/*
 * Begin-wash ticket event with a green marker and the BEGIN_WASH status. The translated
 * description uses the first-ticket key when the flag is set, and order and ticket numbers come
 * from FirstTicketEvent.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class BeginWashEvent extends FirstTicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.BEGIN_WASH;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate(isFirstTicket() ? "1st_ticket_begin_wash" : "ticket_begin_wash");
	}

	@Override
	public int getIconRes() {
		return R.drawable.wash_30;
	}

}
