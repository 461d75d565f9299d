/*
 * Represents a missed on-job step: orange rounded status icon, MISSED_ON_JOB type, gray
 * signal-health line icon and the translated arrive_job_status_missed text. BaseStatus supplies
 * the labels and values; StatusFactory builds it for "missed_on_job".
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class MissedOnJobStatus extends BaseStatus {

    @Override
    public int getIconResource() {

        return R.drawable.right_rounded_orange;
    }

    @Override
    public StatusType getStatusType() {

        return StatusType.MISSED_ON_JOB;
    }

    @Override
    public String getDescription(Context context) {

        return Labels.translate("arrive_job_status_missed");
    }

    @Override
    public int getIconRes() {

        return R.drawable.ic_line_gray_64_signal_health;
    }
}
