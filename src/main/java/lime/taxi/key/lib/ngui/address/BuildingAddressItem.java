/*
 * Turns a building row picked in the search into a standard address, with the building's key as
 * its id and no block or entrance.
 */
package lime.taxi.key.lib.ngui.address;

import lime.taxi.key.lib.dao.addressbase.Building;

/**
 * A house picked from its street's buildings in the address search.
 */
public class BuildingAddressItem extends StandardAddress {

    public BuildingAddressItem(Building building, String comment) {
        super(building.idx, building.city, building.street, building.house, null, null,
                building.latitude, building.longitude, building.zone, comment);
    }
}
