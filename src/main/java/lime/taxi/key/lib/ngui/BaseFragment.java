/*
 * Base class for the app's screens. It logs lifecycle steps, tracks screen views, runs background
 * tasks under a per-fragment owner id, shows progress dialogs for them and replaces fragments. The
 * owner id is set in `onCreate` and saved in the instance state, so a recreated fragment keeps its
 * id. The task listener and the `EventBus` registration are added in `onActivityCreated` and
 * removed in `onDestroyView`, once per view. A finished task first hides its progress dialog, then
 * reaches the subclass through `onTaskResult`.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.greenrobot.event.EventBus;
import lime.taxi.key.id31.R;
import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.util.Logger;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.Tracker;
import lime.taxi.key.lib.service.tasks.TaskExecutor;

public abstract class BaseFragment extends Fragment {

    protected Logger logger = Logger.getInstance();
    /**
     * True only between `onStart` and `onStop`.
     */
    private boolean started = false;
    /**
     * Set in `onDestroyView` and never cleared, even if a new view is later created.
     */
    private boolean viewDestroyed = false;
    private boolean detached = true;
    protected LocalBroadcastManager broadcastManager;
    /**
     * Zero means no id has been assigned yet.
     */
    protected int ownerId = 0;

    protected Tracker tracker;
    protected Formatters formatters;

    /**
     * Services are looked up in the constructor, so the session and application instance must
     * already exist whenever a fragment is constructed, including when the system recreates one.
     */
    public BaseFragment() {
        broadcastManager = LocalBroadcastManager.getInstance(ClientApplication.getInstance());
        tracker = getAppComponent().getTracker();
        formatters = getAppComponent().getComponents().getFormatters();

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        logger.log(getClass().getSimpleName() + " onCreate");
        super.onCreate(savedInstanceState);

        // A missing key also yields 0, which falls through to a new id.
        if (savedInstanceState != null) {
            ownerId = savedInstanceState.getInt("owner_id", 0);
        }

        // On first creation the id comes from `TaskExecutor`, for example 7. It is saved under
        // `owner_id` and restored as 7 after recreation, so results of tasks submitted under 7
        // still reach this fragment.
        if (ownerId == 0) {
            ownerId = TaskExecutor.getInstance().nextOwnerId();
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        logger.log(getClass().getSimpleName() + " onSaveInstanceState ");
        if (outState != null) {
            outState.putInt("owner_id", ownerId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logger.log(getClass().getSimpleName() + " onActivityCreated ");
        detached = false;

        // `EventBus` registration looks for `onEvent` methods. The empty `onEvent(BaseFragment)`
        // gives every subclass at least one, so registering does not throw.
        EventBus.getDefault().register(this);
        // Results are routed by owner id, and only one listener is kept per id here.
        TaskExecutor.getInstance().addListener(ownerId, progressListener);
    }

    protected Session getAppComponent() {
        return Session.getInstance();
    }

    @Override
    public void onPause() {
        logger.log(getClass().getSimpleName() + " onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        logger.log(getClass().getSimpleName() + " onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        started = true;
        logger.log(getClass().getSimpleName() + " onStart");
        super.onStart();
        // Each screen view is reported under the concrete subclass name.
        tracker.trackScreen(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        started = false;
        logger.log(getClass().getSimpleName() + " onStop");
        super.onStop();
    }

    public void onEvent(final BaseFragment event) {

    }


    @Override
    public void onDestroy() {
        detached = true;
        logger.log(getClass().getSimpleName() + " onDestroy");
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        logger.log(getClass().getSimpleName() + " onDestroyView");
        // This pairs with the registrations in `onActivityCreated`, so a fragment whose view is
        // rebuilt registers and unregisters once per view.
        EventBus.getDefault().unregister(this);
        TaskExecutor.getInstance().removeListener(ownerId);
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isViewDestroyed() {
        return this.viewDestroyed;
    }

    /**
     * Default title, overridden by screens that show their own.
     */
    public String getTitle() {
        return getString(R.string.config_app_name);
    }

    public boolean isTransparent() {
        return false;
    }

    /**
     * Shows the default progress message.
     */
    protected int submitTask(final Runnable task) {
        return submitTaskWithMessage(task, null);
    }

    protected int submitTaskWithMessage(final Runnable task, String progressMessage) {
        // The task is submitted first because the dialog tag needs the returned task id.
        final int taskId = TaskExecutor.getInstance().submit(ownerId, task);
        showProgress(taskId, progressMessage);
        return taskId;
    }

    /**
     * No dialog is shown, so the later `hideProgress` finds nothing to remove.
     */
    protected int submitSilently(final Runnable task) {
        return TaskExecutor.getInstance().submit(ownerId, task);
    }

    protected void onTaskResult(final int taskId, final Runnable task) {

    }

    /**
     * Owner id 7 and task 3 give `progress_frgmnt_7_3`. Including the owner keeps tags distinct
     * across fragments.
     */
    private String progressTag(final int taskId) {
        return "progress_frgmnt_" + ownerId + "_" + taskId;
    }

    protected void showProgress(final int taskId, String message) {
        final String tag = progressTag(taskId);
        final Fragment f = getChildFragmentManager().findFragmentByTag(tag);

        // A dialog with the same tag already present is left alone, so two calls for one task id
        // do not stack dialogs.
        if (f == null) {
            ProgressDialogFragment.newInstance(
                    message == null ? ClientApplication.getInstance()
                            .getString(R.string.app_progress_default_message) : message)
                    .show(getChildFragmentManager(), tag);
        }
    }

    protected void hideProgress(final int taskId) {
        final String tag = progressTag(taskId);
        final Fragment f = getChildFragmentManager().findFragmentByTag(tag);
        if (f != null) {
            // Tasks can finish after the state is saved, so the removal allows state loss.
            getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    private TaskExecutor.Listener progressListener = new TaskExecutor.Listener() {
        @Override
        public void onTaskFinished(final int taskId, final Runnable task) {
            // The dialog is removed before the subclass sees the result, so a handler that
            // replaces the screen does so with no dialog of this task still open.
            hideProgress(taskId);
            onTaskResult(taskId, task);
        }

    };

    protected void showKeyboard(View v) {
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
        v.requestFocus();
    }

    protected void hideKeyboard(View v) {
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token and needs no focus change.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    protected int replaceFragment(Fragment fragment) {
        // Defaults to no back-stack name with animations on.
        return replaceFragment(fragment, null, true);
    }

    /**
     * Every replace goes on the back stack, so Back returns to the current screen. The last two
     * animations play when the stack is popped. A task result may replace the screen after the
     * state is saved, so the commit allows state loss. Returns the id from commit.
     */
    protected int replaceFragment(Fragment fragment, String stackName, boolean animate) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (animate) {
            ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
                    R.anim.fragment_slide_left_exit,
                    R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit);
        }

        ft.replace(R.id.fragment_content, fragment);
        ft.addToBackStack(stackName);
        return ft.commitAllowingStateLoss();
    }

    protected void goBack() {
        // The pop is asynchronous and pops the most recent back-stack entry.
        getFragmentManager().popBackStack();
    }

    /**
     * Defaults to no custom view. Subclasses may supply one.
     */
    public @Nullable View getCustomView() {
        return null;
    }


}
