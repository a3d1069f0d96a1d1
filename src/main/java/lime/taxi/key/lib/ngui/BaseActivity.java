/*
 * Base for the app's activities; getApp() returns the Session singleton, not the Application
 * object.
 */
package lime.taxi.key.lib.ngui;

import android.support.v7.app.AppCompatActivity;

import lime.taxi.key.lib.service.Session;

/**
 * Base for the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Session getApp() {
        return Session.getInstance();
    }
}
