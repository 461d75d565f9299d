/*
 * Receives the id, display name, code and update value of the picked language.
 */
package app.ui.language;

public interface LanguageSelectionListener {
    void onLanguageSelected(long id, String name, String code, String updated);
}
