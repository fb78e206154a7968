/*
 * Runs on the activity's handler: it releases the delete view's images and listeners, removes the
 * view from the container, clears the field and requests garbage collection.
 */
package net.mivavik.planet;

import android.widget.FrameLayout;

class RemoveViewRunnable implements Runnable {
  final AnimationEndRunnable task;
  RemoveViewRunnable(AnimationEndRunnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    ImageUtils.releaseViews(task.listener.activity.deleteView);
    ((FrameLayout)task.listener.activity.findViewById(R.id.container)).removeView(task.listener.activity.deleteView);
    task.listener.activity.deleteView = null;
    System.gc();
  }
}
