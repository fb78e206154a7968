/*
 * When an animation ends, starts a helper thread whose poster queues on the activity's handler the
 * removal of the trim view and a return to the home page.
 */
package net.mivavik.planet;

import android.view.animation.Animation;

class ViewRemoveThenFinishListener implements Animation.AnimationListener {
    final MainActivity activity;

    ViewRemoveThenFinishListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Thread(new ViewRemoveThenFinishPoster(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
