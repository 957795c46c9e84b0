/*
 * Gets each image page of an advert from the parent pager adapter, then wires that page's share
 * button. On a tap, SaveImage saves the ImageView's current picture. If that yields a Uri, the
 * picture is sent with the advert name and product id through the system chooser; otherwise a
 * short toast says it cannot share.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.utils.SaveImage;

import java.util.List;

/**
 * The image pages of an advert in the category list. Pages as in AdvertiseEditImageSliderAdapter;
 * the share button also sends the advert's name and product id as text.
 */
public class AdvertiseListImageSliderAdapter extends AdvertiseEditImageSliderAdapter {

    String advName;
    String productIdOfUser;

    public AdvertiseListImageSliderAdapter(Context context, String regIdText, String advImgIdText, String advName, List<String> imagePaths,
                                           String advRegId, String productIdOfUser, String advimg_id, String index) {
        super(context, imagePaths);
        this.advName = advName;
        this.productIdOfUser = productIdOfUser;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The parent builds the page; its view must contain advListImage and addImagesShare for
        // the lookups below.
        View itemView = (View) super.instantiateItem(container, position);
        // Final so the click listener can read it; the picture is taken at tap time, so whatever
        // has loaded by then is what gets shared.
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.advListImage);

        itemView.findViewById(R.id.addImagesShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri bmpUri = new SaveImage().getLocalBitmapUri(imageView);

                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, advName + "\nId : " + productIdOfUser);
                    shareIntent.setType("image/*");
                    // Lets the app picked in the chooser read the stream Uri for this send.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    Toast.makeText(context, "Can't Share", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return itemView;
    }
}
