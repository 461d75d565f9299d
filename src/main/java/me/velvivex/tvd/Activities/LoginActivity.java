/*
 * Sign-in screen, and an entry point that skips itself once a sign-in has succeeded. onCreate sets
 * debug logging and the test-server flag from the debuggable bit, then either forwards to
 * MainActivity when "wasLaunchedBefore" is set or builds the form. The login button starts a
 * SignInTask with this activity as listener. The button is detached until onSignInResult
 * reattaches it after a plain failure. Picking a language stores it in preferences and starts
 * ChangeLanguageService; the "refreshLabels" broadcast then reapplies the labels and dismisses the
 * wait dialog.
 */
package me.velvivex.tvd.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;
import com.google.firebase.iid.FirebaseInstanceId;

import app.events.EventLog;
import app.events.EventsDbHelper;
import app.common.FontCache;
import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.http.BaseRequest;
import account.auth.SignInListener;
import account.auth.SignInTask;
import app.ui.language.LanguageSelectionDialog;
import app.ui.language.LanguageSelectionListener;

import me.velvivex.tvd.Languages.ChangeLanguageService;
import me.velvivex.tvd.Languages.Labels;

public class LoginActivity extends Activity implements View.OnClickListener, SignInListener, LanguageSelectionListener {

    private TextView titleBar;
    private EditText usernameField,
            passwordField;
    private TextView termsAgreement,
            legalNoticePanel,
            legalNoticeContent;
    private Button loginButton;
    /**
     * These hold the last values read in onClick; password is nulled as soon as a sign-in result
     * arrives.
     */
    private String username,
            password;
    private TextView languageField;
    private ProgressDialog progressDialog;

    private void initViews() {
        titleBar = (TextView) findViewById(R.id.title_bar);
        usernameField = (EditText) findViewById(R.id.username_field);
        passwordField = (EditText) findViewById(R.id.password_field);
        termsAgreement = (TextView) findViewById(R.id.login_terms_agreement);
        legalNoticePanel = (TextView) findViewById(R.id.legal_notice_panel);
        legalNoticeContent = (TextView) findViewById(R.id.legal_notice_content);
        loginButton = (Button) findViewById(R.id.login_button);
        languageField = (TextView) findViewById(R.id.language_field);

        loginButton.setOnClickListener(this);
        languageField.setOnClickListener(this);
        String lang = PreferenceHelper.getEncrypted("selected_lang_display");
        // Falls back to "English" when onLanguageSelected has not yet stored a display name.
        languageField.setText((lang == null ? "English" : lang));
    }

    /**
     * Called only on a successful sign-in. It stores the listener's second argument as the session
     * id, together with the username read from the field.
     */
    private void saveSession(String sessionId) {
        PreferenceHelper.putEncrypted("Session-Id", sessionId);
        PreferenceHelper.putEncrypted("userName", username);
    }

    private boolean areCredentialsFilled(String username, String password) {
        // Both values must be non-null and non-empty. A username of "" fails, while " " passes
        // because nothing is trimmed.
        return username != null && !username.equals("") && password != null && !password.equals("");
    }

    private void recordLogin() {
        EventLog logger = new EventLog();
        SQLiteDatabase db = EventsDbHelper.getInstance().getWritableDatabase();
        // Ids come from preferences and default to 0 when absent, so a login before they are
        // stored is logged against 0.
        logger.logLogin(db, PreferenceHelper.getLongOrZero("o_id"), PreferenceHelper.getLongOrZero("u_id"));
    }

    private void showLoginError(String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(Labels.translate("login_failed"));
        b.setMessage(message);
        b.setPositiveButton(getString(R.string.ok_text), null);
        b.create().show();
    }

    private void applyTypefaces() {
        titleBar.setTypeface(FontCache.getLightFont(this));
        usernameField.setTypeface(FontCache.getLightFont(this));
        passwordField.setTypeface(FontCache.getLightFont(this));
        termsAgreement.setTypeface(FontCache.getLightFont(this));
        legalNoticePanel.setTypeface(FontCache.getLightFont(this));
        legalNoticeContent.setTypeface(FontCache.getSemiboldFont(this));
        loginButton.setTypeface(FontCache.getLightFont(this));
        languageField.setTypeface(FontCache.getLightFont(this));
    }

    private void applyLabels() {
        if (Labels.isLoaded()) {
            // titleBar is null when onCreate forwarded straight to MainActivity without calling
            // initViews, yet the receiver can still call this method before onDestroy; the check
            // keeps it from touching views that were never looked up.
            if (titleBar != null) {
                titleBar.setText(Labels.translate("login"));
                usernameField.setHint(Labels.translate("username"));
                passwordField.setHint(Labels.translate("password"));
                // The same "login" label serves as the title and, upper-cased, as the button text.
                loginButton.setText(Labels.translate("login").toUpperCase());
            }
        }
    }

    @Override
    public void onLanguageSelected(long langId, String languageName, String languageKey, String lastUpdated) {
        languageField.setText(languageName);
        PreferenceHelper.putLong("selected_lang_id", langId);
        PreferenceHelper.putEncrypted("selected_lang_display", languageName);
        PreferenceHelper.putEncrypted("selected_lang_code", languageKey);
        PreferenceHelper.putEncrypted("selected_lang_updated", lastUpdated);

        // The dialog stays up until refreshReceiver sees "refreshLabels". The field and
        // preferences are updated first, so the choice is stored even before the service finishes.
        progressDialog = ProgressDialog.show(this, "", "Please wait, changing language", true);

        Intent intent = new Intent(this, ChangeLanguageService.class);
        intent.putExtra(ChangeLanguageService.EXTRA_LANGUAGE_ID, langId);
        startService(intent);
    }

    @Override
    public void onSignInResult(boolean success, String error) {
        // Cleared before branching, so the password field value is dropped in every outcome.
        password = null;
        if (success) {
            // Setting "wasLaunchedBefore" below makes the next onCreate forward straight to
            // MainActivity.
            startActivity(new Intent(this, MainActivity.class));
            saveSession(error);
            PreferenceHelper.putBoolean("wasLaunchedBefore", true);
            recordLogin();
        } else {
            // An error of "reset" is treated as a login that continues in MainActivity. That
            // activity reacts to the "reset" extra by opening screen code 140 instead of its
            // default.
            if (!error.equals("reset")) {
                showLoginError(error);
                // The listener was removed in onClick while the task ran. Reattaching it here lets
                // the user retry, and returning skips finish so the form stays open.
                loginButton.setOnClickListener(this);
                return;
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("reset", true);
                recordLogin();
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()== loginButton.getId()) {
            username = usernameField.getText().toString();
            password = passwordField.getText().toString();

            if (areCredentialsFilled(username, password)) {
                new SignInTask(this, username, password, this).execute();
                // Detaching the listener blocks a second SignInTask while the first one runs.
                loginButton.setOnClickListener(null);
            } else {
                showLoginError(getString(R.string.empty_credential_fields_text));
            }
        } else if (v.getId() == languageField.getId()) {
            LanguageSelectionDialog dialog = new LanguageSelectionDialog();
            dialog.setListener(this);
            dialog.show(getFragmentManager(), "tag");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: flags with FLAG_DEBUGGABLE set give true, which turns on DebugLog and points
        // BaseRequest at the test server.
        boolean debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)  != 0;
        DebugLog.setEnabled(debugMode);
        BaseRequest.setUseTestServer(debugMode);

        setContentView(R.layout.activity_login);
        // Preferences must be initialized before any of the PreferenceHelper reads below.
        PreferenceHelper.init(this);

        DebugLog.log(LoginActivity.class.getSimpleName(), "saved token: " + PreferenceHelper.getEncrypted("gcmToken"));

        FirebaseInstanceId id = FirebaseInstanceId.getInstance();
        if (id != null) {
            String token = id.b();
            DebugLog.log(LoginActivity.class.getSimpleName(), "fcm token " + token);
        } else {
            DebugLog.log(LoginActivity.class.getSimpleName(), "fcm id is null");
        }

        new EventLog().loadEventsForUser(EventsDbHelper.getInstance().getReadableDatabase(),
                PreferenceHelper.getLongOrZero("u_id"));
        // This flag is set on a successful sign-in. MainActivity clears it on sign-out or a failed
        // relogin, so only a signed-in user skips the form.
        if (PreferenceHelper.getBoolean("wasLaunchedBefore")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            PreferenceHelper.putBoolean("tutorialsEnabled", true);
            initViews();
            applyTypefaces();
            applyLabels();
        }
        // Registered in both branches so the unconditional unregister in onDestroy always has a
        // matching registration.
        registerReceiver(refreshReceiver, new IntentFilter("refreshLabels"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * progressDialog is null until a language is picked on this screen, so a broadcast from
     * elsewhere only relabels.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refreshLabels")) {
                applyLabels();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //  do nothing for back pressing in this specific screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
