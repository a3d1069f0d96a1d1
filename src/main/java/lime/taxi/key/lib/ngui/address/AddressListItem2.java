/*
 * Anything an address list can show; getTitleText() gives its main line.
 */
package lime.taxi.key.lib.ngui.address;

/**
 * A row of an address list: search results, comments and favorites.
 */
public interface AddressListItem2 {
    String getTitleText();
}
