/*
 * Single-method contract for turning a street record and a free-text comment into an Address.
 */
package lime.taxi.key.lib.ngui.address.provider;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.ngui.address.Address;

/**
 * Makes addresses of a street without a house.
 */
public interface StreetAddressProvider {
    Address createAddress(Ulica street, String comment);
}
