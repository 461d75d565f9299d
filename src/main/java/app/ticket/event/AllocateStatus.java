/*
 * Displays a ticket's allocation: green rounded status icon, ALLOCATE type, gray ticket line icon
 * and a translated description. StatusFactory builds it for "allocate".
 */
package app.ticket.event;

import android.content.Context;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class AllocateStatus extends FirstTicketEvent {

    @Override
    public int getIconResource() {

        return R.drawable.right_rounded_green;
    }

    @Override
    public StatusType getStatusType() {

        return StatusType.ALLOCATE;
    }

    @Override
    public String getDescription(Context context) {

        // isFirstTicket is inherited, so each instance picks one of the two label keys.
        return Labels.translate(isFirstTicket() ? "1st_ticket_allocated" : "ticket_allocated");
    }

    @Override
    public int getIconRes() {

        return R.drawable.ic_line_gray_64_ticket;
    }
}
