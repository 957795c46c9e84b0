/*
 * Tests for the cart screen against a back-end server started fresh for each test. Each test signs
 * in as user 1, who has one seeded cart row, and a second row is posted to the server over HTTP.
 * The test then drives Home or the cart screen and checks row texts, toasts, the quantity dialog
 * and Home's badge. Rows are read through AdvertiseDetailsTest.row, which scrolls the list until
 * the row is laid out. Anything that depends on a server reply is polled with await, which runs
 * the main looper while it waits.
 */
package com.zalravio.amyuser.view;

import static com.zalravio.amyuser.AppHost.await;
import static com.zalravio.amyuser.AppHost.texts;
import static com.zalravio.amyuser.view.AdvertiseDetailsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.amyuser.AppHost;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class Activity_add_to_cart_detailTest {
    /**
     * Started in setUp and stopped in tearDown, so each test sees the seed data plus only the row
     * that setUp inserts.
     */
    private BackendServer server;

    /** User 1's cart: Samsung Galaxy M14 x 2 (seed) and The Guide x 1, the second advert of Novels. */
    @Before
    public void setUp() throws Exception {
        // startServer also sets the amy.base.url property to this server's address, so it runs
        // before any activity is built.
        server = AppHost.startServer();
        // The stored registration id makes the screens act as user 1, whose seeded cart row makes
        // the badge read 2 once the insert below is added.
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
        // The row is posted straight to the server rather than through the app, so every test
        // starts with two cart rows without driving the advert screen.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "insert_cart_adv_detail.php").openConnection();
        c.setDoOutput(true);
        // adv_index 2 places the row's advert second in its category, which the image-tap test
        // expects as first visible position 1 in the advert list.
        c.getOutputStream().write(("{adv_id:4, adv_index:2, advreg_id:1, advcategory_id:9, adv_qty:1, adv_note:'Gift wrap',"
                + " unit:Box, status:Quotation}").getBytes(StandardCharsets.UTF_8));
        // Checking for 200 here makes a failed insert fail at once, instead of later as an
        // unexplained row mismatch.
        assertEquals(200, c.getResponseCode());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homesCartIconListsTheCartRows() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Badge "2" (seed row plus the inserted one) shows Home's cart request has returned before
        // the cart icon is tapped.
        await(() -> badge(home).equals("2"));
        home.findViewById(R.id.img_cart_display).performClick();
        Activity_add_to_cart_detail cart = AppHost.next(home, Activity_add_to_cart_detail.class);
        // Row text follows view order: number, title, id, category path, price line, quantity,
        // unit, note, status, Remove; texts skips hidden and empty views.
        assertEquals("1\nSamsung Galaxy M14\nId : MB-202\nElectronics > Mobiles\nRs. 14000 Rs Per Piece\n2\nPiece\n"
                + "Black colour\nUrgent\nRemove\n", texts(row(list(cart), 0)));
        View book = row(list(cart), 1);
        assertEquals("2\nThe Guide\nId : BK-301\nBooks > Novels\nRs. 250 Rs Per Piece\n1\nBox\nGift wrap\nQuotation\nRemove\n",
                texts(book));
        // A non-null drawable shows the row's picture was loaded, not only its texts.
        assertNotNull(((ImageView) book.findViewById(R.id.advproductimg)).getDrawable());
    }

    @Test
    public void plusMinusAndTheDialogChangeTheQuantityOnceTheServerAgrees() {
        Activity_add_to_cart_detail cart = open();
        View first = row(list(cart), 0);
        // Right after the tap the field still reads 2; it only reads 3 once the server's reply has
        // been applied, so the test waits for that.
        first.findViewById(R.id.addimg).performClick();
        assertEquals("2", ((TextView) first.findViewById(R.id.advedtquantity)).getText().toString());
        await(() -> quantity(cart, 0).equals("3"));
        // The row view is looked up again after each change because the list may rebuild its views
        // when the data reloads.
        row(list(cart), 0).findViewById(R.id.removeimg).performClick();
        await(() -> quantity(cart, 0).equals("2"));
        // Tapping the quantity opens a dialog prefilled with the current value, 2 after the plus
        // and minus above.
        row(list(cart), 0).findViewById(R.id.advedtquantity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input);
        assertEquals("2", input.getText().toString());
        input.setText("5");
        dialog.findViewById(R.id.ok).performClick();
        await(() -> quantity(cart, 0).equals("5"));
        // A freshly built cart screen reads 5 from the server, proving the change was stored and
        // not only shown.
        assertEquals("5", quantity(open(), 0));
    }

    @Test
    public void removeReloadsTheCartAndHomesBadgeAgrees() {
        // The controller is kept so Home can later be taken through stop and restart, as when the
        // user returns from the cart.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        await(() -> badge(home).equals("2"));
        home.findViewById(R.id.img_cart_display).performClick();
        Activity_add_to_cart_detail cart = AppHost.next(home, Activity_add_to_cart_detail.class);
        // Removing finishes this cart screen and starts a new one, which next() builds from the
        // started intent.
        row(list(cart), 0).findViewById(R.id.removecart).performClick();
        Activity_add_to_cart_detail reloaded = AppHost.next(cart, Activity_add_to_cart_detail.class);
        assertEquals("Your product is remove from the cart.", ShadowToast.getTextOfLatestToast());
        assertTrue(cart.isFinishing());
        // With the seeded row gone, the book row moves to position 0 and is numbered 1.
        assertTrue(texts(row(list(reloaded), 0)).startsWith("1\nThe Guide\n"));

        // Taking Home through pause, stop, restart and resume must bring its badge down from 2 to
        // 1.
        controller.pause().stop().restart().start().resume();
        await(() -> badge(home).equals("1"));
    }

    @Test
    public void refusedQuantitiesChangeNothing() {
        Activity_add_to_cart_detail cart = open();
        row(list(cart), 0).findViewById(R.id.advedtquantity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input);
        // An empty or "0" quantity is refused before any request: a toast shows and the same
        // dialog stays the latest, so no progress dialog opened.
        for (String refused : new String[]{"", "0"}) {
            input.setText(refused);
            dialog.findViewById(R.id.ok).performClick();
            assertEquals("You must enter quntity", ShadowToast.getTextOfLatestToast());
            assertEquals(dialog, ShadowDialog.getLatestDialog());
        }
        input.setText("00"); // sent; the server refuses it
        dialog.findViewById(R.id.ok).performClick();
        // awaitReply takes the latest dialog, so it must run right after the click that sends the
        // request.
        awaitReply();
        // The server refused "00", so the row keeps its quantity of 2.
        assertEquals("2", quantity(cart, 0));

        // Cleared so the next check cannot pass on the toast left by the loop above.
        ShadowToast.reset();
        // Row 1 holds quantity 1, so minus would make it 0: the toast is shown, a request still
        // goes out (awaited next), and the quantity stays 1.
        row(list(cart), 1).findViewById(R.id.removeimg).performClick();
        assertEquals("You must enter quntity", ShadowToast.getTextOfLatestToast());
        awaitReply();
        assertEquals("1", quantity(cart, 1));
    }

    @Test
    public void emptyCartShowsItsMessage() {
        // Set after setUp's insert, which went to user 1, so user 2 opens with an empty cart.
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "2");
        Activity_add_to_cart_detail cart = open();
        TextView empty = (TextView) cart.findViewById(R.id.cartEmpty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Your cart is empty", empty.getText().toString());
        // The list is hidden while the empty-cart message shows.
        assertEquals(View.GONE, list(cart).getVisibility());
    }

    @Test
    public void imageTapOpensTheAdvertWhereItIsListed() {
        Activity_add_to_cart_detail cart = open();
        row(list(cart), 1).findViewById(R.id.advproductimg).performClick();
        AdvertiseDetails details = AppHost.next(cart, AdvertiseDetails.class);
        assertEquals("1", details.getIntent().getStringExtra("reg_id")); // the row's, with no action before
        ListView adverts = (ListView) details.findViewById(R.id.advertiseListView);
        // isLayoutRequested turning false means the pending layout has run, so the scroll to the
        // advert is applied before its position is checked.
        await(() -> adverts.getAdapter() != null && adverts.getChildCount() > 0 && !adverts.isLayoutRequested());
        // Position 1 is the second advert of the category, matching adv_index 2 from setUp.
        assertEquals(1, adverts.getFirstVisiblePosition());
        assertTrue(texts(adverts.getChildAt(0)).startsWith("The Guide\n"));
    }

    private static Activity_add_to_cart_detail open() {
        // The intent has no extras; the user comes from the stored registration id, as the
        // empty-cart test shows by switching it.
        return Robolectric.buildActivity(Activity_add_to_cart_detail.class, new Intent()).setup().get();
    }

    private static ListView list(Activity_add_to_cart_detail cart) {
        return (ListView) cart.findViewById(R.id.cartListView);
    }

    private static String quantity(Activity_add_to_cart_detail cart, int position) {
        return ((TextView) row(list(cart), position).findViewById(R.id.advedtquantity)).getText().toString();
    }

    private static String badge(Home home) {
        // The counter sits inside the included cart1 layout, so it is looked up there.
        return ((TextView) home.findViewById(R.id.cart1).findViewById(R.id.tv_cart_counte)).getText().toString();
    }

    /** Waits until the request just sent has been answered (its progress dialog is gone). */
    private static void awaitReply() {
        // Asserts the latest dialog is a progress dialog, then waits until it is dismissed, which
        // marks the reply as handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        await(() -> !progress.isShowing());
    }
}
