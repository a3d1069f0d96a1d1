/*
 * An immutable building row of the address base, carrying its street and city names beside its
 * key, house text, coordinates and zone. It is read as a whole so a search result can become an
 * address without further lookups.
 */
package lime.taxi.key.lib.dao.addressbase;

/**
 * A house of a street of the address base.
 */
public class Building {
    public final int idx;
    public final String house;
    public final String street;
    public final String city;
    public final double latitude;
    public final double longitude;
    public final int zone;

    public Building(int idx, String house, String street, String city, double latitude, double longitude, int zone) {
        this.idx = idx;
        this.house = house;
        this.street = street;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zone = zone;
    }
}
