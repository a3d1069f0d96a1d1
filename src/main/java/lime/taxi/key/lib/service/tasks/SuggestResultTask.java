/*
 * Searches the local address base and collects rows in a fixed order: matching cities only when no
 * city is chosen, then streets, then named places. Any runtime failure sets the result to null
 * rather than a partial list, so the caller can tell failure from an empty result.
 */
package lime.taxi.key.lib.service.tasks;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressListItem2;
import lime.taxi.key.lib.ngui.address.items.CityListItem;
import lime.taxi.key.lib.ngui.address.items.StreetListItem;
import lime.taxi.key.lib.ngui.address.items.UlicaListItem;
import lime.taxi.key.lib.ngui.address.provider.AddressProviderImpl;
import lime.taxi.key.lib.service.Session;

/**
 * Searches the address base for cities, streets and places whose names contain the text; once a
 * city is chosen, only in that city.
 */
public class SuggestResultTask implements Runnable {
    private final String text;
    private final City city;
    private List<AddressListItem2> results;

    public SuggestResultTask(String text, City city) {
        this.text = text;
        this.city = city;
    }

    /**
     * The rows found, or null when the search failed.
     */
    public List<AddressListItem2> getResults() {
        return results;
    }

    @Override
    public void run() {
        try {
            AddressCityDBHelper base = AddressCityDBHelper.getInstance();
            List<AddressListItem2> list = new ArrayList<>();
            // Wraps the text for a contains match: "Park" becomes "%Park%".
            String pattern = "%" + text + "%";
            if (city == null) {
                for (City found : base.findCities("name LIKE ?", pattern)) {
                    list.add(new CityListItem(found));
                }
            }
            for (Ulica street : base.findStreets(city == null ? null : city.idx, text)) {
                // The row type depends on hasBuildings: UlicaListItem for streets that have
                // buildings, StreetListItem for the rest.
                list.add(street.hasBuildings ? new UlicaListItem(street) : new StreetListItem(street));
            }
            // The cast requires the provider to be AddressProviderImpl or a subclass such as
            // AlternativeAddressProvider; anything else throws here and yields null results.
            final AddressProviderImpl provider = (AddressProviderImpl) Session.getInstance().getComponents().getAddressProvider();
            String sql = "SELECT p.idx, c.name, p.street, p.house, p.latitude, p.longitude, p.zone, p.name"
                    + " FROM place p JOIN city c ON c.idx = p.city_idx WHERE p.name LIKE ?";
            // Column order in sql matches the getter indexes 0 to 7 and createPlace's parameter
            // order; change them together.
            AddressCityDBHelper.Row<Address> row = c -> provider.createPlace(c.getInt(0), c.getString(1), c.getString(2),
                    c.getString(3), c.getDouble(4), c.getDouble(5), c.getInt(6), c.getString(7));
            // The city filter is appended as a second bound parameter, its idx passed as a string.
            list.addAll(city == null ? base.query(sql, row, pattern)
                    : base.query(sql + " AND p.city_idx = ?", row, pattern, String.valueOf(city.idx)));
            results = list;
        } catch (RuntimeException e) {
            results = null;
        }
    }
}
