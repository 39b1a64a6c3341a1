package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's messenger: keeps each channel's handler by name and delivers the
 * calls that the Dart side sends on it.
 */
public class BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  /** Plays the Dart side: calls method on the named channel; the reply goes to reply. */
  public void send(String channel, MethodCall call, MethodChannel.Result reply) {
    handlers.get(channel).onMethodCall(call, reply);
  }
}
