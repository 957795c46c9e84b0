package com.zalravio.amyuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.zalravio.amyuser.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/**
 * Starts the app as the launcher does: SplashActivity under Robolectric, against the back-end
 * stand-in at -Damy.base.url (one is started here when none is given). It opens each screen the
 * app starts, then prints the screen the app reaches. Not part of the test suite: run it with
 * mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = null;
        if (System.getProperty("amy.base.url") == null) {
            server = AppHost.startServer();
        }
        FacebookSdk.setExecutor(command -> { });
        System.out.println("Server: " + System.getProperty("amy.base.url"));
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long quiet = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < quiet) {
            AppHost.idle(100);
            Thread.sleep(20);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                System.out.println("Asked the system: " + started.getAction());
            } else if (started != null) {
                Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, started).setup().get();
                quiet = System.currentTimeMillis() + 3000;
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.print(AppHost.texts(activity.getWindow().getDecorView()));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog:");
            System.out.print(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        if (server != null) {
            server.stop();
        }
    }
}
