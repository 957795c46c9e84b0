/*
 * Tests for the micro key screen: keys are listed from the server, and a new one is added through
 * the text field and button. The post-advert screen's two micro-key dialogs must then offer the
 * updated list. Refusals are checked both before sending (a field error and no request) and from
 * the server (a duplicate message). keys() runs due looper tasks before reading the list, so await
 * can poll it.
 */
package com.zalravio.amyuser.view;

import static com.zalravio.amyuser.AppHost.await;
import static com.zalravio.amyuser.AppHost.dialogTexts;
import static com.zalravio.amyuser.AppHost.texts;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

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

import standin.BackendServer;

/** The drawer's Micro key screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddMicroKeyTest {

    /**
     * Started fresh for each test, so both tests start from the same seeded keys.
     */
    private BackendServer server;
    /**
     * Set by each test; keys() and add() read it.
     */
    private AddMicroKey screen;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String keys() {
        // idle(0) runs only the tasks already due, without moving the clock, so adapter updates
        // land before the list is read.
        AppHost.idle(0);
        return texts(screen.findViewById(R.id.microKeyListView));
    }

    private void add(String key) {
        ((EditText) screen.findViewById(R.id.microKeyED)).setText(key);
        // The click sends the key unless the screen refuses it first.
        screen.findViewById(R.id.addMicroKeyBTN).performClick();
    }

    /** The keys the post screen's micro-key dialog offers, opened with the given button. */
    private static String postDialogKeys(PostAdvActivity post, int button) {
        // Each button opens the same kind of dialog; its Cancel label shows once it is on screen.
        post.findViewById(button).performClick();
        await(() -> dialogTexts().contains("Cancel"));
        AppHost.idle(50); // a layout frame for the list
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.findViewById(R.id.microKeyDisplayRecycleView));
        // The dialog is closed so the next call's latest dialog is the newly opened one.
        dialog.findViewById(R.id.mkDataCancelBTN).performClick();
        return shown;
    }

    @Test
    public void aNewKeyIsListedAndOfferedWhenPosting() {
        screen = AppHost.fromDrawer(R.id.nav_add_micro_key, AddMicroKey.class);
        // The seeded keys for user 1, in server order.
        await(() -> keys().equals("Fast delivery\nBest price\n"));
        add("Free installation");
        await(() -> keys().equals("Fast delivery\nBest price\nFree installation\n"));

        PostAdvActivity post = Robolectric.buildActivity(PostAdvActivity.class).setup().get();
        assertEquals("Fast delivery\nBest price\nFree installation\n", postDialogKeys(post, R.id.addMicroKeyOne));
        // The second button offers the same list as the first, including the new key.
        assertEquals("Fast delivery\nBest price\nFree installation\n", postDialogKeys(post, R.id.addMicroKeytwo));
    }

    @Test
    public void anEmptyKeyOrOneAlreadyHeldIsRefused() {
        screen = Robolectric.buildActivity(AddMicroKey.class).setup().get();
        await(() -> !keys().isEmpty());
        // Clears the dialogs shown while loading, so dialogTexts reports only what add() brings
        // up.
        ShadowDialog.reset();
        // Spaces alone count as an empty key and are refused in the field.
        add("  ");
        assertEquals("Enter the micro key", String.valueOf(((EditText) screen.findViewById(R.id.microKeyED)).getError()));
        assertEquals("", dialogTexts()); // no "Please Wait...": nothing sent

        add("Best price");
        // The duplicate is refused by the server's reply, not before sending, so the test waits
        // for the message.
        await(() -> dialogTexts().contains("Micro key already added"));
        // The list is unchanged: still only the two seeded keys.
        assertEquals("Fast delivery\nBest price\n", keys());
    }
}
