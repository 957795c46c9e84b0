/*
 * Checks ShowUserList's loaded list against a local BackendServer. Each test starts its own
 * server, and tearDown stops whichever was started. The first test uses the seeded data, stores id
 * "1", opens the screen from the drawer, and reads every row's text, the action bar title and the
 * up arrow. The second writes a copy of the seed file with an empty users array, serves that copy,
 * and expects the empty view.
 */
package com.zalravio.amyuser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.zalravio.amyuser.AppHost;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ShowUserListTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView open(ShowUserList screen) {
        ListView list = (ListView) screen.findViewById(R.id.userListView);
        // The adapter only appears once loading has finished, so waiting for it means the rows are
        // present.
        AppHost.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheUsersNotBlockedWithTheirStatusAndGoesBackByTheUpArrow() throws Exception {
        server = AppHost.startServer();
        SessionManagerSharedPref.getInstance().setRegId(RuntimeEnvironment.getApplication(), "1");
        ListView list = open(AppHost.fromDrawer(R.id.nav_user_list, ShowUserList.class));
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convertView makes the adapter build a new row for each position.
            // The expected string shows that each row contributes a name line and a status line.
            rows.append(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        assertEquals("Arjun Das\nActive\nMeena Shah\nInactive\nRavi Kumar\nActive\n", rows.toString());
        // The list's context is the activity that fromDrawer opened, which gives access to its
        // action bar and menu.
        ShowUserList screen = (ShowUserList) list.getContext();
        assertEquals("User List", screen.getSupportActionBar().getTitle());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noUsersShowsTheEmptyView() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), "UTF-8"));
        seed.put("users", new JSONArray());
        File file = File.createTempFile("seed", ".json");
        // The temporary seed file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        server = BackendServer.start(0, file.getPath());
        // The new server's base URL is set in the amy.base.url property before the screen is
        // built.
        System.setProperty("amy.base.url", server.baseUrl());
        // Opened directly: with no users, Home would send the stored user to registration.
        ListView list = open(Robolectric.buildActivity(ShowUserList.class).setup().get());
        // An empty users array must give an adapter with no rows and show the empty view in their
        // place.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals("No users found", AppHost.texts(list.getEmptyView()).trim());
    }
}
