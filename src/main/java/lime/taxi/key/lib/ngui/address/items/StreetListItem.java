/*
 * A list row for a street picked without a house, titled by the street and city names.
 */
package lime.taxi.key.lib.ngui.address.items;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.ngui.address.AddressListItem2;

/**
 * A street picked as a whole, without a house.
 */
public class StreetListItem implements AddressListItem2 {
    private final Ulica street;

    public StreetListItem(Ulica street) {
        this.street = street;
    }

    public Ulica getStreet() {
        return street;
    }

    @Override
    public String getTitleText() {
        return street.name + ", " + street.city;
    }
}
