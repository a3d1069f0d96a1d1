/*
 * Shows the provider's current address with a list of items from an `AddressListUpdate` task, and
 * writes a tapped comment into that address. `onCreateView` takes the provider and address from
 * the session, shows the full text and submits the task silently. The result reaches
 * `onTaskResult`, which builds one clickable widget plus a divider per item. A tap on a comment
 * item rebuilds the address in the provider's concrete address type with only the comment
 * replaced. Every tagged tap then navigates to the origin's return screen. The manual row opens
 * `frmAddressCommentLime` instead.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AlternativeAddress;
import lime.taxi.key.lib.ngui.address.StandardAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.address.provider.AlternativeAddressProvider;
import lime.taxi.key.lib.ngui.address.items.CommentListItem;
import lime.taxi.key.lib.ngui.address.AddressListItem2;
import lime.taxi.key.lib.service.tasks.AddressListUpdate;

public class AddressDetailFragment extends BaseFragment {

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Only a `ListItemWidget` carrying a tag reacts. Anything else is ignored.
            if (view instanceof ListItemWidget && view.getTag() != null) {
                final Object tag = view.getTag();
                if (tag instanceof CommentListItem) {
                    final CommentListItem item = (CommentListItem) tag;
                    // Rebuild the current address with the chosen comment
                    final Address updated;
                    // The provider type selects the address class. An
                    // `AlternativeAddressProvider`'s address is cast to `AlternativeAddress`, and
                    // any other provider's address to `StandardAddress`, so the stored address
                    // must match or the cast throws. In both branches every field of the old
                    // address is copied in constructor order and only the last argument, the
                    // comment, is new. The alternative form carries an object name and no house.
                    // The standard form carries a house.
                    if (addressProvider instanceof AlternativeAddressProvider) {
                        final AlternativeAddress old = (AlternativeAddress) addressProvider.getAddress();
                        updated = new AlternativeAddress(old.getId(),
                                old.getCity(),
                                old.getStreet(),
                                old.getBuilding(),
                                old.getEntrance(),
                                old.getLatitude(),
                                old.getLongitude(),
                                old.getZone(),
                                old.getObjectName(),
                                item.getComment());
                    } else {
                        final StandardAddress old = (StandardAddress) addressProvider.getAddress();
                        updated = new StandardAddress(old.getId(),
                                old.getCity(),
                                old.getStreet(),
                                old.getHouse(),
                                old.getBuilding(),
                                old.getEntrance(),
                                old.getLatitude(),
                                old.getLongitude(),
                                old.getZone(),
                                item.getComment());
                    }

                    // The provider is updated before navigating, so the return screen reads the
                    // new comment.
                    addressProvider.setAddress(updated);
                }
                ((frmRedirect) getActivity()).navigateTo(addressProvider.getOrigin().getReturnScreen());
            }
        }
    };

    /**
     * Captured once in `onCreateView` for the header and the task input. Later clicks do not
     * refresh it.
     */
    private Address addressItem;

    private LinearLayout commentsContainer;
    private AddressProvider addressProvider;

    public AddressDetailFragment() {
    }

    public static AddressDetailFragment newInstance() {
        return new AddressDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frmaddressdetail, container, false);

        commentsContainer = (LinearLayout) root.findViewById(R.id.llComments);
        addressProvider = getAppComponent().getComponents().getAddressProvider();
        // The address must be non-null here, since its parts are read on the next line.
        addressItem = addressProvider.getAddress();
        ((TextView) root.findViewById(R.id.tvAddress)).setText(addressItem.getParts().getFullText());

        root.findViewById(R.id.liManual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openManualEntry();
            }
        });

        // No progress dialog is shown. The list fills in when `onTaskResult` receives this task.
        submitSilently(new AddressListUpdate(addressItem));

        return root;
    }

    @Override
    public String getTitle() {
        // Fetched through the session on every call, not from the field, so it works before the
        // view exists.
        return getAppComponent().getComponents().getAddressProvider().getOrigin().getTitle();
    }

    @Override
    protected void onTaskResult(final int taskId, final Runnable task) {
        // Other task types only reach the base handler.
        if (task instanceof AddressListUpdate) {
            populateItems(((AddressListUpdate) task).items);
        }
        super.onTaskResult(taskId, task);
    }

    private void populateItems(final List<AddressListItem2> items) {
        // Clearing first lets a repeated result replace the rows. Each item adds a widget and a
        // divider, so n items give 2n children, and an empty list leaves the container empty.
        commentsContainer.removeAllViews();

        for (final AddressListItem2 item : items) {
            final ListItemWidget w = ListItemWidget.newInstance(getActivity(), item, null);
            w.setChevronIcon(getResources().getDrawable(R.drawable.ic_chevron_right_black_18dp));
            w.setOnClickListener(itemClickListener);

            commentsContainer.addView(w);

            final View v = getActivity().getLayoutInflater()
                    .inflate(R.layout.divider, commentsContainer, false);
            commentsContainer.addView(v);
        }
    }

    private void openManualEntry() {
        // Pushed with the default animated back-stack replace, so Back returns to this list.
        replaceFragment(frmAddressCommentLime.newInstance());
    }
}
