/*
 * Body of an alerts tab: supplies its view, refreshes, and is disposed when replaced.
 */
package app.alerts;

import android.view.View;

public interface AlertContent {
    View getView();
    void refresh();
    void dispose();
}
