/*
 * Main activity that, on every resume, redraws the composed order's from and to addresses and the
 * stored promo code, and sends the user to the confirmation screen if the server's current order
 * already has a car. Its menu opens favorites or trip history inside frmRedirect.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * The main screen: the order being composed and the promo code. An order whose car has been found
 * opens its confirmation screen.
 */
public class frmTop extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmtop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ParamRespOrderInfo order = getApp().getOrderHolder().getOrderInfo();
        // Either can be null: no order, or no car yet. Drawing below still runs, so this screen
        // stays current under the opened one.
        if (order != null && order.getAutoinfo() != null) {
            frmRedirect.open(this, frmAutoConfirm.class);
        }
        // Read from the order manager's current composer, so a reset swaps in a fresh one that the
        // next resume shows.
        ComposingOrderData orderData = getApp().getOrderManager().composer.getComposingOrderData();
        showAddress(R.id.tvFrom, orderData.getAddressFrom());
        showAddress(R.id.tvTo, orderData.getAddressTo());
        ((TextView) findViewById(R.id.tvPromo)).setText(getApp().getSettings().getPromoCode());
    }

    /**
     * A null address shows the not-set string instead of text.
     */
    private void showAddress(int viewId, Address address) {
        ((TextView) findViewById(viewId)).setText(address == null
                ? getString(R.string.frmtop_not_set) : address.getParts().getFullText());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favorites) {
            frmRedirect.open(this, frmFavoriteAddress.class);
            return true;
        }
        if (item.getItemId() == R.id.menu_trip_history) {
            frmRedirect.open(this, TripHistoryFragment.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
