package lime.taxi.taxiclient.webAPIv2;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Stand-in of the taxi server's client library (see TaxiServer): a finished trip.
 */
public class TripInfo implements Serializable {
    private final String refid;
    private final Date endtime;
    private final List<ShortAddressInfo> addressList;

    public TripInfo(String refid, Date endtime, List<ShortAddressInfo> addressList) {
        this.refid = refid;
        this.endtime = endtime;
        this.addressList = addressList;
    }

    public String getRefid() {
        return refid;
    }

    public Date getEndtime() {
        return endtime;
    }

    public List<ShortAddressInfo> getAddressList() {
        return addressList;
    }
}
