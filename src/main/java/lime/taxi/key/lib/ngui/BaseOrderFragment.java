/*
 * Base for the screens of the current order. Subclasses show the order's reference and react to
 * cancellation, while this class submits the cancel task and, when it finishes, closes the order
 * flow.
 */
package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.service.tasks.CancelOrderEvent;

/**
 * Base for the screens of the current order.
 */
public abstract class BaseOrderFragment extends BaseFragment {

    protected abstract void showRefId();

    protected abstract void onOrderCancelled();

    /**
     * Cancels the current order on the server, then closes the order screen.
     */
    protected void cancelOrder() {
        submitTask(new CancelOrderEvent());
    }

    @Override
    protected void onTaskResult(int taskId, Runnable task) {
        // Cancellation first tells the subclass, then closes the redirect flow; the hosting
        // activity must be a frmRedirect. Every task result, cancel or not, still reaches the base
        // handler.
        if (task instanceof CancelOrderEvent) {
            onOrderCancelled();
            ((frmRedirect) getActivity()).finishRedirect();
        }
        super.onTaskResult(taskId, task);
    }

    /**
     * Whether the screen handled Back itself.
     */
    public boolean onBackPressed() {
        return false;
    }
}
