/*
 * Lets the user pick an image from the gallery or take a photo, then hands it back to the caller
 * as the result Intent's data URI with RESULT_OK, or with no data and RESULT_CANCELED. onCreate
 * checks camera and storage permissions first; showImageSourceDialog either opens the camera
 * directly or shows a bottom sheet offering gallery, camera or cancel. The launched picker answers
 * in onActivityResult, which rewrites the image file upright according to its EXIF rotation before
 * finishing, or calls startCrop instead when cropEnabled is true. cameraPath and cameraUri link
 * openCamera to that callback and survive process death through onSaveInstanceState.
 */
package com.talvazo.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.talvazo.app.util.ExifHelper;
import com.talvazo.app.util.UriPathUtils;
import com.talvazo.app.util.BitmapUtils;
import com.talvazo.app.util.PermissionUtils;

import java.io.File;

public class FileChooserActivity extends Activity {
	/**
	 * Set before the source dialog is dismissed whenever a picker is launched; if it is still
	 * false when the dialog closes, onDismiss finishes the activity as cancelled.
	 */
	private boolean pickerChosen = false;
	private int outputX = 0;
	private int outputY = 0;
	private boolean cropEnabled = false;

    /**
     * Checked in onCreate; any missing ones are requested under request code 19, the code
     * onRequestPermissionsResult waits for.
     */
    private String[] requiredPermissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private void showImageSourceDialog() {
		// A stored "1" under "flutter.callCamera" in the "FlutterSharedPreferences" file skips the
		// dialog and opens the camera; a missing key reads as "0" and shows the dialog.
		String callCameraString = this.getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).getString("flutter.callCamera", "0");
		if ("1".equals(callCameraString)) {
			pickerChosen = true;
			openCamera();
			return;
		}
		final Dialog dialog = new Dialog(FileChooserActivity.this, R.style.BottomDialog);
		View contentView = LayoutInflater.from(FileChooserActivity.this).inflate(R.layout.dialog_bottom, null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (pickerChosen !=true){
					finishWithResult(null);
				}
			}
		});
		contentView.findViewById(R.id.btn_choose_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must be set before dismiss(): dismissing runs onDismiss, which would otherwise
				// finish the activity before the gallery result arrives.
				pickerChosen = true;
				openGallery();
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.btn_open_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerChosen = true;
				openCamera();
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves pickerChosen false, so the dismiss listener finishes with
				// RESULT_CANCELED.
				dialog.dismiss();
			}
		});
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wmParams = dialogWindow.getAttributes();
		wmParams.x = 0;
		wmParams.y = 0;
		// The sheet spans the full screen width; measure(0, 0) passes unspecified measure specs,
		// so the height becomes the content's own natural height.
		wmParams.width = getResources().getDisplayMetrics().widthPixels;
		contentView.measure(0, 0);
		wmParams.height = contentView.getMeasuredHeight();
		wmParams.alpha = 9.0f;
		dialogWindow.setAttributes(wmParams);
		dialog.show();
	}

	/**
	 * A null URI yields RESULT_CANCELED with an Intent that has no data; any other URI yields
	 * RESULT_OK carrying it as the Intent data.
	 */
	private void finishWithResult(Uri uri) {
		Intent resultIntent = new Intent();
		resultIntent.setData(uri);
		setResult((uri != null ? RESULT_OK : RESULT_CANCELED), resultIntent);
		finish();
	}

	// Cropping is not performed; this is intentionally a no-op.
	public void startCrop(Activity activity, Uri imageUri, Uri outputUri, int outputX, int outputY, int aspectX, int aspectY, int requestCode) {
	}

	private void openCamera() {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Each shot gets a new file named <millis>.jpg under a temp folder on external
			// storage; onActivityResult later reads and may rewrite this same file.
			cameraPath = Environment.getExternalStorageDirectory().getPath() + "/temp/"+ System.currentTimeMillis() +".jpg";
			File outputImage = new File(cameraPath);
			// A new name needs its temp directory created; a clashing existing file is deleted so
			// the camera writes to an empty target.
			if (!outputImage.exists()) {
				outputImage.getParentFile().mkdirs();
			} else {
				if(outputImage.exists()) outputImage.delete();
			}
			cameraUri = Uri.fromFile(outputImage);
			// The FileProvider content URI replaces the file URI and is what the camera app writes
			// through; its authority has to match a provider declared for this app.
			cameraUri = FileProvider.getUriForFile(this, "com.talvazo.app.fileprovider", outputImage);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(Intent.createChooser(cameraIntent, "Image Browser"), REQUEST_CAMERA);
	}

	private void openGallery() {
		// Asks for any openable image document, wrapped in a titled chooser; the picked URI comes
		// back under REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		startActivityForResult(chooserIntent, REQUEST_GALLERY);
	}

	/**
	 * Set by openCamera, read after the camera returns, and saved across process death by
	 * onSaveInstanceState.
	 */
	String cameraPath;
	Uri cameraUri;

	/**
	 * Crop target, assigned only on the cropEnabled paths.
	 */
	String tempPath;
	Uri tempUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA) {
			if (resultCode != RESULT_OK) {
				finishWithResult(null);
			} else {
				try {
					// A non-zero EXIF rotation (90, 180 or 270) is baked into the pixels by
					// decoding, rotating and overwriting the same file, so the returned photo is
					// upright.
					int  rotate = ExifHelper.getExifRotation(cameraPath);
					if (rotate != 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(cameraPath);
						if (bitmap != null) {
							Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(bitmap, rotate);
							if (rotatedBitmap != null) {
								BitmapUtils.saveBitmapToFile(rotatedBitmap, cameraPath);

								rotatedBitmap.recycle();
							}

							bitmap.recycle();
						}
					}
        } catch (Exception e) {
          e.printStackTrace();
        }

				if (cropEnabled) {
					tempPath = Environment.getExternalStorageDirectory().getPath() + "/temp/"+ System.currentTimeMillis() +".jpg";
					File tempImage = new File(tempPath);
					if (!tempImage.exists()) {
						tempImage.getParentFile().mkdirs();
					} else {
						if(tempImage.exists()) tempImage.delete();
					}
					tempUri = Uri.fromFile(tempImage);
					startCrop(this, cameraUri, tempUri, outputX, outputY, outputX, outputY, REQUEST_CROP);
				} else {
					// The camera can report success without writing the file, so its existence
					// decides between returning the photo URI and cancelling.
					File file = new File(cameraPath);
					if(file.exists()){
						finishWithResult(cameraUri);
					}else {
						cameraUri = Uri.parse("");
						finishWithResult(null);
					}
				}
			}
		} else if (requestCode == REQUEST_GALLERY) {
			if (resultCode != RESULT_OK) {
				finishWithResult(null);
			} else {
				Uri srcUri = null;
				if (data != null) {
					srcUri = data.getData();
				}
				if (srcUri != null) {
					// Rotation is applied only when the URI resolves to a file path; otherwise the
					// picked image is returned untouched.
					String imagePath = UriPathUtils.getRealPath(this, srcUri);
					if (imagePath != null) {
						try {
							int  rotate = ExifHelper.getExifRotation(imagePath);
							if (rotate != 0) {
								Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
								if (bitmap != null) {
									Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(bitmap, rotate);
									if (rotatedBitmap != null) {
										BitmapUtils.saveBitmapToFile(rotatedBitmap, imagePath);

										rotatedBitmap.recycle();
									}

									bitmap.recycle();
								}
							}
        } catch (Exception e) {
          e.printStackTrace();
        }
					}
				}

				if (cropEnabled) {
					tempPath = Environment.getExternalStorageDirectory().getPath() + "/temp/"+ System.currentTimeMillis() +".jpg";
					File tempImage = new File(tempPath);
					if (!tempImage.exists()) {
						tempImage.getParentFile().mkdirs();
					} else {
						if(tempImage.exists()) tempImage.delete();
					}
					tempUri = Uri.fromFile(tempImage);
					startCrop(this, (data != null ? data.getData() : null), tempUri, outputX, outputY, outputX, outputY, REQUEST_CROP);
				} else {
					// The picked URI itself is returned; a result without data finishes as
					// cancelled.
					finishWithResult(data != null ? data.getData() : null);
				}
			}
		} else if (requestCode == 1007) {
			if (resultCode == RESULT_OK && data != null) {
				// The returned data is read but not used; the activity stays open.
				data.getData();
				return;
			}
			// A cancelled result, or one without data, ends the activity as cancelled.
			finishWithResult(null);
			return;
		}

		// Other request codes fall through to the default handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request codes that tell onActivityResult which launched activity is answering.
	 */
	private static final int REQUEST_CAMERA = 1002;
	private static final int REQUEST_GALLERY = 1001;
	private static final int REQUEST_CROP = 1006;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_file_chooser);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Recreated after its process died while the camera was open: the camera's result comes to
    // onActivityResult, which needs the saved photo path and URI.
    if (savedInstanceState != null && savedInstanceState.getString("cameraPath") != null) {
      cameraPath = savedInstanceState.getString("cameraPath");
      cameraUri = savedInstanceState.getParcelable("cameraUri");
      return;
    }

	  // Only the missing permissions are requested; the dialog is then shown from
	  // onRequestPermissionsResult once all are granted.
	  if (PermissionUtils.hasAnyDenied(this, requiredPermissions)) {
		  PermissionUtils.requestPermissionsIfNeeded(this, requiredPermissions, 19);
	  } else {
		  showImageSourceDialog();
	  }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // cameraPath stays null until the camera is opened, so a recreation before that skips the
    // restore branch in onCreate and starts the flow over.
    outState.putString("cameraPath", cameraPath);
    outState.putParcelable("cameraUri", cameraUri);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 19:
        // An empty grantResults counts as not granted; hasAnyDenied then rechecks the current
        // state, and a denied permission brings up the settings dialog while the activity stays
        // open.
        if (PermissionUtils.allGranted(grantResults)) {
          showImageSourceDialog();
        } else if (PermissionUtils.hasAnyDenied(this, permissions)) {
          PermissionUtils.showSettingsDialog(this, getResources().getString(R.string.lacksPermissions_filechoose_hint));
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }
}
