package com.talvazo.app.Application;

import android.app.Application;

/**
 * The app's Application class; keeps the running instance for code that has no Context at hand.
 */
public class DZCFApp extends Application {
  private static DZCFApp instance;

  public static DZCFApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }
}
