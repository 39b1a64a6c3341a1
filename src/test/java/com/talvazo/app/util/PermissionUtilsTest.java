/*
 * Checks PermissionUtils against an activity, a framework fragment and any other object, and
 * checks how grant results are judged. requestPermissionsIfNeeded is expected to return true when
 * nothing is missing and otherwise to ask for just the missing permissions.
 */
package com.talvazo.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
  private static final String CAMERA = Manifest.permission.CAMERA;
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  @Test
  public void activityAsksOnlyForTheDeniedPermissions() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    // With storage granted and camera not, one denied permission is enough for true; an empty list
    // has nothing denied.
    assertTrue(PermissionUtils.hasAnyDenied(activity, STORAGE, CAMERA));
    assertFalse(PermissionUtils.hasAnyDenied(activity, STORAGE));
    assertFalse(PermissionUtils.hasAnyDenied(activity));

    // False means a request went out, and it lists only CAMERA, the one still denied.
    assertFalse(PermissionUtils.requestPermissionsIfNeeded(activity, new String[] {STORAGE, CAMERA}, 5));
    assertArrayEquals(new String[] {CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
    // A new activity, so the request recorded on the first one cannot be mistaken for a new one.
    Activity granted = Robolectric.setupActivity(Activity.class);
    assertTrue(PermissionUtils.requestPermissionsIfNeeded(granted, new String[] {STORAGE, CAMERA}, 5));
    assertNull(shadowOf(granted).getLastRequestedPermission());
  }

  @Test
  public void fragmentAsksThroughItsActivity() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    Fragment fragment = new Fragment();
    // commitNow attaches the fragment at once, so it has an activity to ask through.
    activity.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();
    assertTrue(PermissionUtils.hasAnyDenied(fragment, CAMERA));
    assertFalse(PermissionUtils.requestPermissionsIfNeeded(fragment, new String[] {CAMERA}, 6));
    // Robolectric records the fragment's request as the platform's permission request Intent
    // started from the host activity.
    Intent request = shadowOf(activity).getNextStartedActivity();
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
    assertArrayEquals(new String[] {CAMERA}, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
  }

  @Test
  public void anythingElseIsRefused() {
    // Anything other than an activity or fragment, here a String, throws.
    assertThrows(RuntimeException.class, () -> PermissionUtils.hasAnyDenied("context", CAMERA));
    assertThrows(RuntimeException.class,
        () -> PermissionUtils.requestPermissionsIfNeeded("context", new String[] {CAMERA}, 7));
  }

  @Test
  public void allGrantedNeedsEveryResultAndAtLeastOne() {
    // An empty result array, as an interrupted request gives, is not a grant; one -1 (denied)
    // among the results is enough to fail.
    assertFalse(PermissionUtils.allGranted(new int[0]));
    assertFalse(PermissionUtils.allGranted(new int[] {0, -1}));
    assertTrue(PermissionUtils.allGranted(new int[] {0, 0}));
  }
}
