/*
 * Shows the user's past trips in a list and lets them open one or delete several. Creating the
 * view submits a LoadTripsEvent; its result, and later a DeleteTripsEvent result, both pass their
 * trip list to updateList, which fills TripHistoryAdapter or shows the empty text. A tap opens the
 * trip unless a selection is active. A long press starts a support action mode, switches the list
 * to multiple choice and checks the pressed row. The actionMode field is shared by both listeners,
 * the action mode callback and onDestroyView, and is non-null only while that mode runs.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.tasks.DeleteTripsEvent;
import lime.taxi.key.lib.service.tasks.LoadTripsEvent;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class TripHistoryFragment extends BaseFragment {
	protected TripHistoryAdapter adapter = new TripHistoryAdapter();
	protected ListView tripList;
	protected TextView emptyView;

	/**
	 * While a selection is already active, returning false leaves the long press unconsumed, so it
	 * does not start a second action mode.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (actionMode != null) {
				return false;
			} else {
				actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
				tripList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				tripList.setItemChecked(position, true);
				return true;
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (actionMode == null) {
				openTrip(adapter.getTrip(position));
			} else {
				// In multiple-choice mode the ListView toggles the row's checked state itself
				// before calling this listener, so this line re-applies the state the row already
				// has.
				tripList.setItemChecked(position, tripList.isItemChecked(position));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frmtriphistory, container, false);
		tripList = (ListView) view.findViewById(R.id.listTrip);
		emptyView = (TextView) view.findViewById(R.id.tvEmpty);
		tripList.setAdapter(adapter);
		tripList.setOnItemClickListener(itemClickListener);
		tripList.setOnItemLongClickListener(longClickListener);

		// Loading starts on every view creation; the list is filled later in onTaskResult, not
		// here.
		submitTask(new LoadTripsEvent());

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Ends any open selection when the view goes away, which runs onDestroyActionMode and
		// resets actionMode to null.
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	protected void onTaskResult(int taskId, Runnable task) {
		if (task instanceof LoadTripsEvent) {
			updateList(((LoadTripsEvent) task).trips);
		}
		if (task instanceof DeleteTripsEvent) {
			updateList(((DeleteTripsEvent) task).trips);
		}
		super.onTaskResult(taskId, task);
	}

	/**
	 * A null list changes nothing. An empty list hides the ListView and shows the empty text but
	 * leaves the adapter's current rows in place. A non-empty list replaces all rows.
	 */
	private void updateList(List<TripInfo> list) {
		if (list != null) {
			if (list.size() > 0) {
				tripList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				adapter.setTrips(list);
			} else {
				tripList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public String getTitle() {
		return getString(R.string.frmtriphistory_title);
	}

	private void openTrip(TripInfo trip) {
		replaceFragment(frmTripHistoryRec.newInstance(trip));
	}

	/**
	 * Non-null only between startSupportActionMode and onDestroyActionMode; the click listeners
	 * read it to choose between opening a trip and selecting rows.
	 */
	private ActionMode actionMode = null;
	private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.menu_triphistory_context, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean result = false;
			switch (item.getItemId()) {
				case R.id.menu_delete:
					List<TripInfo> removeTrips = new ArrayList<>();
					List<String> tripsRefs = new ArrayList<>();
					// Checked positions are mapped to trips before removeTrips runs, because
					// removing rows shifts the positions of the rows after them. With rows 1 and 3
					// checked, both trips are captured first; removing row 1 before reading row 3
					// would have turned old row 3 into row 2.
					SparseBooleanArray items = tripList.getCheckedItemPositions();
					if (items != null) {
						for (int i = 0; i < items.size(); i++) {
							if (items.valueAt(i)) {
								int k = items.keyAt(i);
								TripInfo trip = adapter.getTrip(k);
								removeTrips.add(trip);
								tripsRefs.add(trip.getRefid());
							}
						}
					}
					// The rows disappear at once, and the DeleteTripsEvent result later replaces
					// the whole list with the task's trips.
					adapter.removeTrips(removeTrips);
					submitTask(new DeleteTripsEvent(tripsRefs));
					mode.finish();
					result = true;
					break;
			}
			return result;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			tripList.clearChoices();
			tripList.setChoiceMode(ListView.CHOICE_MODE_NONE);
			// Setting the same adapter again makes the list rebuild its rows, so no row keeps a
			// checked look after the choices are cleared.
			tripList.setAdapter(adapter);
			actionMode = null;
		}
	};

	/**
	 * Holds its own list of trips. setTrips replaces the contents and removeTrips drops matching
	 * trips, and each then triggers a redraw.
	 */
	public class TripHistoryAdapter extends BaseAdapter {
		private List<TripInfo> trips = new ArrayList<>();

		@Override
		public Object getItem(int position) {
			return getTrip(position);
		}

		@Override
		public int getCount() {
			return trips.size();
		}

		public TripInfo getTrip(int index) {
			return trips.get(index);
		}

		public void removeTrips(List<TripInfo> removeTrips) {
			// removeAll matches by equals, so removal depends on how TripInfo defines equality.
			trips.removeAll(removeTrips);
			notifyDataSetChanged();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			long id;
			try {
				// A refid in UUID form uses the UUID's hash. Any other text makes fromString
				// throw, and the catch falls back to the string's own hash. Both are int hashes
				// widened to long.
				UUID uuid = UUID.fromString(getTrip(position).getRefid());
				id = uuid.hashCode();
			} catch (Throwable e) {
				id = getTrip(position).getRefid().hashCode();
			}
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Every text and visibility below is set again on a reused row view, so nothing from a
			// previously shown trip carries over.
			TripInfo trip = getTrip(position);
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(R.layout.triprec, null);
			}
			((TextView) view.findViewById(R.id.tvTime)).setText(formatters.timeFormat.format(trip.getEndtime()));

			TextView tvFrom1 = (TextView) view.findViewById(R.id.tvFrom1);
			TextView tvFrom2 = (TextView) view.findViewById(R.id.tvFrom2);

			Address from = Address.EMPTY;
			Address to = Address.EMPTY;

			// The address count decides what is shown. With none, both ends stay empty. With one,
			// there is a start only. With two or more, the first address is the start and the last
			// is the end. With three addresses, index 0 is the start, index 2 is the end, and the
			// gap marker below is shown for the stop in between.
			if (trip.getAddressList().size() > 0) {
				from = getAppComponent().getComponents().getAddressProvider().resolveAddress(trip.getAddressList().get(0).getSerAddress());
			}

			if (trip.getAddressList().size() > 1) {
				to = getAppComponent().getComponents().getAddressProvider().resolveAddress(trip.getAddressList().get(trip.getAddressList().size() - 1).getSerAddress());
			}

			tvFrom1.setText(from.getParts().getFirstLine());
			tvFrom2.setText(from.getParts().getSecondLine());

			TextView tvTo1 = (TextView) view.findViewById(R.id.tvTo1);
			TextView tvTo2 = (TextView) view.findViewById(R.id.tvTo2);
			ImageView line1 = (ImageView) view.findViewById(R.id.line1);
			ImageView circle2 = (ImageView) view.findViewById(R.id.circle2);
			// Identity with Address.EMPTY marks a trip with no end address; the end texts, the
			// connecting line and the second circle are then hidden.
			if (to == Address.EMPTY) {
				tvTo1.setVisibility(View.GONE);
				tvTo2.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				circle2.setVisibility(View.GONE);
			} else {
				tvTo1.setVisibility(View.VISIBLE);
				tvTo2.setVisibility(View.VISIBLE);
				tvTo1.setText(to.getParts().getFirstLine());
				tvTo2.setText(to.getParts().getSecondLine());
				line1.setVisibility(View.VISIBLE);
				circle2.setVisibility(View.VISIBLE);
			}
			view.findViewById(R.id.tvgap).setVisibility(trip.getAddressList().size() > 2 ? View.VISIBLE : View.GONE);
			return view;
		}

		public void setTrips(List<TripInfo> list) {
			trips.clear();
			trips.addAll(list);
			notifyDataSetChanged();
		}
	}
}
