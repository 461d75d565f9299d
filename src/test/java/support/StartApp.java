/*
 * Signs in through the login screen, follows whichever comes first (a started screen or an alert
 * dialog), then prints the visible texts of the screen reached and draws its window into a PNG.
 * Every wait goes through AppTest.waitUntil, which idles the main looper, so work posted back from
 * background threads is applied.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import me.velvivex.tvd.Activities.LoginActivity;

/**
 * The start, not a test: starts the app as Android would (the manifest's Application, then the
 * launcher), signs in with -Duser and -Dpassword against the server stand-in and its sample
 * organization, prints the texts of the screen reached and saves it as target/start.png.
 * Run with: mvn -q test -Dtest=StartApp -Duser=demo -Dpassword=demo
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView title = login.findViewById(R.id.title_bar);
        // Blocks, for up to waitUntil's 10 seconds, until the title bar has text, before any field
        // is typed into.
        waitUntil(() -> title.getText().length() > 0);
        ((EditText) login.findViewById(R.id.username_field)).setText(System.getProperty("user", ""));
        ((EditText) login.findViewById(R.id.password_field)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.login_button).performClick();

        // getNextStartedActivity takes the intent off Robolectric's queue, so the lambda keeps it
        // in this one-element array the moment it appears.
        Intent[] next = new Intent[1];
        // If only a dialog appears, next[0] stays null and the login screen is the one reported.
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        Activity screen = login;
        if (next[0] != null) {
            // Builds whatever activity the intent names, passing the intent so its extras reach
            // the new screen.
            screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().get();
        }
        // Pauses two seconds while still idling the looper, so loads the new screen starts can
        // finish.
        long settle = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > settle);

        System.out.println("== screen reached: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        // The latest dialog may already be dismissed, so only a showing one is printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + shadowOf(dialog).getMessage());
        }

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/start.png");
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views end the walk for their whole subtree, and empty texts are
        // skipped below.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
