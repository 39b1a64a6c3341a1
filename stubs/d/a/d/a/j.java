package d.a.d.a;

import io.flutter.embedding.engine.a_2;

/**
 * Stand-in for the Flutter embedding's method channel: a(handler) sets the handler that the
 * messenger calls for this channel's name.
 */
public class j {
  /** The handler of a channel's calls. */
  public interface c_2 {
    void onMethodCall(i call, d_2 result);
  }

  /** The reply to one call: a(value) answers with a value, a() says the method is not implemented. */
  public interface d_2 {
    void a(Object result);

    void a();
  }

  private final a_2.Messenger messenger;
  private final String name;

  public j(a_2.Messenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void a(c_2 handler) {
    messenger.setMethodCallHandler(name, handler);
  }
}
