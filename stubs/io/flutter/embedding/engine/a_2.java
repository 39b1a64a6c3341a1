package io.flutter.embedding.engine;

import d.a.d.a.i;
import d.a.d.a.j;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine, which cannot run here: it only carries the messenger that
 * method channels are set up on.
 */
public class a_2 {
  private final Messenger messenger = new Messenger();

  public Messenger d() {
    return messenger;
  }

  /**
   * Stand-in for the engine's messenger: keeps each channel's handler by name and delivers the
   * calls that the Dart side sends on it.
   */
  public static class Messenger {
    private final Map<String, j.c_2> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, j.c_2 handler) {
      handlers.put(channel, handler);
    }

    /** Plays the Dart side: calls method on the named channel; the reply goes to reply. */
    public void send(String channel, i call, j.d_2 reply) {
      handlers.get(channel).onMethodCall(call, reply);
    }
  }
}
