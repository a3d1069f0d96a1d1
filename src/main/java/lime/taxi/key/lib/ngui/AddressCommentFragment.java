/*
 * Shows the provider's current address and a list of items loaded by an `AddressListUpdate` task,
 * and lets a tap on an item change that address before moving on. `onCreateView` reads the
 * provider and its address, shows the address text and submits the task without a progress dialog.
 * `BaseFragment`'s task listener then calls `onTaskResult`, which fills the container with
 * clickable widgets. A tap may swap in a street or change the comment, then either opens the
 * provider's next fragment or sends the host activity to the origin's return screen.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.StreetAddressItem;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.address.provider.StreetAddressProvider;
import lime.taxi.key.lib.ngui.address.items.CommentListItem;
import lime.taxi.key.lib.ngui.address.AddressListItem2;
import lime.taxi.key.lib.ngui.address.items.StreetListItem;
import lime.taxi.key.lib.service.tasks.AddressListUpdate;

public class AddressCommentFragment extends BaseFragment {

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Views that are not a `ListItemWidget` with a tag are ignored.
            if (view instanceof ListItemWidget && view.getTag() != null) {
                final Object tag = view.getTag();
                if(tag instanceof StreetListItem){
                    // A street item replaces the whole address with a `StreetAddressItem` built
                    // from that street and a null second argument. The two type checks are
                    // separate ifs, not an else chain.
                    StreetAddressItem item = new StreetAddressItem(((StreetListItem) tag).getStreet(), null);
                    addressProvider.setAddress(item);
                }

                if (tag instanceof CommentListItem) {
                    final CommentListItem item = (CommentListItem) tag;
                    // Requires a StreetAddressProvider holding a StreetAddressItem. The street is kept
                    // and only the comment changes.
                    final Address updated = ((StreetAddressProvider) addressProvider)
                            .createAddress(((StreetAddressItem) addressProvider.getAddress()).getStreet(), item.getComment());

                    addressProvider.setAddress(updated);
                }

                // This runs after either update, or with no update when the tag matched neither
                // type. A non-null fragment is pushed on the back stack. Otherwise the host
                // activity, which must be a `frmRedirect`, navigates to the origin's return
                // screen.
                Fragment f = addressProvider.getNextFragment();
                if(f != null){
                    replaceFragment(f);
                } else {
                    ((frmRedirect) getActivity()).navigateTo(addressProvider.getOrigin().getReturnScreen());
                }
            }
        }
    };

    /**
     * Snapshot taken in `onCreateView` for the header text and the task input. Clicks update the
     * provider but not this field.
     */
    private Address addressItem;

    private LinearLayout commentsContainer;
    private AddressProvider addressProvider;

    public AddressCommentFragment() {
    }

    public static AddressCommentFragment newInstance() {
        return new AddressCommentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frmaddressdetail, container, false);

        commentsContainer = (LinearLayout) root.findViewById(R.id.llComments);
        addressProvider = getAppComponent().getComponents().getAddressProvider();
        addressItem = addressProvider.getAddress();

        ((TextView) root.findViewById(R.id.tvAddress)).setText(addressItem.getParts().getFullText());

        root.findViewById(R.id.liManual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openManualEntry();
            }
        });

        // Runs without a progress dialog. The items arrive later through `onTaskResult`, via the
        // listener `BaseFragment` registers in `onActivityCreated`.
        submitSilently(new AddressListUpdate(addressItem));

        return root;
    }

    @Override
    public String getTitle() {
        // Reads the provider from the session instead of the field, so it works even before
        // `onCreateView` has set the field.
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
        // Clearing first makes a repeated result replace the list instead of appending to it. A
        // divider follows every item, including the last: 3 items give 6 children, and an empty
        // list leaves the container empty.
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
        // The manual-entry row pushes `frmAddressCommentLime` on the back stack, so Back returns
        // here.
        replaceFragment(frmAddressCommentLime.newInstance());
    }
}
