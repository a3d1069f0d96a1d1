/*
 * Hosts a stack of fragments in R.id.fragment_content: open starts it with a fragment class name,
 * showFragment pushes screens and navigateTo pops back to a screen class. A lifecycle callback
 * copies each resumed BaseFragment's title to the action bar, so the title also follows Back.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import lime.taxi.key.id31.R;

/**
 * Hosts screens opened from the main screen. Its first screen is the fragment class its intent
 * names; the action bar shows the current screen's title.
 */
public class frmRedirect extends BaseActivity {
    private static final String SCREEN = "screen";

    public static void open(Context context, Class<? extends Fragment> screen) {
        // Passes the class name, not the class, since intents carry strings; onCreate instantiates
        // it by reflection, so the class needs a public no-argument constructor.
        context.startActivity(new Intent(context, frmRedirect.class).putExtra(SCREEN, screen.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmredirect);
        // The false argument limits the callback to fragments of this manager, not their child
        // fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                if (f instanceof BaseFragment) {
                    setTitle(((BaseFragment) f).getTitle());
                }
            }
        }, false);
        // After recreation the manager restores the fragment itself; adding it again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, Fragment.instantiate(this, getIntent().getStringExtra(SCREEN)))
                    .commit();
        }
    }

    /**
     * Replaces the current screen; Back returns to it.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Goes back to the screen of the given class, dropping the screens opened after it.
     */
    public void navigateTo(Class<?> returnScreen) {
        FragmentManager fm = getSupportFragmentManager();
        // Stops when the shown fragment is of the class or the back stack is empty; a class never
        // on the stack leaves the first screen showing.
        while (!returnScreen.isInstance(fm.findFragmentById(R.id.fragment_content)) && fm.popBackStackImmediate()) {
            // pops one screen at a time
        }
    }

    /**
     * Closes the hosted screens and returns to the main screen.
     */
    public void finishRedirect() {
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // A BaseOrderFragment returning true has handled Back itself.
        if (!(current instanceof BaseOrderFragment && ((BaseOrderFragment) current).onBackPressed())) {
            super.onBackPressed();
        }
    }
}
