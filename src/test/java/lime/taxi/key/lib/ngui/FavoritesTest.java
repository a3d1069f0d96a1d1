/*
 * Tests the favorite addresses list: adding, naming, filling the Home placeholder, editing,
 * deleting and tapping a favorite. open() stores favorites straight into AddressRepository and
 * then opens the screen, and rows() renders each adapter row into text. The list always has the
 * Home and Work placeholders: with no favorites it has 2 rows, with "Gym" it has 3, and with
 * "Home" it still has 2 because that favorite fills the placeholder. New addresses come from
 * pickAddress, which goes through search, the detail screen and the comment screen.
 */
package lime.taxi.key.lib.ngui;

import static lime.taxi.key.lib.ngui.Screens.await;
import static lime.taxi.key.lib.ngui.Screens.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.AddressListItem;
import lime.taxi.key.lib.ngui.address.StandardAddress;
import lime.taxi.key.lib.ngui.address.storage.AddressRepository;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private frmRedirect redirect;

    @Before
    public void setUp() throws Exception {
        TaxiServer.load(null);
    }

    private void open(String... favorites) throws Exception {
        // Every seeded favorite has the same address, which rows show as "Main Street 3,
        // Springfield", so only the descriptions tell them apart.
        for (String description : favorites) {
            AddressRepository.getInstance().add(new AddressListItem(new StandardAddress(1, "Springfield", "Main Street", "3",
                    null, null, 0, 0, 0, "Gate"), description, true));
        }
        redirect = Screens.openFavorites();
    }

    private ListView list() {
        return (ListView) redirect.findViewById(R.id.favoriteAddressList);
    }

    /** The rows shown: description, then name. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // Each row view is freshly built by the adapter, and its texts are trimmed and joined
            // with '/'; for example "Gym\nLenina 12, Springfield\n" becomes "Gym/Lenina 12,
            // Springfield".
            rows.add(Screens.texts(list().getAdapter().getView(i, null, list())).trim().replace('\n', '/'));
        }
        return rows;
    }

    /** Chooses an item of a row's context menu. */
    private void contextItem(int id, int position) {
        // Position and id are both set to the row position, and the fragment is called directly
        // with this info instead of opening a real context menu.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list(), position, position);
        // The menu item is overridden because the fragment reads the chosen row from getMenuInfo.
        current(redirect).onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    /** Picks Lenina 12 with a comment, which returns to the favorites list. */
    private void pickAddress() throws Exception {
        Screens.openBuilding(redirect);
        // Choosing the manual entry on the detail screen leads to the comment screen, and entering
        // the comment ends the pick.
        redirect.findViewById(R.id.liManual).performClick();
        await(() -> current(redirect) instanceof frmAddressCommentLime);
        Screens.enter(redirect, R.id.edComment, "Gate 2");
    }

    @Test
    public void addedFavoriteIsListed() throws Exception {
        open();
        pickAddress();
        await(() -> current(redirect) instanceof FavoriteAddressFragment);
        assertEquals("Lenina 12, Springfield", ((TextView) redirect.findViewById(R.id.tvAddress)).getText().toString());
        Screens.enter(redirect, R.id.edDescription, "Gym");
        await(() -> rows().size() == 3);
        // The new favorite is listed after both placeholders.
        assertEquals("[Home/Add home address, Work/Add work address, Gym/Lenina 12, Springfield]", rows().toString());
        // Only the real favorite is stored; the placeholders are not, so the count is 1 and not 3.
        assertEquals(1, AddressRepository.getInstance().getFavorites().size());
    }

    @Test
    public void descriptionMustBeGivenAndUnique() throws Exception {
        open("Gym");
        pickAddress();
        await(() -> current(redirect) instanceof FavoriteAddressFragment);
        Screens.enter(redirect, R.id.edDescription, " ");
        // " " counts as blank, so it is rejected just like an empty name.
        assertEquals("Please enter a name for the address", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Screens.pressEnter(redirect);
        // After the reset, the Enter press and release together are expected to give exactly one
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // "gym" differs from the stored "Gym" only in case and is still expected to clash, which
        // keeps the user on the description screen.
        Screens.enter(redirect, R.id.edDescription, "gym");
        await(() -> "A favorite address with this name already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(redirect) instanceof FavoriteAddressFragment);
        Screens.enter(redirect, R.id.edDescription, "Office");
        // Four rows are Home, Work, Gym and Office.
        await(() -> rows().size() == 4);
    }

    @Test
    public void homePlaceholderTakesTheAddress() throws Exception {
        open();
        await(() -> rows().size() == 2);
        // Row 0 is the Home placeholder, and the address picked next should fill it instead of
        // adding a new row.
        list().performItemClick(null, 0, 0);
        pickAddress();
        await(() -> rows().get(0).equals("Home/Lenina 12, Springfield"));
        assertTrue(current(redirect) instanceof frmFavoriteAddress);
    }

    @Test
    public void descriptionSavedInBackgroundIsListedOnReturn() throws Exception {
        open();
        pickAddress();
        await(() -> current(redirect) instanceof FavoriteAddressFragment);
        Screens.enter(redirect, R.id.edDescription, "Gym");
        // The description is entered just before the activity is stopped; the condition waits
        // until the provider holds it while the activity is away.
        Screens.inBackground(() -> Session.getInstance().getComponents().getAddressProvider().getDescription() != null);
        await(() -> rows().size() == 3);
        assertEquals("Gym/Lenina 12, Springfield", rows().get(2));
    }

    @Test
    public void editLeftWithoutAddressKeepsTheFavorite() throws Exception {
        open("Home");
        // A favorite named "Home" takes the placeholder's row, so the list still has 2 rows.
        await(() -> rows().size() == 2);
        contextItem(R.id.menu_pre_edit, 0);
        await(() -> current(redirect) instanceof AddressSuggestFragment);
        // Leaving the search without choosing an address should leave the favorite unchanged.
        redirect.onBackPressed();
        await(() -> current(redirect) instanceof frmFavoriteAddress);
        assertEquals("Home/Main Street 3, Springfield", rows().get(0));
        // A later pick is expected to reach the description screen, so the abandoned edit is not
        // still pending.
        pickAddress();
        await(() -> current(redirect) instanceof FavoriteAddressFragment);
    }

    @Test
    public void deletedFavoriteIsGone() throws Exception {
        open("Gym");
        await(() -> rows().size() == 3);
        // Row 2 is "Gym", after the two placeholders.
        contextItem(R.id.menu_pre_favorite_delete, 2);
        await(() -> rows().size() == 2);
        // The empty text is shown again even though the placeholder rows remain.
        assertEquals(View.VISIBLE, redirect.findViewById(R.id.tvEmpty).getVisibility());
        assertTrue(AddressRepository.getInstance().getFavorites().isEmpty());
    }

    @Test
    public void tappedFavoriteBecomesPickup() throws Exception {
        open("Gym");
        await(() -> rows().size() == 3);
        list().performItemClick(null, 2, 2);
        // The tap finishes the screen at once, without any waiting.
        assertTrue(redirect.isFinishing());
        frmTop top = Robolectric.buildActivity(frmTop.class).setup().get();
        assertEquals("Main Street 3, Springfield", ((TextView) top.findViewById(R.id.tvFrom)).getText().toString());
    }
}
