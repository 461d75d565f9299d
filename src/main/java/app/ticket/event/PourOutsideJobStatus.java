/*
 * Displays a pour outside the job: red rounded status icon, ON gray outside-job line icon and
 * POUR_OUTSIDE_JOB type. Although it extends FirstTicketEvent, its description uses one key
 * regardless of the first-ticket flag. StatusFactory builds it for "pour_outside_job".
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class PourOutsideJobStatus extends FirstTicketEvent {

    @Override
    public int getIconResource() {

        return R.drawable.right_rounded_red;
    }

    @Override
    public StatusType getStatusType() {

        return StatusType.POUR_OUTSIDE_JOB;
    }

    @Override
    public String getDescription(Context context) {

        return Labels.translate("pour_outside_job");
    }

    @Override
    public int getIconRes() {

        return R.drawable.ic_line_gray_64_outside_job;
    }
}
