/*
 * Dialog fragment that asks the user to confirm logging out. onCreateView inflates a title-less
 * layout, applies fonts and translated texts, and registers this fragment as the click listener
 * for both buttons. onClick then either starts a SignOutTask or dismisses the dialog. The host
 * must be a MainActivity, because onClick casts to it.
 */
package app.ui.menu;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import account.auth.SignOutTask;
import app.common.FontCache;
import me.velvivex.tvd.Activities.MainActivity;
import me.velvivex.tvd.Languages.Labels;

public class LogoutDialog extends DialogFragment implements View.OnClickListener {

	private TextView headerView;
	private TextView confirmView;
	private TextView positiveButton;
	private TextView negativeButton;
	
	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id; clicks from any other view match neither branch and
		// do nothing.
		if (v.getId() == positiveButton.getId()) {
			MainActivity activity = (MainActivity) getActivity();
			// The MainActivity is passed as both constructor arguments, and the dialog is not
			// dismissed on this path.
			SignOutTask task = new SignOutTask(activity, activity);
			task.execute();
		} else if (v.getId() == negativeButton.getId()) {
			dismiss();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog gets its content, so this
		// call comes first; getDialog is non-null only when the fragment is shown as a dialog.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(getActivity(), R.layout.logout_dialog, null);
        
        headerView = (TextView) v.findViewById(R.id.dialog_header);
        confirmView = (TextView) v.findViewById(R.id.logout_confirm);
        positiveButton = (TextView) v.findViewById(R.id.positive_button);
        negativeButton = (TextView) v.findViewById(R.id.negative_button);
        
        // The confirm button gets the semibold font, and every other text uses the light font.
        headerView.setTypeface(FontCache.getLightFont(getActivity()));
        confirmView.setTypeface(FontCache.getLightFont(getActivity()));
        positiveButton.setTypeface(FontCache.getSemiboldFont(getActivity()));
        negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
        
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        
        headerView.setText(Labels.translate("logout"));
        positiveButton.setText(Labels.translate("logout"));
        confirmView.setText(Labels.translate("logout_confirm"));
        negativeButton.setText(Labels.translate("cancel"));
        
        
        return v;
    }

}
