/*
 * Robolectric tests for FirstActivity's toolbar menu, navigation drawer and Back handling. Each
 * test builds a fully set-up activity and drives it as a user would, through menu clicks, drawer
 * rows found by their visible text, and Back. What the activity starts is read from the shadow's
 * queue of started intents, and tapDrawer is shared with AppListFragmentTest.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * The share text and the rate link both append the running package name to this prefix.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private FirstActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** Taps a drawer row by its word, as a person would, and lets the transactions run. */
    static void tapDrawer(FirstActivity activity, int word) {
        ArrayList<View> found = new ArrayList<>();
        // Rows are found by their visible text rather than an id, and found.get(0) throws if no
        // view carries the word. The click then goes to the text's parent, the drawer row.
        activity.findViewById(R.id.nav_view).findViewsWithText(found, activity.getString(word), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // Fragment transactions and drawer closes are posted, so the main looper is run before the
        // caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Each call removes the oldest started intent, so the calls must follow the order of the
        // clicks.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsWithTitleStartScreenAndSharesTheStoreLink() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof StartFragment);
        // The first log line under the EventLogger tag must be the onCreate event, so nothing may
        // log to that tag earlier.
        assertEquals("First Activity onCreate", ShadowLog.getLogsForTag("EventLogger").get(0).msg);

        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent chooser = started();
        // Sharing goes through a chooser that wraps the real SEND intent, which is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        // The link is built from the running package name, so it follows whatever package the
        // build produces.
        assertTrue(text.contains(STORE + activity.getPackageName()));
    }

    @Test
    public void rateAndMoreAppsOpenTheStore() {
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE + activity.getPackageName(), rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.more_app);
        // The menu and the drawer row must lead to the same moreapps_url.
        assertEquals(activity.getString(R.string.moreapps_url), started().getDataString());
        tapDrawer(activity, R.string.more_app);
        assertEquals(activity.getString(R.string.moreapps_url), started().getDataString());
    }

    @Test
    public void exitFinishesFromTheMenuAndTheDrawer() {
        shadowOf(activity).clickMenuItem(R.id.exit_app);
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first is already finishing, which would let the
        // next assertion pass without the drawer doing anything.
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        tapDrawer(activity, R.string.exit_app);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenRestoresTheStartScreen() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it is fully open before Back is pressed.
        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, Back must close it rather than finish the activity.
        activity.onBackPressed();
        // The close slides; a frame after its end, as the host would draw it, settles it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // From the start screen, a drawer row must swap in AppListFragment, set the toolbar title
        // and check its menu item.
        tapDrawer(activity, R.string.frames);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.frames), toolbar.getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof AppListFragment);
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
        assertTrue(navigationView.getMenu().findItem(R.id.navFrames).isChecked());

        // Back from a list returns to StartFragment and restores the title and the unchecked item
        // without finishing the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof StartFragment);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertFalse(navigationView.getMenu().findItem(R.id.navFrames).isChecked());
    }
}
