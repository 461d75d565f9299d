package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.commandalkon.tviewdirect.a.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.alerts.AlertsFragment;
import app.notification.task.NotificationListTask;
import d.a.b.k.notification.NotificationFeedTask;
import me.velvivex.tvd.Activities.LoginActivity;
import me.velvivex.tvd.Activities.MainActivity;

import server.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in. The server starts with the sample
 * organization before the app does (the first start downloads labels); each test adds its own
 * routes. App-wide static state is cleared after each test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so each test class starts one server and all its tests share it.
     */
    protected static StubServer server;

    /**
     * Classes whose non-final static fields clearState resets after each test. App state kept in a
     * static field of an unlisted class carries into later tests.
     */
    private static final String[] STATE = {
            "app.common.PreferenceHelper", "account.auth.TokenStore", "app.http.BaseRequest",
            "me.velvivex.tvd.Languages.Labels", "me.velvivex.tvd.Activities.MainActivity",
            "app.ui.provider.DriverGroupViewProvider", "app.ui.provider.DeliveryViewProvider",
            "app.ui.provider.PlantProvider", "app.ui.provider.PlantViewProvider",
            "app.ui.provider.SingleDriverProvider", "app.ui.provider.TruckGroupProvider",
            "app.ui.provider.TruckProvider", "app.fleet.overview.OverviewLoader",
            "app.drivergroup.store.DriverGroupStore"};

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is resolved against the working directory, so tests must run from the project
        // root.
        server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/server/sample-routes.json")), "UTF-8")).start();
        // Set before any activity starts, since the app reads the server address from this
        // property.
        System.setProperty("server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so a later test class never points at a stopped server.
        System.clearProperty("server.url");
    }

    @After
    public void clearState() throws Exception {
        // Routes and requests from this test are dropped before the next test starts.
        server.reset();
        for (String name : STATE) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Finals are skipped, so constants keep their values.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections are emptied in place, so anything still holding the same list sees
                // it empty.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, null);
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else {
                    // Remaining primitives are set to zero: 0L for long, Integer 0 otherwise.
                    field.set(null, field.getType() == long.class ? (Object) 0L : (Object) 0);
                }
            }
        }
        // Caches that a new process starts without (an empty list would count as loaded), and the
        // alerts screen's first tab.
        NotificationFeedTask.cachedNotifications = null;
        NotificationListTask.subscriptions = null;
        Field tab = AlertsFragment.class.getDeclaredField("selectedTab");
        tab.setAccessible(true);
        // The first constant in declaration order.
        tab.set(null, tab.getType().getEnumConstants()[0]);
    }

    /** Signs in as the sample user through the login screen and opens the main screen it starts. */
    protected static MainActivity signInToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.password_field)).setText("demo");
        login.findViewById(R.id.login_button).performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    }

    /** Recreates the main screen as a rotation does and returns the new one. */
    protected static MainActivity recreate(MainActivity main) {
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity recreated = null;
        // recreate() builds a new instance, found here among resumed activities. The last resumed
        // MainActivity wins, and null comes back if none is resumed.
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (resumed instanceof MainActivity) {
                recreated = (MainActivity) resumed;
            }
        }
        return recreated;
    }

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline of 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling each round runs callbacks that background threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is always checked at least once, and again after every idle, before
            // the deadline is tested.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeping gives background threads time between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
