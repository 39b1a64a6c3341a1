package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the Flutter embedding's host activity (the Flutter engine cannot run here): when
 * created it makes its engine and hands it to configureFlutterEngine(engine). It draws nothing.
 */
public class FlutterActivity extends Activity {
  private FlutterEngine engine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    engine = new FlutterEngine();
    configureFlutterEngine(engine);
  }

  /** Called once the engine exists, for the app to set up its channels. */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
  }

  public FlutterEngine getFlutterEngine() {
    return engine;
  }
}
