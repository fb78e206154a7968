/*
 * Runs on the thread PlanetSavedListener starts and only posts a PlanetSavedUiTask to the
 * activity's handler, where the view work is done.
 */
package net.mivavik.planet;

class PlanetSavedRunner implements Runnable {
    final PlanetSavedListener listener;

    PlanetSavedRunner(PlanetSavedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.handler.post(new PlanetSavedUiTask(this));
    }
}
