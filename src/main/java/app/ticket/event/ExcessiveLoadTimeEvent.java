/*
 * Excessive-loading event with an orange marker, the EXCESSIVE_LOAD_TIME status and the loading
 * icon. ExcessiveTimeEvent supplies the driver and truck summary.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class ExcessiveLoadTimeEvent extends ExcessiveTimeEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_orange;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.EXCESSIVE_LOAD_TIME;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("excessive_loading");
	}

	@Override
	public int getIconRes() {
		return R.drawable.loading_30;
	}

}
