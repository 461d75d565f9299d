/*
 * Shows a confirmation dialog with a header, a consent text and confirm and cancel buttons, and
 * runs a caller-supplied click listener when confirm is tapped. The factory fills the instance
 * fields, and onCreateView pushes them into the inflated layout. One shared click listener handles
 * both buttons and dismisses the dialog either way. Because the texts and listener live only on
 * the instance, a system-recreated dialog closes itself in onCreate.
 */
package app.common;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

import me.velvivex.tvd.Languages.Labels;

public class ContextSelectionDialog extends DialogFragment {

    private String header;
    private String consent;
    private View.OnClickListener positiveListener;
    private String positiveText;

    /**
     * The values are stored in fields rather than in arguments, so they exist only on the instance
     * built here; a dialog that the system recreates without them closes (see onCreate).
     */
    public static DialogFragment newInstance(String header, String consent, View.OnClickListener listener, String positiveText) {

        ContextSelectionDialog frag = new ContextSelectionDialog();
        frag.header = header;
        frag.consent = consent;
        frag.positiveListener = listener;
        // A null button text falls back to the translated "confirm" label, so the positive button
        // never receives a null text from the caller.
        frag.positiveText = positiveText == null ? Labels.translate("confirm") : positiveText;
        return frag;
    }

    public ContextSelectionDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, e.g. after a rotation: the caller's listener is gone, so the
        // dialog closes rather than show empty texts and a confirm that does nothing.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * Shared by both buttons, which it tells apart by view id. Only for the positive button does
     * it call the caller's listener, passing a null view. It then dismisses in every case, so
     * cancel simply closes the dialog.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == positiveButton.getId()) {
                if (positiveListener != null)
                    positiveListener.onClick(null);
            }
            dismiss();
        }
    };

    TextView headerView, consentView, positiveButton, negativeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.context_selection_dialog, null);
        // Requesting no title must happen before the dialog window gets its content, which the
        // DialogFragment sets after onCreateView returns, so it is done here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        headerView = (TextView) rootView.findViewById(R.id.context_selection_header);
        consentView = (TextView) rootView.findViewById(R.id.context_selection_consent);
        positiveButton = (TextView) rootView.findViewById(R.id.context_selection_positive_button);
        negativeButton = (TextView) rootView.findViewById(R.id.context_selection_negative_button);
        headerView.setText(header);
        consentView.setText(consent);
        positiveButton.setText(positiveText);
        negativeButton.setText(Labels.translate("cancel"));
        headerView.setTypeface(FontCache.getLightFont(getActivity()));
        consentView.setTypeface(FontCache.getLightFont(getActivity()));
        positiveButton.setTypeface(FontCache.getLightFont(getActivity()));
        negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
        // Listeners are attached last, after positiveButton is assigned, since clickListener reads
        // that field to compare ids.
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);
        return rootView;
    }
}
