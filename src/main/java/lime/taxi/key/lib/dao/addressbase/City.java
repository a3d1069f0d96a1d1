/*
 * An immutable city row of the address base, serializable so it can travel inside saved addresses.
 */
package lime.taxi.key.lib.dao.addressbase;

import java.io.Serializable;

/**
 * A city of the address base. A latitude of 0 means the base has no coordinates for it.
 */
public class City implements Serializable {
    public final int idx;
    public final String name;
    public final double latitude;

    public City(int idx, String name, double latitude) {
        this.idx = idx;
        this.name = name;
        this.latitude = latitude;
    }
}
