/*
 * Base for rows that stand for an address not given yet. Each subclass must supply its data, and
 * the address text is taken from the data's name.
 */
package lime.taxi.key.lib.ngui.address;

/**
 * A row that stands for an address not given yet; its data says what it is.
 */
public abstract class PlaceholderAddress extends Address {

    @Override
    public abstract AddressData getData();

    @Override
    public AddressParts getParts() {
        return new AddressParts(getData().getName(), null);
    }
}
