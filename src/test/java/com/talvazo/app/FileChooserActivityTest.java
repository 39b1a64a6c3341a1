/*
 * Robolectric tests of the chooser activity's flows: asking for camera and storage permissions,
 * the dialog with gallery, camera and cancel buttons, the hint that leads to app settings on
 * denial, and the result handed back. Each test starts the activity through start(), which first
 * clears FileProvider's cached roots; click() presses a dialog button and returns what was started
 * for a result. photo() writes tagged JPEGs, and assertUpright() expects the EXIF rotation applied
 * to the pixels and the tag reset.
 */
package com.talvazo.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {
  /**
   * The order is compared as-is with the requested array, and grant results {0, -1} pair with it,
   * so -1 marks storage as denied.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  private final Application app = RuntimeEnvironment.getApplication();

  /** FileProvider keeps each authority's roots in a static cache, and each test has its own storage. */
  static void forgetFileProviderRoots() throws ReflectiveOperationException {
    // Clearing the map makes the next getUriForFile call resolve roots against this test's
    // storage.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
  }

  /**
   * Granting before the activity is built lets it skip the request; setup() runs create, start and
   * resume.
   */
  private FileChooserActivity start(boolean granted) throws ReflectiveOperationException {
    forgetFileProviderRoots();
    if (granted) {
      shadowOf(app).grantPermissions(PERMISSIONS);
    }
    return Robolectric.buildActivity(FileChooserActivity.class).setup().get();
  }

  /**
   * Idling the main looper runs work the click posted; the return is null when nothing was started
   * for a result.
   */
  private static IntentForResult click(FileChooserActivity activity, int button) {
    ShadowDialog.getLatestDialog().findViewById(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  /** A 40x30 JPEG with the given EXIF orientation. */
  public static File photo(File file, int orientation) throws IOException {
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Compressing writes no orientation tag, so it is added afterwards and saveAttributes
      // rewrites the file.
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ExifInterface exif = new ExifInterface(file.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
    exif.saveAttributes();
    return file;
  }

  /**
   * getResultIntent() is dereferenced, so even a cancelled result must carry an Intent, one with
   * null data.
   */
  private static void assertResult(Activity activity, int code, Uri data) {
    assertTrue(activity.isFinishing());
    assertEquals(code, shadowOf(activity).getResultCode());
    assertEquals(data, shadowOf(activity).getResultIntent().getData());
  }

  private static void assertUpright(File file) throws IOException {
    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
    // A 40x30 photo tagged 6 must come back 30 wide and 40 tall. The default ROTATE_90 means an
    // absent tag fails too: the tag must be present and read as UNDEFINED (0).
    assertEquals(30, bitmap.getWidth());
    assertEquals(40, bitmap.getHeight());
    assertEquals(ExifInterface.ORIENTATION_UNDEFINED, new ExifInterface(file.getPath())
        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90));
  }

  @Test
  public void missingPermissionsAreRequestedAndGrantingOpensTheDialog() throws Exception {
    FileChooserActivity activity = start(false);
    // The first request must use code 19 and ask for both permissions, and no dialog may show
    // while it is pending.
    assertEquals(19, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    assertNull(ShadowDialog.getLatestDialog());

    shadowOf(app).grantPermissions(PERMISSIONS);
    // 0 is PERMISSION_GRANTED for both, which must open the choice dialog.
    activity.onRequestPermissionsResult(19, PERMISSIONS, new int[] {0, 0});
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void deniedPermissionsShowTheHintWhoseOkOpensAppSettings() throws Exception {
    FileChooserActivity activity = start(false);
    // An interrupted request (empty arrays) leaves the activity open with no dialog.
    activity.onRequestPermissionsResult(19, new String[0], new int[0]);
    assertNull(ShadowDialog.getLatestDialog());
    assertFalse(activity.isFinishing());

    // Dropped so the next started activity read below is the settings screen.
    shadowOf(activity).clearNextStartedActivities();
    activity.onRequestPermissionsResult(19, PERMISSIONS, new int[] {0, -1});
    AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.lacksPermissions_filechoose_hint), shadowOf(hint).getMessage());
    hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:com.talvazo.app", settings.getDataString());
  }

  @Test
  public void galleryPickReturnsThePickersUriWithRotationBakedIn() throws Exception {
    FileChooserActivity activity = start(true);
    IntentForResult picker = click(activity, R.id.btn_choose_img);
    // The gallery picker is wrapped in a chooser, and the activity stays open while it waits.
    assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
    assertFalse(activity.isFinishing());

    // Orientation 6 is ORIENTATION_ROTATE_90, so the file must be rewritten upright while the
    // result keeps the picker's URI unchanged.
    File photo = photo(new File(Environment.getExternalStorageDirectory(), "Pictures/a.jpg"), 6);
    Uri picked = Uri.fromFile(photo);
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
    assertResult(activity, Activity.RESULT_OK, picked);
    assertUpright(photo);
  }

  @Test
  public void cameraPhotoComesBackUnderTheFileProviderUriWithRotationBakedIn() throws Exception {
    FileChooserActivity activity = start(true);
    IntentForResult chooser = click(activity, R.id.btn_open_camera);
    // The camera chooser carries the capture Intent in EXTRA_INTENT; its EXTRA_OUTPUT must be a
    // FileProvider URI for a file in external storage's temp directory.
    Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertEquals("com.talvazo.app.fileprovider", output.getAuthority());
    File photo = new File(activity.cameraPath);
    assertEquals(new File(Environment.getExternalStorageDirectory(), "temp"), photo.getParentFile());

    photo(photo, 6);
    // A capture with EXTRA_OUTPUT brings back no data, so the result URI must be the output URI
    // handed to the camera.
    shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
    assertResult(activity, Activity.RESULT_OK, output);
    assertUpright(photo);
  }

  @Test
  public void cameraPhotoReachesTheActivityRecreatedAfterItsProcessDied() throws Exception {
    FileChooserActivity activity = start(true);
    IntentForResult chooser = click(activity, R.id.btn_open_camera);
    Bundle state = new Bundle();
    // The recreated activity never started the camera, so it can only find the photo's path and
    // URI in the saved state.
    InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
    FileChooserActivity recreated = Robolectric.buildActivity(FileChooserActivity.class).setup(state).get();

    // Orientation 1 is ORIENTATION_NORMAL, so only the result is checked here.
    photo(new File(activity.cameraPath), 1);
    shadowOf(recreated).receiveResult(chooser.intent, Activity.RESULT_OK, null);
    assertResult(recreated, Activity.RESULT_OK, activity.cameraUri);
  }

  @Test
  public void callCameraSettingSkipsTheDialogAndNoPhotoCancels() throws Exception {
    // commit() writes synchronously, so the value is in place before the activity is created.
    app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.callCamera", "1").commit();
    FileChooserActivity activity = start(true);
    assertNull(ShadowDialog.getLatestDialog());
    // With the setting, the camera chooser is started at once with no dialog; no photo is written
    // to the camera path, so even RESULT_OK must end cancelled.
    IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
    assertResult(activity, Activity.RESULT_CANCELED, null);
  }

  @Test
  public void cancelButtonAndCancelledPickerFinishCancelled() throws Exception {
    FileChooserActivity activity = start(true);
    // Cancel starts nothing, so click() returns null.
    assertNull(click(activity, R.id.btn_cancel));
    assertResult(activity, Activity.RESULT_CANCELED, null);

    activity = start(true);
    IntentForResult picker = click(activity, R.id.btn_choose_img);
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
    assertResult(activity, Activity.RESULT_CANCELED, null);
  }
}
