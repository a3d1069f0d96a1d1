/*
 * Logs a fixed message each time the user confirms an order.
 */
package lime.taxi.key.lib.tracking;

import lime.taxi.key.lib.util.Logger;

/**
 * Stand-in for the analytics service: the confirmation is only written to the log.
 */
public class OrderConfirmTracker {
    public static void trackConfirm() {
        Logger.getInstance().log("order confirmed by user");
    }
}
