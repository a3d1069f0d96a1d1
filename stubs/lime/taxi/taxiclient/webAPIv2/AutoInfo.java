package lime.taxi.taxiclient.webAPIv2;

/**
 * Stand-in of the taxi server's client library (see TaxiServer): the car found for an order.
 */
public class AutoInfo {
    private final String model;
    private final String color;
    private final String number;
    private final String driver;
    private final int waiting;

    public AutoInfo(String model, String color, String number, String driver, int waiting) {
        this.model = model;
        this.color = color;
        this.number = number;
        this.driver = driver;
        this.waiting = waiting;
    }

    public String getModel() {
        return model;
    }

    public String getColor() {
        return color;
    }

    public String getNumber() {
        return number;
    }

    public String getDriver() {
        return driver;
    }

    /**
     * Minutes until the car arrives.
     */
    public int getWaiting() {
        return waiting;
    }
}
