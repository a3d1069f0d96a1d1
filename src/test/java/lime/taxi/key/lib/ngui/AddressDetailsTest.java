/*
 * Robolectric tests that drive the favorites screens inside frmRedirect and check the address the
 * shared provider ends up holding. They cover a typed comment being offered again, a street
 * swapped through its sibling list before a stored comment is picked, and a city address refused
 * without a comment. Screens helpers type, tap and await, since rows load on worker threads.
 */
package lime.taxi.key.lib.ngui;

import static lime.taxi.key.lib.ngui.Screens.await;
import static lime.taxi.key.lib.ngui.Screens.current;
import static lime.taxi.key.lib.ngui.Screens.pick;
import static lime.taxi.key.lib.ngui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper;
import lime.taxi.key.lib.ngui.address.AddressListItem;
import lime.taxi.key.lib.ngui.address.AddressListItem2;
import lime.taxi.key.lib.ngui.address.StandardAddress;
import lime.taxi.key.lib.ngui.address.StreetAddressItem;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressDetailsTest {
    private frmRedirect redirect;
    private AddressProvider provider;

    @Before
    public void setUp() throws Exception {
        // Runs before Screens.openFavorites so the server is set up when the favorites screen
        // opens.
        TaxiServer.load(null);
        redirect = Screens.openFavorites();
        // Fetched after opening, from the Session current then, which the screens share.
        provider = Session.getInstance().getComponents().getAddressProvider();
    }

    /** Waits for the row of a detail screen and taps it. */
    private void tapRow(String title) throws InterruptedException {
        // Rows arrive from worker tasks, so the lookup waits before tapping.
        await(() -> row(title) != null);
        row(title).performClick();
    }

    private View row(String title) {
        ViewGroup rows = (ViewGroup) redirect.findViewById(R.id.llComments);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            Object tag = rows.getChildAt(i).getTag();
            // Rows are matched by the title of the item in their tag, not by the visible text.
            if (tag instanceof AddressListItem2 && title.equals(((AddressListItem2) tag).getTitleText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }


    @Test
    public void manualCommentIsOfferedNextTime() throws Exception {
        Screens.openBuilding(redirect);
        redirect.findViewById(R.id.liManual).performClick();
        await(() -> current(redirect) instanceof frmAddressCommentLime);
        // The comment screen shows the building chosen by Screens.openBuilding.
        assertEquals("Lenina 12, Springfield", ((TextView) redirect.findViewById(R.id.tvAddress)).getText().toString());
        Screens.enter(redirect, R.id.edComment, "Gate 2");
        await(() -> current(redirect) instanceof FavoriteAddressFragment);
        assertEquals("Gate 2", provider.getAddress().getComment());

        // Back from the favorite screen is expected to clear the provider's address.
        redirect.onBackPressed();
        await(() -> current(redirect) instanceof frmFavoriteAddress);
        assertNull(provider.getAddress());
        Screens.openBuilding(redirect);
        tapRow("Gate 2");
        await(() -> current(redirect) instanceof FavoriteAddressFragment);
        // Tapping a stored comment yields a StandardAddress, not a subclass.
        assertSame(StandardAddress.class, provider.getAddress().getClass());
        assertEquals("Lenina 12, Springfield\nGate 2", provider.getAddress().getParts().getFullText() + "\n" + provider.getAddress().getComment());
    }

    @Test
    public void streetThenComment() throws Exception {
        // Setting and then clearing an address with a comment is what the last tap relies on to
        // find "Corner shop" among Park Avenue's comments.
        provider.setAddress(new StreetAddressItem(AddressCityDBHelper.getInstance().findStreets(1, "Park Avenue").get(0), "Corner shop"));
        provider.clear();
        AddressSuggestFragment search = Screens.openSearch(redirect);
        type(search, "Park");
        pick(search, "Park, Springfield");
        await(() -> current(redirect) instanceof AddressCommentFragment);
        // The comment screen lists other streets containing "Park", here Park Avenue; tapping one
        // swaps the address to it.
        tapRow("Park Avenue, Springfield");
        await(() -> ((StreetAddressItem) provider.getAddress()).getStreet().name.equals("Park Avenue"));
        tapRow("Corner shop");
        await(() -> current(redirect) instanceof FavoriteAddressFragment);
        assertEquals("Park Avenue, Springfield\nCorner shop", provider.getAddress().getParts().getFullText() + "\n" + provider.getAddress().getComment());
    }

    @Test
    public void cityNeedsAComment() throws Exception {
        AddressSuggestFragment search = Screens.openSearch(redirect);
        type(search, "Shelby");
        pick(search, "Shelbyville");
        // The first pick narrows the search to the city; the second, once the list holds address
        // rows, picks the city itself.
        await(() -> search.getSuggestList().get(0) instanceof AddressListItem);
        pick(search, "Shelbyville");
        await(() -> current(redirect) instanceof frmAddressCommentLime);
        assertEquals(redirect.getString(R.string.frmaddresscomment_descr_city),
                ((TextView) redirect.findViewById(R.id.tvInfo)).getText().toString());
        Screens.enter(redirect, R.id.edComment, "");
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A second empty submit shows one more toast and stays put, leaving the comment unset.
        Screens.pressEnter(redirect);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(current(redirect) instanceof frmAddressCommentLime);
        assertNull(provider.getAddress().getComment());
    }
}
