/*
 * Sets the session provider's Origin before building the search fragment, so the flow that
 * fragment starts finds the favorites title and the screen to return to.
 */
package lime.taxi.key.lib.ngui;

import android.support.v4.app.Fragment;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.provider.Origin;
import lime.taxi.key.lib.service.Session;

/**
 * Starts the address flow for a new favorite: the address search, returning to the favorites list.
 */
public class frmFavoriteAddressAdd {

    public static Fragment newInstance() {
        Session.getInstance().getComponents().getAddressProvider().setOrigin(new Origin(
                ClientApplication.getInstance().getString(R.string.address_favorite), frmFavoriteAddress.class));
        return AddressSuggestFragment.Companion.newInstance(null);
    }
}
