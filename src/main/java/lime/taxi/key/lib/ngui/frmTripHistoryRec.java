/*
 * Fragment showing one trip: it receives the TripInfo as a serialized argument, formats the end
 * time, and resolves each short address through the session's address provider into one line of
 * full text.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lime.taxi.key.id31.R;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

/**
 * One trip of the history: its time and its addresses in order.
 */
public class frmTripHistoryRec extends BaseFragment {

    public static frmTripHistoryRec newInstance(TripInfo trip) {
        frmTripHistoryRec fragment = new frmTripHistoryRec();
        Bundle args = new Bundle();
        // Stored in arguments so the trip survives the fragment being recreated.
        args.putSerializable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmtriphistoryrec, container, false);
        TripInfo trip = (TripInfo) getArguments().getSerializable("trip");
        ((TextView) view.findViewById(R.id.tvTime)).setText(formatters.timeFormat.format(trip.getEndtime()));
        StringBuilder addresses = new StringBuilder();
        for (ShortAddressInfo address : trip.getAddressList()) {
            // A newline goes only before the second and later addresses: three addresses A, B, C
            // give "A\nB\nC" with no trailing break.
            addresses.append(addresses.length() > 0 ? "\n" : "").append(getAppComponent().getComponents()
                    .getAddressProvider().resolveAddress(address.getSerAddress()).getParts().getFullText());
        }
        ((TextView) view.findViewById(R.id.tvAddresses)).setText(addresses);
        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmtriphistoryrec_title);
    }
}
