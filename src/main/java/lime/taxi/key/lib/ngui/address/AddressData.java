/*
 * Holds what a list row shows of an address: an optional icon resource, an optional description,
 * the name and a favorite mark.
 */
package lime.taxi.key.lib.ngui.address;

/**
 * What a list shows of an address: icon, description (such as "Home") and name.
 */
public class AddressData {
    private final Integer iconRes;
    private final String description;
    private final String name;
    private final boolean favorite;

    /**
     * Builds on base, keeping its icon and name but taking the new description and favorite mark;
     * a null description removes base's description.
     */
    public AddressData(AddressData base, boolean favorite, boolean flag2, String description) {
        this.iconRes = base.iconRes;
        this.description = description;
        this.name = base.name;
        this.favorite = favorite;
    }

    public AddressData(Integer iconRes, String description, String name, String comment) {
        this.iconRes = iconRes;
        this.description = description;
        this.name = name;
        // Data built through this constructor is never marked favorite.
        this.favorite = false;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
