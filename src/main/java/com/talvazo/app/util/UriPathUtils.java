package com.talvazo.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind a URI that a picker hands back, so that the file itself can be rewritten.
 */
public class UriPathUtils {
  private static final String DATA = MediaStore.MediaColumns.DATA;

  /**
   * The path of the file behind uri: a document of the external storage documents provider
   * ("primary:relative/path") or of the media documents provider ("image:ID"), another content URI
   * with a _data column, or a file URI. Null when none can be found.
   */
  public static String getRealPath(Context context, Uri uri) {
    if (DocumentsContract.isDocumentUri(context, uri)) {
      String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
      if (split.length < 2) {
        return null;
      }
      if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
        return "primary".equalsIgnoreCase(split[0])
            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
      }
      if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "image".equals(split[0])) {
        return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Images.Media._ID + "=?", new String[] {split[1]});
      }
      return null;
    }
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      return getDataColumn(context, uri, null, null);
    }
    if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    return null;
  }

  private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
    try (Cursor cursor = context.getContentResolver().query(uri, new String[] {DATA}, selection, selectionArgs, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        int column = cursor.getColumnIndex(DATA);
        return column < 0 ? null : cursor.getString(column);
      }
    } catch (RuntimeException e) {
      // A provider without a _data column refuses the query: no path.
    }
    return null;
  }
}
