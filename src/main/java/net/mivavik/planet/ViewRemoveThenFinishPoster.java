/*
 * Runs on a helper thread and posts a ViewRemoveThenFinisher to the activity's handler, which does
 * the removal.
 */
package net.mivavik.planet;

class ViewRemoveThenFinishPoster implements Runnable {
    final ViewRemoveThenFinishListener listener;

    ViewRemoveThenFinishPoster(ViewRemoveThenFinishListener removeThenFinishListener) {
        listener = removeThenFinishListener;
    }

    @Override
    public void run() {
        listener.activity.handler.post(new ViewRemoveThenFinisher(this));
    }
}
