/*
 * Fetches trips on a worker thread into the public trips field, null until the call returns or if
 * it throws.
 */
package lime.taxi.key.lib.service.tasks;

import java.util.List;

import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

/**
 * Asks the server for the trip history.
 */
public class LoadTripsEvent implements Runnable {
    public List<TripInfo> trips;

    @Override
    public void run() {
        trips = TaxiServer.getInstance().getTrips();
    }
}
