/*
 * Copies the repository's favorites into a public field on a worker thread; the list is a
 * snapshot, unaffected by later adds.
 */
package lime.taxi.key.lib.service.tasks;

import java.util.List;

import lime.taxi.key.lib.ngui.address.AddressListItem;
import lime.taxi.key.lib.ngui.address.storage.AddressRepository;

/**
 * Reads the favorite addresses.
 */
public class FavoritesRequest implements Runnable {
    public List<AddressListItem> favorites;

    @Override
    public void run() {
        favorites = AddressRepository.getInstance().getFavorites();
    }
}
