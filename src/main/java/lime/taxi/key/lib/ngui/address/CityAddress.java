/*
 * An address that is a whole city, using the city's key as its id. Its text is the city name only,
 * so the comment must say where in the city.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.dao.addressbase.City;

/**
 * A whole city; the comment tells the driver where in it.
 */
public class CityAddress extends ServerAddress {
    private final City city;

    public CityAddress(City city, String comment) {
        super(city.idx, comment);
        this.city = city;
    }

    @Override
    public AddressParts getParts() {
        return new AddressParts(city.name, null);
    }

    @Override
    public ServerAddress withComment(String comment) {
        return new CityAddress(city, comment);
    }
}
