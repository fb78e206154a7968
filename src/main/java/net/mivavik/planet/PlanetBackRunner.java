/*
 * Runs on the thread PlanetBackListener starts and only posts a PlanetBackUiTask to the activity's
 * handler, so all view work happens on that handler's thread.
 */
package net.mivavik.planet;

class PlanetBackRunner implements Runnable {
    final PlanetBackListener listener;

    PlanetBackRunner(PlanetBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.handler.post(new PlanetBackUiTask(this));
    }
}
