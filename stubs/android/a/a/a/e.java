package a.a.a;

/**
 * Replacement for the XML-RPC client's checked failure: a call that failed or was refused.
 */
public class e extends Exception {
  public e(Throwable cause) {
    super(cause);
  }
}
