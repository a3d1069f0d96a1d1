/*
 * Writes a found car's details, the waiting text and the order reference into views found by id
 * inside the given view. Each view looked up must be a TextView.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.TextView;

import lime.taxi.key.id31.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;

/**
 * Fills the views that show the car found for an order.
 */
public class AutoConfirmViews {

    public static void fillAutoInfo(AutoInfo info, View view) {
        // The car line reads color, then model, then a comma and the plate number.
        setText(view, R.id.tvAuto, info.getColor() + " " + info.getModel() + ", " + info.getNumber());
        setText(view, R.id.tvDriver, info.getDriver());
    }

    public static void setWaitingText(String text, View view) {
        setText(view, R.id.tvWaiting, text);
    }

    public static void setRefId(View view, String refId) {
        // The reference is shown with a leading "#".
        setText(view, R.id.tvRefId, "#" + refId);
    }

    private static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
