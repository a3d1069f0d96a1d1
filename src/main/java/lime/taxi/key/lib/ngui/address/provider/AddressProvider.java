/*
 * Defines the state of one address flow: the address picked so far, its description and its
 * origin. It also answers which screen the address still needs, turns the server's text form back
 * into an address, and recalls the comments given before with an address.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.support.v4.app.Fragment;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;

/**
 * Holds the address being picked in an address flow and knows the screens it still needs.
 */
public interface AddressProvider {

    Address getAddress();

    void setAddress(Address address);

    Origin getOrigin();

    void setOrigin(Origin origin);

    /**
     * The next screen the current address needs, or null when it is complete.
     */
    Fragment getNextFragment();

    String getDescription();

    void setDescription(String description);

    /**
     * Forgets the address and its description.
     */
    void clear();

    /**
     * The address of the server's text form "city|street|house".
     */
    Address resolveAddress(String serAddress);

    /**
     * Comments used before with this address, the latest first.
     */
    List<String> getComments(Address address);
}
