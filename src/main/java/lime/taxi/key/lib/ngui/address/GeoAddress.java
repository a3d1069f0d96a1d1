/*
 * An address given by coordinates and a name. Its text is the name alone, so two points with the
 * same name and comment are equal even when their coordinates differ.
 */
package lime.taxi.key.lib.ngui.address;

/**
 * A point given by its coordinates and a name, such as one an outside link asks for.
 */
public class GeoAddress extends Address {
    private final double latitude;
    private final double longitude;
    private final String name;

    public GeoAddress(double latitude, double longitude, String name, int source) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    @Override
    public AddressParts getParts() {
        return new AddressParts(name, null);
    }
}
