/*
 * Robolectric tests for the app-list screen that FirstActivity's drawer opens. Each test starts a
 * local HttpServer on a free port and routes the JVM's HTTP traffic through it with the proxy
 * properties, so Volley's requests get local answers. answer replaces the getAppdata.php handler
 * with a fixed body that a latch can hold back. Tests tap a drawer row, run the main looper with
 * await until the expected view state appears, then check the rows, the message or the opened
 * link.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper.FirstActivityTest.tapDrawer;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {

    private HttpServer server;
    private FirstActivity activity;

    @Before
    public void start() throws Exception {
        // apps.example is reached through the app server stand-in, set as the JVM's HTTP proxy.
        server = AppServer.start(0);
        // The proxy is set before the activity is built, so requests started during setup already
        // go through it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
        // The properties are cleared so later tests in the same JVM don't send traffic to this
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Lets Volley's answer reach the paused main looper, for at most ten seconds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before every wait, so a state already reached returns at once.
        // After 200 rounds it simply returns, and the caller's assertions report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Volley delivers its answer on the main thread, which Robolectric keeps paused, so
            // the looper has to be run for the answer to land.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Has the server answer getAppdata.php with body, once release is counted down. */
    private void answer(final String body, final CountDownLatch release) {
        // createContext throws when the path is already registered, so the existing handler is
        // removed first.
        server.removeContext("/AndroidApps/getAppdata.php");
        server.createContext("/AndroidApps/getAppdata.php", exchange -> {
            try {
                // The handler runs on the server's thread, so blocking here holds back the HTTP
                // answer without stopping the test thread.
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(UTF_8);
            // The body's byte length is sent as the content length, which differs from the
            // character count for non-ASCII text.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private String shownMessage(int category) throws InterruptedException {
        tapDrawer(activity, category);
        final TextView message = (TextView) activity.findViewById(R.id.txtconnection);
        // await returns as soon as the message view becomes visible, whatever text it holds, and
        // the caller compares the text.
        await(() -> message.getVisibility() == View.VISIBLE);
        return message.getText().toString();
    }

    @Test
    public void artAndDesignListsAppsWithAnAdAfterEveryThreeAndOpensATappedApp() throws Exception {
        tapDrawer(activity, R.string.art_design);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // A non-null adapter is taken as the sign that the answer has been turned into rows.
        await(() -> list.getAdapter() != null);
        assertEquals(activity.getString(R.string.art_design), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Nine rows with an ad after every three apps gives apps at 0–2, 4–6 and 8 and ads at 3
        // and 7, so the answer held seven apps.
        assertEquals(9, list.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            assertEquals("row " + i, i == 3 || i == 7 ? 2 : 1, list.getAdapter().getItemViewType(i));
        }

        // Running the looper lets the pending layout happen, so a holder exists for position 1
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The adapter starts the link through the application context, so the intent is read from
        // the application's shadow, not the activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.colormixer", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anEmptyCategoryShowsNoRelatedApp() throws Exception {
        // The suit category's answer lists no apps, so the screen shows the no-related-app text
        // instead of rows.
        assertEquals(activity.getString(R.string.no_releted_app), shownMessage(R.string.suit));
    }

    @Test
    public void aFailedRequestShowsCheckYourConnection() throws Exception {
        // Stopping the server before the tap makes the request fail at connection, which must show
        // a different message from an empty answer.
        server.stop(0);
        assertEquals(activity.getString(R.string.check_your_connection), shownMessage(R.string.tools));
    }

    @Test
    public void anUnreadableAnswerShowsNoRelatedAppAndClosesTheDialog() throws Exception {
        // The only entry has a name but no app_url or app_logo, and a latch count of zero lets the
        // answer go out at once.
        answer("{\"result\":[{\"app_name\":\"Sketch Pad\"}]}", new CountDownLatch(0));
        assertEquals(activity.getString(R.string.no_releted_app), shownMessage(R.string.art_design));
        // The loading dialog must also be closed on this path, not only when rows are shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAnswerArrivingAfterItsListIsLeftIsDropped() throws Exception {
        // A count of one holds every answer back until both taps are done.
        CountDownLatch release = new CountDownLatch(1);
        answer("{\"result\":[{\"app_name\":\"Diya\",\"app_url\":\"https://example.com\",\"app_logo\":\"logo1.png\"}]}", release);
        tapDrawer(activity, R.string.art_design);
        // Art and design is left before any answer arrives, and both requests now wait on the same
        // latch and get the same one-entry body.
        tapDrawer(activity, R.string.live_wallpaper);
        release.countDown();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        // One row is what a single one-entry answer makes, so the answer for the list already left
        // added nothing.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
