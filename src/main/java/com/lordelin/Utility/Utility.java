/*
 * Helpers for checking for a network connection and for turning a photo upright from its EXIF
 * data.
 */
package com.lordelin.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;

public class Utility {

	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network the result is false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// Turns the bitmap upright by the EXIF orientation of the file it was taken from
	public static Bitmap rotateImage(Bitmap bitmap, File file) {
		int degrees;
		try {
			switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
				// Normal, flipped, transposed and unknown orientations all return the bitmap
				// unchanged.
				default:
					return bitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// For 90 or 270 degrees the width and height swap, so 400x300 becomes 300x400; true turns
		// on filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
