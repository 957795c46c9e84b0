/*
 * Shows a 100dp square thumbnail for each image file path in a GridView. Each file is decoded from
 * disk at a reduced sample size every time a cell is bound. Cells are plain ImageViews built in
 * code, and a file that cannot be decoded shows the no_immage drawable.
 */
package com.zalravio.amyuser.adaptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalravio.amyuser.R;

import java.util.ArrayList;

/**
 * Shows a thumbnail per picked image file in a GridView.
 */
public class GridImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> imagePaths;
    private int size;

    public GridImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        // Thumbnails are 100dp square.
        size = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView already has its size and crop, so only a new one is set up.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        Bitmap bitmap = decodeThumbnail(imagePaths.get(position));
        // decodeFile returns null for a missing or unreadable file, and that case gets the
        // placeholder.
        if (bitmap == null) {
            imageView.setImageResource(R.drawable.no_immage);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    // Reads the image size first, then decodes it scaled down by a power of two to about the
    // thumbnail size, so a large photo is never loaded whole.
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving once more would still leave both sides at least the
        // thumbnail size. Example with a size of 200 and a 1600x1200 photo: 2 gives 800x600 and 4
        // gives 400x300, but 8 would give 200x150, which is too short, so 4 is used. If the bounds
        // pass failed, outWidth is negative and the sample stays 1.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
