/*
 * Drives the advert-posting screen against a local BackendServer, with camera and storage
 * permissions granted and user 1 stored. The post field holds the screen under test, and the
 * helpers at the end act as the user. They type, choose photo menu entries, answer started
 * activities with results, write a PDF, and run AddAudioActivity before feeding its result back.
 * Every helper needs post set first. Tests post a full advert and compare the JSON the server
 * stored, check validation messages and micro keys, and check what is sent after audio, PDF and
 * price edits.
 */
package com.zalravio.amyuser.view;

import static com.zalravio.amyuser.AppHost.await;
import static com.zalravio.amyuser.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;
import com.zalravio.amyuser.AppHost;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PostAdvActivityTest {
    private BackendServer server;
    private PostAdvActivity post;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Granted before any screen is built, so the camera and file actions don't stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsAFullAdvertFromHome() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The post button shows only once the server settings allow it, so the test waits before
        // clicking.
        await(() -> home.findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.fab).performClick();
        post = AppHost.next(home, PostAdvActivity.class);
        // Subcategories depend on the chosen category, so the category is picked first.
        AppHost.pick(post, R.id.cetegorySpin1, "Electronics");
        AppHost.pick(post, R.id.subcetegorySpin1, "Laptops");
        type(R.id.advTitleED, "HP Pavilion");
        type(R.id.discriptionED, "Like new, don't miss ");
        photoMenu("Choose from Library");
        // Writes a small JPEG to the cache directory; its file URI comes back as the library pick.
        File jpg = file("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(new Intent().setData(Uri.fromFile(jpg)));
        assertTrue(((ImageView) post.findViewById(R.id.cemeraImagesDisplay)).getDrawable() instanceof BitmapDrawable);
        // The image grid's adapter holds the picked file's path.
        assertEquals(jpg.getPath(), ((GridView) post.findViewById(R.id.imagesGridView)).getAdapter().getItem(0));
        pickPdf();
        // The PDF row shows the picked file's name and a Remove action.
        assertEquals("price list.pdf\nRemove\n", texts((View) post.findViewById(R.id.advpdfshow).getParent()));
        saveAudio(startAudio(R.id.addaudioBtn), "Intro", "<iframe/>", "Pune", "Hindi", "2:10");
        // The audio list shows a header, then a number, title and duration for each entry.
        assertEquals("Audio\n1\nIntro\n2:10\n", audioRows());
        type(R.id.advpriceED, "30000");
        type(R.id.advpriceED_to, "35000");
        AppHost.pick(post, R.id.sp_price, "Fixed");
        AppHost.pick(post, R.id.sp_price_unit, "Rs.");
        // Ticks the paid-site box, sent as paid_site "true"; paid_price stays "false".
        post.findViewById(R.id.chksite).performClick();
        type(R.id.adv_product_id, "LP-777");
        type(R.id.advLinkED, "https://example.com/hp");
        post.findViewById(R.id.adv_next).performClick();

        await(() -> "Your advertise is posted.".equals(shownMessage()));
        // The new advert gets id 7 on the server.
        JSONObject adv = server.advert("7");
        // The apostrophe in the description becomes a space and the trailing space is trimmed.
        // Laptops is sent as category_id 6, and the image and PDF are renamed after the advert id.
        assertEquals("{\"id\":\"7\",\"reg_id\":\"1\",\"category_id\":\"6\",\"product_id\":\"LP-777\",\"title\":\"HP Pavilion\","
                + "\"description\":\"Like new, don t miss\",\"link\":\"https:\\/\\/example.com\\/hp\",\"price\":\"30000\","
                + "\"price_to\":\"35000\",\"price_unit\":\"Rs.\",\"price_value\":\"Fixed\",\"paid_site\":\"true\","
                + "\"paid_price\":\"false\",\"images\":[\"adv7.jpg\"],\"pdf\":\"adv7_price_list.pdf\",\"audio\":[{\"title\":\"Intro\","
                + "\"embadCode\":\"<iframe\\/>\",\"place\":\"Pune\",\"language\":\"Hindi\",\"duration\":\"2:10\"}]}", adv.toString());
        // The screen is still open right after the success message.
        assertFalse(post.isFinishing());
        await(post::isFinishing); // the posted message's 5 s timer (a real Timer thread)
    }

    @Test
    public void checksCategoryAndTextsBeforeSending() {
        post = Robolectric.buildActivity(PostAdvActivity.class).setup().get();
        // The category spinner gets its adapter once categories load; clicking Next earlier would
        // test nothing.
        await(() -> ((BetterSpinner) post.findViewById(R.id.cetegorySpin1)).getAdapter() != null);
        post.findViewById(R.id.adv_next).performClick();
        assertEquals("CategoryName Should Not Be Empty.", shownMessage());
        AppHost.pick(post, R.id.cetegorySpin1, "Electronics");
        post.findViewById(R.id.adv_next).performClick();
        assertEquals("Please select sub category", shownMessage());
        AppHost.pick(post, R.id.subcetegorySpin1, "Laptops");
        // Changing the category after a subcategory was chosen clears the subcategory. Its list is
        // reloaded, here to two entries with Cookware second.
        AppHost.pick(post, R.id.cetegorySpin1, "Home and Kitchen");
        BetterSpinner sub = (BetterSpinner) post.findViewById(R.id.subcetegorySpin1);
        assertEquals("", sub.getText().toString());
        await(() -> sub.getAdapter().getCount() == 2 && "Cookware".equals(sub.getAdapter().getItem(1)));
        post.findViewById(R.id.adv_next).performClick();
        // The cleared subcategory is caught again, and nothing reaches the server.
        assertEquals("Please select sub category", shownMessage());
        assertNull(server.advert("7"));

        type(R.id.advTitleED, "A");
        // Errors follow the text as it changes: typing then clearing sets the title error, and a
        // blank description counts as empty.
        type(R.id.advTitleED, "");
        assertEquals("Enter the advertise title", ((TextInputLayout) post.findViewById(R.id.input_layout_adv_title)).getError());
        type(R.id.discriptionED, "  ");
        assertEquals("Enter the description", ((TextInputLayout) post.findViewById(R.id.input_layout_discription)).getError());

        // The bulk image button hands off to AddBulkImages and closes the post screen.
        post.findViewById(R.id.bulkImage).performClick();
        assertEquals(AddBulkImages.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post.isFinishing());
    }

    @Test
    public void microKeysGoIntoTitleAndDescription() {
        post = Robolectric.buildActivity(PostAdvActivity.class).setup().get();
        type(R.id.advTitleED, "Laptop");
        post.findViewById(R.id.addMicroKeyOne).performClick();
        Dialog title = keyDialog();
        CheckBox all = (CheckBox) title.findViewById(R.id.allChecked);
        // The all box follows the rows and is checked only while both rows are. Row 1 is turned
        // back on before OK.
        keyRow(title, 0).performClick();
        assertFalse(all.isChecked());
        keyRow(title, 1).performClick();
        assertTrue(all.isChecked());
        keyRow(title, 1).performClick();
        assertFalse(all.isChecked());
        keyRow(title, 1).performClick();
        title.findViewById(R.id.mkDataOkBTN).performClick();
        // Each chosen key goes on its own line after the typed text, with a newline after every
        // key.
        assertEquals("Laptop\nFast delivery\nBest price\n", text(R.id.advTitleED));

        post.findViewById(R.id.addMicroKeytwo).performClick();
        Dialog description = keyDialog();
        // Checking the all box checks every row.
        description.findViewById(R.id.allChecked).performClick();
        AppHost.idle(50); // a layout frame for the list
        assertTrue(keyRow(description, 0).isChecked() && keyRow(description, 1).isChecked());
        description.findViewById(R.id.mkDataOkBTN).performClick();
        assertEquals("Fast delivery\nBest price\n", text(R.id.discriptionED));

        // User 2 has no micro keys, so a message shows instead of the dialog.
        SessionManagerSharedPref.getInstance().setRegId(post, "2");
        post.findViewById(R.id.addMicroKeyOne).performClick();
        await(() -> "No micro key found".equals(shownMessage()));
    }

    @Test
    public void sendsTheEditedAudioAndNeitherTheRemovedPdfNorPlaceholders() throws Exception {
        post = Robolectric.buildActivity(PostAdvActivity.class).setup().get();
        AppHost.pick(post, R.id.cetegorySpin1, "Books");
        AppHost.pick(post, R.id.subcetegorySpin1, "Novels");
        type(R.id.advTitleED, "Swami");
        photoMenu("Take Photo");
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Take Photo answers with the bitmap in the "data" extra, and the preview must show that
        // very object.
        answer(new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) ((ImageView) post.findViewById(R.id.cemeraImagesDisplay)).getDrawable()).getBitmap());
        pickPdf();
        // Removing the PDF empties its row and keeps it out of the post.
        post.findViewById(R.id.userAdvOwnImageRemovePdfLink).performClick();
        assertEquals("", texts((View) post.findViewById(R.id.advpdfshow).getParent()));
        saveAudio(startAudio(R.id.addaudioBtn), "Intro", "c1", "Pune", "Hindi", "1:00");
        saveAudio(startAudio(R.id.addaudioBtn), "Outro", "c2", "Goa", "Konkani", "2:00");
        // The first audio row's edit icon starts AddAudioActivity prefilled with that entry.
        AddAudioActivity edit = startAudio(((RecyclerView) post.findViewById(R.id.rv_audio_list)).getChildAt(0).findViewById(R.id.iv_edit));
        assertEquals("Intro\nc1\nPune\nHindi\n1:00\nSave\n", texts(edit.findViewById(android.R.id.content)));
        saveAudio(edit, "Intro again", "c3", "Pune", "Hindi", "1:30");
        // The edited entry replaces the first one in place, so the order stays.
        assertEquals("Audio\n1\nIntro again\n1:30\n2\nOutro\n2:00\n", audioRows());
        // Choosing the placeholder entries sends empty strings for price value and unit.
        AppHost.pick(post, R.id.sp_price, "Select Price Value");
        AppHost.pick(post, R.id.sp_price_unit, "Select Price Unit");
        post.findViewById(R.id.adv_next).performClick();

        await(() -> server.advert("7") != null);
        JSONObject adv = server.advert("7");
        assertEquals("", adv.getString("pdf"));
        assertEquals("", adv.getString("price_value") + adv.getString("price_unit"));
        // The camera photo is the only image sent.
        assertEquals(1, adv.getJSONArray("images").length());
        JSONArray audio = adv.getJSONArray("audio");
        assertEquals(2, audio.length());
        assertEquals("Intro again c3 1:30 / Outro", audio.getJSONObject(0).getString("title") + " "
                + audio.getJSONObject(0).getString("embadCode") + " " + audio.getJSONObject(0).getString("duration")
                + " / " + audio.getJSONObject(1).getString("title"));
        // Waiting here keeps the screen's finishing inside this test.
        await(post::isFinishing); // the posted message's timer ends within this test
    }

    // ---- what the user does ----

    private void type(int id, String text) {
        ((EditText) post.findViewById(id)).setText(text);
    }

    private String text(int id) {
        // The raw field text, not texts(), so newlines inside the field are kept as typed.
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    private File file(String name) {
        // Test files go in the screen's cache directory.
        return new File(post.getCacheDir(), name);
    }

    private void photoMenu(String item) {
        post.findViewById(R.id.cemeraImage).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the entry whose label matches; a label that isn't listed clicks nothing.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (item.equals(menu.getListView().getAdapter().getItem(i).toString())) {
                menu.getListView().performItemClick(null, i, i);
            }
        }
    }

    /** The screen the post screen started answers with RESULT_OK and the given data. */
    private void answer(Intent data) {
        // Pops the pending startActivityForResult record and delivers the result to it.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    private void pickPdf() throws Exception {
        File pdf = file("price list.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // A minimal PDF header and end marker. The file name, including its space, is what the
            // row should show.
            out.write("%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        }
        post.findViewById(R.id.advpdf).performClick();
        answer(new Intent().setData(Uri.fromFile(pdf)));
    }

    private AddAudioActivity startAudio(int button) {
        return startAudio(post.findViewById(button));
    }

    private AddAudioActivity startAudio(View button) {
        button.performClick();
        // Peeks without popping, so saveAudio can later pop this same pending request and answer
        // it.
        Intent started = shadowOf(post).peekNextStartedActivityForResult().intent;
        assertEquals(AddAudioActivity.class.getName(), started.getComponent().getClassName());
        // Builds the audio screen from the intent the post screen sent, so an edit arrives
        // prefilled.
        return Robolectric.buildActivity(AddAudioActivity.class, started).setup().get();
    }

    private void saveAudio(AddAudioActivity audio, String... fields) {
        // Same order as saveAudio's arguments: title, embed code, place, language, duration.
        int[] ids = {R.id.audioTitleED, R.id.audioCodeED, R.id.audioPlaceED, R.id.audioLanguageED, R.id.audioDurationED};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) audio.findViewById(ids[i])).setText(fields[i]);
        }
        audio.findViewById(R.id.audioSaveBTN).performClick();
        assertTrue(audio.isFinishing());
        // The audio screen's result code and intent go back to the post screen's pending request.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent,
                shadowOf(audio).getResultCode(), shadowOf(audio).getResultIntent());
    }

    private String audioRows() {
        // Runs one layout frame so the audio list shows its latest entries.
        AppHost.idle(50); // a layout frame for the list
        return texts(post.findViewById(R.id.ll_main_audio));
    }

    private Dialog keyDialog() {
        // Waits for the micro key dialog in particular, recognised by its allChecked box, to be
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.allChecked) != null);
        AppHost.idle(50); // a layout frame for the list
        return ShadowDialog.getLatestDialog();
    }

    private CheckBox keyRow(Dialog dialog, int i) {
        // Rows are the recycler's laid-out children, and each is a CheckBox.
        return (CheckBox) ((RecyclerView) dialog.findViewById(R.id.microKeyDisplayRecycleView)).getChildAt(i);
    }

    /** The message of the dialog on screen, or null. */
    private String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when it is no longer showing, or when it has no standard
        // message view.
        TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
