package com.zalravio.amyuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.weiwangcn.betterspinner.library.BetterSpinner;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.view.Home;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * What the device does for the app under Robolectric: starts the back-end stand-in, runs the main
 * looper while replies come in, and opens the screens the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * A fresh stand-in with the seed data; the app is pointed at it. Facebook's calls go nowhere.
     * As in a fresh app process, FileProvider forgets the folders of the previous test (it keeps
     * them in a static map, and each test has its own external files folder).
     */
    public static BackendServer startServer() throws Exception {
        FacebookSdk.setExecutor(command -> { });
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        BackendServer server = BackendServer.start(0, "stubs/server/seed.json");
        System.setProperty("amy.base.url", server.baseUrl());
        return server;
    }

    /** Runs the main looper, without moving its clock, until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Runs what is due on the main looper after the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the activity has started another screen, checks which, and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /**
     * Opens Home as the stored user, waits until its requests have come back (the PDF label is
     * stored), picks the drawer item and opens the screen it starts.
     */
    public static <T extends Activity> T fromDrawer(int itemId, Class<T> expected) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        await(() -> !SessionManagerSharedPref.getInstance().getPdfText(home).isEmpty());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        return next(home, expected);
    }

    /** The texts of the dialog on screen, or "" when none shows. */
    public static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Taps a BetterSpinner once its items have come, then the named item of its list. */
    public static void pick(Activity screen, int id, String name) {
        BetterSpinner s = (BetterSpinner) screen.findViewById(id);
        await(() -> s.isShown() && s.getAdapter() != null && s.getAdapter().getCount() > 0);
        s.performClick();
        int i = 0;
        while (!s.getAdapter().getItem(i).equals(name)) {
            i++;
        }
        ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, i, i);
        assertEquals(name, s.getText().toString());
    }

    /** The texts of the shown text views (buttons and fields included), a line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            out.append('[').append(((TextInputLayout) view).getHint()).append("]\n");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            out.append('[').append(((TextView) view).getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
