/*
 * Dialog fragment listing the organization's languages and reporting the chosen one to a
 * LanguageSelectionListener. The list is downloaded by a LanguageListTask started in onResume and
 * kept in the languages field, so later resumes reuse it without another request. A row click
 * passes the language's id, display name, code and update value to the listener and closes the
 * dialog; the cancel button just closes it.
 */
package app.ui.language;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.DebugLog;

import app.ui.LanguageListener;

import me.velvivex.tvd.Languages.Labels;
import me.velvivex.tvd.Languages.LanguageInfo;

import java.util.List;

public class LanguageSelectionDialog extends DialogFragment implements LanguageListener, AdapterView.OnItemClickListener {
    private ListView languageList;
    private TextView negativeButton;
    private List<LanguageInfo> languages;
    private final String tag = LanguageSelectionDialog.class.getCanonicalName();

    private LanguageSelectionListener listener;
    private LanguageListTask loadTask;
    private TextView title;

    public void setListener(LanguageSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLanguageListDownloaded(List<LanguageInfo> languages) {
        this.languages = languages;
        // Also runs for a null list; LanguageAdapter treats that as empty, and languages stays
        // null so the next resume downloads again.
        languageList.setAdapter(new LanguageAdapter(getActivity(), languages));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log(tag, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_language_selection, null);
        // Requested before DialogFragment sets the content view after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        DebugLog.log(tag, "onCreateView()");

        title = (TextView) view.findViewById(R.id.title);
        languageList = (ListView) view.findViewById(R.id.languages_list);
        negativeButton = (TextView) view.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        languageList.setOnItemClickListener(this);
        negativeButton.setText(Labels.translate("cancel"));
        title.setText(Labels.translate("set_language"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a running task is cancelled; a cancelled AsyncTask never reaches onPostExecute, so
        // no adapter is set on a destroyed view.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        String language = null;
        long id = 0;
        String code = null;
        String updated = null;
        // With no list loaded a click only dismisses; the listener is optional.
        if (languages != null) {
            language = languages.get(position).getDisplayName();
            id = languages.get(position).getId();
            code = languages.get(position).getCode();
            updated = languages.get(position).getUpdated();

            if (listener != null) listener.onLanguageSelected(id, language, code, updated);
        }
        this.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cached list is rebound to the freshly created ListView instead of being fetched again,
        // since the field lives as long as the fragment instance does.
        if (languages == null) {
            loadTask = new LanguageListTask(getActivity(), this);
            loadTask.execute();
        } else {
            languageList.setAdapter(new LanguageAdapter(getActivity(), languages));
        }
    }
}
