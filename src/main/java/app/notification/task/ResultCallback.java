/*
 * Reports whether a finished task succeeded; UnsubscribeTask calls it for both outcomes.
 */
package app.notification.task;

public interface ResultCallback {

    void onResult(boolean isSuccess);
}
