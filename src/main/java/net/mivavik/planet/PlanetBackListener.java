/*
 * When the animation it listens to ends, starts the chain PlanetBackRunner then PlanetBackUiTask.
 * That chain finishes on the activity's handler by removing the planet page and showing the trim
 * page. Start and repeat events are ignored.
 */
package net.mivavik.planet;

import android.view.animation.Animation;

class PlanetBackListener implements Animation.AnimationListener {
    final MainActivity activity;

    PlanetBackListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hands follow-up work to PlanetBackRunner on a new thread instead of acting inside
        // the animation callback.
        new Thread(new PlanetBackRunner(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
