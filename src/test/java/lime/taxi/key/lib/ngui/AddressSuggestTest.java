/*
 * Tests the address search that the favorites screen's add button opens. setUp loads the server,
 * builds frmTop, opens favorites through its menu and then the search fragment, so every test
 * starts on an empty search hosted by frmRedirect. Each test types a query with Screens.type and
 * then waits for the suggestion rows, the empty-list hint or the next fragment. Suggestions arrive
 * asynchronously, so every check goes through Screens.await or pick, which run the main looper
 * until the expected state appears.
 */
package lime.taxi.key.lib.ngui;

import static lime.taxi.key.lib.ngui.Screens.await;
import static lime.taxi.key.lib.ngui.Screens.pick;
import static lime.taxi.key.lib.ngui.Screens.titles;
import static lime.taxi.key.lib.ngui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.service.tasks.SuggestResultTask;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressSuggestTest {
    private frmRedirect redirect;
    private AddressSuggestFragment search;

    @Before
    public void setUp() throws Exception {
        // Runs before any screen is built, because opening favorites already starts at frmTop.
        TaxiServer.load(null);
        redirect = Screens.openFavorites();
        search = Screens.openSearch(redirect);
    }

    /**
     * The same empty-list view carries both the length hint and the "Nothing found" text, so tests
     * read either one through this helper.
     */
    private String hint() {
        return search.getTvEmpty().getText().toString();
    }

    @Test
    public void streetThenBuildingOpensDetails() throws Exception {
        // Confirms that the search is hosted by the favorites screen before any typing starts.
        assertEquals("Favorite addresses", redirect.getTitle());
        type(search, "Lenina");
        // Picking the street replaces the rows with its buildings, which is why the second pick
        // can find "Lenina 12".
        pick(search, "Lenina, Springfield");
        pick(search, "Lenina 12");
        await(() -> Screens.current(redirect) instanceof AddressDetailFragment);
        assertEquals("Lenina 12, Springfield", ((TextView) redirect.findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void shortTextShowsHintAndSendsNothing() throws Exception {
        type(search, "Le");
        // Advances the main looper clock by a full second and then lets real time pass, so a
        // delayed or background search would already have answered before the checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);
        // Passing a condition that is already true still idles the looper one 10 ms step, which
        // delivers anything the sleep made ready.
        Screens.await(() -> true);
        // "Le" has 2 characters, one short of the 3 the hint asks for.
        assertEquals("Type at least 3 characters", hint());
        assertTrue(search.getSuggestList().isEmpty());
    }

    @Test
    public void noMatchShowsNotFound() throws Exception {
        type(search, "Zzz");
        await(() -> hint().equals("Nothing found"));
    }

    @Test
    public void streetAndNumberListsItsBuildings() throws Exception {
        type(search, "Main Street 1");
        // The number in the query is expected to narrow the rows to exactly one building.
        await(() -> titles(search).equals(Arrays.asList("Main Street 1")));
    }

    @Test
    public void cityAnsweredInBackgroundOpensItsComment() throws Exception {
        type(search, "Shelby");
        pick(search, "Shelbyville");
        // More than one row means the city pick has already produced its narrowed list; typing
        // before that would race the city answer.
        await(() -> titles(search).size() > 1);
        type(search, "Zzz");
        // This works only because openFavorites went through Screens.next, which sets the
        // controller that inBackground stops and restarts.
        Screens.inBackground(() -> Screens.current(redirect) instanceof frmAddressCommentLime);
        assertEquals("Shelbyville", ((TextView) redirect.findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void cityNarrowsTheSearch() throws Exception {
        type(search, "Shelby");
        pick(search, "Shelbyville");
        // The city itself comes first, followed by its streets in the server's order.
        await(() -> titles(search).equals(Arrays.asList("Shelbyville", "Elm Street, Shelbyville",
                "Lenina, Shelbyville", "Airport Road 1, Shelbyville")));
    }

    @Test
    public void staleAnswerIsIgnored() throws Exception {
        type(search, "Zzz");
        await(() -> hint().equals("Nothing found"));
        // The task is run synchronously on the test thread and then delivered by hand, so its
        // answer arrives after the "Zzz" answer and no longer matches the typed text.
        SuggestResultTask stale = new SuggestResultTask("Lenina", null);
        stale.run();
        search.onTaskResult(-1, stale);
        assertTrue(search.getSuggestList().isEmpty());
    }
}
