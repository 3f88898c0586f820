/*
 * Built with of(), which puts the source as intent data and the destination as EXTRA_OUTPUT;
 * asSquare() adds the square flag. start() launches from an activity or from a fragment, and
 * getOutput() reads the destination back from the result intent.
 */
package com.lordelin.CropLib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Builds the request that opens CropImageActivity; its result comes back with request code REQUEST_CROP.
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    /**
     * Package-private key that CropImageActivity reads to decide whether to cut a square.
     */
    static final String EXTRA_SQUARE = "square";

    /**
     * Each Crop owns one intent; asSquare changes it in place and returns the same Crop for
     * chaining.
     */
    private final Intent cropIntent = new Intent();

    private Crop(Uri source, Uri destination) {
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(cropIntent.setClass(activity, CropImageActivity.class), REQUEST_CROP);
    }

    /**
     * Started through the fragment, so the result arrives in that fragment's onActivityResult.
     */
    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(cropIntent.setClass(context, CropImageActivity.class), REQUEST_CROP);
    }

    /**
     * Returns null when the result intent has no EXTRA_OUTPUT, as with a cancelled crop.
     */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
