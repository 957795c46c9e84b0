/*
 * Builds a chooser that picks one image through ACTION_GET_CONTENT. It then turns the returned
 * Intent's Uri into a Bitmap through the content resolver.
 */
package com.zalravio.amyuser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Picks one image from the gallery and decodes the picked result.
 */
public class ImagePicker {

    public static Intent getPickImageIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return Intent.createChooser(intent, "Select Picture");
    }

    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        // A cancelled pick or a result without a Uri gives null, as does a read failure below, so
        // callers must check for null.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        try {
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), data.getData());
        } catch (IOException e) {
            return null;
        }
    }
}
