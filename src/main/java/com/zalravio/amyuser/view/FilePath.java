package com.zalravio.amyuser.view;

import android.content.Context;
import android.net.Uri;

/**
 * Resolves a picked file's Uri to its path on the device.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        return PostAdvActivity.getPath(context, uri);
    }
}
