package mx.selrilio.njambre.util;

import android.util.Log;

import mx.selrilio.njambre.AppConfig;

/**
 * Log lines for the whole app. Debug lines go under AppConfig.TAG_DEB and errors under
 * AppConfig.TAG_LOG_ERR, each prefixed with the class of the object that logged it. The message
 * and the throwable may be null (callers pass e.getMessage() and task.getException()).
 */
public class AppLog {

    private AppLog() {
    }

    public static void debug(Object source, String msg) {
        Log.d(AppConfig.TAG_DEB, prefix(source) + msg);
    }

    public static void error(Object source, String msg, Throwable t) {
        if (t != null) {
            Log.e(AppConfig.TAG_LOG_ERR, prefix(source) + msg, t);
        } else {
            Log.e(AppConfig.TAG_LOG_ERR, prefix(source) + msg);
        }
    }

    /**
     * Anonymous handlers have an empty simple name, so the full class name is used for them,
     * e.g. "mx.selrilio.njambre.activities.Search$3".
     */
    private static String prefix(Object source) {
        if (source == null) {
            return "";
        }
        // Static helpers log with their class object as the source.
        Class<?> cls = source instanceof Class ? (Class<?>) source : source.getClass();
        String name = cls.getSimpleName().isEmpty() ? cls.getName() : cls.getSimpleName();
        return name + ": ";
    }
}
