package com.zalravio.amyuser.view;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.FacebookSdk;
import com.zalravio.amyuser.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void newInstallOpensRegistrationAfterTheDelay() {
        FacebookSdk.setExecutor(command -> { });
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle(2400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppHost.next(splash, PostAdvThrougReg.class);
    }
}
