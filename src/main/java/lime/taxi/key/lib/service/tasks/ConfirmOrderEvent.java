/*
 * Worker task whose public approved field carries the server's confirm answer back; it stays false
 * if the call throws, as TaskExecutor still delivers the task.
 */
package lime.taxi.key.lib.service.tasks;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;

/**
 * Confirms the current order, whose car has been found, on the server.
 */
public class ConfirmOrderEvent implements Runnable {
    public boolean approved;

    @Override
    public void run() {
        approved = TaxiServer.getInstance().confirmOrder(
                Session.getInstance().getOrderHolder().getOrderInfo().getRefId());
    }
}
