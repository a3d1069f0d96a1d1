/*
 * Reads the data URI of the launching intent and recognises two kinds of link, a promo link and an
 * order link, by scheme, host and path prefix. It turns each one into stored settings and then
 * opens frmTop. A link is accepted as http or https on the configured host, or on the limetaxi
 * scheme with its fixed authority, and each kind has its own path prefix. Promo handling stores a
 * code, while order handling stores a from/to address pair and resets the order manager. The
 * activity shows no UI of its own and finishes in onCreate whatever the link held.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GeoAddress;
import org.apache.commons.lang3.StringUtils;

/**
 * Filter for deep linking and 3rd party app interaction.
 */

public class frmExternalLinkReceiver extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null URI, as when the activity is started without data, matches neither branch and the
        // activity just finishes.
        Uri uri = getIntent().getData();

        // handle web and app link to promo
        if((uri!=null) &&
            (((uri.getScheme().equals("http") ||
                uri.getScheme().equals("https"))
                && uri.getAuthority().equals(getString(R.string.config_app_link_host))
                && uri.getPath().startsWith(getString(R.string.config_app_link_path_promo))
            ) ||
            (uri.getScheme().equals("limetaxi")
                && uri.getAuthority().equals("lime.taxi.key.id31")
                && uri.getPath().startsWith("/promo")
            )
            )) {

            handlePromoLink(uri);
        }

        // handle app link to create order
        if((uri!=null) &&
            (((uri.getScheme().equals("http") ||
            uri.getScheme().equals("https"))
                && uri.getAuthority().equals(getString(R.string.config_app_link_host))
                && uri.getPath().startsWith(getString(R.string.config_app_link_path_order))
        ) ||
                (uri.getScheme().equals("limetaxi")
                    && uri.getAuthority().equals("lime.taxi.key.id31")
                    && uri.getPath().startsWith("/order")
                )
        )) {

            handleOrderLink(uri);
        }

        // Called on every path, so the receiver never stays on the back stack; any frmTop it
        // opened runs under FLAG_ACTIVITY_NEW_TASK.
        finish();
    }

    private void handlePromoLink(Uri uri) {

        // check for promo as query parameter
        String promo = uri.getQueryParameter("taxipromo");
        // The taxipromo query parameter takes precedence; the path is used only when that
        // parameter is missing or blank.
        if(!StringUtils.isBlank(promo)) {
            getApp().getSettings().setPromoCode(promo);
        }
        else {
            // use the whole rest of path as promocode
            String path = uri.getPath();

            // replaceFirst treats the configured promo path as a regular expression and removes
            // its first match; whatever text remains becomes the code, and a blank remainder
            // leaves the stored code unchanged.
            promo = path.replaceFirst(getString(R.string.config_app_link_path_promo), "");
            if(!StringUtils.isBlank(promo)) {
                getApp().getSettings().setPromoCode(promo);
            }
        }

        // frmTop is opened even when no promo code was found.
        Intent intent = new Intent(this, frmTop.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private final String startLatitudeKey = "start_latitude";
    private final String startLongitudeKey = "start_longitude";
    private final String fromAddressKey = "from_address";
    private final String endLatitudeKey = "end_latitude";
    private final String endLongitudeKey = "end_longitude";
    private final String toAddressKey = "to_address";

    private void handleOrderLink(Uri uri) {

        // Each side stays Address.NONE unless its latitude and longitude both parse.
        Address fromAddress = Address.NONE;
        Address toAddress = Address.NONE;

        try {
            // A missing parameter gives null and Double.valueOf throws, as it does for a
            // non-numeric value; the catch below swallows both, so a bad start point only leaves
            // fromAddress as NONE.
            Double startLatitude = Double.valueOf(uri.getQueryParameter(startLatitudeKey));
            Double startLongitude = Double.valueOf(uri.getQueryParameter(startLongitudeKey));
            String fromAddressName = uri.getQueryParameter(fromAddressKey);
            if(TextUtils.isEmpty(fromAddressName)) {
                // An absent or empty name falls back to the default custom-address label, so
                // coordinates alone are enough.
                fromAddressName = getString(R.string.custom_address_default_name);
            }
            fromAddress = new GeoAddress(startLatitude, startLongitude, fromAddressName, 1);
        }
        catch (Exception e) {

        }

        try {
            Double endLatitude = Double.valueOf(uri.getQueryParameter(endLatitudeKey));
            Double endLongitude = Double.valueOf(uri.getQueryParameter(endLongitudeKey));
            String toAddressName = uri.getQueryParameter(toAddressKey);

            if(TextUtils.isEmpty(toAddressName)) {
                toAddressName = getString(R.string.custom_address_default_name);
            }

            toAddress = new GeoAddress(endLatitude, endLongitude, toAddressName, 1);
        }
        catch (Exception e) {

        }

        // Nothing is stored or opened when neither point parsed; with only one valid point, the
        // other slot still holds Address.NONE.
        if(!(fromAddress == Address.NONE && toAddress == Address.NONE)) {

            // Order matters here: index 0 is the pickup and index 1 the destination.
            List<Address> addressList = new ArrayList<>();
            addressList.add(fromAddress);
            addressList.add(toAddress);
            getApp().getSettings().setAddressListRefererCreateOrder(addressList);

            getApp().getOrderManager().reset();

            Intent intent = new Intent(this, frmTop.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
