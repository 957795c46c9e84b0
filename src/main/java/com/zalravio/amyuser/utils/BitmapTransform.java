/*
 * A Picasso Transformation that shrinks a bitmap to fit inside maxWidth by maxHeight while keeping
 * its aspect ratio. It never enlarges a bitmap.
 */
package com.zalravio.amyuser.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a bitmap down, keeping its aspect, to fit maxWidth x maxHeight.
 */
public class BitmapTransform implements Transformation {
    private final int maxWidth;
    private final int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The smaller ratio wins so that both sides fit. For example, a 2000x1000 source in a
        // 1000x1000 box gives min(0.5, 1.0) = 0.5 and comes out 1000x500.
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        // A scale of 1 or more means the bitmap already fits, so the source is returned untouched
        // and not recycled.
        if (scale >= 1) {
            return source;
        }
        Bitmap result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), true);
        // Picasso expects the source to be recycled when a different bitmap is returned.
        // createScaledBitmap can hand back the same object, and that one must stay alive.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this in its cache key, so transforms with the same bounds share cached
        // results.
        return maxWidth + "x" + maxHeight;
    }
}
