package app.dashboard.metrics;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import me.velvivex.tvd.Activities.MainActivity;
import server.StubServer;
import support.AppTest;

/**
 * Signs in as the sample user and opens the dashboards as the app does; shared by the tests of the
 * six dashboards. Each row has one reply of two widgets, or one for the delivery row.
 */
public abstract class DashboardScreenTest extends AppTest {

    /**
     * The rows in their default order; widgetCounts gives one character per entry, so "22221"
     * means two widgets in each of the first four rows and one in the delivery row.
     */
    protected static final int[] ROWS = {R.id.activity_and_distance_container, R.id.truck_usage_container,
            R.id.costs_container, R.id.signal_health_container, R.id.delivery_performance_container};

    protected MainActivity main;

    @Before
    public void openMain() {
        main = signInToMain();
    }

    /** The five sections' replies for one scope; the entity's id, when given, must be sent. */
    protected static String routes(String scope, String idParam, long id) {
        // One section per row of ROWS, in the same order; every section but the last replies with
        // two widgets, which is what "22221" expects.
        String[][] replies = {
                {"activity", "[{\"type\":\"tickets_total\",\"current_value\":12,\"previous_value\":10},"
                        + "{\"type\":\"cycle_miles_total\",\"current_value\":340,\"previous_value\":400}]"},
                {"assetusage", "[{\"type\":\"current_fleet_overview\",\"location_inactive_total\":1,\"location_plant_total\":2,"
                        + "\"location_enroute_total\":3,\"location_site_total\":4,\"location_return_total\":5},"
                        + "{\"type\":\"load_size_average\",\"current_value\":8.5,\"previous_value\":9}]"},
                {"driver", "[{\"type\":\"driver_most_shipped\",\"current_value\":14,\"current_driver_display_name\":\"Ann\",\"current_tickets_total\":6},"
                        + "{\"type\":\"shipped_per_driver_time\",\"current_value\":0.01,\"previous_value\":0.005}]"},
                {"quaveria", "[{\"type\":\"signals_total\",\"current_value\":72.5,\"current_signal\":null},"
                        + "{\"type\":\"sensor_health\",\"current_drum_value\":90,\"current_gps_value\":80,\"current_communication_value\":70}]"},
                {"delivery", "[{\"type\":\"cycle_time_average\",\"current_value\":125,\"previous_value\":110}]"}};
        StringBuilder routes = new StringBuilder("[");
        for (String[] reply : replies) {
            // The builder holds only "[" (length 1) until the first route is added, so every route
            // but the first gets a leading comma. For scope "s", section "activity" and no
            // idParam, the path is "s/dashboard/widgets.json" with params {"section":"activity"}.
            routes.append(routes.length() > 1 ? "," : "").append("{\"method\":\"GET\",\"path\":\"").append(scope)
                    .append("/dashboard/widgets.json\",\"params\":{\"section\":\"").append(reply[0]).append("\"")
                    .append(idParam == null ? "" : ",\"" + idParam + "\":\"" + id + "\"")
                    .append("},\"reply\":{\"widgets\":").append(reply[1]).append("}}");
        }
        return routes.append("]").toString();
    }

    protected DashboardFragment screen() {
        // Null until a fragment is in the container; the cast throws if the container holds
        // another kind of screen.
        return (DashboardFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    protected View view(int id) {
        return screen().getView().findViewById(id);
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected String title() {
        return text(screen().getView(), R.id.title);
    }

    /** The widgets of a row, or null while the row is not shown. */
    protected ViewGroup row(int id) {
        return (ViewGroup) view(id);
    }

    /** Waits until the loads started so far have reported (AsyncTask runs them in turn). */
    protected static void awaitLoads() {
        // A one-element array, because the anonymous task can only capture an effectively final
        // local.
        boolean[] done = new boolean[1];
        // An empty task queued behind the loads on the serial executor. Loads started after this
        // call are not waited for.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        waitUntil(() -> done[0]);
    }

    /** Waits for the dashboard on screen and the loads it started. */
    protected void awaitRows() {
        // The view is checked too, because the fragment can be in the container before its view
        // exists, and view() would then fail.
        waitUntil(() -> screen() != null && screen().getView() != null);
        awaitLoads();
    }

    /** Opens a dashboard by id, as the drawer does, and waits for its rows. */
    protected void open(int id) {
        main.changeFragment(id, null);
        awaitRows();
    }

    /** Opens the home screen, then goes back to the dashboard with the back key and waits for its rows. */
    protected void openAnotherScreenAndGoBack() {
        main.changeFragment(40, null);
        // Back returns to the dashboard, which shows its rows again, so its loads are awaited once
        // more.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitRows();
    }

    /** Makes a change and returns the number of loads of the five rows that it started. */
    protected static int loadsStartedBy(Runnable change) {
        int[] started = new int[1];
        // Every task started during the change is counted and still runs on the serial executor,
        // so the loads behave as usual.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            started[0]++;
            AsyncTask.SERIAL_EXECUTOR.execute(task);
        });
        change.run();
        // Restores the default executor so that later tasks are not counted.
        ShadowPausedAsyncTask.reset();
        // Integer division by the five rows: one full reload is 5 tasks, giving 1; 10 gives 2; 7
        // also gives 1, so a few extra tasks do not count.
        return started[0] / 5;
    }

    /**
     * Asserts that the entity's rows were asked for once per section, with its id, and that each
     * row shows its reply once.
     */
    protected void assertShownOnceFor(String scope, String idParam, long id) {
        int sent = 0;
        for (StubServer.Request request : server.requests(scope + "/dashboard/widgets.json")) {
            // Requests without the id give null here, and equals(null) is false, so they are not
            // counted.
            sent += String.valueOf(id).equals(request.param(idParam)) ? 1 : 0;
        }
        // One request per section; loading the rows twice would make this ten.
        assertEquals(5, sent);
        assertEquals("22221", widgetCounts());
    }

    /** The number of widgets in each row, in the rows' default order. */
    protected String widgetCounts() {
        StringBuilder counts = new StringBuilder();
        for (int id : ROWS) {
            // "-" marks a row that is not shown, so "22-21" would mean the costs row is missing.
            counts.append(row(id) == null ? "-" : String.valueOf(row(id).getChildCount()));
        }
        return counts.toString();
    }
}
