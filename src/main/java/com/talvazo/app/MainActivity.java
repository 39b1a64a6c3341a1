package com.talvazo.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import d.a.d.a.i;
import d.a.d.a.j;

import io.flutter.embedding.android.d_2;
import io.flutter.embedding.engine.a_2;

public class MainActivity extends d_2 {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void b(a_2 flutterEngine) {
    super.b(flutterEngine);
    // The Dart side must use exactly this channel name.
    new j(flutterEngine.d(), "gdyl.flutter.methodchannel/android")
        .a(
            new j.c_2() {
              @Override
              public void onMethodCall(i methodCall, j.d_2 result) {
                if (methodCall.a.equals("android")) {

                  // The argument is cast to String, so a non-string argument throws
                  // ClassCastException.
                  String args = (String) methodCall.b;

                  // startActivity throws ActivityNotFoundException when no installed app handles
                  // the URI, and then no reply is sent.
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(args));
                  startActivity(intent);
                  result.a(0);
                } else if (methodCall.a.equals("screenshot")) {
                  // "screenshot" is accepted and answered with an empty reply.
                  result.a(null);
                } else {
                  result.a();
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
