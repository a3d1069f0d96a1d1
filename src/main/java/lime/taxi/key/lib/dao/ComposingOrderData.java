/*
 * Holds the pickup and destination addresses of the order being composed. Each setter stores the
 * given Address object unchanged, and either side stays null until it is set.
 */
package lime.taxi.key.lib.dao;

import lime.taxi.key.lib.ngui.address.Address;

/**
 * The order being composed on the main screen.
 */
public class ComposingOrderData {
    private Address addressFrom;
    private Address addressTo;

    public Address getAddressFrom() {
        return addressFrom;
    }

    public void setAddressFrom(Address addressFrom) {
        this.addressFrom = addressFrom;
    }

    public Address getAddressTo() {
        return addressTo;
    }

    public void setAddressTo(Address addressTo) {
        this.addressTo = addressTo;
    }
}
