/*
 * An immutable street row of the address base that carries its city's key and name, so a street
 * can be shown and filtered without joining the city table again.
 */
package lime.taxi.key.lib.dao.addressbase;

import java.io.Serializable;

/**
 * A street of the address base, with its city.
 */
public class Ulica implements Serializable {
    public final int idx;
    public final String name;
    /**
     * Key of the street's row in the city table; city holds that row's name.
     */
    public final int cityIdx;
    public final String city;
    /** Whether the base lists the street's buildings. */
    public final boolean hasBuildings;

    public Ulica(int idx, String name, int cityIdx, String city, boolean hasBuildings) {
        this.idx = idx;
        this.name = name;
        this.cityIdx = cityIdx;
        this.city = city;
        this.hasBuildings = hasBuildings;
    }
}
