/*
 * Walks ScreenSlideActivity's five-page pager forward and back with the Next and Previous buttons
 * and one direct setCurrentItem jump. After each step it records a line built by shown(), then
 * compares the whole transcript in one assertion, so a single mismatch shows the full sequence.
 * Finally, pressing Next on the last page must finish the activity.
 */
package com.zalravio.amyuser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalravio.amyuser.AppHost;
import com.zalravio.amyuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenSlideActivityTest {
    private ScreenSlideActivity screen;

    /** The page shown, its text, and the two buttons as the user sees them. */
    private String shown() {
        // idle(0) runs pending main-looper tasks, so the page change and fragment visibility
        // settle before they are read.
        AppHost.idle(0);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        String page = "";
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The fragment whose user-visible hint is set is the page on screen; the other
            // fragments in the manager are skipped.
            if (f.getUserVisibleHint()) {
                page = ((TextView) f.getView()).getText().toString();
            }
        }
        TextView prev = (TextView) screen.findViewById(R.id.action_previous);
        TextView next = (TextView) screen.findViewById(R.id.action_next);
        // Each line reads "index text | previous label, or - when hidden | next label", for
        // example "0 Browse the advert categories | - | Next".
        return pager.getCurrentItem() + " " + page + " | " + (prev.getVisibility() == View.VISIBLE ? prev.getText() : "-")
                + " | " + next.getText();
    }

    @Test
    public void fivePagesMovedByNextPreviousAndSwipesThenFinish() {
        screen = Robolectric.buildActivity(ScreenSlideActivity.class).setup().get();
        // These button references are taken once and reused on every page, so the same two views
        // must serve the whole walk.
        View prev = screen.findViewById(R.id.action_previous);
        View next = screen.findViewById(R.id.action_next);
        StringBuilder seen = new StringBuilder(shown()).append('\n');
        for (int i = 0; i < 4; i++) {
            next.performClick();
            seen.append(shown()).append('\n');
        }
        for (int i = 0; i < 4; i++) {
            prev.performClick();
            seen.append(shown()).append('\n');
        }
        next.performClick();
        seen.append(shown()).append('\n');
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(3); // a swipe
        seen.append(shown()).append('\n');
        next.performClick();
        seen.append(shown()).append('\n');
        assertEquals("0 Browse the advert categories | Previous | Next\n"
                + "1 Open a category to see its adverts | Previous | Next\n"
                + "2 Add the products you want to your cart | Previous | Next\n"
                + "3 Post adverts of your own | Previous | Next\n"
                + "4 Keep your adverts up to date | Previous | Finish\n"
                + "3 Post adverts of your own | Previous | Next\n"
                + "2 Add the products you want to your cart | Previous | Next\n"
                + "1 Open a category to see its adverts | Previous | Next\n"
                + "0 Browse the advert categories | - | Next\n"
                + "1 Open a category to see its adverts | Previous | Next\n"
                + "3 Post adverts of your own | Previous | Next\n"
                + "4 Keep your adverts up to date | Previous | Finish\n", seen.toString());
        // Passing page 4 with Next earlier did not finish the screen; only pressing Next while it
        // reads Finish closes it.
        assertFalse(screen.isFinishing());
        next.performClick();
        assertTrue(screen.isFinishing());
    }
}
