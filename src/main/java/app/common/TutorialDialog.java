/*
 * Shows a one-image tutorial dialog and records that the user closed it. The factory puts the
 * image resource and a preference key into arguments. onCreateView reads them back and wires both
 * the text button and the close icon to one listener, which stores true under the key through
 * PreferenceHelper before dismissing. Closing the dialog any other way, such as tapping outside
 * it, leaves the flag unset.
 */
package app.common;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.a.R;

public class TutorialDialog extends DialogFragment {

    private String prefKey;
    private int imageRes;

    /**
     * The image and key are kept in arguments, so a dialog that the system recreates still has
     * them.
     */
    public static DialogFragment newInstance(int imageRes, String prefKey) {
        TutorialDialog frag = new TutorialDialog();
        Bundle arguments = new Bundle();
        arguments.putString("prefKey", prefKey);
        arguments.putInt("imageRes", imageRes);
        frag.setArguments(arguments);
        return frag;
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // PreferenceHelper.init must already have run, or putBoolean only logs and the flag is
            // lost.
            PreferenceHelper.putBoolean(prefKey, true);
            dismiss();
        }
    };

    private ImageView contentView, closeButton;
    private TextView negativeButton, titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.tutorial_dialog, null);
        // These are read here rather than in the factory, so a recreated dialog refills prefKey
        // before any click can reach dismissListener.
        prefKey = getArguments().getString("prefKey");
        imageRes = getArguments().getInt("imageRes");
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        contentView = (ImageView) rootView.findViewById(R.id.tutorial_content);
        contentView.setImageResource(imageRes);
        negativeButton = (TextView) rootView.findViewById(R.id.tutorial_negative_button);
        closeButton = (ImageView) rootView.findViewById(R.id.tutorial_close);
        titleView = (TextView) rootView.findViewById(R.id.tutorial_title);
        negativeButton.setTypeface(FontCache.getLightFont(getActivity()));
        titleView.setTypeface(FontCache.getLightFont(getActivity()));
        negativeButton.setOnClickListener(dismissListener);
        closeButton.setOnClickListener(dismissListener);
        return rootView;
    }
}
