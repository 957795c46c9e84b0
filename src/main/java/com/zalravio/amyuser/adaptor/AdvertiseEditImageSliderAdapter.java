/*
 * Shows an advertisement's image file names as swipeable pages, each loaded with Picasso, scaled
 * down and fitted inside a fixed square. Each page also has a share button that turns the shown
 * image into a Uri through SaveImage and opens a share chooser. instantiateItem adds the inflated
 * page to the container and returns that view as the page key. isViewFromObject and destroyItem
 * depend on that key.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zalravio.amyuser.R;
import com.zalravio.amyuser.utils.BitmapTransform;
import com.zalravio.amyuser.utils.SaveImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class AdvertiseEditImageSliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<String> images_list;

    /**
     * ceil(sqrt(1024 * 768)) = 887, so every image is resized to 887 by 887 with centerInside,
     * which keeps its aspect ratio inside that square.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;

    public AdvertiseEditImageSliderAdapter(Context context, List<String> images_list) {
        this.context = context;
        this.images_list = images_list;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root view, and this cast requires that root to be a
        // LinearLayout.
        return view == ((LinearLayout)object);
    }



    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final View itemView = layoutInflater.inflate(R.layout.advertise_list_images, container, false);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.advListImage);
        final ImageButton imageButton = (ImageButton) itemView.findViewById(R.id.addImagesShare);
        // If any entry equals "noImage", every page shows the no-image drawable instead of a
        // remote file.
        boolean contain = images_list.contains("noImage");
        try {
            if (contain) {
                Picasso.with(context).load(R.drawable.no_immage).placeholder(R.drawable.no_immage)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size,size)
                        .centerInside()
                        .into(imageView);
            } else {
                // The placeholder stays visible until the download finishes, so a slow or failed
                // load still shows the no-image drawable.
                Picasso.with(context).
                        load("http://shop.example/uploads/" + images_list.get(position))
                        .placeholder(R.drawable.no_immage).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size,size)
                        .centerInside()
                        .into(imageView);
            }
        } catch (NullPointerException e) {

        }
        // The pager shows only views added to the container here; the same view is returned below
        // as the page key.
        container.addView(itemView);

        //listening to share button click
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null Uri means no image could be prepared, and the user sees a "Can't Share"
                // toast instead of the chooser.
                Uri bmpUri = new SaveImage().getLocalBitmapUri(imageView);

                if (bmpUri != null) {
                    // Construct a ShareIntent with link to image
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    // Launch sharing dialog for image
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    // ...sharing failed, handle error
                    Toast.makeText(context, "Can't Share", Toast.LENGTH_SHORT).show();
                }

                // Starts a second load of the same file name from another host, with the
                // application context from FacebookSdk. The Target callbacks are empty, so the
                // result does not reach the page.
                Picasso.with(FacebookSdk.getApplicationContext())
                        .load("http://mailhost.example/pmapp/uploads/" + images_list.get(position))
                        .into( new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added, using the same LinearLayout cast as
        // isViewFromObject.
        container.removeView((LinearLayout) object);
    }
}
