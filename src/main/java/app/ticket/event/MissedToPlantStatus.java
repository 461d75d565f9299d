/*
 * Represents a missed to-plant step: orange rounded status icon, MISSED_TO_PLANT type, gray
 * signal-health line icon and the translated to_plant_status_missed text. BaseStatus supplies the
 * labels and values; StatusFactory builds it for "missed_to_plant".
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class MissedToPlantStatus extends BaseStatus {

    @Override
    public int getIconResource() {

        return R.drawable.right_rounded_orange;
    }

    @Override
    public StatusType getStatusType() {

        return StatusType.MISSED_TO_PLANT;
    }

    @Override
    public String getDescription(Context context) {

        return Labels.translate("to_plant_status_missed");
    }

    @Override
    public int getIconRes() {

        return R.drawable.ic_line_gray_64_signal_health;
    }
}
