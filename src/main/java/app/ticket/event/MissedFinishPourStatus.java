/*
 * Represents a missed finish-pour step: orange rounded status icon, MISSED_FINISH_POUR type, gray
 * signal-health line icon and the translated finish_pour_status_missed text. Labels and values
 * come from BaseStatus; StatusFactory returns it for "missed_finish_pour".
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class MissedFinishPourStatus extends BaseStatus {

    @Override
    public int getIconResource() {

        return R.drawable.right_rounded_orange;
    }

    @Override
    public StatusType getStatusType() {

        return StatusType.MISSED_FINISH_POUR;
    }

    @Override
    public String getDescription(Context context) {

        return Labels.translate("finish_pour_status_missed");
    }

    @Override
    public int getIconRes() {

        return R.drawable.ic_line_gray_64_signal_health;
    }
}
