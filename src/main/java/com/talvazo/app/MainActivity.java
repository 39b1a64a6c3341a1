/*
 * Flutter host activity that registers the "gdyl.flutter.methodchannel/android" method channel
 * when its engine is configured. The "android" call opens its string argument as a URI with an
 * ACTION_VIEW intent and replies 0, and unknown methods get notImplemented. Its lifecycle, result
 * and permission overrides only delegate to FlutterActivity.
 */
package com.talvazo.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends FlutterActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    super.configureFlutterEngine(flutterEngine);
    new MethodChannel(flutterEngine.getDartExecutor(), "gdyl.flutter.methodchannel/android")
        .setMethodCallHandler(
            new MethodChannel.MethodCallHandler() {
              @Override
              public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                if (methodCall.method.equals("android")) {

                  // The argument must be a String; any other type fails this cast and no reply is
                  // sent.
                  String args = (String) methodCall.arguments;

                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(args));
                  // If no installed app handles the URI, startActivity throws before the reply
                  // below is sent.
                  startActivity(intent);
                  result.success(0);
                } else if (methodCall.method.equals("screenshot")) {
                  // "screenshot" is accepted and answered with an empty reply.
                  result.success(null);
                } else {
                  // Lets the Dart caller see the method as unsupported.
                  result.notImplemented();
                }
              }
            });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
