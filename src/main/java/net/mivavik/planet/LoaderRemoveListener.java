/*
 * When an animation ends, starts a short-lived thread whose poster hands the removal of the
 * activity's share view to the activity's handler.
 */
package net.mivavik.planet;

import android.view.animation.Animation;

class LoaderRemoveListener implements Animation.AnimationListener {
    final MainActivity activity;

    LoaderRemoveListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Thread(new LoaderRemovePoster(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
