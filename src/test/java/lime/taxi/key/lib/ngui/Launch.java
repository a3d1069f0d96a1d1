/*
 * Starts the app as a device would and follows each activity it starts, printing the class,
 * whether it finished, its title and its visible texts. Every screen printed is built from the
 * next intent in Robolectric's queue of started activities, so the run ends only when a screen
 * starts nothing more.
 */
package lime.taxi.key.lib.ngui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would and prints each screen it shows: frmTop, or with -Dlink=... the
 * link receiver. The server stand-in loads the file that -Dtaxi.server.data names. Run by name only
 * (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        String link = System.getProperty("link");
        // Without a link the run starts like a launcher; with one it hands the receiver a VIEW
        // intent for it.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), frmTop.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), frmExternalLinkReceiver.class);
        // A chain of screens that keeps starting activities never ends this loop.
        while (intent != null) {
            // The activity class is taken from the intent's component, and any class that is not
            // an Activity fails here at setup.
            Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            Screens.await(() -> true);
            // Real time passes between two looper drains so that work on other threads can post
            // its results before the screen is printed.
            Thread.sleep(200);
            Screens.await(() -> true);
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "")
                    + "\n[" + screen.getTitle() + "]\n" + Screens.texts(screen.findViewById(android.R.id.content)));
            // The queue is shared, so if a screen started two activities the second one is printed
            // on the next pass.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
