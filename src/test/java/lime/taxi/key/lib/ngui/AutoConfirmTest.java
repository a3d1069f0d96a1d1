/*
 * Tests the screen for confirming a car that the server has found. setUp loads the sample data,
 * and with it simply building frmTop starts frmRedirect without any menu click; Screens.next
 * launches that queued intent, and the test waits until frmAutoConfirm is shown. Each test then
 * confirms or cancels, and outcomes are read from toasts, from the server's order state and from a
 * freshly built frmTop.
 */
package lime.taxi.key.lib.ngui;

import static lime.taxi.key.lib.ngui.Screens.await;
import static lime.taxi.key.lib.ngui.Screens.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import lime.taxi.key.id31.R;
import lime.taxi.taxiclient.webAPIv2.TaxiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoConfirmTest {
    private frmRedirect redirect;

    @Before
    public void setUp() throws Exception {
        TaxiServer.load("stubs/taxi-server-sample.json");
        // With an order awaiting confirmation in the data, setup alone is expected to queue the
        // frmRedirect intent that next() takes.
        Robolectric.buildActivity(frmTop.class).setup();
        redirect = Screens.next(frmRedirect.class);
        await(() -> current(redirect) instanceof frmAutoConfirm);
    }

    private void confirm(String message) throws InterruptedException {
        redirect.findViewById(R.id.btnConfirmOrder).performClick();
        // Waits for this exact text and not just any toast.
        await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // Without the reset, a second confirm expecting the same text would match the old toast at
        // once.
        ShadowToast.reset();
    }

    /** The order is gone on the server and frmTop shows the composing order again. */
    private void assertCancelled() throws Exception {
        await(redirect::isFinishing);
        assertNull(TaxiServer.getInstance().getOrderInfo());
        // Building a new frmTop shows what the app does now that the order is gone: with no order
        // it is expected to start nothing, unlike in setUp.
        frmTop top = Robolectric.buildActivity(frmTop.class).setup().get();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("not set", ((TextView) top.findViewById(R.id.tvFrom)).getText().toString());
    }

    @Test
    public void foundCarIsShownAndConfirmed() throws Exception {
        assertEquals("Car found", redirect.getTitle());
        // startsWith checks only the leading lines, which are the order id, the car, the driver
        // and the arrival time in minutes.
        assertTrue(Screens.texts(current(redirect).getView()).startsWith(
                "#order-77\nWhite Skoda Octavia, A 123 BC\nIvan Petrov\nThe car arrives in 7 min\n"));
        confirm("Order confirmed");
        // The server's own state shows that the click reached it, which the toast alone does not
        // prove.
        assertEquals("confirmed", TaxiServer.getInstance().getOrderInfo().getState());
    }

    @Test
    public void confirmedOrderIsNotConfirmedAgain() throws Exception {
        confirm("Order confirmed");
        // The second confirm of an order that is already confirmed is expected to fail with the
        // generic error toast.
        confirm("Something went wrong, please try again");
    }

    @Test
    public void cancelButtonCancelsOrder() throws Exception {
        redirect.findViewById(R.id.btnCancelOrder).performClick();
        assertCancelled();
    }

    @Test
    public void backCancelsOrder() throws Exception {
        // Back is expected to cancel the order just as the cancel button does.
        redirect.onBackPressed();
        assertCancelled();
    }
}
