package d.a.d.a;

/** Stand-in for the Flutter embedding's method call: the method name a and its arguments b. */
public class i {
  public final String a;
  public final Object b;

  public i(String method, Object arguments) {
    a = method;
    b = arguments;
  }
}
