/*
 * A list row for a city, titled by the city's name.
 */
package lime.taxi.key.lib.ngui.address.items;

import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.ngui.address.AddressListItem2;

/**
 * A city; picking it narrows the search to it.
 */
public class CityListItem implements AddressListItem2 {
    public final City cityRef;

    public CityListItem(City cityRef) {
        this.cityRef = cityRef;
    }

    @Override
    public String getTitleText() {
        return cityRef.name;
    }
}
