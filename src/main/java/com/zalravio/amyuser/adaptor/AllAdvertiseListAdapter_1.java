/*
 * Shows each category as a grid cell with its name, advert count, picture and a lock badge. A tap
 * looks up the cell's current position in the list. A locked category opens an alert; an open one
 * writes its id, name, image and count into the shared preferences singleton, then starts
 * AdvertiseDetails with the id as the "category_id" extra. filldata must be called before the grid
 * shows anything.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.amyuser.R;
import com.zalravio.amyuser.model.AllCategoryData;
import com.zalravio.amyuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.amyuser.utils.Utils;
import com.zalravio.amyuser.view.AdvertiseDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The category grid. A locked category only shows a message; an open one is stored in the shared
 * preferences and its adverts are opened.
 */
public class AllAdvertiseListAdapter_1 extends RecyclerView.Adapter<AllAdvertiseListAdapter_1.MyViewHolder> {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Starts empty, so getItemCount returns zero until filldata hands over a list.
     */
    private ArrayList<AllCategoryData> category_list = new ArrayList<>();
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    public AllAdvertiseListAdapter_1(RecyclerView recyclerView, Context context) {
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * The list is kept by reference, so later status changes show after notifyDataSetChanged().
     */
    public void filldata(ArrayList<AllCategoryData> category_list) {
        this.category_list = category_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_grid, parent, false);
        // The listener is set once per created view and finds the position at tap time, so a
        // recycled cell always acts on the item it shows now.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                // NO_POSITION comes back when the view is being removed or the adapter changed
                // before the next layout; the tap is then ignored instead of reading index -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                AllCategoryData data = category_list.get(position);
                // Matched case-insensitively, so "Lock" or "LOCK" also counts as locked; any other
                // status opens the category.
                if (data.getCategory_status().equalsIgnoreCase("lock")) {
                    Utils.displayAlertDialog(context, context.getString(R.string.app_name),
                            context.getString(R.string.lock_category_msg), context.getString(R.string.ok), false, "", null);
                } else {
                    // All five values are written before startActivity; both the category name and
                    // the sub category name get the category's own name.
                    sharedPref.setCategoryId(context, data.getId());
                    sharedPref.setCategoryName(context, data.getName());
                    sharedPref.setSubCategoryName(context, data.getName());
                    sharedPref.setCategoryImage(context, data.getImage());
                    sharedPref.setCategoryCount(context, data.getAdvertise_count());
                    Intent intent = new Intent(context, AdvertiseDetails.class);
                    intent.putExtra("category_id", data.getId());
                    context.startActivity(intent);
                }
            }
        });
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AllCategoryData data = category_list.get(position);
        holder.name.setText(data.getName());
        // For a count of 5 the label reads "5 Advertise"; the number is shown exactly as the model
        // gives it.
        holder.count.setText(data.getAdvertise_count() + " Advertise");
        // A null, "noImage" or "null" image falls back to the bundled drawable without any network
        // request.
        if (data.getImage() == null || data.getImage().equalsIgnoreCase("noImage") || data.getImage().equalsIgnoreCase("null")) {
            Picasso.with(context).load(R.drawable.no_immage).into(holder.image);
        } else {
            Picasso.with(context).load("http://shop.example/uploads/" + data.getImage())
                    .placeholder(R.drawable.no_immage).into(holder.image);
        }
        // Both branches set the visibility, so a recycled cell never keeps the badge of the
        // category it showed before.
        if (data.getCategory_status().equalsIgnoreCase("lock")) {
            holder.lock.setVisibility(View.VISIBLE);
        } else {
            holder.lock.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return category_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, count;
        ImageView image, lock;

        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.categoryImage);
            name = (TextView) view.findViewById(R.id.categoryName);
            count = (TextView) view.findViewById(R.id.categoryCount);
            lock = (ImageView) view.findViewById(R.id.categoryLock);
        }
    }
}
