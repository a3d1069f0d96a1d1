package lime.taxi.taxiclient.webAPIv2;

/**
 * Stand-in of the taxi server's client library (see TaxiServer): the state of an order.
 */
public class ParamRespOrderInfo {
    public static final String WAITING_CONFIRM = "waiting_confirm";

    private final String refId;
    private String state;
    private final AutoInfo autoinfo;

    public ParamRespOrderInfo(String refId, String state, AutoInfo autoinfo) {
        this.refId = refId;
        this.state = state;
        this.autoinfo = autoinfo;
    }

    public String getRefId() {
        return refId;
    }

    public String getState() {
        return state;
    }

    void setState(String state) {
        this.state = state;
    }

    /**
     * The car found for the order, or null while none is.
     */
    public AutoInfo getAutoinfo() {
        return autoinfo;
    }
}
