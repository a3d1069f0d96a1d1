/*
 * Holds one per-application set of services: address components, settings, the order holder and
 * the order manager, all created with the Session. The address provider is chosen once, from a
 * boolean resource, between the alternative and the standard base. A different application object
 * yields a whole new Session, so settings and the composed order start empty again.
 */
package lime.taxi.key.lib.service;

import android.content.Context;

import java.util.List;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.address.provider.AddressProviderImpl;
import lime.taxi.key.lib.ngui.address.provider.AlternativeAddressProvider;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;

/**
 * The application's state: its components, settings and the current orders. One per application.
 */
public class Session {
    private static Session instance;

    private final Context context;
    private final Tracker tracker = new Tracker();
    private final Components components;
    private final Settings settings = new Settings();
    private final OrderHolder orderHolder = new OrderHolder();
    private final OrderManager orderManager = new OrderManager();

    private Session(Context context) {
        this.context = context;
        // The resource is read once here; changing it takes effect only for a new Session.
        components = new Components(context.getResources().getBoolean(R.bool.config_address_base_alternative)
                ? new AlternativeAddressProvider() : new AddressProviderImpl());
    }

    public static synchronized Session getInstance() {
        // Identity check against the current application; a mismatch drops all prior state.
        if (instance == null || instance.context != ClientApplication.getInstance()) {
            instance = new Session(ClientApplication.getInstance());
        }
        return instance;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public Components getComponents() {
        return components;
    }

    public Settings getSettings() {
        return settings;
    }

    public OrderHolder getOrderHolder() {
        return orderHolder;
    }

    public OrderManager getOrderManager() {
        return orderManager;
    }

    /**
     * Groups the formatters and the address provider; built only by Session, whose constructor
     * passes the provider.
     */
    public static class Components {
        private final Formatters formatters = new Formatters();
        private final AddressProvider addressProvider;

        Components(AddressProvider addressProvider) {
            this.addressProvider = addressProvider;
        }

        public Formatters getFormatters() {
            return formatters;
        }

        public AddressProvider getAddressProvider() {
            return addressProvider;
        }
    }

    /**
     * Plain mutable values with no persistence; they live as long as the Session.
     */
    public static class Settings {
        private String promoCode;
        private List<Address> addressListRefererCreateOrder;

        public String getPromoCode() {
            return promoCode;
        }

        public void setPromoCode(String promoCode) {
            this.promoCode = promoCode;
        }

        /**
         * Addresses an outside link asked an order for: "from" at index 0, "to" at index 1,
         * Address.NONE for a side it did not give.
         */
        public List<Address> getAddressListRefererCreateOrder() {
            // Null when no link gave addresses; reset then sets neither side.
            return addressListRefererCreateOrder;
        }

        public void setAddressListRefererCreateOrder(List<Address> addressList) {
            this.addressListRefererCreateOrder = addressList;
        }
    }

    /**
     * The current order as the server reports it.
     */
    public static class OrderHolder {
        public ParamRespOrderInfo getOrderInfo() {
            // Nothing is cached here; each call asks TaxiServer.
            return TaxiServer.getInstance().getOrderInfo();
        }
    }

    public static class OrderComposer {
        private final ComposingOrderData composingOrderData = new ComposingOrderData();

        public ComposingOrderData getComposingOrderData() {
            return composingOrderData;
        }
    }

    /**
     * An inner, not static, class because reset reads the enclosing Session's settings.
     */
    public class OrderManager {
        /**
         * Public and replaced on reset, so keep no long-lived reference to an old composer.
         */
        public OrderComposer composer = new OrderComposer();

        /**
         * Starts a new order, taking the addresses a link asked for when there are some.
         */
        public void reset() {
            // A fresh composer drops every field of the order composed so far.
            composer = new OrderComposer();
            List<Address> addresses = settings.getAddressListRefererCreateOrder();
            if (addresses != null) {
                ComposingOrderData data = composer.getComposingOrderData();
                // Needs at least two entries; Address.NONE is matched by identity and becomes
                // null, so a list of NONE then a station address sets only the to address.
                data.setAddressFrom(addresses.get(0) == Address.NONE ? null : addresses.get(0));
                data.setAddressTo(addresses.get(1) == Address.NONE ? null : addresses.get(1));
            }
        }
    }
}
