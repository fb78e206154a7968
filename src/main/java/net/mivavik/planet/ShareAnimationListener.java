package net.mivavik.planet;

import android.view.animation.Animation;

class ShareAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    ShareAnimationListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Thread(new ShareAnimationRunner(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
