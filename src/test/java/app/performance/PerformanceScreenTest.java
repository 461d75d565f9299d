package app.performance;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.List;

import org.junit.Before;

import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * Signs in as the sample user and opens the performance screens as the app does; shared by the
 * tests of the six performance screens.
 */
public abstract class PerformanceScreenTest extends AppTest {

    /** A normal reply: the whole cycle, then the nine statuses in their sequence, and the totals. */
    protected static final String REPLY = "{\"cycle_performance\":["
            + "{\"status\":\"to_plant_time\",\"sequence\":9,\"time_average\":240},"
            + "{\"status\":\"cycle_time\",\"sequence\":0,\"time_average\":5400},"
            + "{\"status\":\"idle_time\",\"sequence\":1,\"time_average\":300},"
            + "{\"status\":\"load_time\",\"sequence\":2,\"time_average\":600},"
            + "{\"status\":\"loaded_plant_time\",\"sequence\":3,\"time_average\":1200},"
            + "{\"status\":\"to_job_time\",\"sequence\":4,\"time_average\":1800},"
            + "{\"status\":\"job_waiting_time\",\"sequence\":5,\"time_average\":480},"
            + "{\"status\":\"pour_time\",\"sequence\":6,\"time_average\":420},"
            + "{\"status\":\"poured_waiting_time\",\"sequence\":7,\"time_average\":300},"
            + "{\"status\":\"wash_time\",\"sequence\":8,\"time_average\":360}],"
            + "\"additional_data\":{\"shipped_total\":20,\"cycle_time_total\":7200}}";

    protected MainActivity main;

    @Before
    public void openMain() {
        main = signInToMain();
    }

    /** The chart route of one scope. */
    protected static String route(String scope, String reply) {
        // The route lists only the type param. Period, dates and ids are checked on the logged
        // requests.
        return "{\"method\":\"GET\",\"path\":\"" + scope + "/performance/chart.json\",\"params\":{\"type\":\"bystatus\"},\"reply\":"
                + reply + "}";
    }

    protected PerformanceFragment screen() {
        // Null until the screen is attached, which waitForBars checks first.
        return (PerformanceFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    protected View view(int id) {
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected ViewGroup bars() {
        return (ViewGroup) view(R.id.performance_graph_container);
    }

    protected List<StubServer.Request> requests(String scope) {
        return server.requests(scope + "/performance/chart.json");
    }

    /** Waits until the shown screen has drawn its bars. */
    protected void waitForBars() {
        waitUntil(() -> screen() != null && screen().getView() != null && bars().getChildCount() > 0);
    }

    /** Runs the action, waits until the shown screen has drawn the reply it caused, and returns its request. */
    protected StubServer.Request reload(String scope, Runnable action) {
        // A redraw must put a new view first, or the wait never ends. The scope's latest request
        // is returned.
        View before = bars().getChildAt(0);
        action.run();
        waitUntil(() -> bars().getChildAt(0) != before);
        List<StubServer.Request> all = requests(scope);
        return all.get(all.size() - 1);
    }

    private static String barText(View bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    /** Checks the bars and the details drawn from REPLY, and the request that fetched them. */
    protected void assertShowsReply(StubServer.Request request) {
        // Every performance screen asks for a day at first and sends new_wash_statuses=1.
        assertEquals("day", request.param("period"));
        assertEquals("1", request.param("new_wash_statuses"));
        // REPLY lists to_plant_time first with sequence 9, yet it is drawn last: bars go by
        // sequence, not reply order.
        assertEquals(10, bars().getChildCount());
        assertEquals("Cycle", barText(bars().getChildAt(0), R.id.title));
        // Averages are seconds shown as minutes: 5400 / 60 = 90, 300 / 60 = 5, 240 / 60 = 4.
        assertEquals("90", barText(bars().getChildAt(0), R.id.avg_minutes));
        assertEquals("Idle time", barText(bars().getChildAt(1), R.id.title));
        assertEquals("5", barText(bars().getChildAt(1), R.id.avg_minutes));
        assertEquals("To plant", barText(bars().getChildAt(9), R.id.title));
        assertEquals("4", barText(bars().getChildAt(9), R.id.avg_minutes));

        ListView details = (ListView) view(R.id.performace_details_list);
        assertEquals(4, details.getAdapter().getCount());
        View shipped = details.getAdapter().getView(0, null, details);
        assertEquals("Total poured volume: ", barText(shipped, R.id.details_row_left_text));
        // shipped_total 20 is shown with two decimals and CY.
        assertEquals("20.00 CY", barText(shipped, R.id.details_row_right_text));
        // The third row is 20 shipped over cycle_time_total 7200 s, which is 2 hours, giving
        // 10.00.
        assertEquals("10.00", barText(details.getAdapter().getView(2, null, details), R.id.details_row_right_text));
    }
}
