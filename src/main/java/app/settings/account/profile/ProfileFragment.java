/*
 * Shows the signed-in user's name, email and phone on the settings screen; onCreateView binds the
 * three text views and fills them at once through onDataChanged, which can be called again later
 * to refill them.
 */
package app.settings.account.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import app.common.PreferenceHelper;
import app.domain.ScreenType;

import me.velvivex.tvd.BaseFragments.BaseRefreshFragment;
import me.velvivex.tvd.Languages.Labels;

/**
 * The signed-in user's name, email and phone, as the sign-in stored them.
 */
public class ProfileFragment extends BaseRefreshFragment {
    private TextView nameView;
    private TextView emailView;
    private TextView phoneView;

    @Override
    public ScreenType getDataSource() {
        return ScreenType.SETTINGS;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        // Each value is read from the encrypted preferences on every call, so whatever is stored
        // there at that moment is shown; the views must already be bound, which onCreateView
        // ensures before its own call.
        nameView.setText(Labels.translate("username") + ": " + PreferenceHelper.getEncrypted("userName"));
        emailView.setText(Labels.translate("email") + ": " + PreferenceHelper.getEncrypted("email"));
        phoneView.setText(Labels.translate("phone") + ": " + PreferenceHelper.getEncrypted("phone"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate so it is already in place while the base class
        // creates the screen.
        screenTitle = Labels.translate("profile");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View returnView = View.inflate(getActivity(), R.layout.profile, null);
        nameView = (TextView) returnView.findViewById(R.id.profile_name);
        emailView = (TextView) returnView.findViewById(R.id.profile_email);
        phoneView = (TextView) returnView.findViewById(R.id.profile_phone);
        onDataChanged();
        return returnView;
    }
}
