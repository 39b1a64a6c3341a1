/*
 * Tests getRealPath on each kind of URI it handles, with a media provider registered under the
 * authority media and document providers registered per authority.
 */
package com.talvazo.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class UriPathUtilsTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** MediaStore's images, with one image: _id 7 at /sdcard/DCIM/7.jpg. */
  public static class Media extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      // The cursor takes the caller's projection, so the one value lands in the _data column
      // getRealPath asks for.
      MatrixCursor cursor = new MatrixCursor(projection);
      // A plain content URI comes with no selection, so the ID is its last path segment; the media
      // documents branch asks with _id=? and the ID as argument. Only ID 7 has a row.
      String id = selection == null ? uri.getLastPathSegment() : "_id=?".equals(selection) ? args[0] : null;
      if ("7".equals(id)) {
        cursor.addRow(new Object[] {"/sdcard/DCIM/7.jpg"});
      }
      return cursor;
    }

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  /**
   * DocumentsContract.isDocumentUri accepts only authorities of providers answering
   * PROVIDER_INTERFACE, so each authority is registered with that filter before its document URI
   * is built.
   */
  private Uri document(String authority, String id) {
    ProviderInfo info = new ProviderInfo();
    info.authority = authority;
    info.packageName = authority;
    info.name = "Documents";
    shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
    shadowOf(context.getPackageManager()).addIntentFilterForProvider(
        new ComponentName(authority, "Documents"), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    return DocumentsContract.buildDocumentUri(authority, id);
  }

  @Test
  public void documentsOfExternalStorageAndMedia() {
    ShadowContentResolver.registerProviderInternal("media", new Media());
    String storage = "com.android.externalstorage.documents";
    // primary:Pictures/a.jpg becomes the external storage directory plus /Pictures/a.jpg; any
    // other volume gives null.
    assertEquals(Environment.getExternalStorageDirectory() + "/Pictures/a.jpg",
        UriPathUtils.getRealPath(context, document(storage, "primary:Pictures/a.jpg")));
    assertNull(UriPathUtils.getRealPath(context, document(storage, "1A2B-3C4D:Pictures/a.jpg")));
    String media = "com.android.providers.media.documents";
    // image:7 is looked up in the media images table by _id and yields the stored path; image:8
    // finds no row and gives null.
    assertEquals("/sdcard/DCIM/7.jpg", UriPathUtils.getRealPath(context, document(media, "image:7")));
    assertNull(UriPathUtils.getRealPath(context, document(media, "image:8")));
  }

  @Test
  public void otherContentAndFileUris() {
    ShadowContentResolver.registerProviderInternal("media", new Media());
    // Last path segment 7 selects the stored row.
    assertEquals("/sdcard/DCIM/7.jpg",
        UriPathUtils.getRealPath(context, Uri.parse("content://media/external/images/media/7")));
    // No provider answers for this authority, so no path.
    assertNull(UriPathUtils.getRealPath(context, Uri.parse("content://nobody/a.jpg")));
    // getPath() decodes %20, so the path has a real space.
    assertEquals("/sdcard/a b.jpg", UriPathUtils.getRealPath(context, Uri.parse("file:///sdcard/a%20b.jpg")));
    // Schemes other than content and file give null.
    assertNull(UriPathUtils.getRealPath(context, Uri.parse("https://example.com/a.jpg")));
  }
}
