package app.log;

/**
 * Level selects a branch, but both branches are empty.
 */
public class AppLog {

    private enum LogLevel {
        DEBUG, RELEASE
    }

    private static LogLevel level = LogLevel.DEBUG;

    // Messages are currently discarded at every level.
    public static void log(String m) {
        if (level == LogLevel.DEBUG) {
        } else if (level == LogLevel.RELEASE) {
        }
    }
}
