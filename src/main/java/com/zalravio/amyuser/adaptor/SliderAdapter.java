/*
 * Makes one pager page per slider item and loads its image by name from the uploads address with
 * Picasso. The page view itself is the key object: instantiateItem adds and returns it,
 * isViewFromObject compares by identity, and destroyItem removes it again.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.model.SliderList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One image page per slider item of the home screen.
 */
public class SliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<SliderList> slider_list;

    public SliderAdapter(Context context, ArrayList<SliderList> slider_list) {
        this.context = context;
        this.slider_list = slider_list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Read live from the list, so after the list changes the pager adapter needs
        // notifyDataSetChanged.
        return slider_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.item_slider, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.sliderImage);
        String image = slider_list.get(position).getImagepath();
        // A null, "noImage" or "null" path, in any case, shows the bundled drawable with no
        // request.
        if (image == null || image.equalsIgnoreCase("noImage") || image.equalsIgnoreCase("null")) {
            Picasso.with(context).load(R.drawable.no_immage).into(imageView);
        } else {
            Picasso.with(context).load("http://shop.example/uploads/" + image)
                    .placeholder(R.drawable.no_immage).into(imageView);
        }
        // The pager expects instantiateItem to attach the page itself, and inflate was called with
        // attach set to false.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
