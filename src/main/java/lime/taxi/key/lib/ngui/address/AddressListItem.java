/*
 * Wraps an address as a list row, adding the description it is kept under and a favorite mark. Two
 * rows are equal whenever their addresses are equal; the description and the favorite mark do not
 * count.
 */
package lime.taxi.key.lib.ngui.address;

import java.io.Serializable;

/**
 * A list row of an address with the description it is kept under. Rows are equal when their
 * addresses are.
 */
public class AddressListItem implements AddressListItem2, Serializable {
    private final Address address;
    private final String description;
    private final boolean favorite;

    public AddressListItem(Address address) {
        // A plain row has no description and is not a favorite.
        this(address, null, false);
    }

    public AddressListItem(Address address, String description, boolean favorite) {
        this(address, description, favorite, false);
    }

    public AddressListItem(Address address, String description, boolean favorite, boolean flag2) {
        this.address = address;
        this.description = description;
        this.favorite = favorite;
    }

    public Address getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public AddressData getData() {
        // Takes the address's data but replaces the description with this row's, so a row without
        // a description shows the address's text as its title.
        return new AddressData(address.getData(), favorite, false, description);
    }

    @Override
    public String getTitleText() {
        return address.getTitleText();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddressListItem && ((AddressListItem) o).address.equals(address);
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares the addresses only.
        return address.hashCode();
    }
}
