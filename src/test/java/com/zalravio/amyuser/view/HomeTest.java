/*
 * Drives the Home screen under Robolectric against a local BackendServer, with the user's
 * registration id, name and phone written to SessionManagerSharedPref before Home is built. open()
 * builds Home and waits for the startup request chain. linksLoad() then advances the main looper
 * past the delay before the drawer links are requested. Small helpers turn the drawer menu, the
 * grid's lock marks and started intents into strings or checks, so each test compares whole
 * screens at once. Each test must assign server, because tearDown stops it unconditionally.
 */
package com.zalravio.amyuser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zalravio.amyuser.AppHost;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The app's store page. The share text and the rate-us web fallback both use this address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.zalravio.amyuser";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A single shared preferences helper. Tests write the user here before opening Home and read
     * back what Home stored from the server replies.
     */
    private final SessionManagerSharedPref pref = SessionManagerSharedPref.getInstance();
    /**
     * Set by AppHost.startServer() or startWith(). tearDown stops only the last one, so a test
     * that starts two servers stops the first itself.
     */
    private BackendServer server;
    /**
     * Kept so tests can pause, stop, restart or destroy Home after open().
     */
    private ActivityController<Home> controller;

    @After
    public void tearDown() {
        // Every test must have set server by now, since stop is called without a null check.
        server.stop();
    }

    /** Home of a registered user; waits until the request chain is done ("Please Wait..." gone). */
    private Home open(String regId) {
        // The user must be stored before buildActivity, because setup() runs the whole
        // create-to-resume sequence at once.
        pref.setRegId(app, regId);
        pref.setRegName(app, "ravi kumar");
        pref.setContectNumber(app, "9876543210");
        controller = Robolectric.buildActivity(Home.class).setup();
        // Without this wait, the assertions that follow would race the backend replies.
        settle();
        return controller.get();
    }

    private static void settle() {
        // Requires that a dialog was shown in this test, since ShadowDialog.getLatestDialog()
        // returns null otherwise.
        AppHost.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The drawer links arrive 1.5 s after the rights. */
    private static void linksLoad() {
        // Advances the looper's clock 1.5 s so the delayed links request runs, then waits as
        // open() does.
        AppHost.idle(1500);
        settle();
    }

    private void startWith(String setting, String value) throws Exception {
        // A no-op executor drops every task given to the Facebook SDK, so it runs no background
        // work in these tests.
        FacebookSdk.setExecutor(command -> { });
        // Copies the seed data and overrides one key of its settings object, so this server
        // answers with just that setting changed.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), "UTF-8"));
        seed.getJSONObject("settings").put(setting, value);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        server = BackendServer.start(0, file.getPath());
        // Set before open() builds Home, so that the screen's requests go to this server.
        System.setProperty("amy.base.url", server.baseUrl());
    }

    /** The titles of the shown drawer items, "|" after each. */
    private static String drawer(Activity home) {
        StringBuilder out = new StringBuilder();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // A hidden item is skipped along with its submenu, which is how rights and server
            // settings show up in the string.
            if (item.isVisible()) {
                out.append(item.getTitle()).append('|');
                // hasSubMenu() is tested first, so plain items add nothing more. The links group's
                // entries appear where the group sits, e.g. "About Us|Offers|" at the front.
                for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++) {
                    out.append(item.getSubMenu().getItem(j).getTitle()).append('|');
                }
            }
        }
        return out.toString();
    }

    /** "L" per grid item with the lock mark, "o" per open one. */
    private static String locks(RecyclerView grid) {
        StringBuilder out = new StringBuilder();
        // Reads only the laid-out children, not the adapter, so items scrolled out of view are not
        // counted.
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(grid.getChildAt(i).findViewById(R.id.categoryLock).getVisibility() == View.VISIBLE ? 'L' : 'o');
        }
        return out.toString();
    }

    private static Intent started(Activity from, Class<?> expected) {
        // Pops the next started intent; a later call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int visibility(Activity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    /** The live threads of java.util.Timer objects. */
    private static Set<Thread> timers() {
        Set<Thread> out = new HashSet<>();
        // java.util.Timer names its thread "Timer-" plus a number by default. Comparing the sets
        // before and after open() isolates the timer this screen started.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                out.add(t);
            }
        }
        return out;
    }

    @Test
    public void userOneSeesTheWholeHomeScreen() throws Exception {
        server = AppHost.startServer();
        Set<Thread> before = timers();
        Home home = open("1");
        Set<Thread> slider = timers();
        slider.removeAll(before); // the slider's timer, started by this screen
        // Exactly one new Timer thread means Home started a single slider timer.
        assertEquals(1, slider.size());

        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // The name stored as "ravi kumar" is expected with its first letter capitalized; texts()
        // ends each shown text with a newline.
        assertEquals("Welcome Ravi kumar\n9876543210\n", AppHost.texts(nav.getHeaderView(0)));
        WrapContentHeightViewPager pager = (WrapContentHeightViewPager) home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.myGridView);
        // Each grid cell shows a category name, then its advert count.
        assertEquals("Laptops\n1 Advertise\nMobiles\n2 Advertise\nFurniture\n1 Advertise\nCookware\n0 Advertise\nNovels\n2 Advertise\n",
                AppHost.texts(grid));
        // The fourth character is L, so only Cookware is locked for user 1.
        assertEquals("oooLo", locks(grid));
        assertEquals(View.VISIBLE, visibility(home, R.id.fab));
        assertEquals(View.VISIBLE, visibility(home, R.id.fabtext));
        // User 1 holds both rights, so My Advertise and User List show, each with "3 " appended.
        // The links group is still empty at this point.
        assertEquals("My Advertise   3 |User List   3 |Profile Update|Micro Key|Add Bulk Images|Communicate|Share|Rate Us|",
                drawer(home));
        Spanned count = (Spanned) nav.getMenu().findItem(R.id.nav_adv).getTitle();
        // The last two characters, "3 ", carry the red span, so the count is coloured and not the
        // label.
        assertEquals(Color.RED, count.getSpans(count.length() - 2, count.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("View PDF", pref.getPdfText(app));
        assertEquals(100, pref.getAdminRegId(app));
        assertEquals(View.VISIBLE, visibility(home, R.id.img_cart_display));
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_cart_counte)).getText().toString());

        linksLoad();
        assertEquals("About Us|Offers|My Advertise   3 |User List   3 |Profile Update|Micro Key|Add Bulk Images|Communicate|Share|Rate Us|",
                drawer(home));

        // The slider moves on by itself (a timer on the wall clock: first after 2.5 s, then every 5 s).
        for (int i = 0; i < 400 && pager.getCurrentItem() == 0; i++) {
            AppHost.idle(0);
            Thread.sleep(50);
        }
        assertTrue(pager.getCurrentItem() > 0);

        // The second cell is Mobiles. Its click starts AdvertiseDetails with category id 5 and
        // stores the id and name in preferences.
        grid.getChildAt(1).performClick();
        assertEquals("5", started(home, AdvertiseDetails.class).getStringExtra("category_id"));
        assertEquals("5", pref.getCategoryId(app));
        assertEquals("Mobiles", pref.getSubCategoryName(app));

        // Destroying the screen must cancel the slider timer; await fails if the thread stays
        // alive.
        controller.pause().stop().destroy();
        Thread timer = slider.iterator().next();
        AppHost.await(() -> !timer.isAlive()); // the slider stops with the screen
    }

    @Test
    public void cartAndLinkRequestsSentBesideTheChainLeaveItsRepliesAlone() throws Exception {
        server = AppHost.startServer();
        // Only the id is stored here, so the drawer header and Profile Update name are not checked
        // in this test.
        pref.setRegId(app, "1");
        // The stand-in answers under its own lock: while the test holds it, a request waits.
        synchronized (server) {
            controller = Robolectric.buildActivity(Home.class).setup();
            controller.pause().stop().restart().start().resume(); // back on Home: the cart is asked for
        }
        // At most 1000 rounds of 10 ms, until the rights reply has stored admin id 100. Each round
        // frees the server briefly, then runs the looper with the server locked again.
        for (int i = 0; i < 1000 && pref.getAdminRegId(app) != 100; i++) {
            Thread.sleep(10);
            synchronized (server) {
                AppHost.idle(0); // a reply of the chain at most: the request it sends waits
            }
        }
        synchronized (server) {
            AppHost.idle(1500); // the drawer links go 1.5 s after the rights, the chain still waiting
        }
        Home home = controller.get();
        // Outside the lock the rest of the chain proceeds. The stored pdf text is the sign that
        // the settings reply arrived.
        AppHost.await(() -> "View PDF".equals(pref.getPdfText(app)));
        settle();
        // Despite the interleaved cart and links requests, grid, drawer and cart count must match
        // the undisturbed run of the first test.
        assertEquals("Laptops\n1 Advertise\nMobiles\n2 Advertise\nFurniture\n1 Advertise\nCookware\n0 Advertise\nNovels\n2 Advertise\n",
                AppHost.texts(home.findViewById(R.id.myGridView)));
        assertEquals("About Us|Offers|My Advertise   3 |User List   3 |Profile Update|Micro Key|Add Bulk Images|Communicate|Share|Rate Us|",
                drawer(home));
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_cart_counte)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough for the whole view-all grid
    public void locksFollowTheUserOnHomeAndInViewAll() throws Exception {
        server = AppHost.startServer();
        // Expected lock strings per registration id. User 3 sees every category locked.
        String[][] users = {{"1", "oooLo"}, {"2", "LooLL"}, {"3", "LLLLL"}};
        for (String[] user : users) {
            // Each round opens a fresh Home for the next user after storing that user's id.
            Home home = open(user[0]);
            RecyclerView grid = (RecyclerView) home.findViewById(R.id.myGridView);
            assertEquals(user[1], locks(grid));
            // Clicks the first locked cell, which must show the locked alert and start nothing.
            grid.getChildAt(user[1].indexOf('L')).performClick();
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(AppHost.texts(alert.getWindow().getDecorView()).contains("This category is locked. Please contact the admin."));
            assertNull(shadowOf(home).getNextStartedActivity());
            alert.dismiss();

            home.findViewById(R.id.iv_view_all).performClick();
            ViewAllCategoryActivity all = AppHost.next(home, ViewAllCategoryActivity.class);
            settle();
            RecyclerView allGrid = (RecyclerView) all.findViewById(R.id.allCategoryGridView);
            // The view-all screen must list the same categories, with the same locks as Home's
            // grid.
            assertEquals(AppHost.texts(grid), AppHost.texts(allGrid));
            assertEquals(user[1], locks(allGrid));
        }
    }

    @Test
    public void rightsHideMyAdvertsAndProfileUpdate() throws Exception {
        server = AppHost.startServer();
        Home home = open("2");
        // User 2 lacks the rights behind My Advertise and Profile Update, so both items are
        // hidden.
        assertEquals("User List   3 |Micro Key|Add Bulk Images|Communicate|Share|Rate Us|", drawer(home));
        assertEquals(1, pref.getAdvRight(app));
        linksLoad();
        assertEquals("About Us|Offers|User List   3 |Micro Key|Add Bulk Images|Communicate|Share|Rate Us|", drawer(home));
    }

    @Test
    public void serverSettingsHideThePostButtonAndTheCart() throws Exception {
        // With posting turned off, the button and its label go. My Advertise, Micro Key and Add
        // Bulk Images also leave the drawer, and User List loses its count.
        startWith("post_adv_status", "invisible");
        Home home = open("1");
        assertEquals(View.GONE, visibility(home, R.id.fab));
        assertEquals(View.GONE, visibility(home, R.id.fabtext));
        assertEquals("User List|Profile Update|Communicate|Share|Rate Us|", drawer(home));
        linksLoad();
        assertEquals("About Us|Offers|User List|Profile Update|Communicate|Share|Rate Us|", drawer(home));
        // The first server is stopped here because startWith assigns server again, and tearDown
        // stops only the second one.
        server.stop();

        // Written with a capital I. Preferences read it back exactly as the server sent it.
        startWith("cart_status", "Invisible");
        home = open("1");
        assertEquals(View.VISIBLE, visibility(home, R.id.fab));
        assertEquals(View.GONE, visibility(home, R.id.img_cart_display));
        assertEquals(View.GONE, visibility(home, R.id.tv_cart_counte));
        assertEquals("Invisible", pref.getCartVisibleStatus(app));
    }

    @Test
    public void drawerItemsAndButtonsOpenTheirScreens() throws Exception {
        server = AppHost.startServer();
        Home home = open("1");
        linksLoad();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Menu id 2 selects the Offers link, as the assertion shows; the chosen link is handed on
        // through Home.linkData.
        menu.performIdentifierAction(2, 0);
        started(home, DynamicLinkDetailsActivity.class);
        assertEquals("Offers", Home.linkData.getLinkName());
        // Parallel arrays, so each item id must stay at the same index as the screen it opens.
        int[] items = {R.id.nav_adv, R.id.nav_user_list, R.id.profileUpdate, R.id.nav_add_micro_key, R.id.nav_add_bulk_images};
        Class<?>[] screens = {MyAllAdvertise.class, ShowUserList.class, ProfileUpdate.class, AddMicroKey.class, AddBulkImages.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            Intent intent = started(home, screens[i]);
            // Only Profile Update gets the user's name as an extra.
            if (items[i] == R.id.profileUpdate) {
                assertEquals("ravi kumar", intent.getStringExtra("name"));
            }
        }
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share wraps a plain-text SEND in a chooser, with the store page as its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.nav_rateus, 0);
        // With activity checks off, the market URI is started directly.
        assertEquals("market://details?id=com.zalravio.amyuser", shadowOf(home).getNextStartedActivity().getDataString());
        // No store app: the web page (a browser is there).
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu.performIdentifierAction(R.id.nav_rateus, 0);
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        // Turned off again so the later starts below need no registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        home.findViewById(R.id.fab).performClick();
        started(home, PostAdvActivity.class);
        home.findViewById(R.id.iv_view_all).performClick();
        started(home, ViewAllCategoryActivity.class);
        home.findViewById(R.id.img_cart_display).performClick();
        started(home, Activity_add_to_cart_detail.class);
        // Leaving Home lets the restart below run its cart request again.
        controller.pause().stop();
        // Adds a second cart item straight through the server's HTTP endpoint, outside the app.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "insert_cart_adv_detail.php").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"adv_id\":\"1\",\"adv_index\":\"1\",\"advreg_id\":\"1\",\"advcategory_id\":\"6\","
                + "\"adv_qty\":\"1\",\"adv_note\":\"\",\"unit\":\"Piece\",\"status\":\"Urgent\"}").getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        controller.restart().start().resume();
        settle();
        // Returning to Home re-fetches the cart, so the count goes from 1 to 2.
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_cart_counte)).getText().toString());
    }

    @Test
    public void backClosesTheDrawerAndTwiceWithinOneAndAHalfSecondsLeaves() throws Exception {
        server = AppHost.startServer();
        Home home = open("1");
        linksLoad();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        int toasts = ShadowToast.shownToastCount();
        home.onBackPressed();
        // 700 ms of looper time lets the closing slide run.
        AppHost.idle(700);
        drawer.computeScroll(); // the frame that ends the closing slide
        AppHost.idle(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(toasts, ShadowToast.shownToastCount()); // closing the drawer only closes it
        // With the drawer closed, the first back press only warns with a toast.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit Amy", ShadowToast.getTextOfLatestToast());
        // Waiting 1.6 s, beyond the 1.5 s window, resets the first press, so the next back press
        // warns again instead of leaving.
        AppHost.idle(1600);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A second press within the window finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutAConnectionHomeOpensTheOfflineScreen() throws Exception {
        server = AppHost.startServer();
        // No active network is reported.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pref.setRegId(app, "1");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Home hands over to the offline screen and finishes itself.
        started(home, CheckInternetConnection.class);
        assertTrue(home.isFinishing());
        // No progress dialog was shown, so no loading started.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
