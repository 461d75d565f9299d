package app.signal.health.graph;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.util.Arrays;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import me.velvivex.tvd.Activities.MainActivity;
import support.AppTest;

/**
 * Signs in as the sample user and opens the health screens as the app does; shared by the tests of
 * the four health screens.
 */
public abstract class HealthScreenTest extends AppTest {

    protected MainActivity main;

    @Before
    public void openMain() {
        main = signInToMain();
    }

    /** A chart route for one scope and display type. */
    protected static String chartRoute(String scope, String type, String reply) {
        // scope is the path prefix, e.g. "fleet" gives fleet/quaveria/chart.json. The reply is
        // inserted as raw JSON.
        return "{\"method\":\"GET\",\"path\":\"" + scope + "/quaveria/chart.json\",\"params\":{\"type\":\"" + type
                + "\"},\"reply\":" + reply + "}";
    }

    protected HealthFragment screen() {
        return (HealthFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    protected View view(int id) {
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Opens a screen by id, as the drawer does, and waits for its first chart. */
    protected void open(int id) {
        main.changeFragment(id, null);
        // A child in the chart container means the first reply was drawn.
        waitUntil(() -> screen() != null && screen().getView() != null && chart() != null);
    }

    /** The view the last reply was drawn into, or null before it came. */
    protected View chart() {
        // Null until a reply was drawn, because the container starts empty.
        return ((FrameLayout) view(R.id.health_graph_container)).getChildAt(0);
    }

    /** Picks a display type in the dialog by its label and waits for the chart built from its reply. */
    protected void pickDisplayType(String label) {
        // Keeps the current chart so the wait below needs a new view, not the one already there.
        View before = chart();
        view(R.id.display_type_selection).performClick();
        shadowOf(main.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item is found by its label; a label not in the dialog gives index -1.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(label));
        // Compared by identity, since each reply replaces the container's child.
        waitUntil(() -> chart() != null && chart() != before);
    }
}
