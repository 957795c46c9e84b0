/*
 * Exercises the list of the user's own adverts against a local BackendServer, started for each
 * test and stopped after it. open() stores the user's id, then opens the screen from Home's drawer
 * or directly. loaded() waits until rows or the empty message appear, and row() finds a row by any
 * text it holds. Tests check row contents, image sharing, links, audio, delete with its
 * confirmation, and editing through UserAdvDataUpdate. They confirm changes by reading the advert
 * the server stored.
 */
package com.zalravio.amyuser.view;

import static com.zalravio.amyuser.AppHost.await;
import static com.zalravio.amyuser.AppHost.dialogTexts;
import static com.zalravio.amyuser.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** My adverts (MyAllAdvertise with AdvertiseEditAdapter) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyAllAdvertiseTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** My adverts of the given user: from Home's drawer, or opened directly. */
    private static MyAllAdvertise open(String regId, boolean fromDrawer) {
        // The id must be set before the screen is built, since the list is fetched for that user.
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), regId);
        return loaded(fromDrawer ? AppHost.fromDrawer(R.id.nav_adv, MyAllAdvertise.class)
                : Robolectric.buildActivity(MyAllAdvertise.class).setup().get());
    }

    private static MyAllAdvertise loaded(MyAllAdvertise screen) {
        ListView list = (ListView) screen.findViewById(R.id.myAdvListView);
        // Either condition ends the wait, so a user with no adverts is covered as well.
        await(() -> list.getChildCount() > 0 || screen.findViewById(R.id.myAdvEmpty).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The shown row whose texts hold the given text, or null. */
    private static View row(Activity screen, String text) {
        ListView list = (ListView) screen.findViewById(R.id.myAdvListView);
        // Runs pending main-looper work first, so the rows reflect the latest adapter change.
        AppHost.idle(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Substring match over all texts in the row; the first matching row wins.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row's mark and answers the delete question. */
    private static void delete(Activity screen, int answer) {
        // Always the Redmi row, which is advert id 2 on the server.
        row(screen, "Redmi").findViewById(R.id.deleteAdvUserprofile).performClick();
        assertTrue(dialogTexts().contains("Are you sure you want to Delete?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
    }

    @Test
    public void listShowsEachAdvertAndSharesItsImage() {
        MyAllAdvertise screen = open("1", true);
        // A single price shows two spaces and no "to", while a range shows both ends. Only the
        // advert with a PDF shows View PDF.
        assertEquals("Books > Novels\nThe Guide\nRs. 250  RsPer Piece\nId : BK-301\nView PDF\n", texts(row(screen, "The Guide")));
        assertEquals("Electronics > Mobiles\nRedmi Note 12\nRs. 12000 to 15000 Rs Per Piece\nId : MB-201\n", texts(row(screen, "Redmi")));
        View guide = row(screen, "The Guide");
        guide.findViewById(R.id.addImagesShare).performClick();
        // Sharing starts a chooser around a SEND intent whose stream is a content URI under the
        // app's FileProvider authority.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.zalravio.amyuser.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        ((ImageView) guide.findViewById(R.id.advListImage)).setImageDrawable(null);
        guide.findViewById(R.id.addImagesShare).performClick();
        assertEquals("Can't Share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void linkOpensTheBrowserAndAudioIconTheAudioList() {
        // User 2's video advert. Its link opens a VIEW intent on the embed URL.
        View video = row(open("2", false), "Malgudi Days video review");
        video.findViewById(R.id.advLinkProfile).performClick();
        Intent browser = shadowOf((Activity) video.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.youtube.com/embed/abc123", browser.getAction() + " " + browser.getData());

        MyAllAdvertise screen = open("3", false);
        // The audio icon opens AudioDetailsActivity, which lists each audio's title, place,
        // language and duration.
        row(screen, "Teak Dining Table").findViewById(R.id.iv_post_audio).performClick();
        AudioDetailsActivity audio = AppHost.next(screen, AudioDetailsActivity.class);
        String shown = texts(audio.findViewById(R.id.audioListView));
        assertTrue(shown, shown.contains("Maker's story\nPlace : Pune\nLanguage : Marathi\nDuration : 3:20"));
        assertTrue(shown, shown.contains("Care tips\n"));
    }

    @Test
    public void deleteAsksThenRemovesTheAdvert() {
        MyAllAdvertise screen = open("1", false);
        delete(screen, DialogInterface.BUTTON_POSITIVE);
        // The row leaves the list and the advert leaves the server, while the other adverts stay.
        await(() -> row(screen, "Redmi") == null);
        assertNull(server.advert("2"));
        assertNotNull(row(screen, "Dell Inspiron 15"));
    }

    @Test
    public void deleteKeepsTheAdvertOnNoAndShowsTheServersMessageForAGoneOne() {
        // Two screens on the same list. After the second deletes Redmi, the first still shows it,
        // so its delete meets a server that no longer has the advert.
        MyAllAdvertise stale = open("1", false);
        MyAllAdvertise screen = open("1", false);
        // No leaves the advert both on the server and in the list.
        delete(screen, DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(server.advert("2"));
        assertNotNull(row(screen, "Redmi"));

        delete(screen, DialogInterface.BUTTON_POSITIVE);
        await(() -> row(screen, "Redmi") == null);
        delete(stale, DialogInterface.BUTTON_POSITIVE);
        await(() -> dialogTexts().contains("Advertise not found"));
        // The server's not-found reply is shown, and the stale screen keeps its row.
        assertNotNull(row(stale, "Redmi"));
    }

    private static UserAdvDataUpdate edit(MyAllAdvertise screen, String title) {
        // Edit finishes the list and opens UserAdvDataUpdate. A non-empty title field means the
        // advert's data has loaded.
        row(screen, title).findViewById(R.id.updateAdvUserprofile).performClick();
        assertTrue(screen.isFinishing());
        UserAdvDataUpdate update = AppHost.next(screen, UserAdvDataUpdate.class);
        await(() -> ((EditText) update.findViewById(R.id.editAdvTitle)).getText().length() > 0);
        return update;
    }

    @Test
    public void editShowsTheAdvertAndSaveShowsTheChangeInMyAdverts() {
        UserAdvDataUpdate update = edit(open("1", false), "Redmi");
        // The form shows the category path, labelled fields filled from the advert, an empty link,
        // and a Save button.
        assertEquals("Electronics > Mobiles\n[Title]\nRedmi Note 12\n[Description]\nPrice by storage size.\n[Product Id]\nMB-201\n[Link]\n[Price]\n12000\n[Price up to]\n15000\nSave\n",
                texts(update.findViewById(android.R.id.content)));
        ((EditText) update.findViewById(R.id.editAdvTitle)).setText("Redmi Note 13");
        ((EditText) update.findViewById(R.id.editAdvPrice)).setText("13000");
        ((EditText) update.findViewById(R.id.editAdvPriceTo)).setText("");
        update.findViewById(R.id.editAdvSave).performClick();
        // Saving finishes the edit screen and opens a fresh list, which is waited on before
        // reading rows.
        MyAllAdvertise screen = loaded(AppHost.next(update, MyAllAdvertise.class));
        assertTrue(update.isFinishing());
        // With the upper price cleared, the row shows a single price.
        assertEquals("Electronics > Mobiles\nRedmi Note 13\nRs. 13000  RsPer Piece\nId : MB-201\n", texts(row(screen, "Redmi")));
        assertEquals("0", server.advert("2").optString("price_to")); // an emptied price is "0"
    }

    @Test
    public void editRefusesAnEmptyTitle() {
        UserAdvDataUpdate update = edit(open("1", false), "Redmi");
        ((EditText) update.findViewById(R.id.editAdvTitle)).setText("  ");
        update.findViewById(R.id.editAdvSave).performClick();
        // Gives the validation a moment on the looper before the error is read.
        AppHost.idle(100);
        assertEquals(update.getString(R.string.err_msg_adv_title),
                String.valueOf(((TextInputLayout) update.findViewById(R.id.input_layout_edit_title)).getError()));
        // The refused save starts nothing, and the server keeps the old title.
        assertNull(shadowOf(update).getNextStartedActivity());
        assertEquals("Redmi Note 12", server.advert("2").optString("title"));
    }

    @Test
    public void aUserWithNoAdvertsSeesTheEmptyMessage() {
        MyAllAdvertise screen = open("4", false);
        assertEquals("No advertise found\n", texts(screen.findViewById(R.id.myAdvEmpty)));
    }
}
