/*
 * Posts a RemoveViewRunnable to the activity's handler, linking the animation listener to the view
 * removal.
 */
package net.mivavik.planet;

class AnimationEndRunnable implements Runnable {
  final AnimationEndListener listener;
  AnimationEndRunnable(AnimationEndListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.activity.handler.post(new RemoveViewRunnable(this));
  }
}
