/*
 * Closes the save page on the handler's thread: it releases its views, removes it from the
 * container, clears saveView, requests garbage collection and shows the home page.
 */
package net.mivavik.planet;

import android.widget.FrameLayout;

class SaveBackUiTask implements Runnable {
    final SaveBackRunner runner;

    SaveBackUiTask(SaveBackRunner runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        ImageUtils.releaseViews(runner.listener.activity.saveView);
        ((FrameLayout) runner.listener.activity.findViewById(R.id.container))
                .removeView(runner.listener.activity.saveView);
        // Tests leaving the save page wait for saveView to be null and homeView to be set.
        runner.listener.activity.saveView = null;
        System.gc();
        runner.listener.activity.showHomePage();
    }
}
