/*
 * Callback carrying the success flag of a label save.
 */
package me.velvivex.tvd.Languages;

public interface ResultListener {
    void onResult(boolean result);
}
