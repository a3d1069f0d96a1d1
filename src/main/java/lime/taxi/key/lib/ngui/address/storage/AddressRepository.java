/*
 * Stores favorite addresses as one serialized list in a file named favorites, with an in-memory
 * copy loaded once when the repository is built. Every public method locks the instance, so worker
 * and main threads see changes in one order.
 */
package lime.taxi.key.lib.ngui.address.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.util.Logger;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.AddressListItem;

/**
 * The favorite addresses, kept in memory and in the app's storage. add saves the list in memory;
 * remove drops a favorite from memory only, delete from the storage only.
 */
public class AddressRepository {
    private static AddressRepository instance;

    private final Context context;
    private final File file;
    private final List<AddressListItem> favorites;

    private AddressRepository(Context context) {
        this.context = context;
        file = new File(context.getFilesDir(), "favorites");
        favorites = load();
    }

    public static synchronized AddressRepository getInstance() {
        // Compared by identity: a different application object gives a new repository bound to its
        // files directory, which reloads the file.
        if (instance == null || instance.context != ClientApplication.getInstance()) {
            instance = new AddressRepository(ClientApplication.getInstance());
        }
        return instance;
    }

    public synchronized List<AddressListItem> getFavorites() {
        // Returns a copy so callers can change or iterate it without holding the lock.
        return new ArrayList<>(favorites);
    }

    public synchronized void add(AddressListItem item) {
        favorites.add(item);
        // Writes the whole in-memory list, so the file afterwards matches memory.
        save(favorites);
    }

    public synchronized void remove(AddressListItem item) {
        favorites.remove(item);
    }

    public synchronized void delete(AddressListItem item) {
        // Reads the file again rather than using memory, then writes the shortened list back.
        List<AddressListItem> stored = load();
        stored.remove(item);
        save(stored);
    }

    @SuppressWarnings("unchecked")
    private List<AddressListItem> load() {
        // No file yet, as on first run, means no favorites.
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<AddressListItem>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger.getInstance().log("favorites not readable: " + e);
            return new ArrayList<>();
        }
    }

    private void save(List<AddressListItem> list) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Writes an ArrayList copy so the file always holds that type, which load casts back
            // to.
            out.writeObject(new ArrayList<>(list));
        } catch (IOException e) {
            Logger.getInstance().log("favorites not saved: " + e);
        }
    }
}
