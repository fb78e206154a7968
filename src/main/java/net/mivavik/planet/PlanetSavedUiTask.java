/*
 * Removes the planet page on the handler's thread, as PlanetBackUiTask does. It also requests
 * garbage collection before opening the save page.
 */
package net.mivavik.planet;

import android.widget.FrameLayout;

class PlanetSavedUiTask implements Runnable {
    final PlanetSavedRunner runner;

    PlanetSavedUiTask(PlanetSavedRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        ImageUtils.releaseViews(runner.listener.activity.planetView);
        ((FrameLayout) runner.listener.activity.findViewById(R.id.container))
                .removeView(runner.listener.activity.planetView);
        // Tests wait for planetView to be null, together with saveView being set, to know the
        // switch to the save page has finished.
        runner.listener.activity.planetView = null;
        System.gc();
        runner.listener.activity.showSavePage();
    }
}
