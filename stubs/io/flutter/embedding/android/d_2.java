package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.a_2;

/**
 * Stand-in for the Flutter embedding's host activity (the Flutter engine cannot run here): when
 * created it makes its engine and hands it to b(engine). It draws nothing.
 */
public class d_2 extends Activity {
  private a_2 engine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    engine = new a_2();
    b(engine);
  }

  /** Called once the engine exists, for the app to set up its channels. */
  public void b(a_2 flutterEngine) {
  }

  public a_2 getFlutterEngine() {
    return engine;
  }
}
