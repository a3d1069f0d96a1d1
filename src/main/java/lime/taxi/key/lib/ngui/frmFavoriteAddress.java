/*
 * Shows the user's favorite addresses with home and work always in the first two rows, lets a tap
 * use an address as the pickup, and runs add, edit and delete through the address repository.
 * Favorites are requested with a FavoritesRequest on each resume, and onTaskResult refills the
 * adapter's list, which sortFavorites reorders in place. Adding and editing both open the add
 * screen through the hosting frmRedirect. The chosen address comes back through the shared
 * AddressProvider and is picked up on the next onResume, together with pendingDescription,
 * awaitingResult and editedFavorite. Only pendingDescription is kept in saved instance state.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.List;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.util.AddressUtils;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressData;
import lime.taxi.key.lib.ngui.address.AddressListItem;
import lime.taxi.key.lib.ngui.address.PlaceholderAddress;
import lime.taxi.key.lib.ngui.address.storage.AddressRepository;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.address.adapter.FavoriteAddressAdapter;
import lime.taxi.key.lib.service.tasks.FavoritesRequest;

/**
 * Displays list of favorite address, can add/delete addresses
 */

public class frmFavoriteAddress extends BaseFragment {

    @Bind(R.id.favoriteAddressList)
    ListView lvFavoriteAddresses;

    @Bind(R.id.tvEmpty)
    TextView tvEmpty;

    private FavoriteAddressAdapter adapter;
    private AddressProvider addressProvider;
    private ComposingOrderData orderData;

    /**
     * Description the next returned address will be saved under; null means the user still has to
     * be asked for one.
     */
    private String pendingDescription;
    /**
     * True once the description prompt has been shown for the current address, so a second return
     * without a description drops that address.
     */
    private boolean awaitingResult;
    /**
     * The favorite being edited; it is removed only when the edit returns with an address.
     */
    private AddressListItem editedFavorite;

    /**
     * Bundle key for pendingDescription in saved instance state.
     */
    private final String descriptionKey = "description";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmfavoriteaddress, container, false);
        ButterKnife.bind(this, v);

        addressProvider = getAppComponent().getComponents().getAddressProvider();
        // selectAddress writes the chosen pickup into this composing-order data.
        orderData = getAppComponent().getOrderManager().composer.getComposingOrderData();
        adapter = new FavoriteAddressAdapter(getContext());

        lvFavoriteAddresses.setAdapter(adapter);

        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(lvFavoriteAddresses);

        return v;
    }

    @Override
    public String getTitle() {
        return getString(R.string.address_favorite);
    }

    private void selectAddress(Address address) {
        // Sets the pickup, closes the redirect flow, then clears the provider so the next onResume
        // sees no pending address.
        orderData.setAddressFrom(address);

        ((frmRedirect) getActivity()).finishRedirect();

        addressProvider.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        handlePendingAddress();
        reloadFavorites();
    }

    /**
     * Runs on every resume. When the provider holds an address it is saved with the pending or
     * provided description. Without one the user is asked once; on the next return without one the
     * address is dropped. Without an address a pending edit is dropped.
     */
    private void handlePendingAddress() {
        if(addressProvider.getAddress()  != null) {

            if(pendingDescription == null) {
                // An edit sets pendingDescription before leaving, so the provider's description is
                // used only when none is pending.
                pendingDescription = addressProvider.getDescription();
            }

            // if description is provided save new address
            if(pendingDescription != null
               ) {

                AddressListItem item = new AddressListItem(addressProvider.getAddress(), pendingDescription, true);
                // For an edit, the old favorite is removed before its replacement is added; for a
                // plain add, editedFavorite is null here.
                AddressRepository.getInstance().remove(editedFavorite);
                AddressRepository.getInstance().add(item);

                addressProvider.clear();

                // reset flag
                awaitingResult = false;
                pendingDescription = null;
                editedFavorite = null;
            }
            // if description isn't provided ask for it
            else {
                if(awaitingResult) {
                    // already asked once: drop the selected address
                    addressProvider.clear();
                    awaitingResult = false;
                }
                else {
                    // The prompt gets the address name; on the next resume the provider's
                    // description is read again, and if it is still null the address is dropped.
                    awaitingResult = true;

                    ((frmRedirect) getActivity()).showFragment(FavoriteAddressFragment.newInstance(addressProvider.getAddress().getData().getName()));
                }
            }
        }
        else {
            // The add flow was left without an address: the edit keeps its favorite.
            pendingDescription = null;
            editedFavorite = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save pending description
        outState.putString(descriptionKey, pendingDescription);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedInstanceState != null) {
            // Only the description is restored; awaitingResult and editedFavorite start again at
            // false and null after recreation.
            pendingDescription = savedInstanceState.getString(descriptionKey);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because only the list view is registered for the context menu, and its
        // long-press supplies AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int pos = info.position;

        // position indexes the adapter's item list, which updateAdapter keeps in the sorted order
        // that is shown.
        AddressListItem address = adapter.getItems().get(pos);

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_context_pre, menu);

        // The generic delete entry is hidden; favorites use menu_pre_favorite_delete instead.
        menu.findItem(R.id.menu_pre_delete).setVisible(false);

        // allow to edit home/work addresses
        if((AddressUtils.isHome(address.getData().getDescription()) ||
                AddressUtils.isWork(address.getData().getDescription())) &&
                !(address.getAddress() instanceof PlaceholderAddress)) {
            // Edit is offered only for a home or work row that already holds a real address;
            // placeholder rows are edited by tapping them.
            menu.findItem(R.id.menu_pre_edit).setVisible(true);
        }

        // show delete option only for real favorites
        if(!(address.getAddress() instanceof PlaceholderAddress) &&
                (info.targetView instanceof ListItemWidget)) {
            // Delete requires a real address and a row rendered as ListItemWidget.
            menu.findItem(R.id.menu_pre_favorite_delete).setVisible(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        if(info == null) {
            // Without adapter menu info, the item is passed to the superclass unchanged.
            return super.onContextItemSelected(item);
        }

        int pos = info.position;

        AddressListItem address = adapter.getItems().get(pos);


        if(item.getItemId() == R.id.menu_pre_favorite_delete) {
            deleteFavorite(address.getAddress());
        }
        if(item.getItemId() == R.id.menu_pre_edit) {
            editFavorite(address.getAddress());

            // Assigned after editFavorite, so the list item's description replaces the one it set.
            // The item is replaced in the repository when the edit returns with an address.
            pendingDescription = address.getDescription();

            editedFavorite = address;
        }

        // Both actions still fall through to the superclass, and its return value is used.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favoriteadd, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_addfavorite) {
            onAddClick();
            // Returning true marks the add item as consumed; any other item returns false so other
            // handlers may take it.
            return true;
        } else
            return false;
    }

    @OnClick(R.id.btnAdd)
    void onAddClick() {
        ((frmRedirect) getActivity()).showFragment(frmFavoriteAddressAdd.newInstance());
    }

    private void reloadFavorites() {
        // Submitted silently; the result comes back through onTaskResult.
        submitSilently(new FavoritesRequest());
    }

    @Override
    protected void onTaskResult(int taskId, Runnable task){
        if(task instanceof FavoritesRequest){
            // Only FavoritesRequest results refresh the list, but every task result still reaches
            // the superclass.
            updateAdapter(((FavoritesRequest) task).favorites);
        }
        super.onTaskResult(taskId, task);
    }

    private void deleteFavorite(Address address) {
        // delete from repository
        AddressRepository.getInstance().remove(new AddressListItem(address));
        // The address is wrapped in a new AddressListItem for both remove and delete, and then the
        // list is requested again.
        AddressRepository.getInstance().delete(new AddressListItem(address));

        // reload favorites
        reloadFavorites();
    }

    private void updateAdapter(List<AddressListItem> addresses) {
        List<AddressListItem> list = adapter.getItems();
        // The adapter's own list is cleared and refilled in place, so the adapter keeps the same
        // list object.
        list.clear();

        for(AddressListItem item: addresses) {
            // skip items that are not favorites
            if(!item.getData().isFavorite())
                continue;

            // make a local copy
            AddressListItem copy = new AddressListItem(item.getAddress(), item.getDescription(), false, false);
            list.add(copy);
        }

        // sortFavorites reorders and returns the same list, so finalList is the adapter's list.
        List<AddressListItem> finalList = sortFavorites(list);

        adapter.notifyDataSetChanged();

        // The first two rows are always home and work, real or placeholder, so more than two means
        // at least one other favorite. For example, saved Home and Work alone give size 2 and the
        // empty text stays visible, while Home plus one other favorite gives three rows and hides
        // it.
        if(finalList.size() > 2) {
            tvEmpty.setVisibility(View.GONE);
        }
        else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void editFavorite(Address address) {
        // Reuses the add flow with the address's description pending; if that description is
        // non-null, the returned address is saved under it without the prompt.
        pendingDescription = address.getData().getDescription();
        onAddClick();
    }

    @OnItemClick(R.id.favoriteAddressList)
    public void onAddressItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressListItem listItem = (AddressListItem) parent.getAdapter().getItem(position);

        Address address = listItem.getAddress();

        // A placeholder row starts adding that home or work address; a real row becomes the
        // pickup.
        if(address instanceof PlaceholderAddress) {
            editFavorite(address);
        }
        else {
            selectAddress(address);
        }
    }

    private List<AddressListItem> sortFavorites(List<AddressListItem> addresses) {

        // move home and work addresses to the top of the list
        AddressListItem alternativeHouse = new AddressListItem(placeholderAddress(
                getString(R.string.addr_descr_house),
                getString(R.string.addr_descr_house_add))
        ) {
            @Override
            public AddressData getData() {
                return new AddressData(getAddress().getData(), false, false, getString(R.string.addr_descr_house));
            }
        };

        AddressListItem alternativeWork = new AddressListItem(placeholderAddress(
                getString(R.string.addr_descr_work),
                getString(R.string.addr_descr_work_add))
        ) {
            @Override
            public AddressData getData() {
                return new AddressData(getAddress().getData(), false, false, getString(R.string.addr_descr_work));
            }
        };

        AddressListItem house = alternativeHouse;
        AddressListItem work = alternativeWork;

        // Matching is by description, and when several items match, the last one wins.
        for(AddressListItem item: addresses) {
            if(AddressUtils.isHome(item.getData().getDescription())) {
                house = item;
            }
            if(AddressUtils.isWork(item.getData().getDescription())) {
                work = item;
            }
        }

        // Remove-then-insert moves an existing entry to the top, or inserts the placeholder when
        // none was found; house goes first so work lands at index 1. Example: [A, Work, Home]
        // becomes [Home, A, Work], then [Home, Work, A].
        addresses.remove(house);
        addresses.add(0, house);
        addresses.remove(work);
        addresses.add(1, work);
        return addresses;
    }

    /**
     * Builds an address with no real location whose data carries the given title and action text,
     * plus an icon chosen from the title.
     */
    private Address placeholderAddress(final String title, final String action){
        return new PlaceholderAddress() {
            @Override
            public AddressData getData() {
                return new AddressData(iconRes(), title, action, "");
            }

            private Integer iconRes() {
                // The work check comes first, and a title matching neither gets the generic place
                // icon.
                return AddressUtils.isWork(title) ? R.drawable.ic_work_grey600_24dp :
                        AddressUtils.isHome(title) ? R.drawable.ic_home_grey600_24dp :
                                R.drawable.ic_place_grey600_24dp;
            }
        };
    }

}
