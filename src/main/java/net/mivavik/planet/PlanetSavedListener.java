/*
 * Same hand-off as PlanetBackListener, but the chain it starts, PlanetSavedRunner then
 * PlanetSavedUiTask, ends by showing the save page instead of the trim page.
 */
package net.mivavik.planet;

import android.view.animation.Animation;

class PlanetSavedListener implements Animation.AnimationListener {
    final MainActivity activity;

    PlanetSavedListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Thread(new PlanetSavedRunner(this)).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
