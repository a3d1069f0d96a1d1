/*
 * Backs the favorites list with a plain list that the screen changes through getItems(). The
 * screen must call notifyDataSetChanged afterwards, since the adapter is not told about changes.
 */
package lime.taxi.key.lib.ngui.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.ListItemWidget;
import lime.taxi.key.lib.ngui.address.AddressListItem;

/**
 * The favorites list; the screen fills getItems() and notifies.
 */
public class FavoriteAddressAdapter extends BaseAdapter {
    private final Context context;
    private final List<AddressListItem> items = new ArrayList<>();

    public FavoriteAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy, so changes show up in the adapter.
     */
    public List<AddressListItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AddressListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passes the recycled view on so ListItemWidget can reuse it.
        return ListItemWidget.newInstance(context, items.get(position), convertView);
    }
}
