package app.ui;

import java.util.List;

import me.velvivex.tvd.Languages.LanguageInfo;

/**
 * Receives the organization's languages; null when the request ran but gave no list.
 */
public interface LanguageListener {
    /**
     * Implementations must check for null before reading the list.
     */
    void onLanguageListDownloaded(List<LanguageInfo> languages);
}
