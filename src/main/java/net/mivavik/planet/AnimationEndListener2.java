package net.mivavik.planet;

import android.view.animation.Animation;

class AnimationEndListener2 implements Animation.AnimationListener {
    final MainActivity activity;

    AnimationEndListener2(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hands follow-up work to RemoveViewOuterRunnable on a new thread instead of acting inside
        // the animation callback.
        new Thread(new RemoveViewOuterRunnable(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
