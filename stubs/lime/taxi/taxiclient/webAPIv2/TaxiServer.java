package lime.taxi.taxiclient.webAPIv2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the taxi server and its client library, which this project does not have. It keeps
 * the passenger's trips and current order in memory, loaded from the JSON file that the system
 * property "taxi.server.data" names (stubs/taxi-server-sample.json shows the form), and answers the
 * app's requests from that state. Without the property it starts with no trips and no order.
 */
public class TaxiServer {
    private static TaxiServer instance;

    private final List<TripInfo> trips = new ArrayList<>();
    private ParamRespOrderInfo order;

    public static synchronized TaxiServer getInstance() {
        if (instance == null) {
            load(System.getProperty("taxi.server.data"));
        }
        return instance;
    }

    /**
     * Restarts the server with the state of the data file; null for an empty one.
     */
    public static synchronized void load(String path) {
        TaxiServer server = new TaxiServer();
        if (path != null) {
            try {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
                JSONArray trips = data.optJSONArray("trips");
                for (int i = 0; trips != null && i < trips.length(); i++) {
                    JSONObject trip = trips.getJSONObject(i);
                    List<ShortAddressInfo> addresses = new ArrayList<>();
                    JSONArray list = trip.getJSONArray("addresses");
                    for (int k = 0; k < list.length(); k++) {
                        addresses.add(new ShortAddressInfo(list.getString(k)));
                    }
                    server.trips.add(new TripInfo(trip.getString("refid"), new Date(trip.getLong("endtime")), addresses));
                }
                JSONObject order = data.optJSONObject("order");
                if (order != null) {
                    JSONObject auto = order.optJSONObject("auto");
                    server.order = new ParamRespOrderInfo(order.getString("refid"), order.getString("state"),
                            auto == null ? null : new AutoInfo(auto.getString("model"), auto.getString("color"),
                                    auto.getString("number"), auto.getString("driver"), auto.getInt("waiting")));
                }
            } catch (IOException | JSONException e) {
                throw new IllegalArgumentException("taxi server data not readable: " + path, e);
            }
        }
        instance = server;
    }

    public synchronized List<TripInfo> getTrips() {
        return new ArrayList<>(trips);
    }

    /**
     * Deletes the trips with these ref ids and returns those left.
     */
    public synchronized List<TripInfo> deleteTrips(List<String> refs) {
        for (int i = trips.size() - 1; i >= 0; i--) {
            if (refs.contains(trips.get(i).getRefid())) {
                trips.remove(i);
            }
        }
        return getTrips();
    }

    /**
     * The current order, or null when there is none.
     */
    public synchronized ParamRespOrderInfo getOrderInfo() {
        return order;
    }

    /**
     * Confirms the order if it is the current one and waits for confirmation.
     */
    public synchronized boolean confirmOrder(String refId) {
        if (order == null || !order.getRefId().equals(refId) || !ParamRespOrderInfo.WAITING_CONFIRM.equals(order.getState())) {
            return false;
        }
        order.setState("confirmed");
        return true;
    }

    public synchronized void cancelOrder(String refId) {
        if (order != null && order.getRefId().equals(refId)) {
            order = null;
        }
    }
}
