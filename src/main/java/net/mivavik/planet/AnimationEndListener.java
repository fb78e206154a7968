/*
 * When a view animation ends, starts a new thread that posts a RemoveViewRunnable to the
 * activity's handler, so the delete view is removed through that handler.
 */
package net.mivavik.planet;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
  final PostedActivity activity;
  AnimationEndListener(PostedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    new Thread(new AnimationEndRunnable(this)).start();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
