package com.talvazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test: Android (here Robolectric) creates the app and starts its
 * launcher activity, then this plays the Dart side with one call on the channel, named by
 * -Dmethod= and -Darg= on the mvn line, and prints the reply and the Intent the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  static MainActivity launch() {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
  }

  /** Sends one call on the app's channel, as Dart does, and gives its reply. */
  static String call(MainActivity activity, String method, Object arg) {
    final String[] reply = {"no reply"};
    activity.getFlutterEngine().getDartExecutor().send("gdyl.flutter.methodchannel/android",
        new MethodCall(method, arg), new MethodChannel.Result() {
          @Override
          public void success(Object result) {
            reply[0] = "reply: " + result;
          }

          @Override
          public void notImplemented() {
            reply[0] = "reply: not implemented";
          }
        });
    return reply[0];
  }

  @Test
  public void run() {
    MainActivity activity = launch();
    String method = System.getProperty("method", "android");
    String arg = System.getProperty("arg", "https://example.com/");
    System.out.println(activity.getApplication().getClass().getName() + " started " + activity.getLocalClassName());
    System.out.println(method + "(" + arg + ") -> " + call(activity, method, arg));
    Intent started = shadowOf(activity).getNextStartedActivity();
    System.out.println("started: " + (started == null ? "nothing" : started.getAction() + " " + started.getData()));
  }
}
