/*
 * Tests the external link receiver. open() checks that the manifest routes a browsable VIEW intent
 * to frmExternalLinkReceiver, builds the receiver, requires it to finish, and returns frmTop only
 * if it queued a start. Tests then read the pickup, destination and promo fields of that frmTop,
 * or the session settings when nothing was started.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Before
    public void setUp() {
        TaxiServer.load(null);
    }

    /** Delivers the link as Android does and returns frmTop if the receiver opened it. */
    private frmTop open(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the intent the way the system does proves the manifest's intent filter, not
        // just the activity code.
        assertEquals(frmExternalLinkReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        frmExternalLinkReceiver receiver = Robolectric.buildActivity(frmExternalLinkReceiver.class, intent).setup().get();
        assertTrue(receiver.isFinishing());
        // peek leaves the intent in the queue so that Screens.next can take and launch it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null ? null
                : Screens.next(frmTop.class);
    }

    private static String text(frmTop top, int id) {
        return ((TextView) top.findViewById(id)).getText().toString();
    }

    @Test
    public void promoLinkShowsPromoCode() throws Exception {
        assertEquals("AUTUMN", text(open("limetaxi://lime.taxi.key.id31/promo/AUTUMN"), R.id.tvPromo));
        // Here the promo path segment is "OTHER", but the taxipromo query parameter wins with
        // "SPRING".
        assertEquals("SPRING", text(open("https://taxi.example.com/promo/OTHER?taxipromo=SPRING"), R.id.tvPromo));
    }

    @Test
    public void blankPromoIsNotStored() throws Exception {
        // "%20" decodes to a single space, which counts as blank.
        open("http://taxi.example.com/promo/?taxipromo=%20");
        assertNull(Session.getInstance().getSettings().getPromoCode());
    }

    @Test
    public void orderLinkComposesOrder() throws Exception {
        // "%2012" decodes to " 12", giving "Lenina 12"; each side takes its text from its own
        // address parameter.
        frmTop top = open("https://taxi.example.com/order?start_latitude=55.75&start_longitude=37.61"
                + "&from_address=Lenina%2012&end_latitude=55.8&end_longitude=37.7&to_address=Airport");
        assertEquals("Lenina 12", text(top, R.id.tvFrom));
        assertEquals("Airport", text(top, R.id.tvTo));
    }

    @Test
    public void orderLinkKeepsGoodSideOnly() throws Exception {
        // "abc" is not a number, so the start side is dropped and only the end side is used.
        frmTop top = open("limetaxi://lime.taxi.key.id31/order?start_latitude=abc&start_longitude=37.61"
                + "&end_latitude=55.8&end_longitude=37.7");
        assertEquals("not set", text(top, R.id.tvFrom));
        // The end side has no address text, so a fixed label is shown in its place.
        assertEquals("Address from link", text(top, R.id.tvTo));
    }

    @Test
    public void orderLinkWithoutSidesChangesNothing() throws Exception {
        // Neither side has coordinates, so the receiver is expected to start nothing and store no
        // referer.
        assertNull(open("limetaxi://lime.taxi.key.id31/order?from_address=Home"));
        assertNull(Session.getInstance().getSettings().getAddressListRefererCreateOrder());
    }
}
