/*
 * Helpers that drive the app's activities and fragments under Robolectric. Everything runs on the
 * paused main looper, so await, current and pick advance or drain it before each check. The
 * started field links next() to inBackground, so inBackground needs a next() call in the same
 * test, such as the one inside openFromTop. texts turns a view tree into newline-separated text,
 * which is the form the tests compare.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.AddressListItem2;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app's screens in tests as Android would.
 */
final class Screens {
    /** The activity that next() started last. */
    private static ActivityController<?> started;

    /** Runs the main thread, its clock going on, until the condition holds; tasks finish meanwhile. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 1000 rounds of 10 ms of looper clock plus 10 ms of real sleep, which is
        // about 10 s of each, before the test fails.
        for (int i = 0; i < 1000; i++) {
            // The looper is idled before the first check, so even a condition that is already true
            // advances the clock by 10 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives background threads time to post results, which the looper
            // idling alone would not run.
            Thread.sleep(10);
        }
        throw new AssertionError("not reached");
    }

    /** Starts the activity that the app last asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) throws Exception {
        // This pops the intent from the queue, so a second call takes the next one; with an empty
        // queue the getComponent call fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started = controller;
        return controller.get();
    }

    /** The activity that next() started goes to the background until the condition holds, then comes back. */
    static void inBackground(BooleanSupplier condition) throws InterruptedException {
        // Follows the order in which Android stops an activity, with state saved before stop.
        started.pause().saveInstanceState(new Bundle()).stop();
        await(condition);
        started.restart().resume();
    }

    /** Presses and releases a hardware Enter key on the focused field. */
    static void pressEnter(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static Fragment current(FragmentActivity activity) {
        // Pending fragment transactions are committed first, so the lookup sees the fragment that
        // a click just requested.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** frmTop, then the screen an item of its menu opens. */
    static frmRedirect openFromTop(int menuItem) throws Exception {
        frmTop top = Robolectric.buildActivity(frmTop.class).setup().get();
        // frmTop may queue a start of its own during setup, for example when an order is waiting,
        // so the queue is cleared and next() takes the menu's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(top).clickMenuItem(menuItem);
        return next(frmRedirect.class);
    }

    static frmRedirect openFavorites() throws Exception {
        frmRedirect redirect = openFromTop(R.id.menu_favorites);
        await(() -> current(redirect) instanceof frmFavoriteAddress);
        return redirect;
    }

    /** The address search, opened by the favorites screen's add button. */
    static AddressSuggestFragment openSearch(frmRedirect redirect) {
        redirect.findViewById(R.id.btnAdd).performClick();
        return (AddressSuggestFragment) current(redirect);
    }

    static void type(AddressSuggestFragment search, String text) {
        // false only replaces the text without submitting it, so the search runs from the text
        // change.
        search.getEdSearch().setQuery(text, false);
    }

    static List<String> titles(AddressSuggestFragment search) {
        List<String> titles = new ArrayList<>();
        for (AddressListItem2 item : search.getSuggestList()) {
            titles.add(item.getTitleText());
        }
        return titles;
    }

    /** Types, waits for the row and picks it. */
    static void pick(AddressSuggestFragment search, String title) throws InterruptedException {
        await(() -> titles(search).contains(title));
        int position = titles(search).indexOf(title);
        // The row view is null and the id is the position, as the list listeners here need only
        // the position.
        search.getLvSuggestList().performItemClick(null, position, position);
    }

    /** Searches and picks Lenina 12, which opens its detail screen. */
    static void openBuilding(frmRedirect redirect) throws Exception {
        AddressSuggestFragment search = openSearch(redirect);
        type(search, "Lenina");
        pick(search, "Lenina, Springfield");
        pick(search, "Lenina 12");
        await(() -> current(redirect) instanceof AddressDetailFragment);
    }

    /** Types into the open comment or description screen and presses OK. */
    static void enter(frmRedirect redirect, int field, String text) {
        ((TextView) redirect.findViewById(field)).setText(text);
        // Works for any field id, since the text is set before OK is clicked.
        redirect.findViewById(R.id.btnOK).performClick();
    }

    /** The texts a view shows, one a line. */
    static String texts(View view) {
        // GONE and INVISIBLE views both contribute nothing, and the check covers their whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Buttons and edit fields count as TextViews, and empty ones add no line.
            return text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder texts = new StringBuilder();
        // Views that are neither a TextView nor a group add nothing; for example, a visible "A", a
        // hidden "B" and a group holding "C" give "A\nC\n".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
