/*
 * Checks two image helpers: reading an EXIF orientation as clockwise degrees, and rotating a
 * bitmap.
 */
package com.talvazo.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;

import com.talvazo.app.FileChooserActivityTest;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {
  @Test
  public void exifRotationIsClockwiseDegreesAndZeroForAnythingElse() throws IOException {
    File dir = Environment.getExternalStorageDirectory();
    // Each pair is a tag written into a 40x30 JPEG and the degrees expected back; a horizontal
    // flip is not a rotation and reads as 0.
    int[][] cases = {
        {ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
        {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}};
    for (int[] c : cases) {
      File photo = FileChooserActivityTest.photo(new File(dir, c[0] + ".jpg"), c[0]);
      assertEquals(c[1], ExifHelper.getExifRotation(photo.getPath()));
    }
    // A file that does not exist also gives 0 instead of an exception.
    assertEquals(0, ExifHelper.getExifRotation(new File(dir, "missing.jpg").getPath()));
  }

  @Test
  public void rotateSwapsSidesAndRecyclesOnlyWhenItRotates() {
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    // Rotating by 0 must return the same bitmap, still usable.
    assertSame(bitmap, BitmapUtils.rotateBitmap(bitmap, 0));
    assertFalse(bitmap.isRecycled());

    // A 90 degree turn swaps 40x30 to 30x40 and recycles the input, so callers must keep only the
    // returned bitmap.
    Bitmap rotated = BitmapUtils.rotateBitmap(bitmap, 90);
    assertTrue(bitmap.isRecycled());
    assertEquals(30, rotated.getWidth());
    assertEquals(40, rotated.getHeight());
  }
}
