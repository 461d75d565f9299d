/*
 * Callback receiving downloaded translations as name/value pairs.
 */
package me.velvivex.tvd.Languages;

import java.util.List;

import org.apache.http.NameValuePair;

public interface TranslationListListener {
    void onTranslationsLoaded(List<NameValuePair> data);
}
