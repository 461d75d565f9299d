/*
 * Displays a truck's arrival on the job: green rounded status icon, ON_JOB type and the
 * arrive_job_30 icon. StatusFactory builds it for "on_job".
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class OnJobStatus extends FirstTicketEvent {

    @Override
    public int getIconResource() {
        
        return R.drawable.right_rounded_green;
    }

    @Override
    public StatusType getStatusType() {
        
        return StatusType.ON_JOB;
    }

    @Override
    public String getDescription(Context context) {
        // Picks the label key by the inherited isFirstTicket flag, so the first ticket gets its
        // own text.
        return Labels.translate(isFirstTicket() ? "1st_arrive_job" : "ticket_arrive_job");

    }

    @Override
    public int getIconRes() {

        return R.drawable.arrive_job_30;
    }
}
