/*
 * Robolectric tests of two app-level pieces: the test activity must show exactly one FrameLayout
 * as its content, and both FileProvider authorities must turn one file under external storage into
 * the same content URI path and serve its bytes back through the ContentResolver.
 */
package com.talvazo.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
  @Test
  public void testActivityShowsItsLayout() {
    TestActivity activity = Robolectric.setupActivity(TestActivity.class);
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertEquals(1, content.getChildCount());
    assertTrue(content.getChildAt(0) instanceof FrameLayout);
  }

  @Test
  public void bothProvidersShareExternalFilesByContentUri() throws Exception {
    // Storage is new in each test, so roots cached by an earlier test are dropped before any URI
    // is built.
    FileChooserActivityTest.forgetFileProviderRoots();
    Application app = RuntimeEnvironment.getApplication();
    File file = new File(Environment.getExternalStorageDirectory(), "temp/report.txt");
    // The temp directory does not exist on fresh storage.
    file.getParentFile().mkdirs();
    byte[] bytes = "downloaded".getBytes(StandardCharsets.UTF_8);
    Files.write(file.toPath(), bytes);

    for (String authority : new String[] {"com.talvazo.app.fileprovider", "com.talvazo.app.filedownloadprovider"}) {
      Uri uri = FileProvider.getUriForFile(app, authority, file);
      assertEquals("content://" + authority + "/temp/report.txt", uri.toString());
      try (InputStream in = app.getContentResolver().openInputStream(uri)) {
        // Reading back through the resolver checks that the provider serves the file, not only
        // that it can name it.
        assertArrayEquals(bytes, in.readAllBytes());
      }
    }
  }
}
