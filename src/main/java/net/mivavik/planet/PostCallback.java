/*
 * Callback contract with a result notification that carries a string and a separate completion
 * notification.
 */
package net.mivavik.planet;

public interface PostCallback {

  void onResult(String result);

  void onDone();
}
