/*
 * Queries one street's buildings matching a house-number prefix, joined to street and city names,
 * and wraps each as a BuildingListItem; any runtime failure leaves null results.
 */
package lime.taxi.key.lib.service.tasks;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper;
import lime.taxi.key.lib.ngui.address.items.BuildingListItem;

/**
 * Lists a street's buildings whose number starts with the filter.
 */
public class UlicaResultTask implements Runnable {
    private final String filter;
    private final int ulicaIdx;
    private List<BuildingListItem> results;

    public UlicaResultTask(String filter, int ulicaIdx) {
        this.filter = filter;
        this.ulicaIdx = ulicaIdx;
    }

    /**
     * The buildings found, or null when the search failed.
     */
    public List<BuildingListItem> getResults() {
        return results;
    }

    @Override
    public void run() {
        try {
            // Sorted by the numeric value of house, then by text: "2" before "12", and "12" before
            // "12a" since both cast to 12. The filter is a prefix: "1" matches "1", "12" and
            // "105", and an empty filter matches every building.
            results = AddressCityDBHelper.getInstance().query(
                    "SELECT b.idx, b.house, u.name, c.name, b.latitude, b.longitude, b.zone FROM building b"
                            + " JOIN ulica u ON u.idx = b.ulica_idx JOIN city c ON c.idx = u.city_idx"
                            + " WHERE b.ulica_idx = ? AND b.house LIKE ? ORDER BY CAST(b.house AS INTEGER), b.house",
                    c -> new BuildingListItem(new Building(c.getInt(0), c.getString(1), c.getString(2),
                            c.getString(3), c.getDouble(4), c.getDouble(5), c.getInt(6))),
                    String.valueOf(ulicaIdx), filter + "%");
        } catch (RuntimeException e) {
            results = null;
        }
    }
}
