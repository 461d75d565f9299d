/*
 * Signs in against the stub server's overview reply and checks the home screen's bricks, chart
 * data sets, time bars and custom bar drawing. Later tests stage new overview replies to check the
 * footer's reload and the handling of a 500 followed by an empty object. Most waits rely on the
 * brick container reaching five children, which happens once a reply has been bound.
 * awaitEarlierTasks covers the failing case, where no bricks appear.
 */
package app.fleet.overview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import c.c.a.a.a.e;
import c.c.a.a.b.g;
import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * The home screen (40): counts, donut and bars from fleet/overview.json, the footer's refresh, and
 * empty or failed replies.
 */
public class FleetOverviewTest extends AppTest {

    private MainActivity main;

    private ViewGroup view(int id) {
        return (ViewGroup) main.findViewById(id);
    }

    private String text(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the background tasks started so far have reported (AsyncTask runs them in turn). */
    private static void awaitEarlierTasks() {
        // A one-element array lets the anonymous task set a flag that the waiting lambda can read,
        // because captured locals must be effectively final.
        boolean[] done = new boolean[1];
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

    private void awaitBricks() {
        // The container can be absent before the home screen is attached, so null is checked
        // before counting its five location bricks.
        waitUntil(() -> view(R.id.data_container) != null && view(R.id.data_container).getChildCount() == 5);
    }

    @Test
    public void homeScreenShowsCountsDonutAndBarsOfTheOrganization() {
        main = signInToMain();
        awaitBricks();
        // No route is added in this test, so the figures come from the stub server's standing
        // overview reply for organization 12.
        assertEquals("12", server.requests("fleet/overview.json").get(0).param("organization_id"));

        ViewGroup bricks = view(R.id.data_container);
        // Each percentage is a count over the 8 trucks, with two decimals: 1 of 8 is 12.50% and 2
        // of 8 is 25.00%.
        String[][] expected = {{"Inactive:", "1", "(12.50%)"}, {"At plant:", "2", "(25.00%)"},
                {"En route:", "2", "(25.00%)"}, {"On job:", "2", "(25.00%)"}, {"Returning:", "1", "(12.50%)"}};
        for (int i = 0; i < 5; i++) {
            ViewGroup brick = (ViewGroup) bricks.getChildAt(i);
            assertEquals(expected[i][0], text(brick, R.id.brick_title));
            assertEquals(expected[i][1], text(brick, R.id.brick_value));
            assertEquals(expected[i][2], text(brick, R.id.brick_percentage));
        }
        // The available figure is the sum of the five counts, 1+2+2+2+1.
        assertEquals("8", ((TextView) main.findViewById(R.id.available_trucks_number)).getText().toString());

        // The chart is the first child of the graph container. Its five data sets are checked in
        // brick order for each brick's count and colour.
        e chart = (e) view(R.id.graph_container).getChildAt(0);
        int[] colors = {R.color.red_background, R.color.blue_background, R.color.orange_background,
                R.color.green_background, R.color.purple_background};
        float[] values = {1, 2, 2, 2, 1};
        for (int i = 0; i < 5; i++) {
            g<?> set = (g<?>) chart.getData().getDataSets().get(i);
            assertEquals(values[i], set.getTotal(), 0);
            assertEquals(main.getResources().getColor(colors[i]), set.getColor());
        }

        ViewGroup bars = view(R.id.bottom_container);
        // Six time bars, in on-screen order, with their values as text.
        String[][] bar = {{"Idle at plant:", "35"}, {"Loading:", "48"}, {"Loaded in yards:", "22"},
                {"Job waiting time:", "64"}, {"Pouring:", "90"}, {"Poured wash:", "44"}};
        assertEquals(6, bars.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(bar[i][0], text((ViewGroup) bars.getChildAt(i), R.id.time_spent_title));
            assertEquals(bar[i][1], text((ViewGroup) bars.getChildAt(i), R.id.time_spent_value));
        }
    }

    /** A canvas larger than the view, as when the whole window is drawn in software. */
    private static class RecordingCanvas extends Canvas {
        /**
         * Each drawn rect is copied, so the list keeps the bounds as they were at that call.
         */
        final List<Rect> rects = new ArrayList<>();

        @Override
        public int getWidth() {
            // Reporting 1000 instead of the view's width makes a bar that sized itself from the
            // canvas draw at the wrong place. The test expects positions scaled to the bar's own
            // width.
            return 1000;
        }

        @Override
        public void drawRect(Rect r, Paint paint) {
            rects.add(new Rect(r));
        }
    }

    @Test
    public void barShowsItsShareOfItsOwnWidth() {
        main = signInToMain();
        awaitBricks();
        // Child 2 is the loaded-in-yards bar, whose segment is measured.
        ViewGroup loadedInYards = (ViewGroup) view(R.id.bottom_container).getChildAt(2);
        View bar = ((ViewGroup) loadedInYards.findViewById(R.id.bar_container)).getChildAt(0);
        // The width stays 0 until layout has run after the data arrives, and every expected pixel
        // would then be 0.
        waitUntil(() -> bar.getWidth() > 0);

        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);
        // 22 of 35 + 48 + 22: the last fifth of the bar.
        Rect drawn = canvas.rects.get(canvas.rects.size() - 1);
        // The segments are 35, 48 and 22, so the last starts at 83/105 of the bar's width and ends
        // at its right edge. A delta of 1 allows for integer rounding.
        assertEquals(bar.getWidth() * 83 / 105, drawn.left, 1);
        assertEquals(bar.getWidth(), drawn.right, 1);
    }

    @Test
    public void footerRefreshReloadsTheScreen() {
        main = signInToMain();
        awaitBricks();
        // The new totals are 3+1+0+0+0, so the available count becomes 4.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/overview.json\",\"reply\":{\"fleet_overview\":{"
                + "\"location_inactive_total\":3,\"location_plant_total\":1,\"location_enroute_total\":0,"
                + "\"location_return_total\":0,\"location_site_total\":0}}}]");

        main.findViewById(R.id.footer).performClick();
        // The available count reading 4 shows that the reloaded reply has been bound.
        waitUntil(() -> "4".equals(((TextView) main.findViewById(R.id.available_trucks_number)).getText().toString()));
        assertEquals(2, server.requests("fleet/overview.json").size());
        assertEquals(5, view(R.id.data_container).getChildCount());
        assertEquals("3", text((ViewGroup) view(R.id.data_container).getChildAt(0), R.id.brick_value));
    }

    @Test
    public void emptyOrFailedReplyLeavesTheScreenUsable() {
        // The first overview load fails with a 500.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/overview.json\",\"status\":500,\"reply\":\"Server error\"}]");
        main = signInToMain();
        // A failed load never produces bricks, so the wait is on the background tasks instead.
        awaitEarlierTasks();
        assertEquals(1, server.requests("fleet/overview.json").size());
        // The failure leaves the brick container empty rather than filling it with zero bricks.
        assertEquals(0, view(R.id.data_container).getChildCount());

        // After the failed load, an empty reply: zero trucks everywhere.
        server.addRoutes("[{\"method\":\"GET\",\"path\":\"fleet/overview.json\",\"reply\":{}}]");
        // The empty object has none of the total keys, so every count reads as 0.
        main.findViewById(R.id.footer).performClick();
        awaitBricks();
        assertEquals("0", ((TextView) main.findViewById(R.id.available_trucks_number)).getText().toString());
        assertEquals("0", text((ViewGroup) view(R.id.data_container).getChildAt(0), R.id.brick_value));
        // The six time bars are still built for an empty reply.
        assertEquals(6, view(R.id.bottom_container).getChildCount());
        // Drawing the whole window into a bitmap with all-zero figures must finish without
        // throwing.
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }
}
