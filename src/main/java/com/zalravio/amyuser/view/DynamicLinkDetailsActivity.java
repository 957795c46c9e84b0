/*
 * Renders one drawer link's text and pictures, all read from the static Home.linkData, which must
 * be set before this activity starts; a null value there fails in onCreate. The action bar gets an
 * up arrow that onOptionsItemSelected maps to a back press. Each ImageData entry becomes its own
 * full-width ImageView, appended to the linkImages container in list order, and Picasso loads each
 * picture asynchronously.
 */
package com.zalravio.amyuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.model.ImageData;
import com.squareup.picasso.Picasso;

/**
 * Shows the drawer link chosen in Home (Home.linkData): its name as title, its description and
 * its images one below the other.
 */
public class DynamicLinkDetailsActivity extends AppCompatActivity {
    private TextView linkDesc;
    private LinearLayout linkImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_link_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(Home.linkData.getLinkName());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        linkDesc = (TextView) findViewById(R.id.linkDesc);
        linkImages = (LinearLayout) findViewById(R.id.linkImages);

        linkDesc.setText(Home.linkData.getLinkDesc());
        for (ImageData imageData : Home.linkData.getImageData()) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins on LayoutParams are in pixels, so this gap is 12 px whatever the screen
            // density.
            params.topMargin = 12;
            imageView.setLayoutParams(params);
            // Lets the view's height follow the loaded picture's aspect ratio instead of keeping a
            // fixed box.
            imageView.setAdjustViewBounds(true);
            String image = imageData.getImage_name();
            // Null, or the literal text noImage or null in any letter case, means there is no
            // upload, so the bundled drawable is shown without a network request.
            if (image == null || image.equalsIgnoreCase("noImage") || image.equalsIgnoreCase("null")) {
                Picasso.with(this).load(R.drawable.no_immage).into(imageView);
            } else {
                // Any other name is appended to the server's uploads folder URL, and the bundled
                // drawable is shown until the download finishes.
                Picasso.with(this).load("http://shop.example/uploads/" + image)
                        .placeholder(R.drawable.no_immage).into(imageView);
            }
            linkImages.addView(imageView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
