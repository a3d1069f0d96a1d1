/*
 * Builds the rows of address lists and reuses a recycled row when the list passes one back. The
 * row's tag holds the item, so click handlers can read the item back from the view.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.AddressData;
import lime.taxi.key.lib.ngui.address.AddressListItem;
import lime.taxi.key.lib.ngui.address.AddressListItem2;

/**
 * A row of an address list; its tag is the item it shows. An AddressListItem shows its description
 * over its name, any other item its title.
 */
public class ListItemWidget extends LinearLayout {

    public ListItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static ListItemWidget newInstance(Context context, AddressListItem2 item, View convertView) {
        // A recycled view is reused only if it is already a ListItemWidget; otherwise a new row is
        // inflated from the listitem layout.
        ListItemWidget widget = convertView instanceof ListItemWidget ? (ListItemWidget) convertView
                : (ListItemWidget) LayoutInflater.from(context).inflate(R.layout.listitem, null);
        widget.setTag(item);
        TextView title = (TextView) widget.findViewById(R.id.tvTitle);
        TextView subtitle = (TextView) widget.findViewById(R.id.tvSubtitle);
        String second = null;
        int icon = 0;
        // An item with a description shows that description as its title and its name beneath it;
        // one without a description shows its name as the title and hides the second line. For
        // example, description "Home" over name "Oak 7, X" gives two lines.
        if (item instanceof AddressListItem) {
            AddressData data = ((AddressListItem) item).getData();
            title.setText(data.getDescription() != null ? data.getDescription() : data.getName());
            second = data.getDescription() != null ? data.getName() : null;
            // An icon of 0 clears the drawable, so a null icon resource shows no icon.
            icon = data.getIconRes() != null ? data.getIconRes() : 0;
        } else {
            title.setText(item.getTitleText());
        }
        // The icon and the subtitle are set on every call because a reused row still shows the
        // last item's values.
        title.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        subtitle.setText(second);
        // GONE removes the empty second line from the layout, so single-line rows take no extra
        // height.
        subtitle.setVisibility(second == null ? GONE : VISIBLE);
        return widget;
    }

    public void setChevronIcon(Drawable icon) {
        ((ImageView) findViewById(R.id.ivChevron)).setImageDrawable(icon);
    }
}
