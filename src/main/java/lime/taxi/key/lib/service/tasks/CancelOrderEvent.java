/*
 * Reads the order's ref id when run, not when built, so it cancels whichever order the server
 * reports at that moment.
 */
package lime.taxi.key.lib.service.tasks;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;

/**
 * Cancels the current order on the server.
 */
public class CancelOrderEvent implements Runnable {

    @Override
    public void run() {
        TaxiServer.getInstance().cancelOrder(Session.getInstance().getOrderHolder().getOrderInfo().getRefId());
    }
}
