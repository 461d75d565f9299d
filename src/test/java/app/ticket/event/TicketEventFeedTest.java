/*
 * Feeds a one-item alerts payload through JsonParser.parseTicketEventsFeed and checks that the
 * item yields exactly one event whose status type follows its activity_type.
 */
package app.ticket.event;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import app.http.JsonParser;
import support.AppTest;

/**
 * The alerts feed: each activity type becomes its own event.
 */
public class TicketEventFeedTest extends AppTest {

    @Test
    public void anExcessiveWaitTimeItemBecomesThatAlert() {
        List<TicketEvent> events = JsonParser.parseTicketEventsFeed("{\"feed\":[{\"activity_type\":\"excessive_wait_time\","
                + "\"generated_datetime\":\"2026-12-13 08:00:00\",\"order_number\":\"4711\"}]}");
        assertEquals(1, events.size());
        // The activity_type string excessive_wait_time must map to the EXCESSIVE_WAIT_TIME status
        // type.
        assertEquals(Status.StatusType.EXCESSIVE_WAIT_TIME, events.get(0).getStatusType());
    }
}
