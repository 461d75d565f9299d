/*
 * Callback receiving a subscribe request's success flag and returned id.
 */
package app.notify;

public interface SubscribeCallback {
    void onSubscribed(boolean success, long id);
}
