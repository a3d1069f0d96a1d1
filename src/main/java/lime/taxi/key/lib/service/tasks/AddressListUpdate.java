/*
 * Runnable for TaskExecutor that builds the suggestion rows for an address: sibling streets first,
 * only when the address is a street, then its past comments from the session's provider. The
 * result is published to items in one assignment at the end, so a reader sees null or the full
 * list.
 */
package lime.taxi.key.lib.service.tasks;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressListItem2;
import lime.taxi.key.lib.ngui.address.StreetAddressItem;
import lime.taxi.key.lib.ngui.address.items.CommentListItem;
import lime.taxi.key.lib.ngui.address.items.StreetListItem;
import lime.taxi.key.lib.service.Session;

/**
 * Loads the rows that finish an address: for a street, the other streets of its city whose name
 * contains it; then the comments used before with the address.
 */
public class AddressListUpdate implements Runnable {
    private final Address address;
    public List<AddressListItem2> items;

    public AddressListUpdate(Address address) {
        this.address = address;
    }

    @Override
    public void run() {
        List<AddressListItem2> list = new ArrayList<>();
        if (address instanceof StreetAddressItem) {
            Ulica street = ((StreetAddressItem) address).getStreet();
            for (Ulica other : AddressCityDBHelper.getInstance().findStreets(street.cityIdx, street.name)) {
                // Drops the street itself by idx, so "Park" does not offer "Park" again while
                // still offering "Park Avenue".
                if (other.idx != street.idx) {
                    list.add(new StreetListItem(other));
                }
            }
        }
        for (String comment : Session.getInstance().getComponents().getAddressProvider().getComments(address)) {
            list.add(new CommentListItem(comment));
        }
        items = list;
    }
}
