/*
 * Tears down the planet page on the handler's thread: it releases the page's views, removes the
 * page from the container, clears the field and shows the trim page.
 */
package net.mivavik.planet;

import android.widget.FrameLayout;

class PlanetBackUiTask implements Runnable {
    final PlanetBackRunner runner;

    PlanetBackUiTask(PlanetBackRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        ImageUtils.releaseViews(runner.listener.activity.planetView);
        ((FrameLayout) runner.listener.activity.findViewById(R.id.container))
                .removeView(runner.listener.activity.planetView);
        // Tests wait for planetView to become null to know the planet page has gone.
        runner.listener.activity.planetView = null;
        runner.listener.activity.showTrimPage();
    }
}
