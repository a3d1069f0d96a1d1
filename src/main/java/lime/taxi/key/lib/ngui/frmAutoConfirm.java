/*
 * Shows the car found for the current order and asks the user to confirm or cancel it. Order
 * details come from the order holder. A confirm is tracked and then sent as a ConfirmOrderEvent,
 * whose result shows either a success message or a common error. Cancelling, whether by the button
 * or the back key, goes through cancelOrder in the base class.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.id31.R;
import lime.taxi.key.lib.ngui.messages.ErrorMessages;
import lime.taxi.key.lib.service.tasks.ConfirmOrderEvent;
import lime.taxi.key.lib.tracking.OrderConfirmTracker;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class frmAutoConfirm extends BaseOrderFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frmautoconfirm, container, false);
		// Binding must come before showRefId, which writes into svContainer.
		ButterKnife.bind(this, view);
		ParamRespOrderInfo info = getAppComponent().getOrderHolder().getOrderInfo();

		showRefId();
		AutoInfo autoInfo = info.getAutoinfo();
		AutoConfirmViews.fillAutoInfo(autoInfo, view);
		AutoConfirmViews.setWaitingText(String.format(getString(R.string.waiting_info), autoInfo.getWaiting()), view);

		// Only a fresh creation scrolls to the bottom; a view recreated from saved state keeps its
		// restored scroll position.
		if (savedInstanceState == null) {
			// scroll to the bottom once the layout is done
			svContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Posting defers the scroll until after layout. The listener is removed on its
					// first pass, so later layout passes leave the scroll position alone.
					svContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					svContainer.post(new Runnable() {
						@Override
						public void run() {
							// The posted runnable can run after the fragment is hidden or removed,
							// and in that case the scroll is skipped.
							if (isVisible()) {
								// The y value only needs to exceed the content height; ScrollView
								// clamps it to the bottom edge.
								svContainer.scrollTo(0, 100000);
							}
						}
					});
				}
			});
		}

		return view;
	}

	@Override
	protected void showRefId() {
		ParamRespOrderInfo info = getAppComponent().getOrderHolder().getOrderInfo();
		AutoConfirmViews.setRefId(svContainer, info.getRefId());
	}

	@Override
	public String getTitle() {
		return getString(R.string.frmautoconfirm_foundcar);
	}

	@Override
	protected void onOrderCancelled() {
	}

	@Bind(R.id.svContainer)
	ScrollView svContainer;

	@OnClick(R.id.btnCancelOrder)
	void onCancelClick(View view) {
		cancelOrder();
	}

	@OnClick(R.id.btnConfirmOrder)
	public void onConfirmClick(View view) {
		OrderConfirmTracker.trackConfirm();
		submitTask(new ConfirmOrderEvent());
	}

	@Override
	public void onTaskResult(int taskId, Runnable task) {
		if (task instanceof ConfirmOrderEvent) {
			// Any result that is not approved shows the same common error text.
			if (((ConfirmOrderEvent) task).approved) {
				ErrorMessages.showSuccess(getView(), getString(R.string.frmautoconfirm_approved));
			} else {
				ErrorMessages.show(getView(), R.string.app_error_common);
			}
		}
		super.onTaskResult(taskId, task);
	}

	@Override
	public boolean onBackPressed() {
		// Back always cancels the order and returns true, so the default back handling does not
		// also run.
		onCancelClick(null);
		return true;
	}
}
