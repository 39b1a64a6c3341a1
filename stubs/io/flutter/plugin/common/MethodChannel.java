package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's method channel: setMethodCallHandler(handler) sets the
 * handler that the messenger calls for this channel's name.
 */
public class MethodChannel {
  /** The handler of a channel's calls. */
  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  /**
   * The reply to one call: success(value) answers with a value, notImplemented() says the method
   * is not implemented.
   */
  public interface Result {
    void success(Object result);

    void notImplemented();
  }

  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMethodCallHandler(name, handler);
  }
}
