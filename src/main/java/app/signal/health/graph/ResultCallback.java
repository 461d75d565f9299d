/*
 * Receives the object parsed by HealthDataTask. Its type depends on the display type.
 */
package app.signal.health.graph;

public interface ResultCallback {
	void onResult(Object result);
}
