/*
 * Loading ticket event that reports the same BEGIN_LOAD status as BeginLoadEvent but has its own
 * first-ticket description keys. It uses a green marker and the loading icon.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class LoadingEvent extends FirstTicketEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_green;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.BEGIN_LOAD;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate(isFirstTicket() ? "first_load_loading" : "ticket_loading");
	}

	@Override
	public int getIconRes() {
		return R.drawable.loading_30;
	}

}
