/*
 * An address that is a street without a house, using the street's key as its id. Its text is the
 * street name, then the city name.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.dao.addressbase.Ulica;

/**
 * A street without a house; the comment tells the driver where on it.
 */
public class StreetAddressItem extends ServerAddress {
    private final Ulica street;

    public StreetAddressItem(Ulica street, String comment) {
        super(street.idx, comment);
        this.street = street;
    }

    public Ulica getStreet() {
        return street;
    }

    @Override
    public AddressParts getParts() {
        return new AddressParts(street.name, street.city);
    }

    @Override
    public ServerAddress withComment(String comment) {
        return new StreetAddressItem(street, comment);
    }
}
