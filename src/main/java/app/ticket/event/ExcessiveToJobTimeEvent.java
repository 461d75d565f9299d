/*
 * Excessive time-to-job event with an orange marker and the EXCESSIVE_TO_JOB_TIME status. It
 * reuses the leave-plant icon, and ExcessiveTimeEvent supplies the driver and truck summary.
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class ExcessiveToJobTimeEvent extends ExcessiveTimeEvent {

	@Override
	public int getIconResource() {
		return R.drawable.right_rounded_orange;
	}

	@Override
	public StatusType getStatusType() {
		return StatusType.EXCESSIVE_TO_JOB_TIME;
	}

	@Override
	public String getDescription(Context context) {
		return Labels.translate("excessive_to_job_time");
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_line_gray_64_leave_plant;
	}

}
