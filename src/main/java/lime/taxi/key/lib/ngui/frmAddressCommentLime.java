/*
 * Lets the user attach a comment to the address currently held by the app's address provider. The
 * view shows that address, plus a special hint when it is a city address. Every submit path calls
 * submitComment, which either rejects empty text or stores a commented copy of the address back in
 * the provider and navigates to the screen the provider's origin names. The keyboard is shown on
 * resume and hidden on pause.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CityAddress;
import lime.taxi.key.lib.ngui.address.ServerAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.address.provider.AddressProviderImpl;
import lime.taxi.key.lib.ngui.messages.ErrorMessages;

public class frmAddressCommentLime extends BaseFragment {
    private AddressProvider addressProvider;

    public static frmAddressCommentLime newInstance() {
        return new frmAddressCommentLime();
    }

    @Bind(R.id.edComment)
    EditText edComment;
    @Bind(R.id.tvInfo)
    TextView tvInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmaddresscomment, container, false);
        ButterKnife.bind(this, view);

        // The keyboard Done action, the Enter key (on its down event) and the OK button all lead
        // to submitComment.
        edComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitComment();
                    result = true;
                } else {
                    result = false;
                }
                return result;
            }
        });

        edComment.setOnKeyListener(new View.OnKeyListener() {
                                       @Override
                                       public boolean onKey(View v, int keyCode, KeyEvent event) {
                                           // Both the down and up Enter events are consumed, so
                                           // the field never receives a newline. Only the down
                                           // event submits, so one press submits once.
                                           if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                               if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                   submitComment();
                                               }
                                               return true;
                                           }
                                           return false;
                                       }
                                   }
        );

        TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        // The provider is kept in a field because submitComment reads and replaces its address
        // later.
        addressProvider = getAppComponent().getComponents().getAddressProvider();
        tvAddress.setText(addressProvider.getAddress().getParts().getFullText());
        // Other address types keep the info text defined by the layout.
        if (addressProvider.getAddress() instanceof CityAddress) {
            tvInfo.setText(R.string.frmaddresscomment_descr_city);
        }

        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });

        return view;
    }


    @Override
    public String getTitle() {
        // The title comes from the provider's origin, so this screen is titled by whichever flow
        // opened it.
        return getAppComponent().getComponents().getAddressProvider().getOrigin().getTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(edComment);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(edComment);
    }

    private void submitComment() {
        // Text made only of spaces is not empty here and passes this check.
        if (TextUtils.isEmpty(edComment.getText().toString())) {
            ErrorMessages.show(getView(), R.string.addr_need_comment);
        } else {
            // Requires the provider to be an AddressProviderImpl and its current address to be a
            // ServerAddress; otherwise the casts throw. The comment is attached to the address
            // with that server id.
            Address addr = ((AddressProviderImpl) addressProvider).withComment(((ServerAddress) addressProvider.getAddress()).getId(), edComment.getText().toString());
            // The commented address replaces the provider's address before navigation, so the
            // return screen sees it. The hosting activity must be a frmRedirect for the navigation
            // that follows.
            addressProvider.setAddress(addr);
            ((frmRedirect) getActivity()).navigateTo(addressProvider.getOrigin().getReturnScreen());
        }
    }
}
