/*
 * Matches descriptions after trimming and ignoring case, null never matching: "  Home " equals
 * "home". isHome and isWork compare against string resources, so they follow the app's current
 * language.
 */
package lime.taxi.key.lib.util;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.ClientApplication;

/**
 * Compares address descriptions, ignoring case and surrounding spaces.
 */
public class AddressUtils {

    public static boolean isSame(String first, String second) {
        return first != null && second != null && first.trim().equalsIgnoreCase(second.trim());
    }

    public static boolean isHome(String description) {
        return isSame(description, ClientApplication.getInstance().getString(R.string.addr_descr_house));
    }

    public static boolean isWork(String description) {
        return isSame(description, ClientApplication.getInstance().getString(R.string.addr_descr_work));
    }
}
