package lime.taxi.taxiclient.webAPIv2;

import java.io.Serializable;

/**
 * Stand-in of the taxi server's client library (see TaxiServer): an address of a trip in the
 * server's text form, "city|street|house".
 */
public class ShortAddressInfo implements Serializable {
    private final String serAddress;

    public ShortAddressInfo(String serAddress) {
        this.serAddress = serAddress;
    }

    public String getSerAddress() {
        return serAddress;
    }
}
