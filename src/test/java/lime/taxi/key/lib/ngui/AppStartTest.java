/*
 * Checks that frmTop starts with the pickup unset and that its favorites menu item opens
 * frmRedirect showing frmFavoriteAddress. Screens.next launches the frmRedirect intent that the
 * menu click queued.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import lime.taxi.key.id31.R;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainScreenOpensFavorites() throws Exception {
        TaxiServer.load(null);
        frmTop top = Robolectric.buildActivity(frmTop.class).setup().get();
        // Screens.texts puts each visible text on its own line, so this matches two neighbouring
        // views reading "Pickup" and "not set".
        assertTrue(Screens.texts(top.findViewById(android.R.id.content)).contains("Pickup\nnot set"));

        shadowOf(top).clickMenuItem(R.id.menu_favorites);
        frmRedirect redirect = Screens.next(frmRedirect.class);
        Screens.await(() -> Screens.current(redirect) instanceof frmFavoriteAddress);
        assertEquals("Favorite addresses", redirect.getTitle());
    }
}
