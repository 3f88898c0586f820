/*
 * Has no screen of its own: all the work runs in onCreate on the main thread, then the activity
 * finishes at once. The result is RESULT_OK with the destination when every step succeeds, and
 * RESULT_CANCELED otherwise.
 */
package com.lordelin.CropLib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts the picture given as the intent's data (its centred square when asked) and writes it to
 * the EXTRA_OUTPUT uri, which it returns as the result.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri destination = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            // decodeStream gives null for data it cannot decode; the next use of the bitmap then
            // throws and ends in RESULT_CANCELED.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // For an 800x600 picture the side is 600 and the square starts at x 100, y 0.
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
            OutputStream out = getContentResolver().openOutputStream(destination);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
