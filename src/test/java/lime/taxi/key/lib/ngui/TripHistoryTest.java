/*
 * Tests the trip history screen opened from frmTop's menu. open() loads the given server data,
 * opens the screen and returns its list, and rows are compared as text rendered by Screens.texts.
 * The tests cover the row layout, the detail screen, deleting several trips through the action
 * mode, and the empty state that null data gives.
 */
package lime.taxi.key.lib.ngui;

import static lime.taxi.key.lib.ngui.Screens.await;
import static lime.taxi.key.lib.ngui.Screens.current;
import static org.junit.Assert.assertEquals;

import android.support.v7.view.ActionMode;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripHistoryTest {
    private frmRedirect redirect;

    private ListView open(String data) throws Exception {
        TaxiServer.load(data);
        redirect = Screens.openFromTop(R.id.menu_trip_history);
        await(() -> current(redirect) instanceof TripHistoryFragment);
        return (ListView) redirect.findViewById(R.id.listTrip);
    }

    private String row(ListView list, int position) {
        return Screens.texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void tripsAreListedOpenedAndDeleted() throws Exception {
        ListView list = open("stubs/taxi-server-sample.json");
        await(() -> list.getAdapter().getCount() == 3);
        // The time is formatted with the app's own formatter, so the expected text does not depend
        // on the test machine's locale or time zone.
        String time = Session.getInstance().getComponents().getFormatters().timeFormat
                .format(TaxiServer.getInstance().getTrips().get(0).getEndtime());
        // A row shows the time, then each address as a street line followed by a city line.
        assertEquals(time + "\nLenina 12\nSpringfield\nMain Street 3\nSpringfield\n", row(list, 0));

        list.performItemClick(null, 0, 0);
        await(() -> current(redirect) instanceof frmTripHistoryRec);
        assertEquals(time + "\nLenina 12, Springfield\nMain Street 3, Springfield\n", Screens.texts(current(redirect).getView()));
        redirect.onBackPressed();
        await(() -> current(redirect) instanceof TripHistoryFragment);

        ListView trips = (ListView) redirect.findViewById(R.id.listTrip);
        // The long click starts selection on row 0; with selection active, the tap on row 2 is
        // expected to add that row.
        trips.getOnItemLongClickListener().onItemLongClick(trips, null, 0, 0);
        trips.performItemClick(null, 2, 2);
        // The fragment does not expose its action mode, so it is read through reflection; renaming
        // the field breaks this line.
        Field mode = TripHistoryFragment.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(current(redirect))).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        await(() -> trips.getAdapter().getCount() == 1);
        // Deleting rows 0 and 2 of three leaves the middle trip.
        assertEquals("trip-2", TaxiServer.getInstance().getTrips().get(0).getRefid());
        assertEquals(1, trips.getAdapter().getCount());
    }

    @Test
    public void rowShowsDestinationAndGapByAddressCount() throws Exception {
        ListView list = open("stubs/taxi-server-sample.json");
        await(() -> list.getAdapter().getCount() == 3);
        // The test expects row 1 to show the gap and a second destination line, and row 2 to hide
        // both.
        View three = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, three.findViewById(R.id.tvgap).getVisibility());
        assertEquals("Lenina 5", ((android.widget.TextView) three.findViewById(R.id.tvTo1)).getText().toString());
        View one = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, one.findViewById(R.id.tvTo1).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.tvgap).getVisibility());
    }

    @Test
    public void emptyHistoryShowsEmptyText() throws Exception {
        open(null);
        await(() -> redirect.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        // The list itself is hidden, not just empty.
        assertEquals(View.GONE, redirect.findViewById(R.id.listTrip).getVisibility());
    }
}
