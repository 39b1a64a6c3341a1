/*
 * Static bitmap helpers used to store photos upright: rotateBitmap turns an image about its
 * centre, and saveBitmapToFile writes it back as JPEG. Callers decode a file, rotate it, then save
 * over the same path.
 */
package com.talvazo.app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	  /**
     * 将 Bitmap 保存到文件中
     */
    public static int saveBitmapToFile(Bitmap bitmap, String filePath) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(filePath);
            outputStream = new FileOutputStream(file);
            // Quality 100 JPEG, replacing whatever the file held; the method returns 0 on success
            // and -1 after a logged I/O failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path, including failures.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }


     /**
     * 根据指定的旋转角度对 Bitmap 进行旋转
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngle) {
        // Null input or a zero angle returns the same object unrecycled, so callers may keep using
        // it.
        if (bitmap == null || rotationAngle == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        // Rotates about the centre with filtering; a 4000x3000 image turned 90 degrees comes out
        // 3000x4000.
        matrix.setRotate(rotationAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled after a rotation, so callers must not draw from the original
        // afterwards.
        if (bitmap != null) {
            // 回收原始 Bitmap
            bitmap.recycle();
        }
        return newBitmap;
    }

	
}
