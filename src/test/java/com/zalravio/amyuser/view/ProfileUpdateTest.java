/*
 * Checks ProfileUpdate's name saving against a local BackendServer. setUp stores id "1" and the
 * name "Ravi Kumar" in the session preferences, so the screen starts with that name filled in.
 * save types a name and presses the save button. One test opens the screen from Home's drawer and
 * follows the new name into the preferences and Home's header. The other builds the screen
 * directly and confirms that an invalid name is refused before anything is sent.
 */
package com.zalravio.amyuser.view;

import static com.zalravio.amyuser.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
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

/** The drawer's Profile update against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateTest {

    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SessionManagerSharedPref pref = SessionManagerSharedPref.getInstance();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        pref.setRegId(app, "1");
        pref.setRegName(app, "Ravi Kumar");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each test assigns this field, because the two tests open the screen in different ways.
     */
    private ProfileUpdate profile;

    private void save(String name) {
        ((EditText) profile.findViewById(R.id.profileNameED)).setText(name);
        profile.findViewById(R.id.profileSaveBTN).performClick();
    }

    @Test
    public void saveStoresTheNameAndCloses() {
        profile = AppHost.fromDrawer(R.id.profileUpdate, ProfileUpdate.class);
        assertEquals("Ravi Kumar", ((EditText) profile.findViewById(R.id.profileNameED)).getText().toString());
        save("Ravi S.");
        // Saving completes asynchronously, so the test waits for the screen to finish before
        // checking the toast and the preferences.
        await(profile::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Ravi S.", pref.getRegName(app));

        // A freshly built Home reads the stored name, which shows the update is visible outside
        // the profile screen.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("Welcome Ravi S.", ((TextView) home.findViewById(R.id.navHeaderTextView)).getText().toString());
    }

    @Test
    public void aNameThatIsNotLettersAndSpacesIsRefused() {
        profile = Robolectric.buildActivity(ProfileUpdate.class).setup().get();
        save("Ravi 2");
        assertEquals(profile.getString(R.string.err_msg_name),
                String.valueOf(((TextInputLayout) profile.findViewById(R.id.input_layout_profile_name)).getError()));
        assertNull(ShadowDialog.getLatestDialog()); // no "Please Wait...": nothing sent
        assertFalse(profile.isFinishing());
        // The stored name keeps the value seeded in setUp.
        assertEquals("Ravi Kumar", pref.getRegName(app));
    }
}
