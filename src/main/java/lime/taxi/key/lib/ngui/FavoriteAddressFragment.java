package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.util.AddressUtils;
import lime.taxi.key.lib.ngui.address.AddressListItem;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.messages.ErrorMessages;
import lime.taxi.key.lib.service.tasks.FavoritesRequest;

/**
 * Screen for naming an address as a favorite. fullName is only displayed, and the description
 * entered here is stored on the shared address provider.
 */
public class FavoriteAddressFragment extends BaseFragment {

    private String fullName;
    private EditText descriptionField;
    private AddressProvider addressProvider;

    public static FavoriteAddressFragment newInstance(final String fullName) {
        final FavoriteAddressFragment frg = new FavoriteAddressFragment();
        final Bundle args = new Bundle();
        args.putString("adr_fullname", fullName);
        frg.setArguments(args);

        return frg;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {

        final View root = inflater.inflate(R.layout.frmaddressdescription, container, false);
        final Bundle args = getArguments();
        // Without this argument fullName stays null and the address field shows no text.
        if(args.containsKey("adr_fullname")){
            fullName = args.getString("adr_fullname");
        }

        descriptionField = (EditText) root.findViewById(R.id.edDescription);
        descriptionField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The keyboard's Done action and a hardware Enter key both save; the key saves on its down
        // event only. Returning true consumes the event so it is not handled again.
        descriptionField.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveFavorite();
                    result = true;
                }

                return result;
            }
        });

        descriptionField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if(keyCode == KeyEvent.KEYCODE_ENTER ) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        saveFavorite();
                    }
                    result = true;
                }
                return result;
            }
        });

        final TextView addressField = (TextView) root.findViewById(R.id.tvAddress);
        addressProvider = getAppComponent().getComponents().getAddressProvider();
        addressField.setText(fullName);

        root.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFavorite();
            }
        });
        return root;
    }

    @Override
    public String getTitle() {
        return getString(R.string.address_favorite);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A description saved while the app was in the background closes the screen now.
        if (addressProvider.getDescription() != null) {
            goBack();
        }
        // The keyboard opens on resume and closes on pause so it does not stay up over the next
        // screen.
        showKeyboard(descriptionField);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(descriptionField);
    }

    /**
     * A blank or whitespace-only description shows an error and submits nothing. Otherwise the
     * current favorites are fetched so uniqueness can be checked, and the result arrives in
     * onTaskResult.
     */
    private void saveFavorite() {
        if (descriptionField.getText().toString().trim().equals("")) {
            ErrorMessages.show(getView(), getString(R.string.frmfavoriteaddressadd_notdescr));
        } else {
            submitTask(new FavoritesRequest());
        }
    }

    @Override
    protected void onTaskResult(final int taskId, final Runnable task) {
        if (task instanceof FavoritesRequest) {
            saveIfUnique(((FavoritesRequest) task).favorites);
        }
        super.onTaskResult(taskId, task);
    }

    /**
     * Stops at the first existing favorite whose description matches and shows an error. Favorites
     * with a null description are skipped, and an empty list always saves. After a save the screen
     * is popped off the back stack, at once or when it resumes.
     */
    private void saveIfUnique(final List<AddressListItem> items) {
        boolean ok = true;

        for (AddressListItem item : items){
            if(item.getDescription() != null && AddressUtils.isSame(descriptionField.getText().toString(),item.getDescription())){
                ErrorMessages.show(getView(),
                        getString(R.string.frmfavoriteaddressadd_notuniquedescr));
                ok = false;
                break;
            }
        }

        if(ok){
            // The text is stored as typed, not trimmed.
            addressProvider.setDescription(descriptionField.getText().toString());
            // Once the state is saved a pop would throw, so onResume pops then.
            if (isResumed()) {
                getFragmentManager().popBackStack();
            }
        }
    }
}
