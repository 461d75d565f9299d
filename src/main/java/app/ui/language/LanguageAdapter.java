/*
 * Shows each language's display name in a list row, inflating single_language rows whose root is
 * the TextView and setting the light font.
 */
package app.ui.language;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.commandalkon.tviewdirect.app.R;

import app.common.FontCache;

import me.velvivex.tvd.Languages.LanguageInfo;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<LanguageInfo> {
    private final List<LanguageInfo> languages;

    public LanguageAdapter(Context context, List<LanguageInfo> languages) {
        // Resource 0 is passed because getView inflates its own layout and never uses the base
        // class's.
        super(context, 0, languages);
        this.languages = languages;
    }

    @Override
    public int getCount() {
        // A null list, which the download task delivers on failure, shows as empty.
        return (languages == null) ? 0 : languages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        if (currentView == null) {
            currentView = View.inflate(getContext(), R.layout.single_language, null);
        }
        TextView row = (TextView) currentView;
        row.setText(languages.get(position).getDisplayName());
        row.setTypeface(FontCache.getLightFont(getContext()));
        return currentView;
    }
}
