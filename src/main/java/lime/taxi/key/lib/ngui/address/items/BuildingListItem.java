/*
 * A list row for a building of the chosen street, titled by the street name and house with a space
 * between.
 */
package lime.taxi.key.lib.ngui.address.items;

import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.ngui.address.AddressListItem2;

/**
 * A house of the street picked in the search.
 */
public class BuildingListItem implements AddressListItem2 {
    private final Building building;

    public BuildingListItem(Building building) {
        this.building = building;
    }

    public Building getBuilding() {
        return building;
    }

    @Override
    public String getTitleText() {
        return building.street + " " + building.house;
    }
}
