/*
 * Runs on a helper thread and posts a ViewRemoveThenLoader to the activity's handler, which does
 * the removal.
 */
package net.mivavik.planet;

class ViewRemoveThenLoadPoster implements Runnable {
    final ViewRemoveThenLoadListener listener;

    ViewRemoveThenLoadPoster(ViewRemoveThenLoadListener removeThenLoadListener) {
        listener = removeThenLoadListener;
    }

    @Override
    public void run() {
        listener.activity.handler.post(new ViewRemoveThenLoader(this));
    }
}
