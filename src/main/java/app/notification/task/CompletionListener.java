/*
 * Signals completion; PauseTask and ActivateTask call it only on success.
 */
package app.notification.task;

public interface CompletionListener {

    void onComplete();
}
