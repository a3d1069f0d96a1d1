/*
 * Shows a progress dialog whose message is kept in the fragment's arguments, so the message is
 * still there when the system re-creates the fragment.
 */
package lime.taxi.key.lib.ngui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A progress dialog shown while a task runs.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Reads the message back from the arguments rather than from a field, since a re-created
        // fragment has only its arguments.
        dialog.setMessage(getArguments().getString("message"));
        return dialog;
    }
}
