/*
 * Static helpers with no shared state: an alert with one or two buttons, a connectivity check,
 * permission checks that also request a missing permission, first-letter capitalisation, keyboard
 * hiding and the device's ANDROID_ID.
 */
package com.zalravio.amyuser.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers shared by the screens: alerts, connectivity, permissions, text.
 */
public class Utils {
    public static void displayAlertDialog(Context context, String title, String message, String buttonText, boolean showNegative, String negativeText, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, positiveListener);
        // The negative button has no listener, so pressing it only dismisses the dialog.
        if (showNegative) {
            builder.setNegativeButton(negativeText, null);
        }
        builder.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so null counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String firstLatterCapital(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // Only the first character is upper-cased and the rest is kept as is, so "abc dEF" becomes
        // "Abc dEF"; null or empty input gives "".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static boolean checkCameraPermission(Context context) {
        return checkPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean checkMediaPermission(Context context) {
        return checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * This one-argument overload checks write access to external storage.
     */
    public static boolean checkPermission(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkReadPhoneStatePermission(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Returns true at once when the permission is granted. Otherwise it starts the system request
     * with code 123 and returns false, so a grant is only seen on a later call or in the
     * activity's permission result.
     */
    private static boolean checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The cast requires that context be an Activity; any other Context throws
        // ClassCastException here.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 123);
        return false;
    }

    public static void hideSoftKeyboard(View view, Context context) {
        // A null view is ignored, because its window token is needed to close the keyboard.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getDevicesId(Context context) {
        // Returns the system's ANDROID_ID string for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
