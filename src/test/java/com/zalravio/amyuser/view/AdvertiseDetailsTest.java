/*
 * Tests for the advert list of a category. The screen is reached by a tap on Home's category grid
 * or opened directly with a category_id extra. It is checked through row texts, the cart badge,
 * share and PDF intents, the add-to-cart dialog, the search field and the thumbnail strip. row()
 * scrolls a ListView and waits for layout so the requested position has a view; it is
 * package-visible because the cart test also uses it. Every check that depends on a server reply
 * goes through await.
 */
package com.zalravio.amyuser.view;

import static com.zalravio.amyuser.AppHost.await;
import static com.zalravio.amyuser.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseDetailsTest {
    /**
     * Fresh for each test, so the cart holds only the seeded row.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsTheTappedCategorysAdverts() {
        AdvertiseDetails details = fromHome("Novels");
        // The action bar title is the tapped category's name.
        assertEquals("Novels", details.getSupportActionBar().getTitle());
        View video = row(details, 0);
        assertEquals("Malgudi Days video review\nId : BK-302\nCategory : Novels\nhttps://www.youtube.com/embed/abc123\nAdd to Cart\n",
                texts(video));
        View book = row(details, 1); // a single price; row 0's price "0" is hidden
        assertEquals("The Guide\nRs. 250  RsPer Piece\nId : BK-301\nCategory : Novels\nAdd to Cart\nView PDF\n", texts(book));
        // The audio icon stays hidden for an advert without audio.
        assertFalse(shown(book, R.id.iv_post_audio));
        await(() -> counter(details).getText().toString().equals("1")); // the cart reply follows the adverts

        book.findViewById(R.id.userAdvOwnImagePdfLink).performClick();
        // The PDF link opens through a plain ACTION_VIEW intent carrying the file's URL.
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://shop.example/PdfUploadFolder/the_guide_sample.pdf", pdf.getDataString());
    }

    @Test
    public void audioIconAndThumbnailStrip() {
        AdvertiseDetails furniture = open("7");
        View table = row(furniture, 0);
        // This advert's audio icon is shown, unlike the book's.
        assertTrue(shown(table, R.id.iv_post_audio));
        table.findViewById(R.id.iv_post_audio).performClick();
        AudioDetailsActivity audio = AppHost.next(furniture, AudioDetailsActivity.class);
        ListView entries = (ListView) audio.findViewById(R.id.audioListView);
        // Waits for both audio entries before reading their texts.
        await(() -> entries.getChildCount() == 2);
        assertEquals("Maker's story\nPlace : Pune\nLanguage : Marathi\nDuration : 3:20\n", texts(entries.getChildAt(0)));
        assertTrue(texts(entries.getChildAt(1)).startsWith("Care tips\n"));

        View laptop = row(open("6"), 0);
        RecyclerView strip = (RecyclerView) laptop.findViewById(R.id.advListRecyclerView);
        ViewPager slider = (ViewPager) laptop.findViewById(R.id.advListViewPager);
        // Two thumbnails in the strip; the slider starts on page 0.
        await(() -> strip.getChildCount() == 2);
        assertEquals(0, slider.getCurrentItem());
        View second = strip.getChildAt(1);
        // getLeft and getTop are relative to the strip, so this taps 5 px inside the second
        // thumbnail.
        tap(strip, second.getLeft() + 5, second.getTop() + 5);
        // Tapping a thumbnail moves the slider to that page, here 1.
        assertEquals(1, slider.getCurrentItem());
    }

    @Test
    public void searchFiltersByTitlePricesAndProductId() {
        AdvertiseDetails details = fromHome("Mobiles");
        ListView list = (ListView) details.findViewById(R.id.advertiseListView);
        EditText search = (EditText) details.findViewById(R.id.advSearch);
        // The filter applies as the text changes, with no submit step; "redmi" matches a title
        // regardless of case.
        search.setText("redmi");
        View redmi = row(details, 0);
        assertTrue(texts(redmi).startsWith("Redmi Note 12\n"));
        ViewPager slider = (ViewPager) redmi.findViewById(R.id.advListViewPager);
        // The slider's pages exist only after it has laid out, so the test waits before using the
        // share button.
        await(() -> slider.getChildCount() > 0);
        slider.getChildAt(0).findViewById(R.id.addImagesShare).performClick();
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title and product id on two lines.
        assertEquals("Redmi Note 12\nId : MB-201", share.getStringExtra(Intent.EXTRA_TEXT));

        // A price within a range also matches: "15000" finds the advert priced 12000 to 15000.
        search.setText("15000");
        assertTrue(texts(row(details, 0)).startsWith("Redmi Note 12\n"));
        // Product ids match regardless of case, leaving a single row.
        search.setText("mb-202");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(details, 0)).startsWith("Samsung Galaxy M14\n"));
        search.setText("");
        // Clearing the search restores both adverts.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void addToCartSendsTheDialogAndCountsIt() {
        AdvertiseDetails details = fromHome("Laptops");
        row(details, 0).findViewById(R.id.adv_cart_to_add).performClick();
        Dialog dialog = cartDialog();
        ((EditText) dialog.findViewById(R.id.InquiryQuantityAdvertiseDetails)).setText("3");
        // Position 1 of the unit list, which the cart later shows as Kg.
        pickUnit(dialog, 1);
        ((EditText) dialog.findViewById(R.id.NotificationAdvertisenote)).setText("Silver");
        dialog.findViewById(R.id.NotificationBtnSave).performClick();
        assertFalse(dialog.isShowing());
        // The badge goes from 1 to 2 once the server confirms the new row.
        await(() -> counter(details).getText().toString().equals("2"));
        assertEquals("Your product is added to the cart", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.img_cart_display).performClick();
        Activity_add_to_cart_detail cart = AppHost.next(details, Activity_add_to_cart_detail.class);
        // The new row comes second in the cart, with the dialog's quantity, unit, note and a Final
        // Order status.
        assertTrue(texts(row((ListView) cart.findViewById(R.id.cartListView), 1)).contains("Dell Inspiron 15\nId : LP-101\nElectronics > Laptops\n"
                + "Rs. 45000 Rs Per Piece\n3\nKg\nSilver\nFinal Order\n"));
    }

    @Test
    public void cartLabelRefusesAnAdvertInTheCartAndBadQuantities() {
        AdvertiseDetails details = fromHome("Mobiles");
        row(details, 0).findViewById(R.id.adv_cart_to_add).performClick();
        // Row 0 is the advert already in the seeded cart, so the server refuses it with a toast
        // and no dialog opens.
        await(() -> "This Product is already in your Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        row(details, 1).findViewById(R.id.adv_cart_to_add).performClick();
        Dialog dialog = cartDialog();
        EditText quantity = (EditText) dialog.findViewById(R.id.InquiryQuantityAdvertiseDetails);
        View save = dialog.findViewById(R.id.NotificationBtnSave);
        save.performClick();
        // Checks run in order: empty quantity first, then zero (which also clears the field), then
        // a missing unit.
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        quantity.setText("0");
        save.performClick();
        assertEquals("Quantity zero is not allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("", quantity.getText().toString());
        quantity.setText("2");
        save.performClick();
        assertEquals("Select Any one unit", ShadowToast.getTextOfLatestToast());
        // The same dialog is still the latest, so a refusal never dismisses it.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /** A single price and a hidden price "0" are in the list test. */
    @Test
    public void priceRangeAndPriceHiddenByUserRight() {
        AdvertiseDetails mobiles = open("5");
        assertFalse(shown(row(mobiles, 0), R.id.advRS)); // user_right_price "1"
        // A price range is shown as both ends with the unit.
        assertEquals("Rs. 12000 to 15000 Rs Per Piece", ((TextView) row(mobiles, 1).findViewById(R.id.advRS)).getText().toString());
    }

    @Test
    public void emptyCategoryShowsTheServersMessage() {
        open("8");
        // All shown dialogs are searched, since the message dialog need not be the latest one.
        await(() -> alerts().contains("No advertise found"));
    }

    /** Home, once its requests are done (the badge counts the seed's cart row), then a tap on the category. */
    private AdvertiseDetails fromHome(String category) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Badge "1" (the seeded row) means Home's requests are done, so the grid is filled.
        await(() -> counter(home).getText().toString().equals("1"));
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.myGridView);
        // Only laid-out grid cells are children; any cell whose text starts with the name is
        // tapped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).startsWith(category + "\n")) {
                grid.getChildAt(i).performClick();
            }
        }
        return AppHost.next(home, AdvertiseDetails.class);
    }

    private static AdvertiseDetails open(String categoryId) {
        return Robolectric.buildActivity(AdvertiseDetails.class, new Intent().putExtra("category_id", categoryId)).setup().get();
    }

    private static View row(AdvertiseDetails details, int position) {
        return row((ListView) details.findViewById(R.id.advertiseListView), position);
    }

    /** The shown row of that position, scrolled to. */
    static View row(ListView list, int position) {
        // Waits for the adapter and a first laid-out row before scrolling.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.setSelection(position);
        // The layout after setSelection must have run and put the position in the visible range.
        await(() -> !list.isLayoutRequested() && list.getFirstVisiblePosition() <= position
                && position <= list.getLastVisiblePosition());
        // Child indexes count from the first visible row, so position 3 with first visible 2 is
        // child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of the dialogs shown so far. */
    private static String alerts() {
        // Collects every dialog shown so far, not only the latest.
        String out = "";
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            out += texts(d.getWindow().getDecorView());
        }
        return out;
    }

    private static TextView counter(android.app.Activity activity) {
        // The counter is found inside the activity's included cart1 layout.
        return (TextView) activity.findViewById(R.id.cart1).findViewById(R.id.tv_cart_counte);
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Dialog cartDialog() {
        // Waits for a dialog holding the unit field, which tells the cart dialog apart from a
        // progress dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.qtyunit) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void pickUnit(Dialog dialog, int position) {
        dialog.findViewById(R.id.qtyunit).performClick();
        // Taps the unit list's item at that position in the popup the click opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().performItemClick(null, position, position);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a short tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
