/*
 * Runtime permission helpers that accept either an Activity or a framework Fragment as an Object;
 * any other type throws a RuntimeException. hasAnyDenied checks the current state,
 * requestPermissionsIfNeeded requests only the permissions not yet granted, and the answer arrives
 * asynchronously in the host's onRequestPermissionsResult, where allGranted reads the results.
 * When something stays denied, showSettingsDialog offers to open the app's system settings page.
 */
package com.talvazo.app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvazo.app.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
  /**
   * The positive button opens this app's details page in system settings; the negative button only
   * closes the dialog.
   */
  public static void showSettingsDialog(final Activity activity, String msg){
    showMessageDialog(activity, msg, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Log.d("PermissionUtilsEx", "getPackageName(): "+ activity.getPackageName());
        // Builds a package: URI from the package name, which selects this app's settings page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
      }
    });
  }

  /**
   * Both buttons use the shared lacksPermissions strings; a null listener makes the negative
   * button just dismiss.
   */
  private static void showMessageDialog(Activity activity, String msg, DialogInterface.OnClickListener onYesListener) {
    new AlertDialog.Builder(activity)
            .setMessage(msg)
            .setPositiveButton(R.string.lacksPermissions_ok, onYesListener)
            .setNegativeButton(R.string.lacksPermissions_cancel, null)
            .create()
            .show();
  }

  @TargetApi(Build.VERSION_CODES.M)
  private static boolean isGranted(Object cxt, String permission) {
    // Activities go through ContextCompat; fragments ask their host Activity directly, an API 23
    // call, hence the TargetApi marker.
    if (cxt instanceof Activity) {
      return (ContextCompat.checkSelfPermission((Activity) cxt, permission) == PackageManager.PERMISSION_GRANTED);
    } else if (cxt instanceof Fragment) {
      return (((Fragment)cxt).getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    } else {
      throw new RuntimeException("cxt is net a activity or fragment");
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static boolean requestPermissionsIfNeeded(Object cxt, String[] permissions, int reqCode) {
    // Returns false when a request was started, leaving the answer to arrive under reqCode; true
    // means everything was already granted. With CAMERA granted and WRITE_EXTERNAL_STORAGE denied,
    // only the latter is requested.
    String[] ungranted = filterDenied(cxt, permissions);
    if (ungranted.length > 0) {
      requestPermissions(cxt, ungranted, reqCode);
      return false;
    }

    return true;
  }

  public static boolean allGranted(int[] grantResults){
    // An empty result array, as delivered when a request is interrupted, counts as not granted.
    if (grantResults.length < 1) return false;
    for (int grantResult : grantResults) {
      if (grantResult != PackageManager.PERMISSION_GRANTED) return false;
    }

    return true;
  }

  private static String[] filterDenied(Object cxt, String[] permissions) {
    // Keeps the requested order, dropping permissions already granted.
    List<String> denies = new ArrayList<>();
    for(String permission : permissions) {
      if (!isGranted(cxt, permission)) {
        denies.add(permission);
      }
    }

    return denies.toArray(new String[denies.size()]);
  }

  private static void requestPermissions(Object cxt, String[] permissions, int reqCode) {
    // Dispatches to the matching requestPermissions variant so the result reaches that Activity or
    // Fragment.
    if (cxt instanceof Activity) {
      ActivityCompat.requestPermissions((Activity) cxt, permissions, reqCode);
    } else if (cxt instanceof Fragment){
      ((Fragment)cxt).requestPermissions(permissions, reqCode);
    } else {
      throw new RuntimeException("cxt is net a activity or fragment");
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  private static boolean isDenied(Object cxt, String permission) {
    // Exact negation of isGranted, with the same type rules.
    if (cxt instanceof Activity) {
      return (ContextCompat.checkSelfPermission((Activity) cxt, permission) != PackageManager.PERMISSION_GRANTED);
    } else if (cxt instanceof Fragment) {
      return (((Fragment)cxt).getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED);
    } else {
      throw new RuntimeException("cxt is net a activity or fragment");
    }
  }


  public static boolean hasAnyDenied(Object cxt, String... permissions) {
    // Stops at the first denied permission; an empty list returns false.
    for(String permission : permissions) {
      if (isDenied(cxt, permission)) return true;
    }
    return false;
  }
}
