/*
 * Base callback that keeps the activity; subclasses override onResult, which does nothing here.
 */
package net.mivavik.planet;

public class ResultCallback {
  final PostedActivity activity;
  public ResultCallback(PostedActivity activity) {
    this.activity = activity;
  }

  public void onResult(String result) {
  }
}
