/*
 * Turns rows of the alternative address base into named place addresses; Session uses it when the
 * alternative-base flag is on.
 */
package lime.taxi.key.lib.ngui.address.provider;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AlternativeAddress;

/**
 * The address provider of the alternative address base, whose places are named objects.
 */
public class AlternativeAddressProvider extends AddressProviderImpl {

    @Override
    public Address createPlace(int id, String city, String street, String house, double latitude,
                               double longitude, int zone, String name) {
        // Arguments with no source in this signature go in as null.
        return new AlternativeAddress(id, city, street, house, null, latitude, longitude, zone, name, null);
    }
}
