/*
 * Toast helpers keyed to a view's context: errors stay on screen with LENGTH_LONG, successes with
 * LENGTH_SHORT; the resource overload resolves the string first.
 */
package lime.taxi.key.lib.ngui.messages;

import android.view.View;
import android.widget.Toast;

/**
 * Short messages over a screen.
 */
public class ErrorMessages {

    public static void show(View view, int messageRes) {
        show(view, view.getContext().getString(messageRes));
    }

    public static void show(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showSuccess(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
