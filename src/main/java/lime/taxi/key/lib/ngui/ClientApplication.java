/*
 * Keeps a static reference to the running application so code without a context can reach one. The
 * reference is null until onCreate has run.
 */
package lime.taxi.key.lib.ngui;

import android.app.Application;

/**
 * The application; screens and services reach its context through getInstance().
 */
public class ClientApplication extends Application {
    private static ClientApplication instance;

    public static ClientApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
