/*
 * Loads one thumbnail per image name into a horizontal RecyclerView strip, appending each name to
 * the uploads address and fetching it with Picasso. The list is kept by reference, so its size at
 * each getItemCount call decides how many rows there are.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalravio.amyuser.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The thumbnail strip under an advert's image slider: one thumbnail per image name.
 */
public class AdvertiseListHorizontalListViewAdapter extends RecyclerView.Adapter<AdvertiseListHorizontalListViewAdapter.ViewHolder> {

    Context context;
    List<String> imagePaths;

    public AdvertiseListHorizontalListViewAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.advertise_list_thumbnail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A name of "noImage" or "null", in any letter case, means there is no picture, so the
        // bundled no_immage drawable is shown and the server is not asked.
        String name = imagePaths.get(position);
        if (name.equalsIgnoreCase("noImage") || name.equalsIgnoreCase("null")) {
            Picasso.with(context).load(R.drawable.no_immage).into(holder.thumbnail);
        } else {
            // The same drawable stands in while the download runs; when a recycled thumbnail gets
            // this new request, Picasso drops the earlier one aimed at that ImageView.
            Picasso.with(context).load("http://shop.example/uploads/" + name)
                    .placeholder(R.drawable.no_immage).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.advThumbnail);
        }
    }
}
