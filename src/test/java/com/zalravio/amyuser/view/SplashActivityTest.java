/*
 * Exercises SplashActivity's routing once its delay has passed. A new install opens registration,
 * and a stored known id opens Home. An unknown id is cleared and opens registration. With no
 * network, the offline screen opens, and its retry returns to the splash once a connection exists.
 * launch optionally stores an id, builds the splash, confirms that nothing has started at 2400 ms,
 * then idles to 2500 ms. awaitStarted polls until an activity start is recorded and checks its
 * class.
 */
package com.zalravio.amyuser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the splash screen with the given stored id and lets its 2.5 s pass. */
    private SplashActivity launch(String regId) {
        // A null id leaves the preferences without a registration id, as on a new install.
        if (regId != null) {
            SessionManagerSharedPref.getInstance().setRegId(app, regId);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle(2400);
        // Checking at 2400 ms proves the splash does not navigate early; the further 100 ms brings
        // the total to 2500 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppHost.idle(100);
        return splash;
    }

    private static void awaitStarted(Activity from, Class<?> expected) {
        Intent[] started = new Intent[1];
        // The same one-element array trick lets the polling lambda return the intent it found.
        AppHost.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void newInstallOpensRegistrationAfterTheDelay() {
        SplashActivity splash = launch(null);
        AppHost.next(splash, PostAdvThrougReg.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineOpensTheOfflineScreenWhoseRetryWorksOnceConnected() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch("1");
        CheckInternetConnection offline = AppHost.next(splash, CheckInternetConnection.class);
        assertTrue(splash.isFinishing());
        assertTrue(AppHost.texts(offline.getWindow().getDecorView()).contains("No internet connection"));
        Button retry = (Button) offline.findViewById(R.id.btnRetry);
        retry.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // While still offline, retry only shows the toast and starts nothing.
        assertNull(shadowOf(offline).getNextStartedActivity());
        // This connected Wi-Fi network lets the next retry succeed: the offline screen finishes
        // and a new splash opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        retry.performClick();
        assertTrue(offline.isFinishing());
        SplashActivity again = AppHost.next(offline, SplashActivity.class);
        // The new splash runs its own full delay before it routes to Home.
        AppHost.idle(2500);
        awaitStarted(again, Home.class);
    }

    @Test
    public void storedUserWithStatusZeroOrOneOpensHome() {
        // Both stored ids, "1" and "2", must lead to Home after the delay.
        for (String regId : new String[]{"1", "2"}) {
            SplashActivity splash = launch(regId);
            awaitStarted(splash, Home.class);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void unknownIdIsClearedAndRegistrationOpens() {
        SplashActivity splash = launch("99");
        awaitStarted(splash, PostAdvThrougReg.class);
        // Id "99" is removed from the preferences, so a later launch behaves like a new install.
        assertNull(SessionManagerSharedPref.getInstance().getRegId(app));
        assertTrue(splash.isFinishing());
    }
}
