/*
 * Builds SetAdvertiseViewPagerActivity through resume and checks that the window's content frame
 * holds exactly one visible child, which shows that the activity set a layout.
 */
package com.zalravio.amyuser.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetAdvertiseViewPagerActivityTest {

    @Test
    public void showsItsLayout() {
        SetAdvertiseViewPagerActivity screen = Robolectric.buildActivity(SetAdvertiseViewPagerActivity.class).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
    }
}
