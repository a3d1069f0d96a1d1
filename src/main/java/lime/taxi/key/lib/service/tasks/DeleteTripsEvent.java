/*
 * Sends the ref ids in one server call and keeps the returned remaining trips in trips, which
 * stays null until run completes.
 */
package lime.taxi.key.lib.service.tasks;

import java.util.List;

import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

/**
 * Deletes trips by their ref ids on the server; trips holds those left.
 */
public class DeleteTripsEvent implements Runnable {
    private final List<String> refs;
    public List<TripInfo> trips;

    public DeleteTripsEvent(List<String> refs) {
        this.refs = refs;
    }

    @Override
    public void run() {
        trips = TaxiServer.getInstance().deleteTrips(refs);
    }
}
