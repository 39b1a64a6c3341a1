/*
 * Reads a JPEG's EXIF orientation tag and turns it into a clockwise rotation in degrees, and
 * reports whether external storage is mounted. A missing tag, a flip or transpose orientation, or
 * any read error all give 0, so callers treat "0" as leave the image alone.
 */
package com.talvazo.app.util;

import android.media.ExifInterface;
import android.os.Environment;

import com.talvazo.app.Application.DZCFApp;

public class ExifHelper {
	// Looks up the app's storage directory when the class loads; the result is not kept.
	static {
		if (!isExternalStorageMounted()) {
			DZCFApp.getInstance().getFilesDir();
		} else {
			DZCFApp.getInstance().getExternalCacheDir();
		}
	}

	public static int getExifRotation(String imagePath) {
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			// A missing tag defaults to ORIENTATION_NORMAL, which falls through the switch to 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}

		} catch (Exception ex) {
			// Unreadable files are logged and reported as needing no rotation.
			ex.printStackTrace();
		}
		return 0;
	}

	
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}
}
