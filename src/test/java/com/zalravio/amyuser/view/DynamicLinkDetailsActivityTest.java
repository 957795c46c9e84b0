/*
 * Checks the link details screen against a link handed over in the static Home.linkData field. The
 * link's name is expected as the action bar title and its description in the linkDesc view. The
 * linkImages row should get one child per image.
 */
package com.zalravio.amyuser.view;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.zalravio.amyuser.AppHost;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.model.ImageData;
import com.zalravio.amyuser.model.LinkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DynamicLinkDetailsActivityTest {

    @Test
    public void showsTheChosenLinksNameDescriptionAndImages() {
        // What Home's drawer hands over for the stand-in's first link.
        LinkData link = new LinkData();
        link.setLinkId("1");
        link.setLinkName("About Us");
        link.setLinkDesc("Who we are and what we sell.");
        ArrayList<ImageData> images = new ArrayList<>();
        for (String name : new String[]{"about1.jpg", "about2.jpg"}) {
            ImageData image = new ImageData();
            image.setImage_name(name);
            images.add(image);
        }
        link.setImageData(images);
        // The test gives the screen its link through this static field, not an intent extra, so
        // the field must be set before the activity is built.
        Home.linkData = link;
        DynamicLinkDetailsActivity screen = Robolectric.buildActivity(DynamicLinkDetailsActivity.class).setup().get();
        assertEquals("About Us", screen.getSupportActionBar().getTitle());
        assertEquals("Who we are and what we sell.\n", AppHost.texts(screen.findViewById(R.id.linkDesc)));
        // Two ImageData entries were added above, so two image views are expected.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.linkImages)).getChildCount());
    }
}
