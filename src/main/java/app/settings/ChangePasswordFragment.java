/*
 * Lets the user change their password with three fields: old, new and confirm. The new and confirm
 * fields are checked live while typing. Submitting hands both passwords to ChangePasswordTask,
 * which reports back through onPasswordChanged. onCreateView must call initViews first, because
 * applyTypefaces, the text watcher, onDataChanged and the click handlers all read the view fields
 * it assigns. While a change is running, the confirm and cancel buttons have no listeners; the
 * callback then either leaves the screen on success or re-arms them on failure.
 */
package app.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.commandalkon.tviewdirect.a.R;

import app.common.DebugLog;
import app.common.PreferenceHelper;
import app.domain.ScreenType;
import app.common.FontCache;

import account.auth.ChangePasswordTask;
import account.auth.PasswordChangeListener;

import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

public class ChangePasswordFragment extends BaseRefreshFragment implements View.OnClickListener, PasswordChangeListener {
    /**
     * Upper-cased class name, used only as the DebugLog tag for the result log in
     * onPasswordChanged.
     */
    private final String TAG = ChangePasswordFragment.class.getName().toUpperCase();
    private TextView statusBar;
    private TextView oldPasswordHeader;
    private EditText oldPasswordField;
    private ImageView newPasswordCheck;
    private TextView newPasswordHeader;
    private TextView oldPasswordLabel;
    private TextView newPasswordLabel;
    private TextView confirmPasswordLabel;
    private TextView showPasswordLabel;
    private TextView noMatchRegexpInfoPanel;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private TextView noMatchInfoPanel;
    private ImageView showPasswordCheckbox;
    private TextView positiveButton;
    private TextView negativeButton;
    /**
     * Kept in a field so onDestroy can cancel a change that is still running.
     */
    private ChangePasswordTask passwordTask;
    /**
     * With String.matches the whole text must be at least 7 characters and contain two digits in a
     * row somewhere. For example "abc12de" passes, "a1b2cde" fails (no adjacent digits) and "ab12"
     * fails (too short).
     */
    private String passwordRegex = "(?=.*\\d{2,})(?=.*).{7,}";

    /**
     * One watcher instance is attached to both the new and the confirm field, so editing either
     * one re-evaluates both checks.
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Reads the fields directly rather than the Editable argument, because the same code
        // serves both fields and must compare them.
        @Override
        public void afterTextChanged(Editable s) {

            // newPasswordCheck and the rules panel are shown together when the new password fails
            // the rule and hidden when it passes. On empty text the rule fails, so both show.
            if (newPasswordField.getText().toString().matches(passwordRegex)) {
                newPasswordCheck.setVisibility(View.GONE);
                noMatchRegexpInfoPanel.setVisibility(View.GONE);
            } else {
                newPasswordCheck.setVisibility(View.VISIBLE);
                noMatchRegexpInfoPanel.setVisibility(View.VISIBLE);
            }

            // Two empty fields count as equal here, so the mismatch panel hides. passwordsMatch
            // still refuses to submit that case.
            if (newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString()))
                noMatchInfoPanel.setVisibility(View.GONE);
            else
                noMatchInfoPanel.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Must run before any other method that touches a view field. Every field is looked up from
     * the inflated layout by id.
     */
    private void initViews(View top) {
        statusBar = (TextView) top.findViewById(R.id.status_bar);
        oldPasswordHeader = (TextView) top.findViewById(R.id.old_password_header_label);
        newPasswordHeader = (TextView) top.findViewById(R.id.new_password_header_label);
        oldPasswordLabel = (TextView) top.findViewById(R.id.old_password_label);
        newPasswordLabel = (TextView) top.findViewById(R.id.new_password_label);
        confirmPasswordLabel = (TextView) top.findViewById(R.id.confirm_password_label);
        showPasswordLabel = (TextView) top.findViewById(R.id.show_password_label);
        oldPasswordField = (EditText) top.findViewById(R.id.old_password);
        newPasswordField = (EditText) top.findViewById(R.id.new_password);
        confirmPasswordField = (EditText) top.findViewById(R.id.confirm_password);
        showPasswordCheckbox = (ImageView) top.findViewById(R.id.show_password_checkbox);
        positiveButton = (TextView) top.findViewById(R.id.positive_button);
        negativeButton = (TextView) top.findViewById(R.id.negative_button);
        newPasswordCheck = (ImageView) top.findViewById(R.id.new_password_check);
        noMatchRegexpInfoPanel = (TextView) top.findViewById(R.id.no_match_regexp_info_panel);
        noMatchInfoPanel = (TextView) top.findViewById(R.id.no_match_info_panel);
    }

    /**
     * Returns true only when the new and confirm texts are equal and neither is empty. For example
     * "" and "" gives false, and "abc" and "abc" gives true. The password rule in passwordWatcher
     * only changes panel visibility; this test is what decides whether submitPasswordChange
     * proceeds.
     */
    private boolean passwordsMatch() {
        String newPass = newPasswordField.getText().toString();
        String confirmPass = confirmPasswordField.getText().toString();
        return (newPass != null && confirmPass != null && newPass.equals(confirmPass)) && !newPass.isEmpty() && !confirmPass.isEmpty();
    }

    /**
     * Does nothing visible when the passwords do not match; the user only sees the panels driven
     * by passwordWatcher.
     */
    private void submitPasswordChange() {
        if (passwordsMatch()) {
            // Removing both button listeners stops a second submit or a cancel while the task
            // runs. onPasswordChanged puts them back if the change fails.
            positiveButton.setOnClickListener(null);
            negativeButton.setOnClickListener(null);
            // The constructor takes the new password before the old one, with this fragment as the
            // PasswordChangeListener to be called with the result.
            passwordTask = new ChangePasswordTask(getActivity(), newPasswordField.getText().toString(),
                    oldPasswordField.getText().toString(), this);
            passwordTask.execute();
        }
    }

    /**
     * The checkbox is an ImageView whose selected state stands in for a checked state. Clicking
     * either it or its label flips that state and then applies it to all three fields.
     */
    private void togglePasswordVisibility() {
        showPasswordCheckbox.setSelected(!showPasswordCheckbox.isSelected());
        if (!showPasswordCheckbox.isSelected()) {
            // Unselected means masked: text class with the password variation on every field.
            newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type moves the cursor, so each field's selection is put back at
            // the end of its text.
            oldPasswordField.setSelection(oldPasswordField.getText().length());
            newPasswordField.setSelection(newPasswordField.getText().length());
        } else {
            // Selected means plain text: every field switches to the visible-password variation.
            oldPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            oldPasswordField.setSelection(oldPasswordField.getText().length());
            newPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            newPasswordField.setSelection(newPasswordField.getText().length());
            confirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Shared by both branches, which is why neither branch sets the confirm field's cursor
        // itself.
        confirmPasswordField.setSelection(confirmPasswordField.getText().length());
    }

    /**
     * Uses three fonts from FontCache: the digital font for the status bar and headers, the light
     * font for labels, fields and buttons, and the semibold font for the two warning panels.
     */
    private void applyTypefaces() {
        statusBar.setTypeface(FontCache.getDigitalFont(getActivity()));
        oldPasswordHeader.setTypeface(FontCache.getDigitalFont(getActivity()));
        newPasswordHeader.setTypeface(FontCache.getDigitalFont(getActivity()));
        oldPasswordLabel.setTypeface(FontCache.getLightFont(getActivity()));
        newPasswordLabel.setTypeface(FontCache.getLightFont(getActivity()));
        confirmPasswordLabel.setTypeface(FontCache.getLightFont(getActivity()));
        showPasswordLabel.setTypeface(FontCache.getLightFont(getActivity()));
        oldPasswordField.setTypeface(FontCache.getLightFont(getActivity()));
        newPasswordField.setTypeface(FontCache.getLightFont(getActivity()));
        confirmPasswordField.setTypeface(FontCache.getLightFont(getActivity()));
        positiveButton.setTypeface(FontCache.getLightFont(getActivity()));
        negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
        noMatchRegexpInfoPanel.setTypeface(FontCache.getSemiboldFont(getActivity()));
        noMatchInfoPanel.setTypeface(FontCache.getSemiboldFont(getActivity()));
    }

    /**
     * The show-passwords label is clickable as well as the checkbox, and onClick treats both the
     * same way.
     */
    private void setClickListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        showPasswordCheckbox.setOnClickListener(this);
        showPasswordLabel.setOnClickListener(this);
    }

    /**
     * Called by ChangePasswordTask with the outcome. On success it shows a translated toast and
     * asks MainActivity to switch to fragment 30.
     */
    @Override
    public void onPasswordChanged(boolean result) {
        DebugLog.log(TAG, "result " + result);
        if (result) {
            Toast.makeText(getActivity(), Labels.translate("password_changed"), Toast.LENGTH_LONG).show();
            ((MainActivity) getActivity()).changeFragment(30, null);
        } else {
            // On failure only the two buttons get their listeners back, so the user can retry or
            // cancel. No message is shown for this case.
            positiveButton.setOnClickListener(this);
            negativeButton.setOnClickListener(this);
        }
    }

    /**
     * Tells BaseRefreshFragment which ScreenType this screen represents.
     */
    @Override
    public ScreenType getDataSource() {
        return ScreenType.CHANGE_PASSWORD;
    }

    @Override
    public void onDataChanged() {
        // Runs from onCreateView after initViews, so every field used here is already set.
        super.onDataChanged();
        // Headers are upper-cased translations; the field labels get a trailing colon after the
        // translated word.
        oldPasswordHeader.setText(Labels.translate("old_password").toUpperCase());
        oldPasswordLabel.setText(Labels.translate("enter") + ":");
        newPasswordHeader.setText(Labels.translate("new_password").toUpperCase());
        newPasswordLabel.setText(Labels.translate("enter") + ":");
        confirmPasswordLabel.setText(Labels.translate("confirm") + ":");
        showPasswordLabel.setText(Labels.translate("show_passwords") + ":");
        noMatchRegexpInfoPanel.setText(Labels.translate("password_rules"));
        noMatchInfoPanel.setText(Labels.translate("password_do_not_match"));
        negativeButton.setText(Labels.translate("cancel"));
        positiveButton.setText(Labels.translate("change_password"));
    }

    /**
     * Dispatches on view id, so each button and the checkbox pair need distinct ids in the layout.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == positiveButton.getId()) {
            submitPasswordChange();
        } else if (v.getId() == negativeButton.getId()) {
            // Cancel leaves by popping the back stack at once, without submitting anything.
            getFragmentManager().popBackStackImmediate();
        } else if (v.getId() == showPasswordLabel.getId() || v.getId() == showPasswordCheckbox.getId()) {
            togglePasswordVisibility();
        }
    }

    /**
     * The translated title is set before super.onCreate, so it is already in place when the base
     * class's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenTitle = Labels.translate("password");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Left with Back while the change runs: the task must not call back into a screen that
        // has no activity any more.
        if (passwordTask != null) {
            passwordTask.cancel(true);
        }
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the inflater and container passed in are not used.
        View returnView = View.inflate(getActivity(), R.layout.change_password, null);
        initViews(returnView);
        applyTypefaces();
        // The status bar shows the user name read through PreferenceHelper.getEncrypted.
        statusBar.setText(PreferenceHelper.getEncrypted("userName"));
        setClickListeners();
        // The watcher is added after initViews because it reads fields that initViews assigns.
        newPasswordField.addTextChangedListener(passwordWatcher);
        confirmPasswordField.addTextChangedListener(passwordWatcher);
        // Fills every label with translated text only after all views are bound.
        onDataChanged();
        return returnView;
    }
}
