/*
 * Reads a raw resource fully into memory in 8 KB chunks and decodes the bytes as UTF-8, closing
 * the stream in the finally block even when reading throws.
 */
package com.lordelin.other;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadFiles {

	public static String readRawFileAsString(Context context, int resId) throws IOException {
		InputStream in = context.getResources().openRawResource(resId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
