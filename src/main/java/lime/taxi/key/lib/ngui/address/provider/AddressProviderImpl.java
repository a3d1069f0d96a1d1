/*
 * The standard address base's provider. It stores the flow's address, description and origin, and
 * keeps a per-address history of comments in memory. Setting an address with a comment records
 * that comment. getNextFragment then routes an address without a comment to the screen of its
 * kind, and returns null once a comment is set.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.ngui.AddressCommentFragment;
import lime.taxi.key.lib.ngui.AddressDetailFragment;
import lime.taxi.key.lib.ngui.frmAddressCommentLime;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AlternativeAddress;
import lime.taxi.key.lib.ngui.address.CityAddress;
import lime.taxi.key.lib.ngui.address.ServerAddress;
import lime.taxi.key.lib.ngui.address.StandardAddress;
import lime.taxi.key.lib.ngui.address.StreetAddressItem;

/**
 * The address provider of the standard address base, whose places are houses.
 */
public class AddressProviderImpl implements AddressProvider, StreetAddressProvider {
    private Address address;
    private String description;
    private Origin origin;
    /**
     * Comment histories keyed by an address's full text, so addresses of different kinds with the
     * same text share one history.
     */
    private final Map<String, List<String>> comments = new HashMap<>();

    @Override
    public Address getAddress() {
        return address;
    }

    /**
     * An address with a comment also remembers the comment for that address.
     */
    @Override
    public synchronized void setAddress(Address address) {
        this.address = address;
        if (address != null && !TextUtils.isEmpty(address.getComment())) {
            List<String> used = comments(address);
            // Removing the comment before inserting it keeps each comment once and moves the
            // latest to the front. For example, history [b, a] with comment a becomes [a, b].
            used.remove(address.getComment());
            used.add(0, address.getComment());
        }
    }

    @Override
    public Origin getOrigin() {
        return origin;
    }

    @Override
    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    @Override
    public Fragment getNextFragment() {
        // An address that already carries a comment needs no further screen.
        if (address == null || !TextUtils.isEmpty(address.getComment())) {
            return null;
        }
        if (address instanceof StreetAddressItem) {
            return AddressCommentFragment.newInstance();
        }
        // These checks run in order and only the type decides, so a subclass of StandardAddress
        // such as BuildingAddressItem also gets the detail screen.
        if (address instanceof StandardAddress || address instanceof AlternativeAddress) {
            return AddressDetailFragment.newInstance();
        }
        if (address instanceof CityAddress) {
            return frmAddressCommentLime.newInstance();
        }
        return null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void clear() {
        address = null;
        description = null;
    }

    @Override
    public Address resolveAddress(String serAddress) {
        // The appended separators, together with the -1 limit, ensure at least three parts even
        // for short input. For example, "A|B" becomes "A|B||" and splits into "A", "B", "" and "",
        // giving city "A", street "B" and an empty house.
        String[] parts = (serAddress + "||").split("\\|", -1);
        return createPlace(0, parts[0], parts[1], parts[2], 0, 0, 0, null);
    }

    @Override
    public synchronized List<String> getComments(Address address) {
        // Returns a copy, so callers cannot change the stored history.
        return new ArrayList<>(comments(address));
    }

    /**
     * Creates an empty history the first time an address text is seen, so callers always get a
     * list.
     */
    private synchronized List<String> comments(Address address) {
        String key = address.getParts().getFullText();
        if (!comments.containsKey(key)) {
            comments.put(key, new ArrayList<String>());
        }
        return comments.get(key);
    }

    @Override
    public Address createAddress(Ulica street, String comment) {
        return new StreetAddressItem(street, comment);
    }

    /**
     * The address of a place of the base; this base knows it by its street and house.
     */
    public Address createPlace(int id, String city, String street, String house, double latitude,
                               double longitude, int zone, String name) {
        // The result has no id, block, entrance or comment.
        return new StandardAddress(id, city, street, house, null, null, latitude, longitude, zone, null);
    }

    /**
     * The current address rebuilt with the comment.
     */
    public Address withComment(int id, String comment) {
        // Requires the current address to be a ServerAddress; any other kind fails the cast.
        return ((ServerAddress) address).withComment(comment);
    }
}
