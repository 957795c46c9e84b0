/*
 * Tests for adding several images at once. Each test reaches the screen from the drawer or builds
 * it directly, picks a category and sub-category with AppHost.pick, and feeds JPEG files back as a
 * multi-image gallery result before tapping upload. On success, the test asks the server for the
 * new adverts and opens the category 9 advert list to see how the screen shows them. The h2000dp
 * qualifier gives a screen 2000dp high, so the grid and list rows checked here are laid out at
 * once.
 */
package com.zalravio.amyuser.view;

import static com.zalravio.amyuser.AppHost.await;
import static com.zalravio.amyuser.AppHost.dialogTexts;
import static com.zalravio.amyuser.AppHost.pick;
import static com.zalravio.amyuser.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.BackendServer;

/** The drawer's Add bulk images against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddBulkImagesTest {

    /**
     * Fresh for each test; setUp starts it and tearDown stops it.
     */
    private BackendServer server;
    /**
     * Set by each test before pickImages runs, since that helper clicks and answers through this
     * screen.
     */
    private AddBulkImages bulk;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
    }
    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks small JPEG files the test writes, as a gallery allowing several images answers. */
    private void pickImages(String... names) throws Exception {
        // The click must come first: it starts the picker for a result, and receiveResult below
        // answers that started intent.
        bulk.findViewById(R.id.bulkPickImagesBTN).performClick();
        ClipData clip = null;
        for (String name : names) {
            // The files go in the activity's cache folder, so the file: URIs point to real files
            // the screen can read.
            File file = new File(bulk.getCacheDir(), name);
            // A blank 8x6 RGB image encoded as JPEG keeps each upload small.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", file);
            // The first file creates the ClipData and the rest are added as items, so n names give
            // n items.
            if (clip == null) {
                clip = ClipData.newRawUri("images", Uri.fromFile(file));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivered as an OK result carrying only clip data, as a gallery that allows several
        // images returns.
        shadowOf(bulk).receiveResult(shadowOf(bulk).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void eachPickedImageBecomesAnAdvertInTheSubCategory() throws Exception {
        bulk = AppHost.fromDrawer(R.id.nav_add_bulk_images, AddBulkImages.class);
        pick(bulk, R.id.bulkCategorySpin, "Books");
        pick(bulk, R.id.bulkSubCategorySpin, "Novels");
        pickImages("one.jpg", "two.jpg");
        AppHost.idle(50); // a layout frame for the grid
        // One grid cell per picked image: two names give two cells.
        assertEquals(2, ((GridView) bulk.findViewById(R.id.bulkImagesGridView)).getChildCount());
        bulk.findViewById(R.id.bulkUploadBTN).performClick();
        // The screen finishes once the upload has gone through.
        await(bulk::isFinishing);
        assertEquals("Images uploaded", ShadowToast.getTextOfLatestToast());
        // Two images yield exactly two new adverts, each holding one image, and no third advert.
        assertEquals(1, server.advert("7").getJSONArray("images").length());
        assertEquals(1, server.advert("8").getJSONArray("images").length());
        assertNull(server.advert("9"));

        // Opened with the category_id extra directly, to see the new adverts as the list shows
        // them.
        AdvertiseDetails list = Robolectric.buildActivity(AdvertiseDetails.class, new Intent().putExtra("category_id", "9")).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.advertiseListView);
        await(() -> rows.getChildCount() > 0);
        AppHost.idle(50); // a layout frame for the list
        for (int i = 0; i < 2; i++) { // no title, price or id: the image only
            assertEquals("Category : Novels\nAdd to Cart\n", texts(rows.getChildAt(i)));
        }
        // The seeded advert of the category follows the two new ones, at row 2.
        assertTrue(texts(rows.getChildAt(2)).contains("Malgudi Days video review"));
        rows.getChildAt(0).findViewById(R.id.addImagesShare).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the
        // shared text is read from inside it.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no title or product id, the shared text holds only the label and an empty id.
        assertEquals("Advertise\nId : ", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void uploadWithoutSubCategoryOrImagesIsRefused() throws Exception {
        // Built directly rather than through the drawer; the refusals do not depend on Home.
        bulk = Robolectric.buildActivity(AddBulkImages.class).setup().get();
        pick(bulk, R.id.bulkCategorySpin, "Books");
        pickImages("one.jpg");
        bulk.findViewById(R.id.bulkUploadBTN).performClick();
        // The missing sub-category is refused in a dialog, even though an image was picked.
        assertTrue(dialogTexts().contains("Please select sub category"));

        bulk = Robolectric.buildActivity(AddBulkImages.class).setup().get();
        pick(bulk, R.id.bulkCategorySpin, "Books");
        pick(bulk, R.id.bulkSubCategorySpin, "Novels");
        bulk.findViewById(R.id.bulkUploadBTN).performClick();
        assertTrue(dialogTexts().contains("Please select images"));
        // Runs delayed tasks for 100 ms, so a late finish would show up before the check below.
        AppHost.idle(100);
        assertFalse(bulk.isFinishing());
        // The server holds no new advert, so nothing was uploaded.
        assertNull(server.advert("7"));
    }
}
