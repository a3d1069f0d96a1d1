/*
 * A list row for a street whose buildings are listed, titled by the street and city names.
 */
package lime.taxi.key.lib.ngui.address.items;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.ngui.address.AddressListItem2;

/**
 * A street whose buildings the base lists; picking it lists them.
 */
public class UlicaListItem implements AddressListItem2 {
    public final Ulica ulicaRef;

    public UlicaListItem(Ulica ulicaRef) {
        this.ulicaRef = ulicaRef;
    }

    @Override
    public String getTitleText() {
        return ulicaRef.name + ", " + ulicaRef.city;
    }
}
