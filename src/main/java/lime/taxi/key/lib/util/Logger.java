/*
 * Shared logger writing every message at debug level under the tag taxi.
 */
package lime.taxi.key.lib.util;

import android.util.Log;

/**
 * The app's log, one tag for all messages.
 */
public class Logger {
    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.d("taxi", message);
    }
}
