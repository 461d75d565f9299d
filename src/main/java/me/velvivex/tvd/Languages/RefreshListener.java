/*
 * Callback for when labels have been reloaded into Labels.
 */
package me.velvivex.tvd.Languages;

public interface RefreshListener {
    void onRefresh();
}
