package net.mivavik.planet;

import android.view.animation.Animation;

class DeleteAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    DeleteAnimationListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Thread(new DeleteAnimationRunner(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
