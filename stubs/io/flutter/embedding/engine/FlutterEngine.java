package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for the Flutter engine, which cannot run here: it only carries the messenger that
 * method channels are set up on.
 */
public class FlutterEngine {
  private final BinaryMessenger dartExecutor = new BinaryMessenger();

  public BinaryMessenger getDartExecutor() {
    return dartExecutor;
  }
}
