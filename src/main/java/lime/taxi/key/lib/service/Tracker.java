/*
 * Writes each tracked screen name to the shared log with a screen prefix.
 */
package lime.taxi.key.lib.service;

import lime.taxi.key.lib.util.Logger;

/**
 * Stand-in for the analytics service: screens are only written to the log.
 */
public class Tracker {
    public void trackScreen(String screenName) {
        Logger.getInstance().log("screen " + screenName);
    }
}
