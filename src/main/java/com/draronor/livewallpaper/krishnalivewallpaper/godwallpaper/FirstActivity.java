/*
 * Main screen with a toolbar, a navigation drawer and a container that starts with a
 * StartFragment. Choosing a category in the drawer swaps the container for an AppListFragment
 * whose "type" argument is the category string, and puts that change on the back stack; back then
 * restores a StartFragment and unchecks the drawer item. Share, rate, more-apps and exit are
 * reachable from both the options menu and the drawer and use the same helpers. Each action is
 * logged through EventLogger, and activity results are passed on to the first StartFragment.
 */
package com.draronor.livewallpaper.krishnalivewallpaper.godwallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.draronor.adsconfig.EventLogger;
import com.draronor.livewallpaper.krishnalivewallpaper.gallery.dummy.PermissionHelper;

@Keep
public class FirstActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private NavigationView navigationView;
    /**
     * The last drawer item chosen; onBackPressed uses it to uncheck that item. Starts at 0.
     */
    private int menuID;
    /**
     * The instance added in onCreate; the StartFragments that onBackPressed adds later are not
     * kept here.
     */
    private StartFragment startFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final EventLogger eventLogger = EventLogger.getInstance(getApplicationContext());
        eventLogger.log("First Activity onCreate");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        startFragment = new StartFragment();
        navigationView.setNavigationItemSelectedListener(this);
        // Not added to the back stack, so back on the start screen finds nothing to pop and closes
        // the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.frmContainer, startFragment, null).commit();
        PermissionHelper.requestPermissions(this, findViewById(R.id.relParent), "Permission Need for our experiance.");

    }

    @Override
    protected void onDestroy() {
        // Uses commitAllowingStateLoss because by onDestroy the state may already be saved, and a
        // plain commit can then throw.
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frmContainer)).commitAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_app:
                selectShareApp();
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick ShareApp");
                break;
            case R.id.rate_us:
                selectRateUs();
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick RateUs");
                break;
            case R.id.more_app:
                selectMoreApps();
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick More App");
                break;
            case R.id.exit_app:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick Exit App");
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so the menu event counts as handled even for ids not
        // listed.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only "type" is set, so AppListFragment reads a column count of 0 and shows a
        // single-column list.
        Bundle bundle = new Bundle();
        menuID = item.getItemId();
        AppListFragment appListFragment = new AppListFragment();
        switch (menuID) {
            case R.id.navArtdesign:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick Art & Design");
                bundle.putString("type", getString(R.string.art_design));
                break;
            case R.id.navLivewallpaper:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick Live Wallpaper");
                bundle.putString("type", getString(R.string.live_wallpaper));
                break;
            case R.id.navFrames:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick Frames");
                bundle.putString("type", getString(R.string.frames));
                break;
            case R.id.navSuit:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick Suit");
                bundle.putString("type", getString(R.string.suit));
                break;
            case R.id.navTools:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick Tools");
                bundle.putString("type", getString(R.string.tools));
                break;
            case R.id.navEntertainnment:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick Entertainment");
                bundle.putString("type", getString(R.string.entertainment));
                break;
            // These actions return early: the container keeps its fragment and the drawer is not
            // closed here.
            case R.id.nav_share:
                //share app
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick  Navigation ShareApp");
                selectShareApp();
                return true;
            case R.id.nav_rate:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick  Navigation RateUs");
                selectRateUs();
                return true;
            case R.id.navMore:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick  Navigation More App");
                selectMoreApps();
                return true;
            case R.id.navExit:
                EventLogger.getInstance(getApplicationContext()).log("FirstActivity Onclick  Navigation Exit App");
                finish();
                return true;
            default:
                // Unknown ids also return true, which keeps them shown as the selected item.
                return true;
        }
        appListFragment.setArguments(bundle);
        // Order matters: pop any earlier list, remove what the container holds, then add the new
        // list on the back stack. Back then pops only that add, and onBackPressed first puts a
        // StartFragment under it.
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frmContainer)).commit();
        // The title comes from the same "type" string.
        toolbar.setTitle(bundle.getString("type"));
        getSupportFragmentManager().beginTransaction().add(R.id.frmContainer, appListFragment).addToBackStack("startfragment").commit();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press before any fragment change.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // Adds a StartFragment before super.onBackPressed pops the list's entry, so the
            // container is not left empty; on the start screen nothing is popped and the activity
            // closes.
            getSupportFragmentManager().beginTransaction().add(R.id.frmContainer, new StartFragment()).commit();
            toolbar.setTitle(R.string.app_name);
            // findItem returns null for an id not in the menu, such as the initial 0.
            if (navigationView.getMenu().findItem(menuID) != null) {
                navigationView.getMenu().findItem(menuID).setChecked(false);
            }
            super.onBackPressed();
        }
    }

    private void selectShareApp() {
        final String appName = getString(R.string.app_name);
        // The share text names the app and its store listing, built from the package name.
        final String referenceStr = "Hey! Try this app " + appName + " \n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n(Open it in Google Play Store to Download the Application)";

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, referenceStr);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share App To"));
    }

    private void selectRateUs() {
        // Opens the store page for this package in whatever app handles that address.
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(in);
    }

    private void selectMoreApps() {
        // The address comes from the moreapps_url string resource.
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.moreapps_url)));
        startActivity(in);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the StartFragment from onCreate, so a request that fragment started gets
        // its answer here.
        startFragment.onActivityResult(requestCode, resultCode, data);
    }

}
