/*
 * When its animation ends, starts SaveBackRunner on a new thread. The chain ends on the activity's
 * handler by closing the save page and showing home.
 */
package net.mivavik.planet;

import android.view.animation.Animation;

class SaveBackListener implements Animation.AnimationListener {
    final MainActivity activity;

    SaveBackListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Thread(new SaveBackRunner(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
